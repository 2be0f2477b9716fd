/*
 * Handles query results posted as Messages whose obj is an UpdateInfo. Code 8193 is checked
 * against the stored public version and 8194 against the stored ad-data version. ConnService is
 * asked to save the download URL and version only when the reported version is newer and the size
 * is positive. Other codes skip straight to Handler's default handling.
 */
package com.dramelix.net;

import android.os.Handler;
import android.os.Message;

import com.dramelix.DrameLixApp;
import com.dramelix.server.UpdateInfo;
import com.dramelix.setting.SettingManager;

/**
 * 公共数据查询结果处理器
 * 
 */
class SendResultHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        String downloadUrl = null;
        long fileSize = 0;
        long version = 0;
        SettingManager manager = SettingManager.getInstance(DrameLixApp.getInstance());
        UpdateInfo updateInfo = null;

        switch (msg.what) {

            // 公共定制号码信息查询成功
            case 8193:
                // For these two codes the sender must attach a non-null UpdateInfo as obj.
                updateInfo = (UpdateInfo) msg.obj;
                downloadUrl = updateInfo.getUrl();
                fileSize = updateInfo.getSize();
                version = updateInfo.getVersion();
                // For example, version 5 against a stored 4 with size 1024 is saved, but version 5
                // against a stored 5, or a size of 0, is not.
                if (version > manager.getPublicVersion() && fileSize > 0) {
                    ConnService.savePublicData(downloadUrl, version);
                }
                break;

            // 公共广告信息查询成功
            case 8194:
                updateInfo = (UpdateInfo) msg.obj;
                downloadUrl = updateInfo.getUrl();
                fileSize = updateInfo.getSize();
                version = updateInfo.getVersion();
                if (version > manager.getAdDataVersion() && fileSize > 0) {
                    ConnService.saveAdData(downloadUrl, version);
                }
                break;

            default:
                break;
        }

        super.handleMessage(msg);
    }
}
