/*
 * Loads the keyword table from the asset keyword.data through a chain of zip, crypto and plain
 * file readers, and serves it as a list, a word map and a white list. Lines whose third column is
 * "-1" become lowercased white-list words. The others become DefaultKeyword entries and can raise
 * the static KEYWORDLENGTH that KeywordHelper uses to bound its suffix search. The single instance
 * is created eagerly, onInitialize loads the data and onClearInitedState drops it.
 */
package com.evrovan.sledog.framework.message.block.keyword;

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
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class KeywordService extends ServiceBase implements IKeywordService {
	public static final String WHITE_LIST_FILE = "whitelist";
	public static final String DEFAULT_KEY_MAP_FILE = "defaultkeymapfile";
	public static final String LOCAL_SAVED = "localsave";
	private static final String EOL_STRING = "\r\n";
	private static final String KEYWORD_FILE = "keyword.data";
	/**
	 * Only grows: a load raises it to the longest keyword, and a clear never lowers it back to 5.
	 */
	public static int KEYWORDLENGTH = 5;

	ArrayList<String> whiteList = null;
	ArrayList<DefaultKeyword> defaultList = null;
	HashMap<String, DefaultKeyword> defaultMap = null;

	private static KeywordService INST = null;
	static {
		INST = new KeywordService();
	}

	private KeywordService() {

	}

	public static KeywordService getINST() {
		return INST;
	}

	/**
	 * All three collections are replaced before parsing, so each load starts empty. A map key is
	 * the lowercased word, while the stored DefaultKeyword keeps the word as read. A repeated word
	 * replaces the earlier map entry but appears twice in defaultList.
	 */
	private void loadDefaultList(InputStream stream) {
		whiteList = new ArrayList<String>();
		defaultMap = new HashMap<String, DefaultKeyword>();
		defaultList = new ArrayList<DefaultKeyword>();

		LinesParser parserLines = new LinesParser(3);
		PlainFileReader plainReader = new PlainFileReader();
		CryptoFileReader cryptoReader = new CryptoFileReader(plainReader);
		ZipFileReader fileReader = new ZipFileReader(cryptoReader);
		parserLines.parseUTF8Stream(stream, fileReader, new OnNewLineListener() {

			@Override
			public void onNewLine(String[] values) {
				String temp = values[0].toLowerCase();
				if (values[2].equals("-1")) {
					whiteList.add(temp);
				} else {
					DefaultKeyword dtWords = new DefaultKeyword(values[0],
							values[1], values[2]);
					defaultList.add(dtWords);
					defaultMap.put(temp, dtWords);
					if (temp.length() > KEYWORDLENGTH) {
						KEYWORDLENGTH = temp.length();
					}
				}
			}
		});
	}

	@Override
	public Collection<DefaultKeyword> getDefaultList() {
		synchronized (this) {
			if (!checkInit()) {
				return new ArrayList<DefaultKeyword>();
			}
			if (defaultList == null) {
				return Collections
						.unmodifiableCollection(new ArrayList<DefaultKeyword>(0));
			}
			return Collections.unmodifiableCollection(defaultList);
		}
	}

	@Override
	public Map<String, DefaultKeyword> getDefaultMap() {
		synchronized (this) {
			if (!checkInit()) {
				return new HashMap<String, DefaultKeyword>();
			}
			if (defaultMap == null) {
				return Collections.unmodifiableMap(
						new HashMap<String, DefaultKeyword>(0));
			}
			return Collections.unmodifiableMap(defaultMap);
		}
	}

	@Override
	public Collection<String> getWhiteList() {
		synchronized (this) {
			if (!checkInit()) {
				return new ArrayList<String>();
			}
			if (whiteList == null) {
				return Collections
						.unmodifiableCollection(new ArrayList<String>(0));
			}
			return Collections.unmodifiableCollection(whiteList);
		}
	}

	@Override
	public void onClearInitedState() {
		whiteList = null;
		defaultList = null;
		defaultMap = null;
	}

	@Override
	public void onInitialize() {
		try {
			loadDefaultList(SledogSystem.getCurrent().getAppContext()
					.getAssets().open(KEYWORD_FILE));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
