/*
 * Submit button for feedback. It logs a b12 event to KpiMgr and Umeng and clears the saved draft.
 * It then starts a SuggestionSubmitTask only when the text is non-blank and a network is
 * connected.
 */
package com.dramelix.ui;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

 class SuggestionSubmitListener implements View.OnClickListener
{
    SuggestionSubmitListener(SuggestionActivity suggestionactivity)
    {
        activity = suggestionactivity;
    }

    public void onClick(View v)
    {
    	KpiMgr.submitUrl("b12");
        MobclickAgent.onEvent(activity,"b12");
        // The draft is cleared before any check, so it is lost even when the submit is refused for
        // empty text or no network.
        activity.editor = activity.prefs.edit();
        activity.editor.putString("Suggesttext", "");
        activity.editor.commit();
        if(activity.suggestText.getText().toString().trim().length() == 0)
        {
            Toast.makeText(activity, "反馈内容不能为空！", Toast.LENGTH_SHORT).show();
        } else
        {
            ConnectivityManager cManager = (ConnectivityManager)activity.getSystemService("connectivity");
            NetworkInfo infoInfo = cManager.getActiveNetworkInfo();
            if(infoInfo == null || !infoInfo.isConnected())
            {
                Toast.makeText(activity, "网络不可用！", Toast.LENGTH_SHORT).show();
            } else
            if(activity.submitTask == null || activity.submitTask.getStatus() == android.os.AsyncTask.Status.FINISHED)
            {
            	// Runs only when no task exists or the last one is FINISHED, so repeated taps
            	// during a submit start nothing new.
            	activity.submitTask = new SuggestionSubmitTask(activity);
            	activity.submitTask.execute(new Void[0]);
            }
        }
    }

    final SuggestionActivity activity;
}
