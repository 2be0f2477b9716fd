/*
 * Removes each given conversation through the main activity, reporting progress to a
 * caller-supplied Handler with message 120 per item and message 130 at the end. The app's
 * batchDeleting flag is set on entry and tested before every item, so clearing it elsewhere stops
 * the batch after the current removal.
 */
package com.dramelix;

import android.os.Handler;
import android.os.Message;

import com.dramelix.bean.TelNode;
import com.dramelix.util.LogUtil;

import java.util.ArrayList;

class DeleteThreadsInBatchTask implements Runnable
{
    final DrameLixApp app;
    private final Handler handler;
    private final ArrayList<TelNode> nodes;

    DeleteThreadsInBatchTask(DrameLixApp chatApp, ArrayList<TelNode> nodes, Handler handler)
    {
        this.app = chatApp;
        this.nodes = nodes;
        this.handler = handler;
    }

    public void run()
    {
        LogUtil.info("DrameLixApp", "dbDeleteThreads ++++");

        this.app.batchDeleting = true;

        int i;
        for (i = 0; (i < nodes.size()) && this.app.batchDeleting; i++)
        {
            TelNode node = nodes.get(i);

            LogUtil.info("DrameLixApp", "dbDeleteThreads tel=" + node.getTel());

            Message msg = new Message();
            msg.what = 120;
            msg.arg1 = i;
            handler.sendMessage(msg);

            // mainActivity must be non-null for every item.
            this.app.mainActivity.removeThread(node);
        }

        Message msg = new Message();
        msg.what = 130;
        // arg1 carries how many items were started, which is fewer than nodes.size() after a
        // cancel.
        msg.arg1 = i;
        handler.sendMessage(msg);

    }
}
