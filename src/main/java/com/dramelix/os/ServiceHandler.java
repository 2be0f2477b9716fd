/*
 * Handles MsgService's internal messages from the handler's queue; each code calls one service
 * step or sends one broadcast. Other classes post to it: LocalContactObserver sends 319 after a
 * one-second delay, and MsgServiceBinder's code 0 sends 318, and both end in fetchSmsMmsDb.
 * Messages 311 and 303 carry a MsgNode in obj, while 302 reads its node from the service's
 * smsObserver. Unknown codes are ignored.
 */
package com.dramelix.os;

import android.os.Handler;
import android.os.Message;

import com.dramelix.R;
import com.dramelix.bean.MsgNode;
import com.dramelix.net.KpiMgr;
import com.dramelix.util.FileLogger;
import com.dramelix.util.SmsMessageStore;

class ServiceHandler
  extends Handler
{
  final MsgService service;
  
  ServiceHandler(MsgService msgService)
  {
    service = msgService;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    FileLogger.warn("MsgService", "mSrvHandler handleMessage id=" + msg.what);
    switch (msg.what)
    {
    default: 
      return;
    case 315: 
      FileLogger.warn("MsgService", "handleMessage SRV_LocalMsg_Close_Taxi_View");
      // Submits the ACU event through KpiMgr before the taxi view is removed.
      KpiMgr.submitAsync(service, "ACU");
      service.removeTaxiView();
      return;
    case 314: 
      FileLogger.warn("MsgService", "handleMessage SRV_LocalMsg_Close_Code_View");
      service.closeCodePopup();
      return;
    case 317: 
      FileLogger.warn("MsgService", "handleMessage SRV_LocalMsg_Cancel_Code_Notif");
      // Code 317 cancels the code notification and then falls into 316, so both end in
      // stopConnection.
      service.notificationManager.cancel(R.layout.popup_code);
      // falls through
    case 316: 
      FileLogger.warn("MsgService", "handleMessage SRV_LocalMsg_Send_Fist_Alive");
      service.stopConnection();
      return;
    case 304: 
      FileLogger.warn("MsgService", "handleMessage SRV_BackMsg_FetchDb_Ok");
      service.scheduleFinishTask();
      return;
    case 305: 
      FileLogger.warn("MsgService", "handleMessage SRV_LocalMsg_Sync_Db_Ok");
      service.sendMsgTypeBroadcast(109);
      return;
    case 312: 
      FileLogger.warn("MsgService", "handleMessage SRV_LocalMsg_Sync_Contact_Ok");
      service.sendMsgTypeBroadcast(107);
      return;
    case 313: 
      FileLogger.warn("MsgService", "handleMessage SRV_LocalMsg_Fetch_Db_Page_Ok");
      service.sendMsgTypeBroadcast(108);
      return;
    case 318: 
      FileLogger.warn("MsgService", "handleMessage SRV_LocalMsg_Fetch_SmsMmsDb");
      // Code 318 cancels the new-message notification and updates the last message id before
      // fetching; 319 only fetches.
      service.notificationManager.cancel(R.layout.notification_new_message);
      service.updateLastMsgId();
      service.fetchSmsMmsDb();
      return;
    case 319: 
      FileLogger.warn("MsgService", "handleMessage SRV_LocalMsg_Local_Contact_Changed");
      service.fetchSmsMmsDb();
      return;
    case 311: 
      FileLogger.warn("MsgService", "handleMessage SRV_LocalMsg_Update_Msg_Msgbox");
      // obj must be a MsgNode. Its type is written back to the store by id and date before the
      // node is broadcast as 102.
      MsgNode node = (MsgNode)msg.obj;
      FileLogger.debug("MsgService", "id=" + node.msgId + " body=" + node.body + " msgbox=" + node.type);
      SmsMessageStore.setSmsType(node.msgId, node.date, node.type);
      service.sendBroadcastParcel(102, node);
      return;
    case 303: 
      FileLogger.warn("MsgService", "handleMessage SRV_BackMsg_New_Sms");
      MsgNode newNode = (MsgNode)msg.obj;
      service.sendBroadcastParcel(105, newNode);
      return;
    case 302: 
      FileLogger.warn("MsgService", "handleMessage SRV_LocalMsg_MsgBox_Change");
      // Only the first observed node is added, and the clear removes the rest without adding them:
      // with three nodes, only the first reaches addDbNewSms.
      if (service.smsObserver.nodes.size() > 0)
      {
        MsgNode changedNode = (MsgNode)service.smsObserver.nodes.get(0);
        service.addDbNewSms(changedNode);
        service.smsObserver.nodes.clear();
      }
      return;
    }
  }
}
