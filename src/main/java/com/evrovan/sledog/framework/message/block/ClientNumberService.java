/*
 * Looks up caller numbers in a client list read from an asset, giving each number a list type
 * (white, black or unlisted) and a client name. onInitialize parses the file into a new map that
 * replaces the static matchMap and tracks the shortest and longest entry lengths. Lookups try an
 * exact key first, then prefix entries marked with '*', longest prefix first. The type query
 * answers only when checkInit() returns true, and the name query answers only under the same
 * condition.
 */
package com.evrovan.sledog.framework.message.block;

import android.text.TextUtils;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.crypto.CryptoFileReader;
import com.evrovan.sledog.core.util.file.LinesParser;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.core.util.file.ZipFileReader;
import com.evrovan.sledog.framework.service.ServiceBase;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 客户号码服务
 *
 */
public class ClientNumberService extends ServiceBase implements IClientNumberService{
	/**数据文件名称*/
	private static final String CLIENT_NUM_FILE = "client_num.data";
	/**
	 * Static, so all callers share it; convertFileIntoMap replaces it as a whole.
	 */
	private static HashMap matchMap = new HashMap();
	static int MAX_NUMBER_LENGTH = 0;
	static int MIN_NUMBER_LENGTH = 100;
	private static int TYPE_WHITE_NUM = 0;
	private static int TYPE_BLACK_NUM = 1;
	private static int TYPE_NORMAL_NUM = 99;
	private static ClientNumberService INST = new ClientNumberService();
	public static String matchs = null;
	private ClientNumberService(){
		
	}
	
	/**
	 * Each parsed line has three fields: number, client name and an integer type, and
	 * Integer.parseInt throws on a non-numeric type. Entries are built in a local map and assigned
	 * to matchMap only after the whole stream is parsed, so lookups do not see the new map half
	 * filled.
	 */
	private void convertFileIntoMap(InputStream is){
		final HashMap tempMap = new HashMap();
		ZipFileReader reader = new ZipFileReader(new CryptoFileReader(new PlainFileReader()));
		LinesParser parser = new LinesParser(3);
		parser.parseUTF8Stream(is, reader, new LinesParser.OnNewLineListener() {
			@Override
			public void onNewLine(String[] elements) {
				String num = elements[0];
				String desc = elements[1];
				int type = Integer.parseInt(elements[2]);
				ClientNumberItem item = new ClientNumberItem();
				// A trailing '*' makes a prefix entry; the star is stripped before the number is
				// stored and before the length bounds are updated.
				if(num.endsWith("*")){ //超级前缀
					num = num.substring(0, num.length() - 1);
					item.isPre = true;
					item.number = num;
				}
				else{
					item.isPre = false;
					item.number = num;
				}
				item.name = desc;
				item.type = type;
				int length = num.length();
				if(length  > MAX_NUMBER_LENGTH)
					MAX_NUMBER_LENGTH = length;
				if( length < MIN_NUMBER_LENGTH)
					MIN_NUMBER_LENGTH = length;
				// A repeated number replaces the earlier entry.
				tempMap.put(num, item);
			}
		});
		matchMap = tempMap;
	}

	
	public static ClientNumberService getINST() {
		return INST;
	}
	
	
	/**
	 * Returns the listed type, or 99 when not ready, when the number is empty, or when no entry
	 * matches.
	 */
	private int getNumberType(String number){
		synchronized(this){
			if(!checkInit()){
				return TYPE_NORMAL_NUM;
			}
			if(!TextUtils.isEmpty(number)){
				ClientNumberItem item = (ClientNumberItem) matchMap.get(number);
				if(item != null){
					return item.type;
				}
				else{
					return getPreMatchType(number);
				}
			}
			return TYPE_NORMAL_NUM;
		}
	}
	
	/**
	 * 超级前缀匹配
	 * @param num
	 * @return
	 */
	private int getPreMatchType(String num){
		int newLength = num.length();
		if(newLength < MIN_NUMBER_LENGTH)
			return TYPE_NORMAL_NUM;
		// Prefixes longer than the longest entry cannot match, so the search starts there.
		// Example: with entries of length 5 to 8, an 11-digit number tests prefixes of length 8,
		// 7, 6 and 5, and the first '*' entry found wins.
		if(newLength >= MAX_NUMBER_LENGTH)
			newLength = MAX_NUMBER_LENGTH;
		for(int i = newLength;i >= MIN_NUMBER_LENGTH;i--){
			String sub = num.substring(0, i);
			ClientNumberItem pretemp = (ClientNumberItem) matchMap.get(sub);
			if(pretemp != null && pretemp.isPre)
				return pretemp.type;
		}
		return TYPE_NORMAL_NUM;
	}

	private void initMap(){
		try {
			convertFileIntoMap(SledogSystem.getCurrent().getAppContext().getAssets().open(CLIENT_NUM_FILE));
		} catch (IOException e) {
			// On a read failure the trace is printed and matchMap keeps its previous contents.
			e.printStackTrace();
		}
	}
	
	@Override
	public String getClientName(String num) {
		if(TextUtils.isEmpty(num)){
			return null;
		}
		// Only the readiness check holds the lock; the map reads below run outside it.
		synchronized(this){
			if(!checkInit()){
				return null;
			}
		}
		ClientNumberItem item = (ClientNumberItem) matchMap.get(num);
		if(item != null){
			return item.name;
		}
		else{
			
			// Same longest-first prefix search as getPreMatchType, returning the client name
			// instead of the type.
			int newLength = num.length();
			if(newLength < MIN_NUMBER_LENGTH)
				return null;
			if(newLength >= MAX_NUMBER_LENGTH)
				newLength = MAX_NUMBER_LENGTH;
			for(int i = newLength;i >= MIN_NUMBER_LENGTH;i--){
				String sub = num.substring(0, i);
				ClientNumberItem pretemp = (ClientNumberItem) matchMap.get(sub);
				if(pretemp != null && pretemp.isPre)
					return pretemp.name;
			}
			return null;
		}
	}
	
	@Override
	public boolean isBlackNumber(String num){
		return getNumberType(num) == TYPE_BLACK_NUM;
	}
	
	@Override
	public boolean isWhiteNumber(String num) {
		return getNumberType(num) == TYPE_WHITE_NUM;
	}
	
	

	@Override
	public void onClearInitedState() {
		matchMap.clear();
		
	}

	@Override
	public void onInitialize() {
		synchronized(this){
			initMap();
		}
	}

}
