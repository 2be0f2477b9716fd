/*
 * Starts a batch pin or unpin of the selected conversations. When the button label equals the
 * escaped string, archived nodes are dropped from the selection with a toast and a
 * SetTopProgressDialog runs "setTop"; otherwise it runs "cancleTop" on the selection unchanged.
 * The dialog goes into the activity's threadQueryHandler field.
 */
package com.dramelix.ui;

import android.view.View;
import android.widget.Toast;

import com.dramelix.bean.TelNode;

import java.util.ArrayList;

class TopSelectedClickListener implements View.OnClickListener {
    final MainActivity activity;

    TopSelectedClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final ArrayList<TelNode> nodes = new ArrayList<TelNode>();
        Boolean isError = false;//判断是否是服务短信
        // An empty selection skips everything, so no dialog is created.
        if (activity.selectedList.size() != 0) {
            // The mode follows the button's current label, so whatever text was last set on it
            // decides between pinning and unpinning.
            if (activity.multiSetTopButton.getText().equals("\u7f6e\u9876")) {
                // Removals happen on this copy while the loop walks selectedList, so the list
                // being iterated is never modified.
                nodes.addAll(activity.selectedList);//备份
                for (TelNode node : (ArrayList<TelNode>) activity.selectedList) {
                    if (TelNode.isArchived(node)) {
                        isError = true;
                        nodes.remove(node);
                    }
                }
                if (isError) {
                    Toast.makeText(
                            activity,
                            "服务短信无法批量置顶，已将其忽略", 0).show();
                    isError = false;
                }
                // The selection is replaced by the filtered copy, so the count given to the dialog
                // leaves out dropped nodes; for example, 5 selected with 2 archived passes "3".
                activity.selectedList.clear();
                activity.selectedList.addAll(nodes);
                activity.threadQueryHandler = new SetTopProgressDialog(
                        activity, "" + activity.selectedList.size(), "setTop",
                        "MainActivity");
            } else {//取消置顶
                activity.threadQueryHandler = new SetTopProgressDialog(
                        activity, "" + activity.selectedList.size(), "cancleTop",
                        "MainActivity");
            }
            // Touches outside the progress dialog do not close it.
            activity.threadQueryHandler.setCanceledOnTouchOutside(false);
            activity.threadQueryHandler.show();
        }
    }
}
