/*
 * Assigns a spam category to a message that was already blocked, choosing by the block reason.
 * Keyword blocks are classified from keyword category counts, blocks that reuse the previous
 * result repeat it, and black-regex blocks become fraud. For keyword blocks, the unhealthy
 * category gets extra weight when formatting removes much of the body, and the most frequent
 * category wins, with ties settled by proiMap. A number list loaded from an asset by onInitialize
 * forces the default category for listed senders, by exact match or through prefix entries written
 * with a trailing '*'.
 */
package com.evrovan.sledog.framework.message.block;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.crypto.CryptoFileReader;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.core.util.file.ZipFileReader;
import com.evrovan.sledog.framework.message.block.keyword.KeywordHelper;
import com.evrovan.sledog.framework.service.ServiceBase;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ClassifyService extends ServiceBase {
	private static final String CLASSIFY_NUMBER = "classify_number.data";
	private static ClassifyService INST = new ClassifyService();
	private static final int KEY_CATE_GENERAL = 0; //常规
	private static final int KEY_CATE_ESTATE = 1;//房地产广告
	private static final int KEY_CATE_FINANCIAL = 2;//金融服务广告
	private static final int KEY_CATE_UNHEALTH = 5;//社会不健康
	private static final int KEY_CATE_SALES = 3;//销售广告
	private static final int KEY_CATE_SEREVICE = 4;//生活服务广告
	
	//垃圾短信类型
	public static final int CATE_FRAUD = 0;//欺诈
	public static final int CATE_ESTATE = 1;//房地产广告
	public static final int CATE_FINANCIAL = 2;//金融服务广告
	public static final int CATE_DEFAULT = 5;//未知/常规
	public static final int CATE_ADVI = 3;//广告
	public static final int CATE_UNHEALTH = 4;//社会不健康,现在是记为广告
	 
	
	/**
	 * Result of the most recent doClassfiy call, returned again for the reuse-previous block type;
	 * it starts as the default category.
	 */
	private int lastType = CATE_DEFAULT;
	private HashMap classMap = new HashMap();
	/**
	 * Tie-break rank per keyword category, where the lower value wins in maxCate; sales and
	 * service share rank 3, and the general key is absent, so it reads as 0.
	 */
	static SparseIntArray proiMap = new SparseIntArray(); // 类型优先级映射，只有数字越小，优先级越高，这里的优先级指的是分类结果的标志
	static{
		//按照优先级大小初始化优先级map
		proiMap.put(KEY_CATE_ESTATE,0);
		proiMap.put(KEY_CATE_FINANCIAL,1);
		proiMap.put(KEY_CATE_UNHEALTH,2);
		proiMap.put(KEY_CATE_SALES,CATE_ADVI);
		proiMap.put(KEY_CATE_SEREVICE,CATE_ADVI);
	}
	/**
	 * Longest and shortest entry lengths seen by init, after any trailing '*' is stripped; they
	 * bound the prefix search and start inverted so the first entry sets both.
	 */
	private static int MAX_NUMBER_LENGTH = 0;
	private static int MIN_NUMBER_LENGTH = 100;
	
	
	private ClassifyService(){
	}
	
	/**
	 * 在一个list中，拿出其他唯一频率最高的元素的类型
	 * @param array
	 * @return
	 */
	private int getCategory(SparseIntArray array){
		// Keeps the highest count seen so far and lets maxCate settle a tie. Example: {1:3, 2:3}
		// picks 1 first, then maxCate(1,2) keeps 1 because its rank 0 is below the rank 1 of key
		// 2. With no keys other than general, 0 is returned.
		int cate = 0;
		int frequency = 0;
		int keySize = array.size();
		for(int i = 0;i < keySize;i++){
			int key = array.keyAt(i);
			if(key == KEY_CATE_GENERAL)
				continue;
			int fre = array.get(key); 
			if(fre >= frequency){
				if(fre == frequency){
					cate = maxCate(cate, key);
				}
				else{
					cate = key;
				}
				frequency = fre;
			}
		}
		
		return cate;
	}
	
	public static ClassifyService getINST(){
		return INST;
	}
	
	private void init() throws IOException{
		// Asset bytes pass through the zip, crypto and plain readers as wrapped here; lines are
		// split on CRLF and blank lines are skipped.
		InputStream is = SledogSystem.getCurrent().getAppContext().getAssets().open(CLASSIFY_NUMBER);
		ZipFileReader reader = new ZipFileReader(new CryptoFileReader(new PlainFileReader()));
		String data = reader.readUTF8String(is);
		if(!TextUtils.isEmpty(data)){ //filter
			String [] lines = data.split("\r\n");
			for(String line : lines){
				if(TextUtils.isEmpty(line)){
					continue;
				}
				ClassifyNumberItem item = new ClassifyNumberItem();
				// A trailing '*' marks a prefix entry; the star is removed so the map key and the
				// length bounds use the bare number.
				if(line.endsWith("*")){
					line = line.substring(0, line.length() - 1);
					item.isPre = true;
				}
				else{
					item.isPre = false;
				}
				int length = line.length();
				if(length > MAX_NUMBER_LENGTH)
					MAX_NUMBER_LENGTH = length;
				if(length < MIN_NUMBER_LENGTH)
					MIN_NUMBER_LENGTH = length;
				classMap.put(line, item);
			}
		}
	}
	
	private boolean isClassNumber(String num){
		boolean isClass = false;
		if(!TextUtils.isEmpty(num)){
			// Lookups run under the instance lock; if checkInit() returns false the number counts
			// as unlisted.
			synchronized(this){
				if(!checkInit()){
					return isClass;
				}
				ClassifyNumberItem item = (ClassifyNumberItem) classMap.get(num);
				if(item != null){
					isClass = true;
				}
				else{
					isClass = isPreMatch(num);
				}
			}
		}
		return isClass;
	}
	
	/**
	 * 超级前缀匹配
	 * @param num
	 * @return
	 */
	private boolean isPreMatch(String num){
		int newLength = num.length();
		if(newLength < MIN_NUMBER_LENGTH)
			return false;
		// Tries the longest usable prefix first, down to the shortest entry length, and only '*'
		// entries match here. Example: with "10086*" as the only entry, "1008612" checks "10086"
		// and returns true.
		for(int i = Math.min(newLength, MAX_NUMBER_LENGTH);i >= MIN_NUMBER_LENGTH;i--){
			String sub = num.substring(0, i);
			ClassifyNumberItem pretemp = (ClassifyNumberItem) classMap.get(sub);
			if(pretemp != null && pretemp.isPre)
				return true;
		}
		return false;
	}
	

	private int keyWordClassfiy(String num, String body){
		int messageType = CATE_DEFAULT;
		String content = KeywordHelper.formateBody(body); 
		// Category counts are gathered from the formatted body, the raw body and the body without
		// punctuation.
		SparseIntArray array = KeywordHelper.getCateMap(new String[]{content,body,KeywordHelper.elimitPunctuation(body)},true);
		//处理异常字符
		int bodyLen = body.length();
		int contentLen = content.length();
		int diff = bodyLen - contentLen;
		// Share of the body removed by formatting; at 0.3 or more, 50 is added to the unhealthy
		// count. Example: 20 chars formatted to 14 gives 6/20 = 0.3. An empty body gives NaN,
		// which fails the test.
		double rate = (diff)/(double)(bodyLen);
		if(rate >= 0.3){
			array.put(KEY_CATE_UNHEALTH, array.get(KEY_CATE_UNHEALTH)+ 50);
		}
		int cate = getCategory(array);
		switch(cate){
		case KEY_CATE_GENERAL: //需要细分，现在全都归为广告
			messageType = CATE_ADVI;
			break;
		case KEY_CATE_ESTATE:
			messageType = CATE_ESTATE;
			break;
		case KEY_CATE_FINANCIAL:
			messageType = CATE_FINANCIAL;
			break;
		case KEY_CATE_UNHEALTH:
			int weight = array.get(KEY_CATE_UNHEALTH);
			// Unhealthy is reported only at a count of 100 or more; below that the message falls
			// back to advertising.
			messageType = weight >= 100 ? CATE_UNHEALTH : CATE_ADVI;
			break;
		case KEY_CATE_SALES:
			messageType = CATE_ADVI;
			break;
		case KEY_CATE_SEREVICE:
			messageType = CATE_ADVI;
			break;//服务
		default:
			messageType = CATE_DEFAULT;
			break;
		}
		// A listed sender overrides any keyword result with the default category.
		if(isClassNumber(num))
			messageType = CATE_DEFAULT;
		return messageType;
	}
	
	private int maxCate(int cate1, int cate2){
		return proiMap.get(cate1) > proiMap.get(cate2) ? cate2 : cate1;
	}
	/**
	 * Maps a block reason to a category. Any other type yields the default category, and every
	 * call, these included, overwrites lastType.
	 */
	public int doClassfiy(String num, String body, int type){
		int messageType = CATE_DEFAULT;
		switch(type){
			case SMSBLOCKINFO.ENUM_BLOCK_KEYWORD: //关键词
				messageType = keyWordClassfiy(num, body);
				break;
			case SMSBLOCKINFO.ENUM_BLOCK_PART2: //沿用上一次的分类结果
				messageType = lastType;
				break;
			case SMSBLOCKINFO.ENUM_BLOCK_BLACK_REGULAR:
				messageType = CATE_FRAUD;
				break;
		}
		lastType = messageType;
		return messageType;
	} 

	@Override
	public void onClearInitedState() {
		// Empties the number list filled by init.
		classMap.clear();
		
	}

	@Override
	public void onInitialize() throws IOException {
		init();
	}
	
	/**
	 * Value stored per listed number; only the prefix flag is kept.
	 */
	static class ClassifyNumberItem{
		//是否为超级前缀匹配
		boolean isPre;
	}
	
}
