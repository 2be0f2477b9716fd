/*
 * Creates and destroys the page view for each tab position. TabPagerAdapter hands its instantiate
 * and destroy calls to this.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;
import android.view.ViewGroup;

public interface PageFactory {
	
	/**
	 * 创建一页
	 * 
	 * @param position 相应タグ的位置
	 */
	View createPage(ViewGroup container, int position);
	
	/**
	 * 销毁一页
	 */
	void destroyPage(ViewGroup container, int position, Object view);
}
