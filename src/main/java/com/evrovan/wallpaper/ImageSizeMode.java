/*
 * Big or small image mode, which the gesture and animation handlers read from
 * ImageViewGroup.imageMode.
 */
package com.evrovan.wallpaper;

enum ImageSizeMode {
    BIG_IMAGE,
    SMALL_IMAGE,
}
