package com.dramelix.kernel;

/**
 * The parser sets exactly one of the two item fields, depending on AdType.
 */
public class AdRecognizer$AdItemData {
    /**
     * Position of the item in the source "data" array.
     */
    int index;
    public AdRecognizer$AdSingleItemData mAdSingleItemData;
    public AdRecognizer$AdMulItemData mAdMulItemData;

}
