package com.evrovan.wallpaper.image;

import java.io.File;

/**
 * An image saved to a file for setting as wallpaper: the file and the image's id.
 */
public class SavedImage {
    public File file;
    public String imageId;

    public SavedImage(File file, String imageId) {
        this.file = file;
        this.imageId = imageId;
    }
}
