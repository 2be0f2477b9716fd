/*
 * Base for the link popup menus: holds the match and an optional listener, and exposes the match's
 * prefix and text.
 */
package com.dramelix.link;

abstract class LinkActionBase {
  public final float ratio = (float) 0.67;
  public final int alpha = 51;

  private final LinkMatch match;
  private final LinkListener listener;

  LinkActionBase(LinkMatch match, LinkListener listener) {
    this.match = match;
    this.listener = listener;
  }

    final String getPrefix() {
        return match.prefix;
    }

    final void notifyAction(LinkAction action) {
        if (listener != null) {
            listener.onLinkAction(action);
        }
    }

    final String getBody() {
        return match.text;
    }

    final String getFullText() {
        return match.hasPrefix ? match.prefix + match.text : match.text;
    }

}
