/*
 * Finishes merge mode off the UI thread, then restores the bottom bars on the UI thread. It shows
 * a hint when a stranger's messages were moved.
 */
package com.dramelix.threadchat;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dramelix.R;

class MoveStrangersTask extends AsyncTask<Void, Void, Boolean> {

    final ChatListActivity activity;
    final boolean moveStrangers;

    MoveStrangersTask(ChatListActivity activity, boolean moveStrangers)
    {
        this.activity = activity;
        this.moveStrangers = moveStrangers;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean isStranger = Boolean.FALSE;
        // Evaluated before finishMergeMode runs, so it reflects the merge changes pending at that
        // moment. It is true only when moving was requested, changes exist and the thread belongs
        // to a stranger.
        if (moveStrangers && activity.chatListView.hasMergeChanges() && activity.isStrangerNode()) {
            isStranger = Boolean.TRUE;
        }
        activity.chatListView.finishMergeMode(moveStrangers);
        return isStranger;
    }

    @Override
    protected void onPostExecute(Boolean isStranger) {
    	// Brings back whichever bottom bar matches appMenuShown and hides the merge/split bar
    	// before endMergeMode is called.
    	if (activity.appMenuShown) {

            activity.pubNumBottomBar.setVisibility(View.VISIBLE);
            activity.mergeSplitLayout.setVisibility(View.GONE);

        } else {

            activity.bottomSenderLayout.setVisibility(View.VISIBLE);
            activity.mergeSplitLayout.setVisibility(View.GONE);
        }
        activity.chatListView.endMergeMode();
        if (isStranger) {
            Toast.makeText(activity,
                    R.string.main_strangers_move_hint_text,
                    Toast.LENGTH_SHORT).show();
        }
    }


}
