/*
 * Callback that gets a chosen arrow side together with a new thread id.
 */
package com.dramelix.ui;

public interface ArrowSideCallback {
    public void onArrowSelected(ArrowSide newSide, int newThreadId);
}
