package com.dramelix.kernel;

/**
 * One element of a "multiple" ad's "subdata" array.
 */
public class AdRecognizer$AdSubItemData {
    public String mSubTitle;
    public String mSubPicUrl;
    public String mSubClickUrl;
}
