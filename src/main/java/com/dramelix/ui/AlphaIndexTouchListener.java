/*
 * Maps a touch on the quick-search bar of CreateActivity to a letter and scrolls the contact list
 * to that letter. On down or move, the touch Y is turned into one of 29 equal slots: slots 2 to 27
 * stand for A to Z and slot 1 for '#'. The chosen label appears in the toast overlay, and lifting
 * or cancelling the touch hides the overlay again.
 */
package com.dramelix.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.dramelix.util.FileLogger;

class AlphaIndexTouchListener implements View.OnTouchListener {

	final CreateActivity activity;

	AlphaIndexTouchListener(CreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		FileLogger.debug("CreateActivity",
				"setupAlphaView reduce time 1 event.getAction() = "
						+ event.getAction());

		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			TranslateAnimation animation = new TranslateAnimation(0, 0,
					event.getY(), event.getY());
			animation.setFillAfter(false);
			animation.setDuration(1);
			animation.setFillBefore(false);

			int quickSearchBarTop = activity.quickSearchBar.getTop();
			int quickSearchBarBottom = activity.quickSearchBar.getBottom();
			int quickSearchBarHeight = quickSearchBarBottom - quickSearchBarTop;
			// the bar is split into 29 equal slots
			float fBucketSize = quickSearchBarHeight / 29.0F;
			// Adding half a slot rounds to the nearest slot. With a 290 px bar whose top is 0,
			// each slot is 10 px, so Y = 34 gives (34 + 5) / 10 = 3, which becomes letter 'B'
			// after the shift below.
			int nIndex = (int) ((event.getY() - quickSearchBarTop + fBucketSize / 2) / fBucketSize);

			activity.toastContainer.setVisibility(View.VISIBLE);
			String strText;
			if (activity.contactAdapter.frequentContacts != null
					&& activity.contactAdapter.frequentContacts.size() > 0) {
				int nfreMember = activity.contactAdapter.frequentContacts
						.size();
			}
			// Slots 2 to 27 cover the 26 letters. Any other slot except 1 changes no label or
			// scroll, but the overlay container stays visible.
			if (2 <= nIndex && nIndex <= 27) {
				nIndex = nIndex - 2;
				int letterPosition = activity.contactAdapter
						.getLetterPosition(nIndex);
				// Turns the zero-based letter index into its character: 0 gives 'A' and 25 gives
				// 'Z'.
				strText = String.valueOf((char) (nIndex + (int) 'A'));

				// The adapter's position for index 26 is the reference point. The list scrolls
				// only when the letter's position lies past it.
				if (letterPosition > activity.contactAdapter
						.getLetterPosition(26)) {
					activity.contactList.setSelection(letterPosition);
				}

				FileLogger.debug("CreateActivity",
						"setupAlphaView reduce time 2 nIndex = " + nIndex
								+ " strText = " + strText + " alphaIndex1 = "
								+ letterPosition);

				activity.toastText.setText(strText);
				activity.toastText.setVisibility(View.VISIBLE);
			} else if (nIndex == 1) {
				// Slot 1 jumps to the position the adapter reports for index 26 and labels it '#'.
				int letterPosition = activity.contactAdapter.getLetterPosition(26);
				activity.contactList.setSelection(letterPosition);

				activity.toastText.setText("#");
				activity.toastText.setVisibility(View.VISIBLE);
			}
		}
		if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_UP) {
			activity.toastContainer.setVisibility(View.GONE);
		}
		// Returning false leaves the event unconsumed, so the touched view still receives it.
		return false;
	}

}
