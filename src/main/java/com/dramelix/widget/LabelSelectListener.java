package com.dramelix.widget;

public interface LabelSelectListener {
    public void onTypeSelected(String number, boolean isSystemType, String typeName);
}
