/*
 * Finds official names for phone numbers in a map filled from an app asset read through a zip,
 * crypto and plain reader chain. The map loads lazily on the first query, so setContext must come
 * first. Queries and the load share the object's lock, and clearing the inited state empties the
 * map so the next query reloads it.
 */
package com.evrovan.sledog.framework.telephony.query;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.crypto.CryptoFileReader;
import com.evrovan.sledog.core.util.file.FileReader;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.LinesParser;
import com.evrovan.sledog.core.util.file.LinesParser.OnNewLineListener;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.core.util.file.ZipFileReader;
import com.evrovan.sledog.framework.service.UpdatableServiceBase;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.OfficialNumber;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class OfficialNumberService extends UpdatableServiceBase implements IOfficialNumberService {
	
	public OfficialNumberService(SvcInfo info) {
		super(info);
	}

	private Context mContext;
	
	private static final String OFFICAL_NUMBER_FILE = "official_tel.data";
	
	/**
	 * Maps numbers to official names; a number listed twice keeps the name from the later line.
	 */
	Map<String,String> mDBMap = new HashMap<String, String>();
	
	/**
	 * The readers wrap one another and are handed to LinesParser to decode the asset stream.
	 */
	private FileReader mFileReader = new ZipFileReader(new CryptoFileReader(new PlainFileReader()));
	
	private String getUpdatedFilePath() {
		return Path.appendedString(SledogSystem.getCurrent()
				.getDataRootDirectory(), OFFICAL_NUMBER_FILE);
	}
	
	private void loadDataNonLock(InputStream zipStream) {
		if (zipStream != null) {
			new LinesParser(2).parseUTF8Stream(zipStream, mFileReader,
					new OnNewLineListener() {

						public void onNewLine(String[] lineData) {
							//lineData[1]为号码，lineData[0]为官方名称
							mDBMap.put(lineData[1], lineData[0]);
						}
					});
		}
	}

	@Override
	public void onClearInitedState() {
		mDBMap.clear();
	}

	@Override
	public void onInitialize() {
		try {
			// On failure the error is only printed and the map stays empty, so the next query
			// tries loading again.
			loadDataNonLock(mContext.getAssets().open(OFFICAL_NUMBER_FILE));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSvcUpgrade(int oldVer, int newVer) {
		SvcInfo updatedSvcInfo = getUpdatedInfo();
		// The downloaded data file is removed unless updated info exists with a higher version
		// than the default.
		if(updatedSvcInfo==null || updatedSvcInfo.getVersionNumber() 
				<= getDefaultInfo().getVersionNumber()) {
			FileUtil.deleteFile(getUpdatedFilePath());
		}
	}

	@Override
	public boolean onUpdate(SvcUpdateContext ctx) {
		return false;
	}

	public OfficialNumber query(PhoneNumber number) {
		String normalizedNumber = number.getNomalizedNumber();
		String title = null;
		if (!TextUtils.isEmpty(normalizedNumber)) {
			String localNumber = number.getLocalNumber();
			synchronized (this) {
				if(mDBMap.size() == 0)
					onInitialize();
				// The normalized form is tried first; the local form is tried only if non-empty
				// and different, so a number whose two forms match is looked up once.
				if ((title = mDBMap.get(normalizedNumber)) == null
						&& !TextUtils.isEmpty(localNumber)
						&& !normalizedNumber.equals(localNumber)) {
					title = mDBMap.get(localNumber);
				}
			}
		}
		return title == null ? null : new OfficialNumber(number, title);
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

}
