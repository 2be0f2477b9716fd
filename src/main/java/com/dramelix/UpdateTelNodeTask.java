/*
 * Deletes one message from the database, then brings the thread's cached state and contact entry
 * in line with what remains. When the thread has no messages of either kind left, its cache
 * entries are dropped, the contact's summary fields are reset, and the service is told with code
 * 13 and the thread id. Otherwise the contact's snippet, date and status are refreshed from the
 * thread's latest message.
 */
package com.dramelix;

import com.dramelix.bean.MsgNode;
import com.dramelix.bean.TelNode;
import com.dramelix.os.CacheStore;
import com.dramelix.util.MsgDbHelper;

class UpdateTelNodeTask implements Runnable
{
    final DrameLixApp app;
    private final MsgNode msgNode;

    UpdateTelNodeTask(DrameLixApp chatApp, MsgNode node)
    {
        this.app = chatApp;
        this.msgNode = node;
    }

    public void run()
    {
        // Deletion comes first so the counts below exclude the removed message.
        MsgDbHelper.deleteMsgById(msgNode.msgId);

        int msgCount = MsgDbHelper.countMsgs(DrameLixApp.appContext, msgNode.threadId);

        // Other messages are counted only when msgCount is zero; otherwise otherCount stays 0 and
        // hasRecord already holds.
        int otherCount = (msgCount <= 0) ? MsgDbHelper.countOtherMsgs(DrameLixApp.appContext, msgNode.threadId) : 0;

        boolean hasRecord = (msgCount > 0) || (otherCount > 0);

        // findTelNode may return null; both branches below check for that before writing.
        TelNode telNode = this.app.findTelNode(msgNode.threadId);

        if (!hasRecord)
        {
            CacheStore cs = CacheStore.getInstance(this.app);
            cs.removeThread(msgNode.threadId);
            cs.removeThreadExtras(msgNode.threadId);

            if (telNode != null)
            {
                telNode.threadId = 0;
                telNode.snippet = "";
                telNode.msgCount = 0;
            }

            this.app.sendSrvForeMsg(13, String.valueOf(msgNode.threadId), null);
        }
        else if (telNode != null)
        {
            MsgNode lastNode = MsgDbHelper.queryLastMsg(DrameLixApp.appContext, msgNode.threadId);

            // lastNode must be non-null. A threadId of 0 or less counts as no message found and
            // leaves telNode unchanged.
            if (lastNode.threadId > 0)
            {
                // Type 0 shows the message body; any other type shows a fixed placeholder text.
                telNode.snippet = lastNode.type == 0 ? lastNode.body : "彩信";

                telNode.lastDate = lastNode.date;
                telNode.lastStatus = lastNode.status;
            }

        }
    }
}
