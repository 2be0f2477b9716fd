/*
 * Horizontal panel positions; ScrollBackHandler moves LEFT_VIEW and RIGHT_VIEW back to
 * MIDDLE_VIEW.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public enum ViewPosition {
    LEFT_VIEW, MIDDLE_VIEW, RIGHT_VIEW
}
