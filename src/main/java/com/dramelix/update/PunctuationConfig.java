/*
 * initPunctuation sets two static keys to fixed values; its context argument is unused.
 */
package com.dramelix.update;

import android.content.Context;

public class PunctuationConfig {

    public static String commaKey;
    public static String periodKey;

    public static void initPunctuation(Context context) {

        commaKey = "comma_cn";
        periodKey = "period_cn";

    }
}
