/*
 * Finishes a ConnService run once a background send reports back, with one case for each network
 * type and for first-boot runs. Every handled case aborts outstanding HttpWorker requests and then
 * stops the service. The Wifi and Mobile cases record their pre-time and reset lastConnType and
 * startMode only when needUpdateTime holds. The First cases always reset both fields and clear the
 * first-boot alive flag. Unknown codes are ignored.
 */
package com.dramelix.net;

import android.os.Handler;
import android.os.Message;

import com.dramelix.setting.SettingManager;
import com.dramelix.util.LogUtil;

/*
 * 后台线程发送消息处理类
 */
class ServiceHandler extends Handler {

    /**
     * This handler writes the service's lastConnType and startMode fields and reads its clientMgr,
     * so it must be built with the live service.
     */
    final ConnService service;

    ServiceHandler(ConnService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ConnService.Progress_Wifi:
                LogUtil.log("ConnService", "Progress_Wifi succ");

                // 清空接收到的服务器数据
                service.clientMgr.clearResource();

                // When needUpdateTime returns false, the pre-time save and the field reset are
                // skipped, but the service is still stopped below.
                if (service.needUpdateTime()) {
                    LogUtil.log("ConnService", "Progress_Wifi succ save");
                    NetClient.getInstance().saveWifiPreTime();

                    // 网络运行动作时处理
                    service.lastConnType = 0;
                    service.startMode = 0;
                }
                service.stopSelf();
                break;

            case ConnService.Progress_Mobile:
                LogUtil.log("ConnService", "Progress_Mobile succ");

                // 清空接收到的服务器数据
                service.clientMgr.clearResource();

                // The Mobile case mirrors Wifi but saves the mobile pre-time instead.
                if (service.needUpdateTime()) {
                    LogUtil.log("ConnService", "Progress_Mobile succ save");
                    NetClient.getInstance().saveMobilePreTime();

                    // 网络运行动作时处理
                    service.lastConnType = 0;
                    service.startMode = 0;
                }
                service.stopSelf();
                break;

            case ConnService.Progress_Wifi_First:
                LogUtil.log("ConnService", "Progress_Wifi_First succ");

                // 清空接收到的服务器数据
                service.clientMgr.clearResource();

                // 网络运行动作时处理
                service.lastConnType = 0;
                service.startMode = 0;

                // The first-boot flag is cleared only when this first-boot message arrives, and
                // always before stopSelf.
                SettingManager.getInstance(service).setFirstBootForAlive(false);
                service.stopSelf();
                break;

            case ConnService.Progress_Mobile_First:
                LogUtil.log("ConnService", "Progress_Mobile_First succ");

                // 清空接收到的服务器数据
                service.clientMgr.clearResource();

                // 网络运行动作时处理
                service.lastConnType = 0;
                service.startMode = 0;

                // The same first-boot flag is shared with the Wifi path, so either network's first
                // run clears it.
                SettingManager.getInstance(service).setFirstBootForAlive(false);
                service.stopSelf();
                break;
            default:
                break;
        }
    }
}
