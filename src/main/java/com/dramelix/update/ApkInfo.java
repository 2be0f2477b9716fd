package com.dramelix.update;

/**
 * An app offered by the update configuration (its "qrapk" entry).
 */
public class ApkInfo {
    public String name;
    public String packageName;
    public String logoUrl;
    public String detailMessage;
    public String type;
    public float level;
    public int versionCode;
}
