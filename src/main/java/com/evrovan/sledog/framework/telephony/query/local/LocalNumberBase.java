/*
 * Looks up a phone number's tag and mark count in local number files, which an index splits into
 * number ranges. The index (JSON listing each file with its from/to range) and a tag table are
 * loaded either from bundled assets by initDefaultInfo or from the data folder by initLocalInfo.
 * SUFFIX records which source is active and decides where number files are opened. On lookup, a
 * number missing from the in-memory map selects its file through the index, that file's lines are
 * added to localMap, and the tag code is translated through tagsMap. onUpdate unpacks new data
 * into a staging folder, renames it over infoFolder and calls setUnInited, holding the instance
 * lock that lookups also take.
 */
package com.evrovan.sledog.framework.telephony.query.local;

import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.hmt.sdk.phone.PhoneNumberManager;
import com.evrovan.sledog.core.util.crypto.CryptoFileReader;
import com.evrovan.sledog.core.util.file.FileReader;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.LinesParser;
import com.evrovan.sledog.core.util.file.LinesParser.OnNewLineListener;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.core.util.file.ZipFileReader;
import com.evrovan.sledog.core.util.file.ZipFolderUtil;
import com.evrovan.sledog.framework.service.UpdatableServiceBase;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.UserMarkedNumber;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LocalNumberBase extends UpdatableServiceBase implements ILocalNumber {
	private static final String JSONPROP_FILES = "numFiles";
	private static final String JSONPROP_TAGCOUNT = "tagCount";
	private static final String JSONPROP_NUMCOUNT = "numCount";
	private static final String JSONPROP_FILE = "file";
	private static final String JSONPROP_FROM = "from";
	private static final String JSONPROP_TO = "to";
	
	private String INDEXFILENAME = "index.txt.gz";
	private String TAGFILTNAME = "tag.txt.gz";
	protected String infoFolder;
	protected String infoUpdateFolder;
	private String SUFFIX = "gz";
	/**
	 * Every read of index, tag and number data goes through this layered reader, for assets and
	 * folder files alike.
	 */
	private FileReader mFileReader = new ZipFileReader(new CryptoFileReader(
			new PlainFileReader()));
	/**
	 * Normalized number to LocalNumberInfo, built up across loaded files until the cap in
	 * loadNumbersFromFile clears it.
	 */
	Map localMap = new HashMap();
	/**
	 * Tag code (second column of a tag line) to tag text (first column).
	 */
	Map tagsMap = new HashMap();
	/**
	 * Names of number files whose lines are currently in localMap.
	 */
	private ArrayList inmemoryList = new ArrayList();
	private List indexList = new ArrayList();
	/**
	 * With MAX_MAP 3, the check happens before each load while inMemory is 0, 1, 2 and 3, so four
	 * files are added; on the fifth load inMemory is 4 and the map is cleared first.
	 */
	public static final int MAX_MAP = 3;
	private int inMemory = 0;

	protected String mUpdatePingbackKey;
	protected String updateKey;

	public LocalNumberBase(SvcInfo info) {
		super(info);
	}

	/**
	 * Each line splits into number, tag code and count; a number that appears again overwrites the
	 * earlier entry.
	 */
	private void addNumberMap(InputStream input) {
		inMemory++;
		new LinesParser(3).parseUTF8Stream(input, mFileReader,
				new OnNewLineListener() {
					@Override
					public void onNewLine(String[] segments) {
						localMap.put(segments[0], new LocalNumberInfo(
								segments[1], segments[2]));
					}
				});
	}

	/**
	 * Returns the first index entry whose range contains the number, or null when none matches or
	 * no index is loaded.
	 */
	private String getFileName(String number) {
		if (!indexList.isEmpty()) {
			for (Iterator ite = indexList.iterator(); ite.hasNext();) {
				LocalNumberIndex index = (LocalNumberIndex) ite.next();
				if (index.isNumInFile(number))
					return index.getFileName();
			}
		}
		return null;
	}

	@Override
	public SvcInfo getCurrentSvcInfo() {
		return getCurrentInfo();
	}

	/**
	 * On IOException the trace is printed and indexList is left as it was.
	 */
	private void loadDefaultIndex() {
		InputStream indexData = null;
		try {
			indexData = PhoneNumberManager.getInstance().getContext()
					.getAssets().open("localinfo/index.data");
			String indexJSON = mFileReader.readUTF8String(indexData);
			parseIndex(indexJSON);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void loagDefaultTag() {
		InputStream tagdata = null;
		try {
			tagdata = PhoneNumberManager.getInstance().getContext().getAssets()
					.open("localinfo/tag.data");
			new LinesParser(2).parseUTF8Stream(tagdata, mFileReader,
					new OnNewLineListener() {
						public void onNewLine(String[] segments) {
							tagsMap.put(segments[1], segments[0]);
						}
					});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void loadIndex() {
		String indexJSON = mFileReader.readUTF8String(Path.appendedString(
				infoFolder, INDEXFILENAME));
		parseIndex(indexJSON);
	}

	/**
	 * Loads the first index file, then returns up to 200 numbers in the HashMap's iteration order;
	 * null when the init check fails or nothing is loaded.
	 */
	public synchronized ArrayList getPartLocalNumber() {
		ArrayList localNumbersList;
		if (!this.checkInitAndUpgrade())
			return null;
		String fileName = null;
		if (!indexList.isEmpty() && indexList.iterator().hasNext()) {
			fileName = ((LocalNumberIndex) indexList.iterator().next())
					.getFileName();
		}
		if(fileName!=null){
			loadNumbersFromFile(fileName);
		}
		if(localMap==null || localMap.size()==0)
			return null;
		localNumbersList = new ArrayList();
		
		for(Object key : localMap.keySet()) {
			String localNumber = (String)key;
			localNumbersList.add(localNumber);
			if(localNumbersList.size()>=200) {
				break;
			}
		}
			
		return localNumbersList;
	}
	
	/**
	 * When the asset or file cannot be opened, nothing is loaded or recorded in inmemoryList, so a
	 * later lookup for that range tries again.
	 */
	private void loadNumbersFromFile(String fileName) {
		InputStream input = null;
		// "data" is set only by initDefaultInfo, so files then come from the bundled localinfo
		// assets rather than infoFolder.
		if (SUFFIX.equals("data")) {
			try {
				input = PhoneNumberManager.getInstance().getContext()
						.getAssets().open(Path.appendedString("localinfo", fileName));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				input = new FileInputStream(new File(Path.appendedString(
						infoFolder, fileName)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (input != null) {
			if (inMemory > MAX_MAP) {
				updateNumberMap(input);
			} else {
				addNumberMap(input);
			}
			inmemoryList.add(fileName);
		} 
	}

	private void loadTag() {
		new LinesParser(2).parseUTF8File(Path.appendedString(infoFolder,
				TAGFILTNAME), mFileReader, new OnNewLineListener() {
			public void onNewLine(String[] segments) {
				tagsMap.put(segments[1], segments[0]);
			}
		});
	}

	protected void deleteUpdatedFolder() {
		FileUtil.deleteFolder(infoFolder);
	}

	/**
	 * Expects {"numFiles":[{"file":..,"from":..,"to":..}]}; with SUFFIX "gz" an entry file "a"
	 * becomes "a.gz". Entries are appended one by one, so a JSONException keeps those parsed
	 * before it, and empty input adds nothing.
	 */
	private void parseIndex(String json) {
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject != null) {
					JSONArray jsonArray = jsonObject
							.getJSONArray(JSONPROP_FILES);
					int length = jsonArray.length();

					for (int i = 0; i < length; i++) {
						jsonObject = jsonArray.getJSONObject(i);
						String fname = jsonObject.getString(JSONPROP_FILE);
						String from = jsonObject.getString(JSONPROP_FROM);
						String to = jsonObject.getString(JSONPROP_TO);
						LocalNumberIndex index = new LocalNumberIndex(from, to,
								String.format("%s.%s", fname, SUFFIX));
						indexList.add(index);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null for null info; an unknown tag code gives a null tag, and a count that is not an
	 * integer after trimming throws NumberFormatException.
	 */
	private UserMarkedNumber parseInfo(PhoneNumber number, LocalNumberInfo info) {
		UserMarkedNumber localNumber = null;
		if (info != null) {
			Object key = info.tag.trim();// local number data may contain white space
			String tag = (String) tagsMap.get(key);
			localNumber = new UserMarkedNumber(number);
			localNumber.setCount(Integer.parseInt(info.count.trim()));// local number data may contain white space
			localNumber.setTag(tag);
		}
		return localNumber;
	}

	private void updateNumberMap(InputStream input) {
		localMap.clear();
		inmemoryList.clear();
		addNumberMap(input);
	}

	@Override
	public void onClearInitedState() {
		SUFFIX = "gz";
		clearLocalInfo();
	}
	
	private void clearLocalInfo(){
		inmemoryList.clear();
		indexList.clear();
		tagsMap.clear();
		localMap.clear();
	}

	/**
	 * SUFFIX must be set before loadIndex because parseIndex bakes it into every file name.
	 */
	protected void initLocalInfo() {
		SUFFIX = "gz";
		loadIndex();
		loadTag();
	}
	
	protected void initDefaultInfo() {
		SUFFIX = "data";
		loadDefaultIndex();
		loagDefaultTag();
	}

	@Override
	public boolean onUpdate(SvcUpdateContext context) {
		boolean succ = ZipFolderUtil.zipToFolder(context.getURI(),
				infoUpdateFolder);
		if (succ) {
			synchronized (this) {
				succ = onDataUpdateResult(FileUtil.renameFolder(
						infoUpdateFolder, infoFolder));
				if (succ)
					setUnInited();
			}
		}

		return succ;
	}

	/**
	 * Subclasses may override this to act on the rename result; the default passes the result
	 * through.
	 */
	protected boolean onDataUpdateResult(boolean succ) {
		return succ;
	}

	/**
	 * Holds the raw tag code and count strings; parseInfo trims them because the data may contain
	 * white space.
	 */
	public static class LocalNumberInfo {
		String tag;
		String count;

		public LocalNumberInfo(String tag, String count) {
			this.tag = tag;
			this.count = count;
		}
	}
	
	/**
	 * The number is normalized before the lock is taken; returns null when the init check fails.
	 */
	protected Pair findFromLocalDataLocked(PhoneNumber number) {
		String normalizedStr = number.getNomalizedNumber();
		synchronized (this) {
			if (!checkInitAndUpgrade()) {
				return null;
			}
			return findFromLocalDataNonLocked(number, normalizedStr);
		}
	}
	
	/**
	 * The caller must hold the instance lock. If the number's file is already loaded but the
	 * number is absent, the result is null with no reload. The Pair always carries 0 as its second
	 * value.
	 */
	protected Pair findFromLocalDataNonLocked(PhoneNumber number,
			String normalized) {
		UserMarkedNumber localNumber = null;
		if (localMap.containsKey(normalized)) {
			LocalNumberInfo info = (LocalNumberInfo) localMap.get(normalized);
			localNumber = parseInfo(number, info);
		} else {
			String fileName = getFileName(normalized);
			if (!inmemoryList.contains(fileName)) {
				if (fileName != null) {
					loadNumbersFromFile(fileName);
					LocalNumberInfo info = (LocalNumberInfo) localMap
							.get(normalized);
					localNumber = parseInfo(number, info);
				}
			}
		}
		if (localNumber != null) {
			SvcInfo currentInfo = getCurrentInfo();
			// The result's mtime is the current data version number.
			localNumber.setMtime(currentInfo.getVersionNumber());
		}
		return new Pair(localNumber, 0);
	}
}
