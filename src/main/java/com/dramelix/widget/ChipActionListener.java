package com.dramelix.widget;

public interface ChipActionListener {
	void onChipFocused();
}
