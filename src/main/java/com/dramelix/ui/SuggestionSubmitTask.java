package com.dramelix.ui;

import android.os.AsyncTask;
import android.widget.Toast;

 /**
  * Posts feedback off the main thread and shows the result on it.
  */
 class SuggestionSubmitTask extends AsyncTask
{
    SuggestionSubmitTask(SuggestionActivity suggestionactivity)
    {
        activity = suggestionactivity;
    }

    protected Object doInBackground(Object aobj[])
    {
        return submitFeedback((Void[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        String s = (String)obj;
        showResult(s);
    }

    protected String submitFeedback(Void avoid[])
    {
        String s = "";
        try
        {
            s = activity.postSuggestion();
        }
        catch(Exception e) { }
        return s;
    }

    protected void showResult(String s)
    {
        // A non-empty reply is shown as a toast and closes the screen. An empty one keeps the
        // screen open.
        if(s.length() > 0)
        {
            Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else
        {
            Toast.makeText(activity, "网络连接出现异常，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    final SuggestionActivity activity;
}
