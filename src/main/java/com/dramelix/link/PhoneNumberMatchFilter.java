/*
 * Accepts a hit only if it holds at least five digits and returns on the fifth, e.g. 12-34 is
 * rejected and 123-45 accepted.
 */
package com.dramelix.link;

import android.text.util.Linkify;

final class PhoneNumberMatchFilter implements Linkify.MatchFilter {

    public final boolean acceptMatch(CharSequence sp, int start, int end) {
        int digitCnt = 0;
        for (int i = start; i < end; i++) {
            if (Character.isDigit(sp.charAt(i))) {
                digitCnt++;

                if (digitCnt >= 5) {
                    return true;
                }
            }
        }
        return false;
    }
}
