/*
 * Holds an icon view and one text view as package fields.
 */
package com.dramelix.ui;

import android.widget.ImageView;
import android.widget.TextView;

class TextIconHolder {
    ImageView iconView;
    TextView textView;
}
