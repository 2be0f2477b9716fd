/*
 * Clickable span for a recognised reply. When enabled and clickable, it tells the listener the
 * link type and then hands over the reply text and number; without a listener a tap has no effect.
 */
package com.dramelix.link;

import android.view.View;

public class ShortcutReplySpan extends LinkSpan {
    private final boolean enabled;
    private final LinkMatch match;

    public ShortcutReplySpan(boolean enabled, LinkMatch match) {
        this.enabled = enabled;
        this.match = match;
    }

    @Override
    public void onClick(View widget) {
        if (!enabled)
            return;

        if (!isClickable())
            return;

        if (null != listener) {
            listener.onLinkTypeClick(LinkType.ShortcutReply);
            listener.onShortcutReply(match.text, match.number);
        }
    }
}
