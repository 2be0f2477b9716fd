/*
 * Anything that can reload its content through refresh.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface Refreshable {
    public void refresh();
}
