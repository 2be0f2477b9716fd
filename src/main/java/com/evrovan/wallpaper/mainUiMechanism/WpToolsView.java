package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The left panel of the main wallpaper screen, which MainFrameLayout slides in; the presenter
 * hides it while another panel shows.
 */
public class WpToolsView extends FrameLayout {
	public WpToolsView(Context context) {
		super(context);
	}

	public WpToolsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
