package com.dramelix.update;

public class UpgradeInfo {
    public String url;
    public float progress;
    public String desc;
    public String icon;
    public String name;
    public String sign;
    public int versionCode;
}
