package com.evrovan.wallpaper.mainUiMechanism;

/**
 * Receives the actions of a wallpaper list's items and pages (an action code and its data).
 */
public interface ErjiEventListener {
    void onAction(int action, Object data);
}
