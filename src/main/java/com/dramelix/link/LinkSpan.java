/*
 * Base clickable span for links: carries the listener and link colour, and draws link text in that
 * colour without an underline.
 */
package com.dramelix.link;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.dramelix.threadchat.ChatMessageUtils;

abstract class LinkSpan extends ClickableSpan {

    protected LinkListener listener = null;

    void setListener(LinkListener listener) {
        this.listener = listener;
    }

    public void setColor(String color) {
        this.color = color;
    }

    private String color;

  boolean isClickable() {
    // Links are clickable only when ChatMessageUtils is neither enabled nor in batch mode.
    return !ChatMessageUtils.isEnabled() && !ChatMessageUtils.isBatchMode();
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    // The colour string is parsed by Color.parseColor, e.g. #FF0000. The underline is switched off
    // after super so it overrides the default link styling.
    ds.linkColor= Color.parseColor(color);
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
  }
}
