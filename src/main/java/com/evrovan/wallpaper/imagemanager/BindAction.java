package com.evrovan.wallpaper.imagemanager;

/**
 * What a BindTask asks the fly-transfer server to do.
 */
public enum BindAction {
    BIND,
    UNBIND,
    DELETE,
    SCAN_BIND
}
