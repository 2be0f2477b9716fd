/*
 * Spam check that hands formatting and classification to a FilterMessageService. It answers "not
 * spam" when there is nothing to check or when no filter is set.
 */
package com.evrovan.sledog.framework.message;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.hmt.sdk.result.ResultStatus;
import com.evrovan.sledog.framework.message.block.FilterMessageService;
import com.evrovan.sledog.framework.telephony.PhoneNumber;

public class MessageService implements IMessageService {
	
	private FilterMessageService messageFilter;
	
	/**
	 * The context argument is not stored; only the filter is kept.
	 */
	public MessageService(Context context,FilterMessageService messageFilter) {
		this.messageFilter = messageFilter;
	}
	
	@Override
	public String formatMessage(String body) {
		return messageFilter.formatMessage(body);
	}

	@Override
	public ResultStatus isSpamMessage(PhoneNumber pnumber, String message,int msgType) {
		// pnumber must be non-null. Only when both the normalized number and the body are empty
		// does this short-cut to ResultStatus(false,0); if either is present, the message still
		// reaches the filter.
		if(TextUtils.isEmpty(pnumber.getNomalizedNumber())
				&&TextUtils.isEmpty(message)){
			return new ResultStatus(false,0);
		}
		if(messageFilter==null){
			return new ResultStatus(false,0);
		}
		return messageFilter.isSpamMessage(pnumber, message,msgType);
	}
	
}
