/*
 * ScrollToMiddleTask sets MIDDLE_VIEW as the frame layout's showType.
 */
package com.evrovan.wallpaper.mainUiMechanism;

/**
 * 当前界面，位于左侧、中间或者右侧界面
 */
public enum ViewSide {
    LEFT_VIEW, MIDDLE_VIEW, RIGHT_VIEW
}
