/*
 * Groups three layout references, for a header, a content area and a tab strip, with no behaviour
 * of its own.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class SearchLayoutHolder {
    RelativeLayout headerLayout;
    RelativeLayout contentLayout;
    LinearLayout tabLayout;
}
