/*
 * Maps each pull-refresh enum constant's ordinal to a fixed case number, 1 for LV_NORMAL and 2 for
 * LV_PULL_REFRESH, so switches can branch on numbers that stay fixed.
 */
package com.dramelix.widget;

// Ordinal lookup tables for switches over the pull-refresh enums.
class SwitchMapHolder {
	static final int[] pullRefreshStateMap = new int[PullRefreshState.values().length];
	static final int[] pullRefreshModeMap;

	static {
		// Each assignment has its own catch, so a constant missing from the loaded enum leaves its
		// slot at 0 while the others are still filled in.
		try {
			pullRefreshStateMap[PullRefreshState.LV_NORMAL.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			pullRefreshStateMap[PullRefreshState.LV_PULL_REFRESH.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		pullRefreshModeMap = new int[PullRefreshMode.values().length];
		try {
			pullRefreshModeMap[PullRefreshMode.LV_NORMAL.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			pullRefreshModeMap[PullRefreshMode.LV_PULL_REFRESH.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
