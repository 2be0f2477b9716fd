/*
 * Keeps only the file names that ImageFileUtils.matchesType accepts for the given WpType. The
 * directory argument is not used.
 */
package com.evrovan.wallpaper.imagemanager;

import java.io.File;
import java.io.FilenameFilter;

final class TypeFilenameFilter implements FilenameFilter {
    final WpType type;

    TypeFilenameFilter(WpType type) {
        this.type = type;
    }

    @Override
    public boolean accept(File file, String filename) {
        return ImageFileUtils.matchesType(type, filename);
    }
}
