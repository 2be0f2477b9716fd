/*
 * Supplies default service info, read once from update.xml in the app assets into a static cache
 * keyed by service key. Keys absent from the file get an info that carries only the key.
 */
package com.evrovan.sledog.framework.update;

import android.content.Context;
import android.content.res.AssetManager;

import com.evrovan.sledog.framework.service.updatable.SvcInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateHelper {
	private static ConcurrentHashMap defaultUpdatedInfo = new ConcurrentHashMap();
	private static String UPDATE_INFO = "update.xml";
	
	public static SvcInfo getDefaultInfo(Context context,String key){

		// Loading runs only while the cache is empty, so a failed load, or a file without items,
		// is retried on each call.
		if(defaultUpdatedInfo.isEmpty()){
			try {
				loadDefaultUpdateInfo(context);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// An unknown key gets a fresh SvcInfo(key); it is returned but not cached.
		SvcInfo info = (SvcInfo)defaultUpdatedInfo.get(key);
		if(info==null)
			info = new SvcInfo(key);
		return info;
	}
	
	/**
	 * The date, key and version texts stay in locals across items, and each closing updateItem
	 * stores an entry from their current values. An item missing a tag reuses the value from the
	 * item before it, and date starts at 0. A non-numeric date throws NumberFormatException, which
	 * getDefaultInfo does not catch.
	 */
	private static void loadDefaultUpdateInfo(Context context)
			throws IOException, XmlPullParserException {
		String key = null;
		String version = null;
		long   date    = 0;
		
		AssetManager manager = context.getAssets();
		InputStream is = manager.open(UPDATE_INFO);
		try {
		
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(is,"UTF-8");
		int type = parser.getEventType();
		while(type!=XmlPullParser.END_DOCUMENT){		
			switch(type){
			case XmlPullParser.START_TAG:{
				String tag = parser.getName();
				if("date".equals(tag))
					date = Long.parseLong(parser.nextText());
				if("key".equals(tag))
					key = parser.nextText();
				if("version".equals(tag))
					version = parser.nextText();
			}
				break;
			case XmlPullParser.END_TAG :{
				String tag = parser.getName();
				if("updateItem".equals(tag)){
					SvcInfo info = new SvcInfo(key,version,new Date(date));
					defaultUpdatedInfo.put(key, info);
				}
			}
				break;
			}
			type = parser.next();
		}
		} finally {
			is.close();
		}
	}
}
