/*
 * Two-value enum for big or small image, with the same constants as ImageSizeMode.
 */
package com.evrovan.wallpaper;

enum ImageScaleMode {
    BIG_IMAGE,
    SMALL_IMAGE,
}
