package com.dramelix.widget;

/**
 * Runs when one number chip is toggled. Every other chip whose number differs is unselected, so
 * chips sharing the same number keep their state. The input is cleared with the cursor hidden; a
 * selected chip reports its number to the text listener, while a deselected one restores the
 * cursor and refreshes the chips.
 */
class ContactNumberDeselectListener implements NumberToggleListener {
	private final ContactNumberView numberView;
	final ContactLayout layout;
	
	ContactNumberDeselectListener(ContactLayout layout,ContactNumberView numberView) {
		this.layout = layout;
		this.numberView = numberView;
	}
	
	@Override
	public void onNumberToggled() {
		for (int i = 0; i < layout.numberViews.size(); i++) {
			ContactNumberView child = (ContactNumberView) layout.numberViews.get(i);
			if (!child.number.equals(numberView.number)) {
				child.unselect();
			}
		}
		layout.inputEdit.setCursorVisible(false);
		layout.inputEdit.setText("");
		if (numberView.isNumberSelected()) {
			if (null != layout.textListener) {
				layout.textListener.onInputChanged(numberView.number);
			}
		} else {
			layout.inputEdit.setCursorVisible(true);
			layout.refreshNumbers();
		}
	}
}
