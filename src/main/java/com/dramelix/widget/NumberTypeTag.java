package com.dramelix.widget;

public class NumberTypeTag {
    public int type;
    public String label;

    public NumberTypeTag(int type,String l) {
        this.type = type;
        label = l;
    }
}
