/*
 * Posts feedback off the UI thread through the activity's postSuggestion and toasts the outcome. A
 * non-empty reply is shown and closes the screen; an empty one shows a network error toast.
 */
package com.dramelix.ui;

import android.os.AsyncTask;
import android.widget.Toast;

 class SuggestionSubmitTask extends AsyncTask
{
    SuggestionSubmitTask(SuggestionActivity suggestionactivity)
    {
        activity = suggestionactivity;
    }

    protected Object doInBackground(Object params[])
    {
        return submitFeedback((Void[])params);
    }

    protected void onPostExecute(Object result)
    {
        showResult((String)result);
    }

    protected String submitFeedback(Void params[])
    {
        String reply = "";
        try
        {
            reply = activity.postSuggestion();
        }
        catch(Exception e) { }
        return reply;
    }

    protected void showResult(String reply)
    {
        if(reply.length() > 0)
        {
            Toast.makeText(activity, reply, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else
        {
            Toast.makeText(activity, "网络连接出现异常，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    final SuggestionActivity activity;
}
