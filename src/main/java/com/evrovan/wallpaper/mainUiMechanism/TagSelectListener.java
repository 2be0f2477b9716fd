/*
 * Callback that receives the string tag of a clicked tag view.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface TagSelectListener
{
    public void onTagSelected(String tag);
}
