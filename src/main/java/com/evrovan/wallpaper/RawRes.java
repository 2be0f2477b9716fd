/*
 * Maps five names to fixed int constants that Java inlines into referencing classes; beep, at
 * 2131099649, is numerically lowest though listed fourth.
 */
package com.evrovan.wallpaper;

/**
 * Raw Resources
 */
public final class RawRes {
    public static final int default_cate_info = 2131099651;
    public static final int default_subtype_list = 2131099652;
    public static final int default_wp_source = 2131099653;
    public static final int beep = 2131099649;
    public static final int channel = 2131099650;
}
