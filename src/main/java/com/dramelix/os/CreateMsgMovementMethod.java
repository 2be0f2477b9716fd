package com.dramelix.os;

import android.text.method.ArrowKeyMovementMethod;

/**
 * Movement method of the recipient box on the compose screen (CreateActivity's CreateMsgEditText):
 * the cursor and selection move as in any editable text. One shared instance.
 */
public class CreateMsgMovementMethod extends ArrowKeyMovementMethod {

	private static CreateMsgMovementMethod instance;

	public static CreateMsgMovementMethod getInstance() {
		if (instance == null)
			instance = new CreateMsgMovementMethod();
		return instance;
	}
}
