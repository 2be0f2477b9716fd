/*
 * Reacts to a name chip gaining focus by deselecting the other chips and clearing the input. A
 * selected chip filters the search by its name; otherwise the cursor returns and the chips are
 * laid out again.
 */
package com.dramelix.widget;

class NameChipSelectCallback implements ChipActionListener {
	final ContactLayout layout;
	final NameChip nameView;
	NameChipSelectCallback(ContactLayout layout, NameChip nameView) {
		this.layout = layout;
		this.nameView = nameView;
	}
	@Override
	public void onChipFocused() {
		for(int i=0;i<layout.contactViews.size();i++) {
			NameChip item = (NameChip) layout.contactViews.get(i);
			// Chips are compared by name, so other chips with this same name keep their state.
			if(!item.name.equals(nameView.name)) {
				item.deselect();
			}
		}
		layout.inputEdit.setCursorVisible(false);
		layout.inputEdit.setText("");
		if(nameView.isChipSelected()) {
			if(layout.searchBarListener!=null) {
				layout.searchBarListener.onTextChanged(nameView.name);
			}
		} else {
			layout.inputEdit.setCursorVisible(true);
			layout.layoutChips();
		}
	}
}
