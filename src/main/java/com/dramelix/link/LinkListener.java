/*
 * Callbacks for a clicked link type, a menu action, and a shortcut reply's text and number.
 */
package com.dramelix.link;

public interface LinkListener {
    public void onLinkTypeClick(LinkType type);

    public void onLinkAction(LinkAction action);

    public void onShortcutReply(String replyContent, String number);
}
