/*
 * Receives the server's reply to the client-id report that MessageReceiver.reportClientId submits,
 * and logs whether the server reported success.
 */
package com.evrovan.wallpaper.push;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportHandler extends Handler {
    private static String TAG = ReportHandler.class.getSimpleName();

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only messages with what 100 and a non-empty String body are handled; other messages and
        // empty replies are ignored.
        if (msg.what == 100) {
            String body = (String) msg.obj;
            if (body != null && !body.equals("")) {
                DebugLog.logError(TAG, "report client id result:" + body);
                parseReportResult(body);
            }
        }
    }

    /**
     * A success value of 1 is logged; any other value is silent, and a reply that is not JSON or
     * lacks success is logged as a parse error.
     */
    private void parseReportResult(String body) {
        try {
            JSONObject json = new JSONObject(body);
            int result = json.getInt("success");
            if (result == 1) {
                DebugLog.logError(TAG, "report client id success!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DebugLog.logDebug(TAG, "Report result json parse error:" + e.getMessage());
        }

    }

}
