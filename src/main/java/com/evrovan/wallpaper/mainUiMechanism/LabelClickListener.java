/*
 * Receives a clicked label's displayed text and its tag string.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface LabelClickListener {
    public void onLabelClick(String label, String tag);
}
