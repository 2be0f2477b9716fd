package com.dramelix.kernel;

/**
 * One line of raw/public_number. A face of "default" means no face is returned.
 */
public class PublicPeopleRecgonize$NumberData {
    String mAddress;
    String mName;
    String mFace;
}
