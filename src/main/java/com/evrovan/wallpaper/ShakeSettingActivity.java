/*
 * Shows the shake setting as a panel. It loads the stored on/off flag and accuracy from
 * WallpaperConfig onto a switch and a seek bar. Taps on OK, cancel and the background, and changes
 * to the switch and the seek bar, go to separate listener classes that receive this activity.
 * savedShakeEnabled and savedAccuracy keep the loaded values, while shakeEnabled and
 * accuracyProgress are package-visible working copies.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.evrovan.wallpaper.util.WallpaperConfig;

public class ShakeSettingActivity extends Activity {

	boolean shakeEnabled;
	int accuracyProgress;
	boolean savedShakeEnabled;
	int savedAccuracy;
	SeekBar accuracySeekBar;

	/**
	 * Inputs the progress, and returns the output.
	 * 
	 * @param progress
	 *            The input progress.
	 * @return The output threshold.
	 * */
	float progressToThreshold(int progress) {
		// Each seek bar step is 0.15 of threshold, so progress 10 gives 1.5.
		return 0.15f * progress;
	}

	/**
	 * Input the threshold, and returns the output.
	 * 
	 * @param threshold
	 *            The input threshold.
	 * @return The output progress.
	 * */
	private int thresholdToProgress(float threshold) {
		// Truncates toward zero, so a threshold between steps rounds down: 1.6 gives 10.67 and
		// becomes 10.
		return (int) ((double) threshold / 0.15);
	}

	private SwitchButton shakeSwitch = null;

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(getWindow().FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.shake_setting);
		shakeSwitch = (SwitchButton) findViewById(IdRes.shake_swicth);
		accuracySeekBar = (SeekBar) findViewById(IdRes.accuracy_shake);
		final int screenWidth = getResources().getDisplayMetrics().widthPixels;
		final int screenHeight = getResources().getDisplayMetrics().heightPixels;
		final LinearLayout rootLayout = (LinearLayout) findViewById(IdRes.ll_root);
		LinearLayout layoutZero = (LinearLayout) findViewById(IdRes.ll0);
		// Measures ll0 up front with the screen size as an upper bound, so its height is known
		// before layout has run.
		layoutZero.measure(View.MeasureSpec.makeMeasureSpec(screenWidth,
				View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(screenHeight,
				View.MeasureSpec.AT_MOST));
		// Each side gets an eighth of the width, and the bottom gets a third of the height left
		// over: at 720x1280 with ll0 at 580, that is 90 per side and (1280-580)/3 = 233 at the
		// bottom.
		rootLayout.setPadding(screenWidth >> 3,
				0,
				screenWidth >> 3,
				(screenHeight - layoutZero.getMeasuredHeight()) / 3);

		WallpaperConfig config = WallpaperConfig.getInstance();
		shakeEnabled = config.isShake();
		savedShakeEnabled = shakeEnabled;
		// get the saved accuracy value.
		savedAccuracy = thresholdToProgress(config.getShakeAccuracy());
		accuracyProgress = savedAccuracy;
		// The switch will be set with saved value first.
		if (shakeEnabled) {
			shakeSwitch.setChecked(true);
			// The seek bar is only editable while shake is on.
			accuracySeekBar.setEnabled(true);
		} else {
			shakeSwitch.setChecked(false);
			accuracySeekBar.setEnabled(false);
		}
		// Set the saved accuracy value here.
		accuracySeekBar.setProgress(accuracyProgress);
		rootLayout.setOnClickListener(new ShakeSettingBackListener(this));

		layoutZero.setOnClickListener(new EmptyClickListener(this));

		Button okBtn = (Button) findViewById(IdRes.ok);
		Button cancelBtn = (Button) findViewById(IdRes.cancel);
		okBtn.setOnClickListener(new ShakeSettingSaveListener(this));
		cancelBtn.setOnClickListener(new ShakeSettingCloseListener(this));

		shakeSwitch
				.setOnCheckedChangeListener(new ShakeSwitchListener(this));

		accuracySeekBar = (SeekBar) this.findViewById(IdRes.accuracy_shake);
		accuracySeekBar
				.setOnSeekBarChangeListener(new ShakeSeekBarListener(this));

		// check the platform API level for button background
		int apiLevel = Build.VERSION.SDK_INT;
		// API level 10 and below get explicit state backgrounds for both buttons.
		if (apiLevel <= 10) {
			okBtn.setBackgroundResource(DrawableResources.shake_ok_state);
			cancelBtn.setBackgroundResource(DrawableResources.shake_cancel_state);
		}
	}
}
