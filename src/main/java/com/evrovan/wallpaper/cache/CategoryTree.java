/*
 * Named tree node; getChildren returns the node's own child list, so callers add or remove
 * children through it.
 */
package com.evrovan.wallpaper.cache;

import java.util.ArrayList;

public class CategoryTree {

    private String name;

    private ArrayList<CategoryTree> children = new ArrayList<CategoryTree>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<CategoryTree> getChildren() {
        return children;
    }

}
