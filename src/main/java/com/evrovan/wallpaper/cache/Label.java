/*
 * Two-string pair that PageCache.putLabel stores under an integer key.
 */
package com.evrovan.wallpaper.cache;

public class Label {

    public String value;

    public String text;

}
