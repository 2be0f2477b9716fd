/*
 * Click handler for the intro button on first boot. The first click clears the first-boot setting,
 * shows the progress bar, relabels the button and runs directTo.
 */
package com.dramelix;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

class IntroClickListener implements View.OnClickListener {
	final SplashActivity splash;
	final Button button;
	
	IntroClickListener(SplashActivity cx, Button btn) {
		splash = cx;
		button = btn;
	}

	@Override
	public void onClick(View v) {
		// directPending makes later clicks do nothing, so directTo runs once from here.
		if (!splash.directPending){
			final ProgressBar prog =(ProgressBar)splash.findViewById(R.id.prog_intro);
			splash.settings.setV101Boot(false);
			prog.setVisibility(View.VISIBLE);
			button.setText("启动中…");
			splash.directPending = true;
			splash.directTo();
		}
	}
}
