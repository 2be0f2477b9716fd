/*
 * Turns links in a TextView's text into clickable spans. linkifyWithListener reads a LinkType bit
 * mask and gathers matches from the phone-number finder, the URL finder and the shortcut-reply
 * recognitions. It drops overlapping matches with removeOverlaps, then lets each linkifier add
 * spans before setting the styled text back on the view. addMatches and createMatch form the
 * shared regex path that builds LinkMatch entries with prefix and range.
 */
package com.dramelix.link;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import com.dramelix.kernel.ContentRecognHelper.ReplyRecogn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LinkifyHelper {
    /**
     * Shared stateless comparator used to sort matches before overlap removal.
     */
    private static Comparator comparator = new LinkMatchComparator();

    private static LinkMatch createMatch(String url, String[] prefixes, Matcher matcher,
            Linkify.TransformFilter filter) {
        LinkMatch match = new LinkMatch();

        // The transform runs first, so prefixes are tested against the transformed URL rather than
        // the raw hit.
        if (null != filter) {
            url = filter.transformUrl(matcher, url);
        }

        int prefixId = -1;
        for (int i = 0; i < prefixes.length; i++) {
            // Prefixes are compared case-insensitively. The first one found at the start is split
            // off, and the rest is kept as text.
            if (url.regionMatches(true, 0, prefixes[i], 0, prefixes[i].length())) {
                match.prefix = prefixes[i];
                match.text = url.substring(prefixes[i].length());
                prefixId = i;
                break;
            }
        }

        // Without a matching scheme, the first scheme is still stored as prefix but hasPrefix
        // stays false, e.g. url 12345 with schemes {tel:} gives prefix tel: and text 12345.
        if (prefixId < 0) {
            match.prefix = prefixes[0];
            match.text = url;

            match.hasPrefix = false;
        } else {
            match.hasPrefix = true;
        }

        return match;
    }

    /**
     * No listener and no reply recognitions are passed, so shortcut replies yield no matches even
     * if their flag is set.
     */
    public static void linkify(TextView view, int linkType, String color, boolean b) {
        linkifyWithListener(view, linkType, color, b, null, null);
    }

    public static void linkifyWithListener(TextView view, int inLinkType, String color,
            boolean enabled, LinkListener listener, ReplyRecogn[] replyRecogns) {

        Context ctx = view.getContext();
        String body = view.getText().toString();
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder styledText = new SpannableStringBuilder(body);

        ArrayList allMatches = new ArrayList();

        boolean linkifyPhoneNumbers = false;
        boolean linkifyUrl = false;
        boolean linkifyShortcutReply = false;

        // Each flag is tested against the mask, e.g. inLinkType 3 enables phone numbers and web
        // addresses but not shortcut replies.
        if ((inLinkType & LinkType.PhoneNumber.getValue()) > 0) {
            linkifyPhoneNumbers = true;
            allMatches.addAll(PhoneNumberLinkifier.findNumbers(styledText));
        }

        if ((inLinkType & LinkType.WebAddr.getValue()) > 0) {
            linkifyUrl = true;
            allMatches.addAll(UrlLinker.findUrls(styledText));
        }

        if ((inLinkType & LinkType.ShortcutReply.getValue()) > 0) {
            linkifyShortcutReply = true;
            allMatches.addAll(ShortcutReplyLinkifier.toMatches(replyRecogns));
        }

        // Remove the ones that are embedded in a different link
        removeOverlaps(allMatches);

        // Each applySpans call receives the whole pruned list; PhoneNumberLinkifier and
        // ShortcutReplyLinkifier keep only entries of their own type.
        if (linkifyPhoneNumbers) {
            PhoneNumberLinkifier.applySpans(listener, view, styledText, allMatches, enabled, color);
        }

        if (linkifyUrl) {
            UrlLinker.applySpans(listener, view, styledText, allMatches, enabled, color);
        }

        if (linkifyShortcutReply) {
            ShortcutReplyLinkifier.applySpans(ctx, listener, styledText, allMatches, enabled, color);
        }

        view.setText(styledText);
    }

    /**
     * Sorts by start, with longer matches first on ties, then walks neighbouring pairs and drops
     * one of each overlapping pair. After a removal the same index is checked again against its
     * new neighbour, so chains of overlaps collapse. Only adjacent pairs are compared.
     */
    public static void removeOverlaps(ArrayList matches) {
        if (matches == null || matches.size() == 0)
            return;

        Collections.sort(matches, comparator);

        int size = matches.size();
        int i = 0;
        while (i < size - 1) {
            LinkMatch a = (LinkMatch) matches.get(i);
            LinkMatch b = (LinkMatch) matches.get(i + 1);
            int remove = -1;

            // An overlap means b starts inside a. For a=(0,10), b=(5,8), b ends inside a, so b
            // goes. For a=(0,6), b=(4,12), b is longer (8 vs 6), so a goes. Equal lengths such as
            // a=(0,6), b=(3,9) remove nothing, and both stay.
            if ((a.start <= b.start) && (a.end > b.start)) {
                if (b.end <= a.end) {
                    remove = i + 1;
                } else if ((a.end - a.start) > (b.end - b.start)) {
                    remove = i + 1;
                } else if ((a.end - a.start) < (b.end - b.start)) {
                    remove = i;
                }

                if (remove != -1) {
                    matches.remove(remove);
                    size--;
                    continue;
                }

            }
            i++;
        }
    }

    public static void addMatches(ArrayList matches, Spannable spannable, Pattern pattern,
            String[] schemes, Linkify.MatchFilter matchFilter, Linkify.TransformFilter transformFilter,
            LinkType linkType) {
        // A null list is ignored; otherwise every accepted regex hit is appended in text order.
        if (matches == null)
            return;

        Matcher m = pattern.matcher(spannable);

        while (m.find()) {
            int start = m.start();
            int end = m.end();

            // Hits the filter rejects are skipped before any LinkMatch is built.
            if ((matchFilter != null) && !matchFilter.acceptMatch(spannable, start, end)) {
                continue;
            }

            String url = m.group(0);

            LinkMatch match = createMatch(url, schemes, m, transformFilter);
            match.type = linkType;
            // The range is the raw regex range in the spannable, not the transformed text, so
            // spans cover the text as it appears.
            match.start = start;
            match.end = end;

            matches.add(match);

        }
    }

}
