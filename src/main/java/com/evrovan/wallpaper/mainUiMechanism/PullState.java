/*
 * Five update states for the list, including the refreshing states.
 */
package com.evrovan.wallpaper.mainUiMechanism;

/**
 * 列表更新状态
 */
public enum PullState {
	PULL_NORMAL,
	PULL_DOWN,
	PULL_RELEASE,
	PULL_REFRESHING,
	MORE_REFRESHING
}
