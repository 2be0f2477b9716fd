package com.dramelix.update;

import android.content.Context;

import com.dramelix.DrameLixApp;
import com.dramelix.os.CacheStore;
import com.dramelix.setting.SettingManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HeadPicResponseListener implements com.android.volley.Response.Listener {
    final HeadPicUpdater owner;
    private final boolean save;
    private final ArrayList names;
    private final boolean refresh;
    private final int version;

    HeadPicResponseListener(HeadPicUpdater paramHeadPictureHandler,
            boolean paramBoolean1, boolean paramBoolean2,
            ArrayList paramArrayList, int paramInt) {
        this.owner = paramHeadPictureHandler;
        this.refresh = paramBoolean1;
        this.save = paramBoolean2;
        this.names = paramArrayList;
        this.version = paramInt;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject jsonObject) {
        JSONObject jsonobject = jsonObject;
        Context localContext = DrameLixApp.getInstance();
        try {
            HeadPicUpdater.picUrls = new String[200];
            HeadPicUpdater.serverVersion = jsonobject.getInt("ver");
            SettingManager localSettingManager = SettingManager.getInstance(localContext);
            JSONArray localJSONArray1 = jsonobject.getJSONArray("list");
            for (int i = 0; i < localJSONArray1.length(); i++) {
                JSONObject localJSONObject = localJSONArray1.getJSONObject(i);
                PicInfo localHeadPictureInfo = new PicInfo();
                localHeadPictureInfo.sname = localJSONObject.getString("sname");
                localHeadPictureInfo.pic = localJSONObject.getString("pic");
                localHeadPictureInfo.file = localJSONObject.getString("file");
                HeadPicUpdater.picUrls[i] = localJSONObject.getString("pic");
                HeadPicUpdater.picInfos.add(localHeadPictureInfo);
                HeadPicUpdater.picDownloader = new PicDownloader(DrameLixApp.getInstance());
                HeadPicUpdater.picDownloader.load(localHeadPictureInfo.pic,
                        localHeadPictureInfo.sname, localHeadPictureInfo.file,
                        new PicDownloadCallback(this, localContext, localHeadPictureInfo, this.refresh));
            }
            if (refresh) {
                String str1 = new String();
                String str2 = new String();
                StringBuilder localStringBuilder2 = new StringBuilder();
                if (save) {
                    localSettingManager.setFaceImageVersion(HeadPicUpdater.serverVersion);
                }
                if (HeadPicUpdater.picInfos.size() == 0) {
                    for (int i3 = 0; i3 < names.size() - 1; i3++) {
                        localStringBuilder2.append((String) names.get(i3)).append(",");
                    }
                    str2 = localStringBuilder2.append((String) names.get(names.size() - 1)).toString();
                } else {
                    ArrayList localArrayList = new ArrayList();
                    localArrayList.addAll(names);
                    for (int i4 = 0;; i4++) {
                        if (i4 >= names.size()) {
                            Iterator localIterator2 = localArrayList.iterator();
                            while (localIterator2.hasNext()) {
                                localStringBuilder2.append((String) localIterator2.next()).append(",");
                            }
                            str2 = localStringBuilder2.toString();
                            if (str2.endsWith(",")) {
                                str2 = str2.substring(0, str2.length() - 1);
                            }
                            break;
                        }
                        String str4 = (String) names.get(i4);
                        Iterator localIterator1 = HeadPicUpdater.picInfos.iterator();
                        while (localIterator1.hasNext()) {
                            if (str4.equals(((PicInfo) localIterator1.next()).sname)) {
                                localArrayList.remove(str4);
                            }
                        }
                    }
                }
                if (!save) {
                    String str3 = CacheStore.getInstance().getHeadPicNames(HeadPicUpdater.serverVersion);
                    if (str3 != null) {
                        str2 = str3 + "," + str2;
                    }
                }
                if (str2.length() > 0) {
                    CacheStore.getInstance().updateHeadPicNames(HeadPicUpdater.serverVersion, str2);
                    return;
                }
                return;
            } else {
                String str1 = CacheStore.getInstance().getHeadPicNames(this.version);
                String str2 = new String();
                StringBuilder localStringBuilder1 = new StringBuilder();
                if (HeadPicUpdater.picInfos.size() == 0) {
                    for (int i = 0; i < names.size() - 1; i++) {
                        localStringBuilder1.append((String) names.get(i)).append(",");
                    }
                    str2 = localStringBuilder1.append((String) names.get(names.size() - 1)).toString();
                } else {
                    ArrayList localArrayList = new ArrayList();
                    localArrayList.addAll(names);
                    for (int i2 = 0; i2 < names.size(); i2++) {
                        String str3 = (String) names.get(i2);
                        Iterator localIterator1 = HeadPicUpdater.picInfos.iterator();
                        while (localIterator1.hasNext()) {
                            if (str3.equals(((PicInfo) localIterator1.next()).sname)) {
                                localArrayList.remove(str3);
                            }
                        }
                    }
                    Iterator localIterator2 = localArrayList.iterator();
                    while (localIterator2.hasNext()) {
                        localStringBuilder1.append((String) localIterator2.next()).append(",");
                    }
                    str2 = localStringBuilder1.toString();
                    if (str2.endsWith(",")) {
                        str2 = str2.substring(0, str2.length() - 1);
                    }
                }
                if (str1 == null) {
                    if (str2.length() > 0) {
                        localSettingManager.setFaceImageVersion(HeadPicUpdater.serverVersion);
                        CacheStore.getInstance().insertHeadPicNames(HeadPicUpdater.serverVersion, str2);
                        localSettingManager.setFaceImageTime(System.currentTimeMillis());
                    }
                    return;
                }
                if (str2.length() > 0) {
                    str1 = str2 + "," + str1;
                }
                if (str1.length() > 0) {
                    if (refresh) {
                        localSettingManager.setFaceImageVersion(HeadPicUpdater.serverVersion);
                    }
                    CacheStore.getInstance().updateHeadPicNames(HeadPicUpdater.serverVersion, str1);
                    return;
                }
            }
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
            return;
        }
    }

}
