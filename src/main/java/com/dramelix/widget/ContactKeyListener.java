/*
 * Handles Enter and Delete on the contact input. Enter commits valid trimmed text as a chip, or
 * clears invalid text, and drops focus when nothing is left; Enter events report true, so the
 * input never acts on them itself. Delete on an empty input works in two presses: the first
 * selects the last chip, hides the cursor and reports that chip's number, and the second removes
 * whichever chip is focused. All keys other than Enter report false, so the input still processes
 * them.
 */
package com.dramelix.widget;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.dramelix.util.DbCompat;

class ContactKeyListener implements View.OnKeyListener {
	final ContactLayout layout;
	
	ContactKeyListener(ContactLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (layout.inputEdit.getText().toString().trim().length() > 0) {
					if(DbCompat.isValidContact(layout.inputEdit.getText().toString().trim()))
						layout.addNumber(layout.inputEdit.getText().toString().trim());
					else {
						Toast.makeText(layout.context, "请输入有效的联系人", Toast.LENGTH_SHORT).show();
						layout.inputEdit.setText("");
						// Dropping focus triggers ContactFocusChangeListener, which collapses the
						// field.
						if(layout.inputEdit.isFocused())
							layout.inputEdit.clearFocus();
					}
				} else {
					if (layout.inputEdit.isFocused())
						layout.inputEdit.clearFocus();
				}
			}
		} else {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (layout.inputEdit.getText().toString().trim().length() == 0) {
						if (layout.numberViews.size() > 0) {
							// Non-null only when a chip was selected earlier, normally by the
							// previous Delete press.
							ContactNumberView tempView = layout.getFocusNameView();
							if (null != tempView) {
								layout.numberContainer.removeView(tempView);
								layout.numberViews.remove(tempView);
								// Called after removing the chip from both the container and
								// numberViews so both stay in step.
								layout.refreshNumbers();
								layout.inputEdit.setCursorVisible(true);
								if (null != layout.textListener) {
									layout.textListener.onInputChanged(layout.inputEdit.getText().toString());
								}
							} else {
								((ContactNumberView) layout.numberViews.get(
										layout.numberViews.size() - 1)).select();
								layout.inputEdit.setCursorVisible(false);
								if (null != layout.textListener) {
									layout.textListener.onInputChanged(((ContactNumberView) layout.numberViews
											.get(layout.numberViews.size() - 1)).number);
								}
							}
						}
					}
				}
			}
			// Other keys, Delete included, are not consumed.
			handled = false;
		}
		return handled;
	}
}
