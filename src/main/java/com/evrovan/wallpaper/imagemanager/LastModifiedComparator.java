/*
 * Orders files newest first: a later lastModified sorts before an earlier one, and equal times
 * compare as 0. For example, times 200 and 100 put the 200 file first.
 */
package com.evrovan.wallpaper.imagemanager;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator<File> {
    public int compareByLastModified(File file1, File file2) {
        if(file1.lastModified() < file2.lastModified()) {
            return 1;
        }
        else if(file1.lastModified() == file2.lastModified()) {
            return 0;
        }
        else {
            return -1;
        }
    }

    @Override
    public int compare(File lhs, File rhs) {
        return compareByLastModified(lhs, rhs);
    }
}
