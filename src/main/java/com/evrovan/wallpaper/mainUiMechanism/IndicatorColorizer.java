package com.evrovan.wallpaper.mainUiMechanism;

/**
 * Lets each tab position choose its own indicator color.
 */
public interface IndicatorColorizer {
	/**
	 * 根据tag位置获取指示器的颜色.
	 *
	 * @param position tag位置.
	 * @return color.
	 */
    int getIndicatorColor(int position);
}
