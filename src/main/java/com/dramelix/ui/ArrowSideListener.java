/*
 * Listener told of an arrow side change, along with an index.
 */
package com.dramelix.ui;

public interface ArrowSideListener {
	public void onArrowChanged(ArrowSide arrowSide, int index);
}
