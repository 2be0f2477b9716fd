/*
 * Single-method check that reports whether a scroll back was started.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface ScrollBackCheck {
    boolean checkScrollBack();
}
