/*
 * Posts a feedback text off the main thread and reports the outcome with a toast. doInBackground
 * forwards its parameters to postFeedback, which sends the first one with a fixed contact field
 * through UpdateChecker. onPostExecute passes the returned string to showResult.
 */
package com.dramelix.widget;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dramelix.download.UpdateChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class FeedbackSubmitTask extends AsyncTask<String, Void, String> {

	/**
	 * The dialog only supplies a Context for the network call and the toasts.
	 */
	final NameRecognizeDialog dialog;
	FeedbackSubmitTask(NameRecognizeDialog dlg) {
		this.dialog = dlg;
	}
	
	protected String postFeedback(String... params) {
		// An exception leaves the result empty, and showResult reports that as a network
		// failure.
		String outcome = "";
    	try{
    		List<NameValuePair> fbContent = new ArrayList<NameValuePair>();
    		// Only params[0] is sent, so execute must be given at least one string.
    		fbContent.add(new BasicNameValuePair("feedback",params[0]));
    		fbContent.add(new BasicNameValuePair("contact","SogouSmsRecog"));
    		UpdateChecker uc = new UpdateChecker(dialog.getContext());
			outcome = uc.sendFeedback(fbContent);
    	}catch(Exception e){
    		
    	}
    	return outcome;
    }
    
    //后操作UI更新
    protected void showResult(String result){
    	// Any non-empty reply counts as success; its content is not inspected.
    	if(result.length() > 0){
    		Toast.makeText(dialog.getContext(), "提交成功", Toast.LENGTH_SHORT).show();
    	}else{
    		Toast.makeText(dialog.getContext(), "网络连接出现异常，请检查网络", Toast.LENGTH_SHORT).show();
    	}
    }
    
    //doInBackground:Task的主要工作，主要是去执行耗时的操作
    @Override
    protected String doInBackground(String... params) {
        return postFeedback(params);
    }
    
    //onPostExecute:当doInBackground完成后,系统会自动调用，并将doInBackground方法返回的值传入
    //该方法运行在UI线程，也就是主线程，可以更新UI
    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }
   
}
