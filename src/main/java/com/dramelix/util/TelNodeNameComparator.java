/*
 * Orders TelNode objects by contactName, ignoring case, with a tie-break for a Chinese and a
 * non-Chinese name that share a first letter. Whether a node counts as Chinese is tested on its
 * name field, while letters and ordering come from contactName. When either node or either
 * contactName is null, the result is 0, so such nodes compare equal to everything.
 */
package com.dramelix.util;

import com.dramelix.bean.TelNode;

import java.util.Comparator;

public class TelNodeNameComparator implements Comparator {

    public int compareByName(TelNode tel1, TelNode tel2) {

        int result = 0;

        if (tel1 != null && tel2 != null) {
            if (tel1.contactName != null
                    && tel2.contactName != null) {

                boolean tel1IsChinese = CommonUtils
                        .isChineseChar(tel1.name);
                boolean tel2IsChinese = CommonUtils
                        .isChineseChar(tel2.name);

                // An empty contactName has no first letter, so '\0' stands in for it.
                char char1 = tel1.contactName.length() == 0 ? '\0'
                        : tel1.contactName.toLowerCase().charAt(0);
                char char2 = tel2.contactName.length() == 0 ? '\0'
                        : tel2.contactName.toLowerCase().charAt(0);

                // When both names are Chinese or neither is, a plain lowercase comparison applies,
                // so "Bob" against "alice" gives a positive value.
                if ((tel1IsChinese && tel2IsChinese)
                        || (!tel1IsChinese && !tel2IsChinese)) {
                    result = tel1
                            .contactName
                            .toLowerCase()
                            .compareTo(
                                    tel2.contactName.toLowerCase());
                } else {
                    // Same first letter: non-Chinese names sort before Chinese ones
                    if (char1 == char2) {
                        if (!tel1IsChinese && tel2IsChinese) {
                            result = -1;
                        } else if (tel1IsChinese && !tel2IsChinese) {
                            result = 1;
                        }
                    } else {
                        // Different first letters fall back to the lowercase comparison, so the
                        // Chinese flag only breaks first-letter ties.
                        result = tel1
                                .contactName
                                .toLowerCase()
                                .compareTo(
                                        tel2.contactName.toLowerCase());
                    }
                }
            }
        }
        return result;
    }

    @Override
    public int compare(Object object1, Object object2) {
        // The casts are unchecked, so a non-TelNode argument throws ClassCastException.
        return compareByName((TelNode) object1, (TelNode) object2);
    }

}
