package com.dramelix.kernel;

import java.util.ArrayList;
import java.util.List;

/**
 * One publisher's ad set: name, phone number, pop text, hit types and ad items.
 */
public class AdRecognizer$AdData {
    public String mName;
    public String mPubPhoneNum;
    public String mADPopText;
    /**
     * Filled only when mADPopText is non-empty.
     */
    public List mAdHitTypeList = new ArrayList();
    public ArrayList AdDataItem = new ArrayList();
}
