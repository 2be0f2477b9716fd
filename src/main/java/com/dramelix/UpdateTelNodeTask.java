package com.dramelix;

import com.dramelix.bean.MsgNode;
import com.dramelix.bean.TelNode;
import com.dramelix.os.CacheStore;
import com.dramelix.util.MsgDbHelper;

/**
 * Deletes one message. If nothing remains, it clears the thread; otherwise it refreshes the
 * contact entry from the newest message.
 */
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
        MsgDbHelper.deleteMsgById(msgNode.msgId);

        int cnt1 = MsgDbHelper.countMsgs(DrameLixApp.appContext, msgNode.threadId);

        // Other messages are counted only when cnt1 is zero; otherwise cnt2 stays 0 and hasRecord
        // already holds.
        int cnt2 = (cnt1 <= 0) ? MsgDbHelper.countOtherMsgs(DrameLixApp.appContext, msgNode.threadId) : 0;

        boolean hasRecord = (cnt1 > 0) || (cnt2 > 0);

        TelNode node1 = this.app.findTelNode(msgNode.threadId);

        if (!hasRecord)
        {
            CacheStore cs = CacheStore.getInstance(this.app);
            cs.removeThread(msgNode.threadId);
            cs.removeThreadExtras(msgNode.threadId);

            if (node1 != null)
            {
                node1.threadId = 0;
                node1.snippet = "";
                node1.msgCount = 0;
            }

            // The service is sent code 13 with the thread id as text.
            this.app.sendSrvForeMsg(13, String.valueOf(msgNode.threadId), null);
        }
        else if (node1 != null)
        {
            MsgNode lastNode = MsgDbHelper.queryLastMsg(DrameLixApp.appContext, msgNode.threadId);

            // lastNode must be non-null. A threadId of 0 or less counts as no message found and
            // leaves node1 unchanged.
            if (lastNode.threadId > 0)
            {
                // Type 0 shows the message body; any other type shows the fixed label.
                node1.snippet = lastNode.type == 0 ? lastNode.body : "彩信";

                node1.lastDate = lastNode.date;
                node1.lastStatus = lastNode.status;
            }

        }
    }
}
