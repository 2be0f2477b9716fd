package com.dramelix.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * The back button leaves the picker as the back key does, dropping the changes made there.
 */
class CreateActivityBackListener implements View.OnClickListener {
	final CreateActivity activity;

	CreateActivityBackListener(CreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
	}
}
