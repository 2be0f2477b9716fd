package com.dramelix.widget;

/**
 * States of a list: normal, or being pulled to refresh.
 */
enum RefreshState {
    LV_NORMAL,
    LV_PULL_REFRESH;
}
