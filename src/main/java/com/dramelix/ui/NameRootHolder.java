package com.dramelix.ui;

import android.view.View;
import android.widget.TextView;

/**
 * Caches a name text view together with the row's root view.
 */
class NameRootHolder {
    TextView nameView;
    View rootView;
}
