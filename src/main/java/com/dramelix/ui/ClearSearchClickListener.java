/*
 * Empties the search text of CreateActivity and hides its delete icon, delImage.
 */
package com.dramelix.ui;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {

	final CreateActivity activity;

	ClearSearchClickListener(CreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchEditText.setText("");
		activity.delImage.setVisibility(android.view.View.GONE);
	}

}
