package com.dramelix.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dramelix.R;

/**
 * Press feedback on the send button of CreatMsgActivity; the touch is not consumed, so the click
 * still fires.
 */
class CreateMsgSendTouchListener implements View.OnTouchListener {
	final CreatMsgActivity activity;

	CreateMsgSendTouchListener(CreatMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Press feedback only applies with non-empty input; otherwise the colors set by
		// updateSendButton stay.
		if (!TextUtils.isEmpty(activity.inputEdit.getText().toString())) {
			TextView sendText = (TextView) activity.sendLayout.findViewById(R.id.chatlist_send_tv);
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				sendText.setTextColor(Color.WHITE);
				break;
			case MotionEvent.ACTION_UP:
				sendText.setTextColor(0xff2fbf6e);
				break;
			default:
				break;
			}
		}
		return false;
	}
}
