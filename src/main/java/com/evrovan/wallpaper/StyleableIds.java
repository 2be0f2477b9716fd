/*
 * Attribute tables for custom views, in the styleable layout used with Android's
 * obtainStyledAttributes. Each array lists the attribute ids of one styleable. Each name_attribute
 * constant is the index in that array where the attribute's value appears in the returned
 * TypedArray. The indexes must stay in step with their array's order.
 */
package com.evrovan.wallpaper;

public final class StyleableIds
{
    /**
     * Two entries; the constants below place buttonBarStyle at index 0 and buttonBarButtonStyle at
     * 1.
     */
    public static final int ButtonBarContainerTheme[] = {
            0x7f010007, 0x7f010008
    };
    public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
    public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
    /**
     * A single entry, read at index 0 by CustomAbsSpinner_entries.
     */
    public static final int CustomAbsSpinner[] = {
            0x7f010005
    };
    public static final int CustomAbsSpinner_entries = 0;
    /**
     * Four entries, so valid indexes run 0 to 3, and the constants below use each one once.
     */
    public static final int EcoGallery[] = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
    };
    public static final int EcoGallery_animationDuration = 1;
    public static final int EcoGallery_gravity = 0;
    public static final int EcoGallery_spacing = 3;
    public static final int EcoGallery_unselectedAlpha = 2;
    /**
     * Eleven entries, indexes 0 to 10, each claimed by exactly one constant below.
     */
    public static final int PagerSlidingTabStrip[] = {
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
            0x7f010011, 0x7f010012, 0x7f010013
    };
    public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
    public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
    public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
    public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
    public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
    public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
    public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
    public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
    public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
    public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
    public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
    /**
     * Twelve entries, indexes 0 to 11; for example, swipeOpenOnLongPress reads entry 0 and
     * swipeDrawableUnchecked entry 11.
     */
    public static final int SwipeListView[] = {
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
            0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f
    };
    public static final int SwipeListView_swipeActionLeft = 8;
    public static final int SwipeListView_swipeActionRight = 9;
    public static final int SwipeListView_swipeAnimationTime = 1;
    public static final int SwipeListView_swipeBackView = 6;
    public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
    public static final int SwipeListView_swipeDrawableChecked = 10;
    public static final int SwipeListView_swipeDrawableUnchecked = 11;
    public static final int SwipeListView_swipeFrontView = 5;
    public static final int SwipeListView_swipeMode = 7;
    public static final int SwipeListView_swipeOffsetLeft = 2;
    public static final int SwipeListView_swipeOffsetRight = 3;
    public static final int SwipeListView_swipeOpenOnLongPress = 0;
}
