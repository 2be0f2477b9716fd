package com.dramelix.link;

import android.content.Context;
import android.text.Spannable;
import android.text.util.Linkify;
import android.util.Patterns;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The web-address half of linkify, beside PhoneNumberLinkifier: finds URLs (not the domain part of
 * an e-mail address) and puts a WebAddrSpan on each.
 */
public class UrlLinker {
    public static final String[] schemes = {"http://", "https://", "rtsp://"};
    public static final Pattern urlPattern = Patterns.WEB_URL;
    public static final Linkify.MatchFilter matchFilter = new EmailExcludeMatchFilter();

    public static ArrayList findUrls(Spannable sp) {
        ArrayList matches = new ArrayList();
        LinkifyHelper.addMatches(matches, sp, urlPattern, schemes, matchFilter, null, LinkType.WebAddr);
        return matches;
    }

    public static void applySpans(LinkListener listener, TextView view, Spannable spannable,
            ArrayList list, boolean enabled, String color) {
        Context ctx = view.getContext();
        // Uses only WebAddr entries. The list must already have had its overlaps removed.
        for (LinkMatch match : (ArrayList<LinkMatch>) list) {
            if (match.type == LinkType.WebAddr) {
                WebAddrSpan span = new WebAddrSpan(enabled, match, ctx, view);
                span.setListener(listener);
                span.setColor(color);
                spannable.setSpan(span, match.start, match.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
