package com.dramelix.widget;

public interface CustomTagListener {
    public void addTag(String number, boolean isSystemType, String typeName);
}
