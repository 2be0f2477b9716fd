/*
 * Fetches wallpaper lists for a category and hands them to the inherited handler through one of
 * three flows. dispatchLoad runs a pull-to-refresh check when setRefresh(true) was called and
 * re-validates the disk cache when mode is 1. Otherwise it loads the next batch or, when the
 * caller's last update is more than a week old, a fresh list. Each flow asks the server for the
 * latest list timestamp and parses lists with parseList. After each network call, cateId is
 * compared with PageCache's current category, and the flow stops silently on a mismatch.
 */
package com.evrovan.wallpaper.net;

import com.evrovan.wallpaper.WallpaperApplication;
import android.content.Context;
import android.text.TextUtils;

import com.evrovan.wallpaper.cache.CacheFileLocator;
import com.evrovan.wallpaper.cache.CacheGroup;
import com.evrovan.wallpaper.cache.ImageInfo;
import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.cache.WallpaperItem;
import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.DebugLog;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyBoutiqueLoader extends BaseTask implements Runnable {
	private final String logTag = "DialyBoutiqueNet";
	private String cateId;
	private int mode;
	/**
	 * In seconds, since fetchWeeklyList subtracts it from the current time in seconds.
	 */
	private long lastUpdateTime;
	private boolean refresh;
	/**
	 * Static, so it is shared by all instances: only one load of any category runs at a time.
	 */
	private static AtomicBoolean running = new AtomicBoolean(false);
	private Context context;
	
	public DailyBoutiqueLoader(int mode, String cateId, long lastUpdateTime) {
		this.context = WallpaperApplication.getAppContext();
		this.mode = mode;
		this.cateId = cateId;
		this.lastUpdateTime = lastUpdateTime;		
	}
	
	/*
	 * 1 .线上检查最新内容 （Refresh）
	 * 2. 刷新本地缓存内容
	 * 3. 获取最新的内容
	 * 4. 获取当前内容的下一批内容
	 */	
	private void dispatchLoad() {
		// refresh overrides mode, so a refresh request never reads the disk cache.
		if (refresh) {			
			checkForNewList();							
			return;
		}
		
		if (mode == 1 ) {  // 刷新缓存
			refreshCachedList();
			return;
		} 
		
		fetchWeeklyList();
	}

	/**
	 * Posts the cached list as what=0 right away, then asks the server whether a newer list
	 * exists. A failure posts what=1, an up-to-date cache posts nothing more, and a newer list is
	 * posted as what=2.
	 */
	private void refreshCachedList() {
		boolean send = false; //是否发送消息
		boolean error = false; //处理过程是否有错
		boolean changed = false; //是否有更新		
		
		File listFile = new CacheFileLocator().getListFile(cateId);
		ImageInfo oldList = null;
		ImageInfo newList = null;
		
		//先加载已有内容 
		if (listFile.exists()) {
			Object obj = CommonUtils.readObjectFromFile(listFile);
			if ( obj != null) {
				send = true;
				//先刷新已有内容， 然后采项后台加载
				handler.sendMessage(handler.obtainMessage(0, obj));
				oldList = (ImageInfo)obj; 
			}			
		}		
		
		long newTime = 0;
		//检查更新
		try {
			String urlBtqTime = "http://wallpaper.example/list_date.php?cate_id=" + cateId + "&"
					+ CommonUtils.getParams();
			DebugLog.logError(logTag, "urlBtqTime = " + urlBtqTime);
			String contentBtqTime = httpGet(urlBtqTime);
			if (TextUtils.isEmpty(contentBtqTime)) {
				throw new Exception();
			}
				
			JSONObject json = new JSONObject(contentBtqTime);
			newTime = Long.parseLong(json.getString("t"));
			// A server time equal to the cached timestamp counts as current: with a cache at 1500
			// and a server at 1500 nothing is downloaded. Having no cache always counts as
			// changed.
			if (oldList != null && newTime <= oldList.timestamp) { //已经是最新列表
				changed = false;
			} else {
				changed = true;
			}			
		} catch (JSONException e) {
			e.printStackTrace();
			error = true;
		}catch (Exception e) {
			e.printStackTrace();
			error = true;
		}

	
		if (!PageCache.getDefault().getCachedText().equals(cateId)) {  //切目录了
			return ;
		}
		
		if (error) { //非正常处理过程
			handler.sendEmptyMessage(1);
			return;
		}
		
		if (!changed) { //与服务器端一样， 不需要更新
			return;
		}

		String urlBtqList = String.format(Locale.ENGLISH,  WallpaperUrls.listUrlFormat(), cateId, mode, newTime);
		StringBuffer  buffer = new StringBuffer().append(urlBtqList).append("&").append(CommonUtils.getParams());
		urlBtqList = buffer.toString();
		DebugLog.logError(logTag, "urlBtqList= " + urlBtqList);
		String contentBtqList = httpGet(urlBtqList);		
				
		if (!PageCache.getDefault().getCachedText().equals(cateId)) {  //切目录了
			return ;
		}
		
		if (TextUtils.isEmpty(contentBtqList)) {
			handler.sendEmptyMessage(1);
			return;
		}
		
		newList = parseList(contentBtqList);		
		if (newList == null) {
			handler.sendEmptyMessage(1);
			return;
		}
		
		newList.timestamp = newTime;
		newList.cateId = cateId;		
		//切目录了
		String cat = PageCache.getDefault().getCachedText();
		if (!cateId.equals(cat)) {  
			return ;
		}
		
		// arg1 is 1 when a cached list was posted above as what=0, else 0.
		boolean reloaded = send ? true : false;
		handler.sendMessage(handler.obtainMessage(2, reloaded ? 1 : 0, -1, newList));
	}

	/**
	 * Chooses between loading the next batch and replacing the whole list, depending on how old
	 * lastUpdateTime is. Failures post what=3.
	 */
	private void fetchWeeklyList() {
		long curTime = System.currentTimeMillis();
		curTime = curTime/1000;		//转换成以秒为单位
		
		DebugLog.logError(logTag, "curTime=" + curTime +"; mTime=" + lastUpdateTime);
		// 24*60*60*7 is 604800 seconds, one week. With lastUpdateTime 100000 and now 500000, the
		// 400000 gap is under a week, so the next batch is requested with PageCache's version
		// time. A gap of 700000 takes the else branch and fetches a fresh list, posted as what=5.
		if (curTime - lastUpdateTime < 24 * 60 * 60 * 7 ) {
			String urlNextList = String.format(Locale.ENGLISH,  WallpaperUrls.listUrlFormat(), cateId, mode, 
					PageCache.getDefault().getVersionTime());
			urlNextList = urlNextList + "&" + CommonUtils.getParams();
			DebugLog.logError(logTag, "urlNextList= " + urlNextList);
			String contentNext = httpGet(urlNextList);
			DebugLog.logError(logTag, "contentNext= " + contentNext);
			
			//切目录了
			String cat = PageCache.getDefault().getCachedText();
			if (!cateId.equals(cat)) {  
				return ;
			}
		
			if (TextUtils.isEmpty(contentNext)) {
				handler.sendEmptyMessage(3);
				return;
			}
			
			ImageInfo next = parseList(contentNext);
			
			//切目录了
			cat = PageCache.getDefault().getCachedText();
			if (!cateId.equals(cat)) {  
				return ;
			}
			
			if (next == null) {
				handler.sendEmptyMessage(3);
				return;
			} else {
				next.cateId = cateId;
				// The batch is stamped with lastUpdateTime, replacing the timestamp that parseList
				// read from the response.
				next.timestamp = lastUpdateTime;
				handler.sendMessage(handler.obtainMessage(4, next));
			}
		} else {
			long newTime = 0;
			//检查更新
			boolean error = false;
			try {
				String urlBtqTime = "http://wallpaper.example/list_date.php?cate_id=" + cateId + "&"
						+ CommonUtils.getParams();
				String contentBtqTime = httpGet(urlBtqTime);
				if (TextUtils.isEmpty(contentBtqTime)) {
					throw new Exception();
				}
					
				JSONObject json = new JSONObject(contentBtqTime);
				newTime = Long.parseLong(json.getString("t"));
			} catch (JSONException e) {
				e.printStackTrace();
				error = true;
			}catch (Exception e) {
				e.printStackTrace();
				error = true;
			}
			
			//切目录了
			String cat = PageCache.getDefault().getCachedText();
			if (!cateId.equals(cat)) {  
				return ;
			}

			
			if (error) { //非正常处理过程
				handler.sendEmptyMessage(3);
				return;
			}
			
			// A fresh list always asks for mode 1 with the server's newest time, whatever mode
			// this loader was built with.
			String urlBtqList = String.format(Locale.ENGLISH,  WallpaperUrls.listUrlFormat(), cateId, 1, newTime);
			urlBtqList = urlBtqList +  "&" + CommonUtils.getParams();
			String contentBtqList = httpGet(urlBtqList);
			
			//切目录了
			cat = PageCache.getDefault().getCachedText();
			if (!cateId.equals(cat)) {  
				return ;
			}
			if (TextUtils.isEmpty(contentBtqList)) {
				handler.sendEmptyMessage(3);
				return;
			}
				
			ImageInfo newList = parseList(contentBtqList);			
			if (newList == null) {
				handler.sendEmptyMessage(3);
				return;
			}
			
			newList.timestamp = newTime;
			newList.cateId = cateId;
			
			//切目录了
			cat = PageCache.getDefault().getCachedText();
			if (!cateId.equals(cat)) {  
				return ;
			}
			
			handler.sendMessage(handler.obtainMessage(5, newList));
		}	
	}

	/**
	 * Pull-to-refresh flow. It posts what=5 on any failure, what=6 when the server time is not
	 * later than lastUpdateTime, and what=7 with the new list otherwise.
	 */
	private void checkForNewList() {
		long newTime = 0;
		//检查更新
		boolean error = false;
		boolean hasNew = false; //是否有更新
		try {
			String urlBtqTime = "http://wallpaper.example/list_date.php?cate_id=" + cateId + "&"
					+ CommonUtils.getParams();
			String contentBtqTime = httpGet(urlBtqTime);
			if (TextUtils.isEmpty(contentBtqTime)) {
				throw new Exception();
			}
				
			JSONObject json = new JSONObject(contentBtqTime);
			newTime = Long.parseLong(json.getString("t"));
			// Strictly greater, so equal timestamps mean the caller already has the newest list.
			hasNew = newTime > lastUpdateTime;
		} catch (JSONException e) {
			e.printStackTrace();
			error = true;
		}catch (Exception e) {
			e.printStackTrace();
			error = true;
		}
		
		//切目录了
		String cat = PageCache.getDefault().getCachedText();
		if (!cateId.equals(cat)) {  
			return ;
		}
		
		if (error) { //非正常处理过程
			handler.sendEmptyMessage(5);
			return;
		}
		
		if (!hasNew) { //已经是最新列表
			handler.sendEmptyMessage(6);
			return;
		}
		
		String urlBtqList = String.format(Locale.ENGLISH,  WallpaperUrls.listUrlFormat(), cateId, 1, newTime);
		urlBtqList = urlBtqList + "&" + CommonUtils.getParams();
		String contentBtqList = httpGet(urlBtqList);
		
		//切目录了
		cat = PageCache.getDefault().getCachedText();
		if (!cateId.equals(cat)) {  
			return ;
		}
		if (TextUtils.isEmpty(contentBtqList)) {
			handler.sendEmptyMessage(5);
			return;
		}
			
		ImageInfo newList = parseList(contentBtqList);			
		if (newList == null) {
			handler.sendEmptyMessage(5);
			return;
		}
		
		newList.timestamp = newTime;
		newList.cateId = cateId;
		
		//切目录了
		cat = PageCache.getDefault().getCachedText();
		if (!cateId.equals(cat)) {  
			return ;
		}
		
		handler.sendMessage(handler.obtainMessage(7, newList));
	}
	
	/**
	 * Returns null when the JSON is malformed, root_site is empty, or a top-level field is missing
	 * or not numeric. A group or image that fails to parse is skipped on its own. A response whose
	 * wallpaper array is empty or wholly broken still yields a page with no groups.
	 */
	public ImageInfo parseList(String contentBtq) {
		ImageInfo page = new ImageInfo();

		try {
			JSONObject json = new JSONObject(contentBtq);

			page.rootSite = json.getString("root_site");
			// Root site为空的情况下就直接停止更新
			if (TextUtils.isEmpty(page.rootSite)) {
				// Thrown only to reach the generic catch, which returns null.
				throw new Exception();
			}
			page.count = Integer.parseInt(json.getString("count"));
			page.page = Integer.parseInt(json.getString("p"));
			page.end = Integer.parseInt(json.getString("end"));
			page.timestamp = Long.parseLong(json.getString("t"));
			page.listType = Integer.parseInt(json.getString("list_type"));

			JSONArray groups = json.getJSONArray("wallpaper");
			int groupCount = groups.length();
			for (int i = 0; i < groupCount; i++) {
				try {
					JSONObject group = (JSONObject) groups.get(i);

					CacheGroup g = new CacheGroup();
					g.time = Long.parseLong(group.getString("d"));
					g.count = Integer.parseInt(group.getString("count"));
					g.title = group.getString("subject");
					g.name = group.getString("id");
					g.category = group.getString("pic_url");
					g.summary = group.getString("layer_url");
					g.score = Float.parseFloat(group.getString("pic_offset"));

					JSONArray images = group.getJSONArray("d_wallpaper");
					int imagesLength = images.length();
					for (int j = 0; j < imagesLength; j++) {
						try {
							JSONObject image = (JSONObject) images.get(j);
							WallpaperItem item = new WallpaperItem();

							item.id = image.getString("aa");
							item.url = image.getString("ae");

							item.score = Float.parseFloat(image.getString("af"));

							g.entries.add(item);
						} catch (Exception e) {
							// 跳过解析失败的图片
						}
					}
					page.groups.add(g);
				} catch (Exception e) {
					// 跳过解析失败的分组
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return page;
	}
	
	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}
	
	@Override
	public void run() {
		// A run that finds another load in progress returns at once without posting anything.
		if (!running.compareAndSet(false, true)) {
			return;
		}
		
		try {
			running.set(true);
			dispatchLoad();
		} finally {
			// Cleared in finally so an exception from a flow does not block every later load.
			running.set(false);
		}
	}

}
