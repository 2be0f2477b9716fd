/*
 * Holds a TextView and shows a text-only item's string in it.
 */
package com.dramelix.threadchat;

import android.widget.TextView;

class ItemTextHolder
{
  TextView textView;
  
  void bindItem(TextOnlyChatItem item)
  {
    this.textView.setText(item.getText());
  }
}
