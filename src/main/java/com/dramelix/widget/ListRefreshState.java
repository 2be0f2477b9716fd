/*
 * Two refresh states of a list: normal and pulling.
 */
package com.dramelix.widget;

enum ListRefreshState {
    LV_NORMAL,
    LV_PULL_REFRESH;
}
