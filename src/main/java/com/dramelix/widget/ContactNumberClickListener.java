package com.dramelix.widget;

import android.view.View;

class ContactNumberClickListener implements View.OnClickListener {
	final ContactNumberView numberView;

	ContactNumberClickListener(ContactNumberView numberView) {
		this.numberView = numberView;
	}

	@Override
	public void onClick(View v) {
		if (numberView.isNumberSelected()) {
			numberView.unselect();
		} else {
			numberView.select();
		}
		if (null != numberView.clickListener) {
			numberView.clickListener.onNumberToggled();
		}
	}

}
