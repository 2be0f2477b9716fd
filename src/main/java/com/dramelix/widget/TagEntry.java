package com.dramelix.widget;

public class TagEntry {
    public int typeId;
    public String label;

    public TagEntry(int type,String l) {
        typeId = type;
        label = l;
    }
}
