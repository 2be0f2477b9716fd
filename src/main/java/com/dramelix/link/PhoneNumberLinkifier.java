/*
 * Finds phone numbers with a regex and a digit-count filter, and reduces each hit to digits and
 * plus signs. Later it attaches a PhoneNumberSpan to each PhoneNumber match that survived overlap
 * removal.
 */
package com.dramelix.link;

import android.content.Context;
import android.text.Spannable;
import android.text.util.Linkify;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class PhoneNumberLinkifier {
    // a phone number match needs at least 5 digits
    public static final String[] schemes = {"tel:"};
    /**
     * Matches an optional +country part, an optional bracketed area code, then a run of digits,
     * hyphens and spaces that begins and ends with a digit; e.g. +86 (10) 1234-5678 matches whole.
     */
    public static final Pattern phonePattern = Pattern
            .compile("(\\+[0-9]+[\\- ]*)?(\\([0-9]+\\)[\\- ]*)?([0-9][0-9\\- ]+[0-9])");
    public static final Linkify.MatchFilter matchFilter = new PhoneNumberMatchFilter();
    public static final Linkify.TransformFilter transformFilter = new PhoneNumberTransformFilter();

    public static ArrayList findNumbers(Spannable sp) {
        ArrayList matches = new ArrayList();
        LinkifyHelper.addMatches(matches, sp, phonePattern, schemes, matchFilter, transformFilter,
                LinkType.PhoneNumber);
        return matches;
    }

    public static void applySpans(LinkListener listener, TextView view, Spannable spannable,
            ArrayList list, boolean enabled, String color) {
        Context ctx = view.getContext();
        // Entries of other types are skipped. Each span gets the listener and colour and covers
        // [start, end) exclusively, so text typed at its edges is not included.
        for (LinkMatch match : (ArrayList<LinkMatch>) list) {
            if (match.type == LinkType.PhoneNumber) {
                PhoneNumberSpan phoneSpan = new PhoneNumberSpan(enabled, match, ctx, view);
                phoneSpan.setListener(listener);
                phoneSpan.setColor(color);

                spannable.setSpan(phoneSpan, match.start, match.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
