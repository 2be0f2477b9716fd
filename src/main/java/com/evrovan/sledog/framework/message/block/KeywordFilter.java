/*
 * Scores a message on keywords, or returns a permit, through an ordered chain where the first
 * match decides. The chain checks for text without Chinese, then a black or white regex, a
 * white-listed sender, a white keyword, a body under 15 characters, and finally keyword category
 * weights. The category score is the largest non-general weight plus the general weight.
 */
package com.evrovan.sledog.framework.message.block;

import android.util.SparseIntArray;

import com.evrovan.sledog.framework.message.StringUtil;
import com.evrovan.sledog.framework.message.block.keyword.KeywordHelper;
import com.evrovan.sledog.framework.message.block.keyword.KeywordService;

import java.util.Collection;
import java.util.Iterator;

public class KeywordFilter implements MessageFilter{
	private static final int GENERAL = 0;
	public KeywordFilter(){
	}
	
	/**
	 * 获得命中关键词的最大的权重
	 * @param map
	 * @return
	 */
	private int getMaxWeight(SparseIntArray map){
		// Keys ascend, so the general key 0 sits at index 0 when present. Example: {0:30, 2:60,
		// 3:40} gives 60 + 30 = 90.
		int generalWeight = 0;
		int maxWeight = 0;
		int mapSize = map.size();
		for(int i = 0;i < mapSize;i++){
			int key = map.keyAt(i);
			if(key == GENERAL){
				generalWeight = map.get(i);
				continue;
			}
			int weight = map.get(map.keyAt(i));
			if(weight > maxWeight){
				maxWeight = weight;
			}
		}
		return maxWeight + generalWeight;
	}
	
	/**
	 * Also true for an empty string.
	 */
	public static boolean hasNoChinese(String content){
		char [] arr = content.toCharArray();
		for(char c : arr){
			if(StringUtil.checkType(c) == StringUtil.CharType.CHINESE){
				return false;
			}
		}
		return true;
	}

	
	
	private MessageFilerDict hitDefaultKey(String formatedBody, String body) {
		// Only the formatted and raw bodies are scanned here.
		SparseIntArray map = KeywordHelper. getCateMap(new String[]{formatedBody,body},false);
		int weight = getMaxWeight(map);
		return new MessageFilerDict(weight, SMSBLOCKINFO.ENUM_BLOCK_KEYWORD, 0);
	}
	
	/**
	 * True when any non-empty entry, trimmed, appears in either body; a null or empty list never
	 * matches.
	 */
	private boolean hitOneWord(String formatedBody, String body,Collection<String> filterKeywords){
		if(filterKeywords == null || filterKeywords.size() <= 0){
			return false;
		}
		Iterator<String> it = filterKeywords.iterator();
		while(it.hasNext()){
			String key = it.next();
			if(key.equals(""))
				continue;
			if(formatedBody.contains(key.trim()) || body.contains(key.trim()))
				return true;
		}
		return false;
	}

	private boolean hitWhite(String formatedBody, String body){
		return hitOneWord(formatedBody, body,KeywordService.getINST().getWhiteList());
	}
	
	private boolean isOutRange(String body,int type) {
		return body.length() < 15;
	}
	
	private boolean isWhiteNumber(String num, String formatedBody){
		return ClientNumberService.getINST().isWhiteNumber(num);
	}
	
	@Override
	public MessageFilerDict getWeight(String num, String formatedBody, String body,
			int type) {
		MessageFilerDict dict = null;
		if(hasNoChinese(formatedBody)){
			dict = new MessageFilerDict(SMSBLOCKINFO.PERMIT, SMSBLOCKINFO.ENUM_PERMIT_NO_CHINESE, 0);
		}
		else{
			//正则匹配
			RegexService.RegexItem item = RegexService.getINST().getHittedRegex(formatedBody.trim(),body.trim());
			if(item != null){
				if(item.isBlack()){
					dict = new MessageFilerDict(SMSBLOCKINFO.MAX_WEIGHT, SMSBLOCKINFO.ENUM_BLOCK_BLACK_REGULAR, 0);
				}
				else
					dict = new MessageFilerDict(SMSBLOCKINFO.PERMIT, SMSBLOCKINFO.ENUM_PERMIT_WHITE_REGULAR, 0);
			}else{
				
				if(isWhiteNumber(num,formatedBody)){
					dict = new MessageFilerDict(SMSBLOCKINFO.PERMIT, 3, 0); //业务短信
				}else{
					if(hitWhite(formatedBody,body)){
						dict = new MessageFilerDict(SMSBLOCKINFO.PERMIT, SMSBLOCKINFO.ENUM_PERMIT_WHITE, 0);
					}else{
						// Short bodies are permitted with info 9 before any keyword weight is
						// computed.
						if(isOutRange(body,type)){
							dict = new MessageFilerDict(SMSBLOCKINFO.PERMIT, 9, 0);
						}else{
							// Both bodies are lowercased only for category matching.
							dict = hitDefaultKey(formatedBody.toLowerCase(), body.toLowerCase()); 
						}
					}
				}
			}
		}	
		return dict;
	}

	public static class SmsNotifyItem {
		public String phone;
		public String sender;
	}

}
