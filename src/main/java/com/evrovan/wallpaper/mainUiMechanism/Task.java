package com.evrovan.wallpaper.mainUiMechanism;

/**
 * A no-argument command. ScrollToMiddleTask runs it before scrolling.
 */
public interface Task {
    public void execute();
}
