package com.evrovan.sledog.framework.message;

import com.evrovan.hmt.sdk.result.ResultStatus;
import com.evrovan.sledog.framework.telephony.PhoneNumber;

/**
 * Formats message bodies and decides whether a message is spam.
 */
public interface IMessageService {

	public String formatMessage(String body);
	
	/**
	 * 短信服务的对外方法,用来判断一个短信是否是无效短信.
	 * @param pnumber 电话号码
	 * @param body	短信内容
	 * @return 是否是无效短信标识位
	 */
	public ResultStatus isSpamMessage(PhoneNumber pnumber,String body,int msgType);
	
}
