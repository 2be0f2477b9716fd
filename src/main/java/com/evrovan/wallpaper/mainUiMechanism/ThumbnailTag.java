/*
 * Empty interface declaring no methods, which any class can implement as a tag.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface ThumbnailTag {
}
