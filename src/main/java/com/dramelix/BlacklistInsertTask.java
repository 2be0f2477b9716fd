/*
 * Adds each given contact to the blacklist and deletes its stored messages, reporting progress to
 * a caller-supplied Handler. The app's blacklisting flag is set true on entry and tested before
 * each item, so clearing it elsewhere stops the loop early. Message 140 is sent before each item
 * with its index, and message 150 is sent once at the end.
 */
package com.dramelix;

import android.os.Handler;
import android.os.Message;

import com.dramelix.bean.BlacklistEntry;
import com.dramelix.bean.TelNode;
import com.dramelix.os.CacheStore;
import com.dramelix.util.LogUtil;
import com.dramelix.util.MsgDbHelper;

import java.util.ArrayList;

class BlacklistInsertTask implements Runnable
{
    final DrameLixApp app;
    private final Handler handler;
    private final ArrayList<TelNode> nodes;

    BlacklistInsertTask(DrameLixApp chatApp, ArrayList<TelNode> nodes, Handler handler)
    {
        this.app = chatApp;
        this.nodes = nodes;
        this.handler = handler;
    }

    public void run()
    {
        LogUtil.info("DrameLixApp", "dbDeleteThreads ++++");

        // Set before the loop starts; clearing it from another thread cancels the batch after the
        // current item.
        this.app.blacklisting = true;

        int i;
        for (i = 0; (i < nodes.size()) && this.app.blacklisting; i++)
        {
            TelNode node = nodes.get(i);

            LogUtil.info("DrameLixApp", "dbDeleteThreads tel=" + node.getTel());

            Message msg = new Message();
            msg.what = 140;
            msg.arg1 = i;
            handler.sendMessage(msg);

            BlacklistEntry bentry = new BlacklistEntry();
            bentry.type = 0;
            bentry.number = node.number;
            bentry.time = System.currentTimeMillis();

            // Messages are deleted only when addBlacklist returns true, so a failed insert keeps
            // the contact's history.
            boolean ret = CacheStore.getInstance().addBlacklist(bentry);

            if (ret)
                MsgDbHelper.deleteByNumber(node.number);
        }

        Message msg = new Message();
        msg.what = 150;
        // arg1 is the number of items started: nodes.size() on completion, or fewer after a
        // cancel; clearing the flag while index 2 of 5 runs gives 3.
        msg.arg1 = i;
        handler.sendMessage(msg);

    }
}
