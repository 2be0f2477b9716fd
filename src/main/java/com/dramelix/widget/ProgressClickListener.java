package com.dramelix.widget;

import android.view.View;

/**
 * Click listener that deliberately does nothing.
 */
class ProgressClickListener implements View.OnClickListener {
	ProgressClickListener(LayerProgressDialog layerProgressDialog) {
		owner = layerProgressDialog;
	}

	final LayerProgressDialog owner;

	public void onClick(View v) {
	}
}
