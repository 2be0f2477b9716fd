/*
 * Decides whether a message is spam and records why. The user block and permit lists are checked
 * first. Otherwise a symbol-density score and the keyword and contact filters, in that order, are
 * summed, stopping early when a filter returns a negative weight or the sum reaches 100. Without a
 * verdict, a black entry in the client list blocks the message, and the reason code is kept in
 * mInfo.
 */
package com.evrovan.sledog.framework.message.block;

import com.evrovan.hmt.sdk.result.ResultStatus;
import com.evrovan.sledog.framework.message.block.keyword.KeywordHelper;
import com.evrovan.sledog.framework.telephony.PhoneNumber;

import java.util.ArrayList;
import java.util.Iterator;

public class FilterMessageService {
	private ArrayList filters = new ArrayList();
	public static final int WEIGHT_THRESHOLD = 100;
	private static final int SPECIAL_SYMBOL_WEIGHT = 50;
	/**
	 * Reason code of the latest decision, read through getBlockType after isSpamMessage.
	 */
	private int mInfo = 0;
	private static final double SPECIAL_SYMBOL_SMS = 0.3;
	public FilterMessageService(){
		// Order matters: a negative keyword result stops evaluation before the contact filter
		// runs.
		filters.add(new KeywordFilter());
		filters.add(new ContactFilter());
	}
	
	private int getSymbleWeight(String formateBody, String body) {
		int weight = 0;
		int bodyLen = body.length();
		int formatedLen = formateBody.length();
		int diff = bodyLen - formatedLen;
		// An empty body gives NaN and weight 0.
		double rate = diff/(double)(bodyLen);
		if(rate >= SPECIAL_SYMBOL_SMS){
			weight = SPECIAL_SYMBOL_WEIGHT;
		}
		return weight;
	}
	
	private boolean isBlackNumber(String num){
		return ClientNumberService.getINST().isBlackNumber(num);
	}
	
	private ResultStatus isSpam(String num,String body,int msgType){
		int sumWeight = 0; 
		Iterator<MessageFilter> it = filters.iterator();
		String formateBody = formatMessage(body);
		sumWeight += getSymbleWeight(formateBody, body);
		while(it.hasNext()){
			MessageFilter filter = it.next();
			MessageFilerDict dict = filter.getWeight(num,formateBody,body,msgType);
			if(dict.getWeight() < 0){
				mInfo = dict.getInfo();
				return new ResultStatus(false, mInfo);
			}
			sumWeight += dict.getWeight();
			// The info of the filter whose weight crossed the threshold becomes the reason.
			// Example: symbol 50, keyword 0 and contact 50 reach 100 with info 6.
			if(sumWeight >= WEIGHT_THRESHOLD){
				mInfo = dict.getInfo();
				return new ResultStatus(true, mInfo);
			}
		}
		if(isBlackNumber(num)){
			mInfo = SMSBLOCKINFO.ENUM_BLOCK_CLIENT_NUM;
			return new ResultStatus(true, mInfo);
		}
		mInfo = 0;
		return new ResultStatus(false, mInfo);
	}
	
	public String formatMessage(String body){
		return KeywordHelper.formateBody(body);
	}
	public int getBlockType(){
		return mInfo;
	}

	public ResultStatus isSpamMessage(PhoneNumber number, String body, int msgType) {
		String num = number.getNomalizedNumber();
		ResultStatus result = null;
		//先查自定义黑名单,再查自定义白名单
		if(SMSBLOCKINFO.isBlock2(num)){
			mInfo = SMSBLOCKINFO.ENUM_BLOCK_PART2;
			result = new ResultStatus(true, mInfo);
		}else if(SMSBLOCKINFO.isPermit2(num)){
			mInfo = SMSBLOCKINFO.ENUM_PERMIT_PART2;
			result = new ResultStatus(false, mInfo);
		}else{
			result = isSpam(num, body, msgType);
		}
		return result;
	}
}
