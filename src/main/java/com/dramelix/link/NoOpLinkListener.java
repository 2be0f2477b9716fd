/*
 * Listener that ignores every callback, for callers that must pass a LinkListener but need no
 * reactions.
 */
package com.dramelix.link;

public class NoOpLinkListener implements LinkListener {
    @Override
    public void onLinkTypeClick(LinkType type) {
        // do nothing
    }

    @Override
    public void onLinkAction(LinkAction action) {
        // do nothing
    }

    @Override
    public void onShortcutReply(String replyContent, String number) {

    }
}
