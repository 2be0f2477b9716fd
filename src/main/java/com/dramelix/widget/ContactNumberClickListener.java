package com.dramelix.widget;

import android.view.View;

/**
 * Click handler each NameChip installs on itself: it toggles the chip's selected state and then,
 * if a ChipActionListener is set, calls onChipFocused, for selecting and deselecting alike.
 */
class ContactNumberClickListener implements View.OnClickListener {
	final NameChip numberView;

	ContactNumberClickListener(NameChip numberView) {
		this.numberView = numberView;
	}

	@Override
	public void onClick(View v) {
		if (numberView.isChipSelected()) {
			numberView.deselect();
		} else {
			numberView.select();
		}
		if (null != numberView.clickListener) {
			numberView.clickListener.onChipFocused();
		}
	}

}
