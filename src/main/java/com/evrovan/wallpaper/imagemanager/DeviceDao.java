/*
 * Data access for bound-device records in the manage_device table of shake_wallpaper.db, each
 * mapped to and from BindInfo. Rows are addressed by the _pid column: delete, update and single
 * lookup all match on it, while the list query returns every row. Each call goes straight to
 * DbProvider with the same database name, table and argument 5, and none of the methods keeps
 * state between calls.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.ContentValues;
import android.content.Context;

import com.evrovan.wallpaper.db.DbProvider;
import com.evrovan.wallpaper.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class DeviceDao {

    public static final String TAG = DeviceDao.class.getSimpleName();

    /**
     * Returns all rows, newest bind date first; if the query throws, the message is logged and the
     * empty list created above is returned.
     */
    public static List<BindInfo> getDevices(Context context) {
        List<BindInfo> resultList = new ArrayList<BindInfo>();

        try {
            resultList = DbProvider.queryDevices(context, "shake_wallpaper.db",
                    "manage_device",
                    5, new String[] {
                            "_id", "_uid", "_binded", "_bind_date", "_pid", "_cid", "_pname"
                    }, null, null, "_bind_date DESC");
        } catch (Exception e) {
            DebugLog.logDebug(TAG, e.getMessage());
        }
        return resultList;
    }

    /**
     * Returns false without touching the database when either argument is null; otherwise it
     * returns what DbProvider.insert reports.
     */
    public static boolean insertDevice(Context context, BindInfo bindInfo) {
        boolean result = false;
        if (context != null && bindInfo != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_uid", bindInfo.uid);
            contentValues.put("_pid", bindInfo.pid);
            contentValues.put("_cid", bindInfo.cid);
            contentValues.put("_pname", bindInfo.pname);
            contentValues.put("_bind_date", bindInfo.bindDate);
            contentValues.put("_binded", bindInfo.binded);
            result = DbProvider.insert(context, "shake_wallpaper.db",
                    "manage_device",
                    5, contentValues);
        } else {
            DebugLog.logInfo(TAG, "the param context or info is null.");
        }
        return result;
    }

    /**
     * Deletes the rows whose _pid, not _id, equals the given string; a null or empty string
     * returns false before any query.
     */
    public static boolean deleteDevice(Context context, String id) {
        boolean result = false;
        if (context != null && id != null && !id.isEmpty()) {
            result = DbProvider.delete(context, "shake_wallpaper.db",
                    "manage_device",
                    5, "_pid=?", new String[] {
                        id
                    });
        } else {
            DebugLog.logInfo(TAG, "the param context or tag is null.");
        }
        return result;
    }

    /**
     * Matches on bindInfo.pid and leaves _bind_date out of the values, so an updated row keeps its
     * original bind date and its place in the getDevices order.
     */
    public static boolean updateDevice(Context context, BindInfo bindInfo) {
        boolean result = false;
        if (context != null && bindInfo != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_uid", bindInfo.uid);
            contentValues.put("_pid", bindInfo.pid);
            contentValues.put("_cid", bindInfo.cid);
            contentValues.put("_pname", bindInfo.pname);
            contentValues.put("_binded", bindInfo.binded);
            result = DbProvider.update(context, "shake_wallpaper.db",
                    "manage_device",
                    5, contentValues, "_pid=?",
                    new String[] {
                        bindInfo.pid
                    });
        } else {
            DebugLog.logInfo(TAG, "the param context or tag is null.");
        }
        return result;
    }

    /**
     * Returns the first row whose _pid matches, or null when none does. A null bindInfo throws
     * inside the try while the argument array is built, so it is logged and also yields null.
     */
    public static BindInfo getDevice(Context context, BindInfo bindInfo) {
        BindInfo resultInfo = null;
        try {
            List<BindInfo> infoList = DbProvider.queryDevices(context, "shake_wallpaper.db",
                    "manage_device",
                    5, new String[] {
                            "_id", "_uid", "_binded", "_bind_date", "_pid", "_cid", "_pname"
                    }, "_pid=?", new String[] {
                        bindInfo.pid
                    }, null);
            if (infoList.size() > 0) {
                resultInfo = infoList.get(0);
            }
        } catch (Exception e) {
            DebugLog.logDebug(TAG, e.getMessage());
        }
        return resultInfo;
    }
}
