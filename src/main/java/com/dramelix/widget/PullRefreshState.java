/*
 * Two pull-refresh states with the same constant names as the modes, mapped separately in
 * SwitchMapHolder.
 */
package com.dramelix.widget;

enum PullRefreshState {
	LV_NORMAL, LV_PULL_REFRESH;
}
