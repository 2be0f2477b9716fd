/*
 * Runs one bind, unbind, delete or scan-bind request for a device record on a worker thread and
 * reports the outcome as a message on the handler inherited from BaseTask. run builds a GET url
 * from the action and the BindInfo fields, logs a statistics event, then passes the url to
 * handleResponse. handleResponse checks its inputs and the network, fetches the reply with the
 * inherited httpGet, and reduces the JSON to a small map with parseResponse. On a success value it
 * changes the local device table through DeviceDao before posting the message, so a receiver that
 * reads the table sees the new state.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.evrovan.wallpaper.net.BaseTask;
import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.DebugLog;
import com.evrovan.wallpaper.util.StatisticsManager;

/**
 * A one-shot Runnable: the constructor sets every field and nothing changes them later, so each
 * request needs a new instance.
 */
public class BindTask extends BaseTask implements Runnable {
    private static final String TAG = BindTask.class.getSimpleName();
    private Context context;
    private BindInfo info;
    private BindAction action;
    /**
     * Used only by DELETE, where it goes back as the message object so the caller knows which row
     * was removed. It stays 0 with the three-argument constructor.
     */
    private int position;

    public BindTask(Context context, BindInfo info, BindAction action) {
        this.context = context;
        this.info = info;
        this.action = action;
    }

    public BindTask(Context context, BindInfo info, BindAction action, int position) {
        this.context = context;
        this.info = info;
        this.action = action;
        this.position = position;
    }

    /**
     * Gives a map with "value", plus "pname" for SCAN_BIND. A malformed reply or a missing key
     * makes getString throw JSONException, so the map stays empty and callers read a null value.
     */
    private Map parseResponse(String response) {
        Map results = new HashMap();
        try {
            JSONObject json = new JSONObject(response);
            switch (action) {
                case BIND:
                case UNBIND:
                case DELETE:
                    results.put("value", json.getString("success"));
                    break;
                case SCAN_BIND:
                    results.put("value", json.getString("fasten"));
                    // "pn" is optional: any failure here keeps the "value" already stored and
                    // leaves "pname" null.
                    try {
                        results.put("pname", json.getString("pn"));
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Sets bindState to 1. When no stored row matches, this.info itself is inserted. Otherwise the
     * stored copy is changed, so its other stored fields are kept.
     */
    private void updateLocalBinding() {
        BindInfo bindInfo = DeviceDao.getDevice(this.context, this.info);
        if (bindInfo == null) {
            this.info.bindState = 1;
            DeviceDao.insertDevice(this.context, this.info);
        } else {
            bindInfo.bindState = 1;
            DeviceDao.updateDevice(this.context, bindInfo);
        }
    }

    /**
     * Percent-encodes the string form of the value, so "a b&c" becomes "a+b%26c" and a null value
     * becomes "null". Java always supports UTF-8, so the fallback that returns the raw text does
     * not run in practice.
     */
    private static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * The checks run before any request is made, so missing input or no network never reaches
     * httpGet.
     */
    private void handleResponse(String url) {
        if (this.context == null || this.info == null) {
            this.handler.sendMessage(this.handler.obtainMessage(1048576, 0, 0, ""));
            return;
        }

        if (!CommonUtils.hasNetworkConnection(context)) {
            // DELETE puts "delete" in the offline message so the receiver can tell it apart from
            // the other actions.
            if (action == BindAction.DELETE) {
                handler.sendMessage(this.handler.obtainMessage(1048578, 0, 0, "delete"));
            } else {
                handler.sendMessage(this.handler.obtainMessage(1048578, 0, 0, ""));
            }
            return;
        }

        String responseText = httpGet(url);
        DebugLog.logError(TAG, "The result of bind request is:" + responseText);
        Map results = parseResponse(responseText);
        String value = (String) results.get("value");
        String pname = (String) results.get("pname");
        // The reply code decides the message. "0" sends the same message as missing input, "1"
        // updates the local table and then reports success, and "2" has its own message.
        switch (action) {
            case BIND:
            case SCAN_BIND:
                if ("0".equals(value)) {
                    this.handler.sendMessage(this.handler.obtainMessage(1048576, 0, 0, ""));
                } else if ("1".equals(value)) {
                    updateLocalBinding();
                    // Only a scan-bind sends back the product name from the reply. It can be null
                    // when "pn" was absent.
                    if (action == BindAction.SCAN_BIND)
                        this.handler.sendMessage(this.handler.obtainMessage(1048577, 0, 0, pname));
                    else
                        this.handler.sendMessage(this.handler.obtainMessage(1048577, 0, 0, ""));
                } else if ("2".equals(value)) {
                    this.handler.sendMessage(this.handler.obtainMessage(1048582, 0, 0, ""));
                } else {
                    this.handler.sendMessage(this.handler.obtainMessage(1048583, 0, 0, ""));
                }
                break;
            // For UNBIND and DELETE, a value other than "0", "1" or "2" posts no message at all.
            case UNBIND:
                if ("0".equals(value)) {
                    this.handler.sendMessage(this.handler.obtainMessage(1048576, 0, 0, ""));
                } else if ("1".equals(value)) {
                    // The stored row is only changed, never inserted, so unbinding a device that
                    // was never stored changes nothing locally but still reports success.
                    BindInfo deviceInfo = DeviceDao.getDevice(this.context, this.info);
                    if (deviceInfo != null) {
                        deviceInfo.bindState = 0;
                        DeviceDao.updateDevice(this.context, deviceInfo);
                    }
                    this.handler.sendMessage(this.handler.obtainMessage(1048580, 0, 0, ""));
                } else if ("2".equals(value)) {
                    this.handler.sendMessage(this.handler.obtainMessage(1048582, 0, 0, ""));
                }
                break;
            case DELETE:
                if ("0".equals(value)) {
                    this.handler.sendMessage(this.handler.obtainMessage(1048576, 0, 0, ""));
                } else if ("1".equals(value)) {
                    DeviceDao.deleteDevice(this.context, this.info.pid);
                    // The position is boxed as the message object. The row is deleted by pid
                    // before the message goes out.
                    this.handler.sendMessage(this.handler.obtainMessage(1048581, 0, 0, Integer.valueOf(position)));
                } else if ("2".equals(value)) {
                    this.handler.sendMessage(this.handler.obtainMessage(1048582, 0, 0, ""));
                }

                break;
            default:
                break;
        }
    }


    @Override
    public void run() {
        // With no info the url stays empty, and handleResponse rejects the null info before any
        // request is made.
        String url = "";
        if (info == null) {
            handleResponse(url);
            return;
        }
        switch (action) {
            case BIND:
                // BIND, UNBIND and DELETE share one endpoint and differ only in the type value.
                // The common parameters from CommonUtils are appended after the encoded fields.
                url = String.format(Locale.CHINA, "http://files.example/fasten.php?type=%s&pid=%s&cid=%s&pn=%s&c=%s",
                        "fasten", encode(info.pid), encode(info.cid), encode(info.pname), encode(info.client)) + "&" + CommonUtils.getParams();
                StatisticsManager.getInstance().onEvent(99, new String[]{"fasten"});
                break;
            case UNBIND:
                url = String.format(Locale.CHINA, "http://files.example/fasten.php?type=%s&pid=%s&cid=%s&pn=%s&c=%s",
                        "unbound", encode(info.pid), encode(info.cid), encode(info.pname), encode(info.client)) + "&" + CommonUtils.getParams();
                StatisticsManager.getInstance().onEvent(99, new String[]{"unbound"});
                break;
            case DELETE:
                url = String.format(Locale.CHINA, "http://files.example/fasten.php?type=%s&pid=%s&cid=%s&pn=%s&c=%s",
                        "delete", encode(info.pid), encode(info.cid), encode(info.pname), encode(info.client)) + "&" + CommonUtils.getParams();
                StatisticsManager.getInstance().onEvent(99, new String[]{"delete"});
                break;
            case SCAN_BIND:
                // SCAN_BIND calls a different endpoint, keyed by owpId, but logs the same
                // statistics label as BIND.
                url = String.format(Locale.CHINA,
                        "http://files.example/get_pc_wallpapers.php?owp_id=%s&pid=%s&cid=%s&pn=%s&c=%s",
                        encode(info.owpId), encode(info.pid), encode(info.cid), encode(info.pname), encode(info.client)) + "&" + CommonUtils.getParams();
                StatisticsManager.getInstance().onEvent(99, new String[]{"fasten"});
                break;
            default:
                break;
        }
        DebugLog.logDebug(TAG, url);
        handleResponse(url);
    }
}
