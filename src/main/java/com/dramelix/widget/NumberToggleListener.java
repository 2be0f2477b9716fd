package com.dramelix.widget;

public interface NumberToggleListener {
	void onNumberToggled();
}
