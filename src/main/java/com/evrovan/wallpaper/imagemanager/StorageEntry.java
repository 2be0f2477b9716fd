/*
 * Plain mutable holder describing one candidate storage folder: its file, path and label.
 */
package com.evrovan.wallpaper.imagemanager;

import java.io.File;

public class StorageEntry {
    public String label;
    public File file;
    public String name;
    public String path;
    public String description;
    public int level;
    public boolean writable;
}
