/*
 * Loads a wallpaper list for one WpType on the running thread and posts it to a Handler. dispatch
 * maps the type to a loader. Each loader reads local listings, the wallpaper store or the system
 * album, and sends one Message. That Message's what is the type's hashCode, with fixed arg1 and
 * arg2 values and the result as obj. The manage-all case posts a map of four lists keyed by
 * ManageTab instead. The scan-and-fetch case first pulls remote records over HTTP.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.model.ImageItem;
import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperListTask implements Runnable {
    private static final String TAG = WallpaperListTask.class.getSimpleName();
    private Context context;
    private WpType type;
    private Handler handler;
    /**
     * No code in this class assigns it, so loadImport passes null to the album query.
     */
    private String query;

    public WallpaperListTask(Context context, WpType type, Handler handler) {
        this.context = context;
        this.type = type;
        this.handler = handler;
    }

    /**
     * Types without a case here, such as GET_WP_DOWN_LOAD or GET_WP_ALL, post no message at all.
     */
    private void dispatch() {
        switch (this.type) {
            case GET_WP_FLY_TRANS:
                loadFlyTransfer();
                break;
            case GET_WP_SCAN:
                loadScanResults();
                break;
            case GET_WP_MANAGE:
                loadManageAll();
                break;
            case GET_WP_MANAGE_LOCAL:
                loadLocal();
                break;
            case GET_WP_MANAGE_AUTO:
                loadAuto();
                break;
            case GET_WP_MANAGE_SCAN:
                loadScanAndFetch();
                break;
            case GET_WP_MANAGE_ZHUSHOU:
                loadZhushou();
                break;
            case GET_WP_MANAGE_IMPORT:
                loadImport();
                break;
            case GET_WP_SHAKE_LOCAL:
                loadShakeLocal();
                break;
            case GET_WP_SHAKE_SCAN:
                loadShakeScan();
                break;
            case GET_WP_SHAKE_AUTO:
                loadShakeAuto();
                break;
        }
    }

    private void loadManageAll() {
        // MY_DOWNLOAD holds the GET_WP_MANAGE_LOCAL listing, MY_SCANNER the scan listing and
        // MY_AUTO_CHANGE the auto listing. These three are swapped for empty lists when null,
        // while the MY_ZHUSHOU list is stored as returned, null included.
        Map<ManageTab, ArrayList<ImageItem>> maps = new HashMap<ManageTab, ArrayList<ImageItem>>();

        ArrayList<ImageItem> tempA = (ArrayList<ImageItem>) ImageFileUtils.listWallpaperItems(WpType.GET_WP_MANAGE_AUTO);
        if (tempA == null) {
            tempA = new ArrayList<ImageItem>();
        }
        maps.put(ManageTab.MY_AUTO_CHANGE, tempA);

        ArrayList<ImageItem> tempS = (ArrayList<ImageItem>) ImageFileUtils.listWallpaperItems(WpType.GET_WP_MANAGE_SCAN);
        if (tempS == null) {
            tempS = new ArrayList<ImageItem>();
        }
        maps.put(ManageTab.MY_SCANNER, tempS);

        ArrayList<ImageItem> tempL = (ArrayList<ImageItem>) ImageFileUtils.listWallpaperItems(WpType.GET_WP_MANAGE_LOCAL);
        if (tempL == null) {
            tempL = new ArrayList<ImageItem>();
        }
        maps.put(ManageTab.MY_DOWNLOAD, tempL);

        ArrayList<ImageItem> tempZ = (ArrayList<ImageItem>) ImageFileUtils.loadDownloadedImages();
        maps.put(ManageTab.MY_ZHUSHOU, tempZ);

        // arg1 2 and arg2 102 are the same pair that several single-tab loaders send, so a
        // receiver tells this case apart by the what code and the map in obj.
        Message pMsg = handler.obtainMessage(type.hashCode(), 2, 102, maps);
        handler.sendMessage(pMsg);
    }

    private void loadLocal() {
        // Only this loader uses the context-taking listing variant.
        List<ImageItem> result = (ArrayList<ImageItem>) ImageFileUtils.listWallpaperItemsFor(WpType.GET_WP_MANAGE_LOCAL, context);
        Message pMsg = handler.obtainMessage(type.hashCode(), 2, 102, result);
        handler.sendMessage(pMsg);
    }

    private void loadAuto() {
        ArrayList<ImageItem> result = (ArrayList<ImageItem>) ImageFileUtils.listWallpaperItems(WpType.GET_WP_MANAGE_AUTO);
        Message pMsg = handler.obtainMessage(type.hashCode(), 2, 102, result);
        handler.sendMessage(pMsg);
    }

    private void loadScanAndFetch() {
        ArrayList<ImageItem> scanned = (ArrayList<ImageItem>) ImageFileUtils.listWallpaperItems(WpType.GET_WP_MANAGE_SCAN);
        // The remote pull runs first and blocks on the network. Its returned list is discarded, so
        // only its cache side effects happen before the prepend below.
        fetchFlyRecords();
        List<ImageItem> result = ImageFileUtils.prependCachedItems(scanned); // 为列表的数据加入下载中正在加载的
        Message pMsg = handler.obtainMessage(type.hashCode(), 2, 103, result);
        handler.sendMessage(pMsg);
    }

    private void loadScanResults() {
        List<ImageItem> result = ImageFileUtils.prependCachedItems(
                (ArrayList<ImageItem>) ImageFileUtils.listWallpaperItems(WpType.GET_WP_MANAGE_SCAN));
        Message pMsg = handler.obtainMessage(type.hashCode(), 2, 103, result);
        handler.sendMessage(pMsg);
    }

    /**
     * Same scan listing as loadScanResults, but without cached items prepended.
     */
    private void loadFlyTransfer() {
        List<ImageItem> result = (ArrayList<ImageItem>) ImageFileUtils.listWallpaperItems(WpType.GET_WP_MANAGE_SCAN);
        Message pMsg = handler.obtainMessage(type.hashCode(), 2, 103, result);
        handler.sendMessage(pMsg);
    }

    private void loadZhushou() {
        List<ImageItem> result = (ArrayList<ImageItem>) WallpaperStorage.listWallpapers();
        Message pMsg = handler.obtainMessage(type.hashCode(), 2, 102, result);
        handler.sendMessage(pMsg);
    }

    private void loadImport() {
        List<ImageItem> result = SystemAlbumDao.getAlbumImages(context, query);
        Message pMsg = handler.obtainMessage(type.hashCode(), 2, 102, result);
        handler.sendMessage(pMsg);
    }

    private void loadShakeLocal() {
        ArrayList<ImageItem> result = (ArrayList<ImageItem>) ImageFileUtils.listWallpaperItems(WpType.GET_WP_SHAKE_LOCAL);
        Message pMsg = handler.obtainMessage(type.hashCode(), 3, 102, result);
        handler.sendMessage(pMsg);
    }

    private void loadShakeScan() {
        ArrayList<ImageItem> result = (ArrayList<ImageItem>) ImageFileUtils.listWallpaperItems(WpType.GET_WP_SHAKE_SCAN);
        Message pMsg = handler.obtainMessage(type.hashCode(), 3, 102, result);
        handler.sendMessage(pMsg);
    }

    private void loadShakeAuto() {
        ArrayList<ImageItem> result = (ArrayList<ImageItem>) ImageFileUtils.listWallpaperItems(WpType.GET_WP_SHAKE_AUTO);
        Message pMsg = handler.obtainMessage(type.hashCode(), 2, 102, result);
        handler.sendMessage(pMsg);
    }

    /**
     * Builds the request from the device serial hash plus the common parameters, fetches text and
     * expects a JSON array of objects with owp_id and wp_fileadd. Each record becomes an item
     * marked DOWNLOADING, whose path is the FLY file name for its id.
     */
    private List<ImageItem> fetchFlyRecords() {
        List<ImageItem> result = new ArrayList<ImageItem>();
        StringBuffer sb = new StringBuffer();
        sb.append(String.format(Locale.CHINA, "http://download.example/pull_pc_wallpapers.php?c=%s", CommonUtils.getSerialHash()))
                .append("&").append(CommonUtils.getParams());

        DebugLog.logDebug(TAG, "Pull fly record url is:" + sb.toString());

        String val = HttpUtil.fetchText(sb.toString());
        DebugLog.logDebug(TAG, "Pull fly result is:" + val);
        try {
            // A null or malformed response throws here and is caught below, which gives an empty
            // list; a failure partway keeps the records already parsed.
            JSONArray data = new JSONArray(val); // the value is a json array contains records
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i); // one record is a json object
                ImageItem wItem = new ImageItem();
                wItem.setId(item.getString("owp_id"));
                wItem.setUrl(item.getString("wp_fileadd"));
                wItem.setPath(ImageFileUtils.buildFileName(wItem.getId(), DownloadAction.FLY));
                wItem.setState(DownloadState.DOWNLOADING);
                // ImageCacheUtil.isSaved is called only for records with no FLY file on disk and
                // no cache entry; every record is added to the result either way, so two records
                // always yield two items.
                if (!ImageFileUtils.hasFileOfType(wItem.getId(), DownloadAction.FLY) && ImageCacheUtil.find(wItem) == null) { // download the file that has no wallpaper..
                    ImageCacheUtil.isSaved(wItem);
                }
                result.add(wItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void run() {
        dispatch();
    }
}
