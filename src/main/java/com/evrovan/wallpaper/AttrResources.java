/*
 * Lists thirty-two attribute-named int constants for other code to read directly, and the class
 * has no methods or state. As compile-time constants they are inlined into callers by javac, so
 * changing one needs every user recompiled.
 */
package com.evrovan.wallpaper;

public final class AttrResources {
	/**
	 * The values form one unbroken run, 2130771968 through 2130771999, each used once, but
	 * declaration follows name order, not value order: gravity holds the lowest, 2130771968, yet
	 * sits after entries (2130771973), and swipeDrawableUnchecked holds the highest, 2130771999. A
	 * new constant needs a number outside that run to keep every value distinct.
	 */
	public static final int animationDuration = 2130771969;
	public static final int buttonBarButtonStyle = 2130771976;
	public static final int buttonBarStyle = 2130771975;
	public static final int customAbsSpinnerStyle = 2130771974;
	public static final int ecoGalleryStyle = 2130771972;
	public static final int entries = 2130771973;
	public static final int gravity = 2130771968;
	public static final int pstsDividerColor = 2130771979;
	public static final int pstsDividerPadding = 2130771982;
	public static final int pstsIndicatorColor = 2130771977;
	public static final int pstsIndicatorHeight = 2130771980;
	public static final int pstsScrollOffset = 2130771984;
	public static final int pstsShouldExpand = 2130771986;
	public static final int pstsTabBackground = 2130771985;
	public static final int pstsTabPaddingLeftRight = 2130771983;
	public static final int pstsTextAllCaps = 2130771987;
	public static final int pstsUnderlineColor = 2130771978;
	public static final int pstsUnderlineHeight = 2130771981;
	public static final int spacing = 2130771971;
	public static final int swipeActionLeft = 2130771996;
	public static final int swipeActionRight = 2130771997;
	public static final int swipeAnimationTime = 2130771989;
	public static final int swipeBackView = 2130771994;
	public static final int swipeCloseAllItemsWhenMoveList = 2130771992;
	public static final int swipeDrawableChecked = 2130771998;
	public static final int swipeDrawableUnchecked = 2130771999;
	public static final int swipeFrontView = 2130771993;
	public static final int swipeMode = 2130771995;
	public static final int swipeOffsetLeft = 2130771990;
	public static final int swipeOffsetRight = 2130771991;
	public static final int swipeOpenOnLongPress = 2130771988;
	public static final int unselectedAlpha = 2130771970;
}
