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

    HeadPicResponseListener(HeadPicUpdater owner,
            boolean refresh, boolean save,
            ArrayList names, int version) {
        this.owner = owner;
        this.refresh = refresh;
        this.save = save;
        this.names = names;
        this.version = version;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject jsonObject) {
        Context context = DrameLixApp.getInstance();
        try {
            HeadPicUpdater.picUrls = new String[200];
            HeadPicUpdater.serverVersion = jsonObject.getInt("ver");
            SettingManager settingManager = SettingManager.getInstance(context);
            JSONArray list = jsonObject.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                PicInfo info = new PicInfo();
                info.sname = item.getString("sname");
                info.pic = item.getString("pic");
                info.file = item.getString("file");
                HeadPicUpdater.picUrls[i] = item.getString("pic");
                HeadPicUpdater.picInfos.add(info);
                HeadPicUpdater.picDownloader = new PicDownloader(DrameLixApp.getInstance());
                HeadPicUpdater.picDownloader.load(info.pic,
                        info.sname, info.file,
                        new PicDownloadCallback(this, context, info, this.refresh));
            }
            if (refresh) {
                String joinedNames = new String();
                StringBuilder builder = new StringBuilder();
                if (save) {
                    settingManager.setFaceImageVersion(HeadPicUpdater.serverVersion);
                }
                if (HeadPicUpdater.picInfos.size() == 0) {
                    for (int i = 0; i < names.size() - 1; i++) {
                        builder.append((String) names.get(i)).append(",");
                    }
                    joinedNames = builder.append((String) names.get(names.size() - 1)).toString();
                } else {
                    ArrayList remaining = new ArrayList();
                    remaining.addAll(names);
                    for (int i = 0;; i++) {
                        if (i >= names.size()) {
                            Iterator iterator = remaining.iterator();
                            while (iterator.hasNext()) {
                                builder.append((String) iterator.next()).append(",");
                            }
                            joinedNames = builder.toString();
                            if (joinedNames.endsWith(",")) {
                                joinedNames = joinedNames.substring(0, joinedNames.length() - 1);
                            }
                            break;
                        }
                        String name = (String) names.get(i);
                        Iterator infoIterator = HeadPicUpdater.picInfos.iterator();
                        while (infoIterator.hasNext()) {
                            if (name.equals(((PicInfo) infoIterator.next()).sname)) {
                                remaining.remove(name);
                            }
                        }
                    }
                }
                if (!save) {
                    String cachedNames = CacheStore.getInstance().getHeadPicNames(HeadPicUpdater.serverVersion);
                    if (cachedNames != null) {
                        joinedNames = cachedNames + "," + joinedNames;
                    }
                }
                if (joinedNames.length() > 0) {
                    CacheStore.getInstance().updateHeadPicNames(HeadPicUpdater.serverVersion, joinedNames);
                    return;
                }
                return;
            } else {
                String cachedNames = CacheStore.getInstance().getHeadPicNames(this.version);
                String joinedNames = new String();
                StringBuilder builder = new StringBuilder();
                if (HeadPicUpdater.picInfos.size() == 0) {
                    for (int i = 0; i < names.size() - 1; i++) {
                        builder.append((String) names.get(i)).append(",");
                    }
                    joinedNames = builder.append((String) names.get(names.size() - 1)).toString();
                } else {
                    ArrayList remaining = new ArrayList();
                    remaining.addAll(names);
                    for (int i = 0; i < names.size(); i++) {
                        String name = (String) names.get(i);
                        Iterator infoIterator = HeadPicUpdater.picInfos.iterator();
                        while (infoIterator.hasNext()) {
                            if (name.equals(((PicInfo) infoIterator.next()).sname)) {
                                remaining.remove(name);
                            }
                        }
                    }
                    Iterator iterator = remaining.iterator();
                    while (iterator.hasNext()) {
                        builder.append((String) iterator.next()).append(",");
                    }
                    joinedNames = builder.toString();
                    if (joinedNames.endsWith(",")) {
                        joinedNames = joinedNames.substring(0, joinedNames.length() - 1);
                    }
                }
                if (cachedNames == null) {
                    if (joinedNames.length() > 0) {
                        settingManager.setFaceImageVersion(HeadPicUpdater.serverVersion);
                        CacheStore.getInstance().insertHeadPicNames(HeadPicUpdater.serverVersion, joinedNames);
                        settingManager.setFaceImageTime(System.currentTimeMillis());
                    }
                    return;
                }
                if (joinedNames.length() > 0) {
                    cachedNames = joinedNames + "," + cachedNames;
                }
                if (cachedNames.length() > 0) {
                    if (refresh) {
                        settingManager.setFaceImageVersion(HeadPicUpdater.serverVersion);
                    }
                    CacheStore.getInstance().updateHeadPicNames(HeadPicUpdater.serverVersion, cachedNames);
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }

}
