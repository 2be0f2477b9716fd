/*
 * Holds the views of one conversation row, so ThreadListAdapter.getView looks them up once when it
 * inflates the row and reads them from the view's tag when the row is recycled.
 */
package com.dramelix.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    public RelativeLayout itemLayout;
    public TextView nameText;
    public TextView dateText;
    public TextView msgText;
    public ImageView avatarImage;
    /**
     * Kept as a plain View because bindItem only shows or hides it.
     */
    public View draftIcon;
    public TextView unreadText;
    public ImageView topIcon;
    public TextView attributeText;
}
