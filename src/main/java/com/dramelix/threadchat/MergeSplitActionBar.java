package com.dramelix.threadchat;

import android.widget.PopupWindow;

/**
 * The popup bar of merge-split actions; the activity dismisses it when it is destroyed.
 */
class MergeSplitActionBar extends PopupWindow {
}
