package com.evrovan.wallpaper.imagemanager;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one bound-PC row (item_devices_list): the front with name, state, bound icon and
 * progress, and the back with the delete button.
 */
class ViewHolder2 {
    final BindDeviceAdapter adapter;
    ImageView bindedIcon;
    ProgressBar bindingBar;
    TextView nameText;
    TextView stateText;
    Button deleteButton;
    RelativeLayout backLayout;
    RelativeLayout frontLayout;

    ViewHolder2(BindDeviceAdapter adapter) {
        this.adapter = adapter;
    }
}
