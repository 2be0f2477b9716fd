/*
 * Holds one WpToolsView reference, set once in the constructor.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public class WpToolsHolder {
    final WpToolsView toolsView;

    public WpToolsHolder(WpToolsView toolsView) {
        this.toolsView = toolsView;
    }
}
