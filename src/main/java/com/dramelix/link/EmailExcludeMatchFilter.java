/*
 * Rejects a match preceded by '@'; a match at index 0 is always accepted.
 */
package com.dramelix.link;

import android.text.util.Linkify;

final class EmailExcludeMatchFilter implements Linkify.MatchFilter {
        // Don't accept email address
        public final boolean acceptMatch(CharSequence s, int start, int end) {
            return (start == 0 || s.charAt(start - 1) != '@');
        }
}
