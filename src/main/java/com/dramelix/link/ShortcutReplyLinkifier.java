/*
 * Turns reply recognitions into ShortcutReply matches, then styles and links their ranges. Unlike
 * the regex linkifiers, the positions and the target number come straight from the recognitions,
 * with no prefix.
 */
package com.dramelix.link;

import android.content.Context;
import android.text.Spannable;
import android.text.style.TextAppearanceSpan;

import com.dramelix.R;
import com.dramelix.kernel.ContentRecognHelper.ReplyRecogn;

import java.util.ArrayList;

public class ShortcutReplyLinkifier {
    public static ArrayList toMatches(ReplyRecogn[] replyRecogns) {
        ArrayList matches = new ArrayList();
        // A null or empty array gives an empty list, so no reply links appear.
        if (null != replyRecogns && replyRecogns.length > 0) {
            for (ReplyRecogn recogn : replyRecogns) {
                LinkMatch match = new LinkMatch();

                match.type = LinkType.ShortcutReply;
                match.prefix = "";
                match.text = recogn.RecStr;
                match.hasPrefix = false;

                // nPosBeg and nPosEnd become the span range unchanged, so they must lie within the
                // text for setSpan to succeed.
                match.start = recogn.nPosBeg;
                match.end = recogn.nPosEnd;

                match.number = recogn.strNumber;

                matches.add(match);
            }
        }

        return matches;
    }

    public static void applySpans(Context ctx, LinkListener listener, Spannable spannable,
            ArrayList list, boolean enabled, String color) {
        for (LinkMatch match : (ArrayList<LinkMatch>) list) {
            if (match.type == LinkType.ShortcutReply) {
                // Each range gets two spans: a TextAppearanceSpan with the reply link style, and
                // the clickable ShortcutReplySpan in the given colour.
                spannable.setSpan(new TextAppearanceSpan(ctx, R.style.reply_link_text_style),
                        match.start, match.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ShortcutReplySpan replySpan = new ShortcutReplySpan(enabled, match);
                replySpan.setListener(listener);
                replySpan.setColor(color);

                spannable.setSpan(replySpan, match.start, match.end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
