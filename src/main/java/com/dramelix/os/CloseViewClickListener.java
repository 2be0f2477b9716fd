/*
 * Click listener that closes the code view by calling closeCodeView on its MsgService.
 */
package com.dramelix.os;

import android.view.View;

class CloseViewClickListener implements View.OnClickListener {
	CloseViewClickListener(MsgService service) {
		this.service = service;
	}

	@Override
	public void onClick(View view) {
		this.service.closeCodeView();
	}

	final MsgService service;
}
