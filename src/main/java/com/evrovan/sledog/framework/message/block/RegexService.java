/*
 * Loads a table of whole-string regular expressions, each marked black or white, from the asset
 * regex.data through a chain of zip, crypto and plain file readers. It then reports the first
 * expression that matches a message. The single instance is created eagerly, onInitialize fills
 * the list and onClearInitedState empties it. getHittedRegex runs only once checkInit passes, and
 * it tests the message body before the compare key.
 */
package com.evrovan.sledog.framework.message.block;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.crypto.CryptoFileReader;
import com.evrovan.sledog.core.util.file.LinesParser;
import com.evrovan.sledog.core.util.file.LinesParser.OnNewLineListener;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.core.util.file.ZipFileReader;
import com.evrovan.sledog.framework.service.ServiceBase;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public class RegexService extends ServiceBase {
	private static final int TYPE_WHITE = 0;
	private static final int TYPE_BLACK = 1;
	private static final String REGEX_FILE = "regex.data";
	/**
	 * loadRegex replaces this list as a whole and onClearInitedState empties it in place; its
	 * order is file order, which decides which rule wins.
	 */
	private ArrayList<RegexItem> regexs;
	
	private static RegexService INST = null;
	
	static {
		INST = new RegexService();
	}
	
	private RegexService() {
		regexs = new ArrayList<RegexItem>();
	}
	
	public static RegexService getINST() {
		return INST;
	}
	
	/**
	 * Pattern.matches needs the whole string to match and compiles the pattern on every call; the
	 * first item in list order that matches is returned, or null when none does.
	 */
	private RegexItem isHitRegular(String str) {
		Iterator<RegexItem> iterator = regexs.iterator();	
		while (iterator.hasNext()) {
			RegexItem r = iterator.next();
			String pattern = r.getRegex();
			if (Pattern.matches(pattern, str)) {
				return r;
			}		
		}
		return null;
	}

	/**
	 * Each parsed line gives the pattern in values[0] and the type in values[1]: 1 makes a black
	 * item, 0 a white one, and any other number drops the line, while a non-numeric type makes
	 * parseInt throw. The list is assigned to regexs only after parsing ends.
	 */
	private void loadRegex(InputStream stream) {
		final ArrayList<RegexItem> list = new ArrayList<RegexItem>();	
    	LinesParser parserLines = new LinesParser(2);
    	
    	PlainFileReader plainReader = new PlainFileReader();
    	CryptoFileReader cryptoReader = new CryptoFileReader(plainReader);
    	ZipFileReader fileReader = new ZipFileReader(cryptoReader);
    	
    	parserLines.parseUTF8Stream(stream, 
    			fileReader,
    			new OnNewLineListener() {
					
					@Override
					public void onNewLine(String[] values) {	
						RegexItem regexItem = null;
						int type = Integer.parseInt(values[1]);
						if (type == TYPE_BLACK) {
							regexItem = new RegexItem(values[0], true);
						} else if (type == TYPE_WHITE) {
							regexItem = new RegexItem(values[0], false);
						}
						
						if(regexItem != null) {
							list.add(regexItem);
						}
					}
				});
		regexs = list;
	}
	
	@Override
	public void onClearInitedState() {
		synchronized (this) {
			regexs.clear();
		}
	}

	@Override
	public void onInitialize() {
		try {	
			loadRegex(SledogSystem.getCurrent().getAppContext().getAssets().open(REGEX_FILE));		
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A body of 800 chars or more, or a service failing checkInit, gives null without any test. A
	 * shorter body that matches nothing falls back to compareKey, e.g. a 120-char body with no hit
	 * returns compareKey's match, if any. A null smsBody throws on length().
	 */
	public synchronized RegexItem getHittedRegex(String compareKey, String smsBody) {
		final int regexLength = 800;
		RegexItem hittedRegex = null;
		
		if(smsBody.length() < regexLength && checkInit()) {
			hittedRegex = isHitRegular(smsBody);
			if(hittedRegex == null) {
				hittedRegex = isHitRegular(compareKey);
			}
		}
		return hittedRegex;
	}
	
	public static class RegexItem {
		private String regexStr;
		private boolean isBlack;

		public RegexItem(String regexStr, boolean isBlack) {
			super();
			this.regexStr = regexStr;
			this.isBlack = isBlack;
		}

		public String getRegex() {
			return regexStr;
		}

		public boolean isBlack() {
			return isBlack;
		}
	}
}
