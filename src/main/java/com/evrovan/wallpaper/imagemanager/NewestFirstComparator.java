/*
 * Orders File objects by descending last-modified time; equal times compare as 0.
 */
package com.evrovan.wallpaper.imagemanager;

import java.io.File;
import java.util.Comparator;

/**
 * 按修改时间排序，最新的在前
 */
final class NewestFirstComparator implements Comparator {
    public int compareModified(File file1, File file2) {
        // Returns 1 when file1 is older. For times 100 and 200 the result is 1, so file1 sorts
        // after file2.
        return (file1.lastModified() < file2.lastModified() ? 1
                : (file1.lastModified() == file2.lastModified() ? 0 : -1));
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareModified((File) o1, (File) o2);
    }
}
