/*
 * Mutable holder for one wallpaper category or entry, with plain getters and setters and no
 * validation. DeleteTask reads its type code to choose which listing to delete. Before deleting,
 * DeleteTask also sets its state to 1 and passes it to TagLoader.
 */
package com.evrovan.wallpaper.imagemanager;

public class WallpaperItem {
    private String name;
    private long size;
    /**
     * Category code. DeleteTask expects 101 to 105, matching WpType.getCode, and treats any other
     * value as 101.
     */
    private int type;
    private int id;
    private String url;
    private String path;
    private int source;
    private int state;

    /**
     * Starts unselected; only setSelected changes it.
     */
    private boolean selected = false;

    public WallpaperItem() {
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
