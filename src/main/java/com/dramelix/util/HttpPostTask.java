/*
 * Runs one HTTP POST for a QuickReplyHelper request on an executor thread. The request id picks
 * the target address, and the encoded body goes through the shared client from getHttpClient. On
 * status 200 the raw reply is wrapped in an HttpResult and posted to the helper's handler as a
 * success message. A thrown exception posts a failure message instead.
 */
package com.dramelix.util;

import android.os.Message;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

class HttpPostTask implements Runnable {
	
	final byte[] body;
	final int what;
	final String bodyText;
	final QuickReplyHelper helper;
	
	HttpPostTask(QuickReplyHelper q, byte[] srcBody, int what, String bodyText) {
		helper = q;
		this.body = srcBody;
		this.what = what;
		this.bodyText = bodyText;
	}

	@Override
	public void run() {
		FileLogger.error("LingHelper", "postHttpQuest body=" + body + "what=" + what);
		String postUrl = null;
		// Only the correction id picks the first address; any other id, including the quick-reply
		// one, uses the second.
		if (what == QuickReplyHelper.VALID_HTTP_MSG) {
			postUrl = "http://sms.input.example/swc.php?h=123456789&v=6.5&ip=0.0.0.0&app=com.tencent.mobileqq&type=message&long=116.339&lat=39.998"; // 纠错URL
		} else {
			postUrl = "http://sms.input.example/quicktype.php?h=123456789&v=6.5&ip=0.0.0.0&app=com.tencent.mobileqq&long=116.339&lat=39.998"; // 快速回复URL
		}
		HttpPost post = new HttpPost(com.evrovan.wallpaper.net.BaseTask.toServerUrl(postUrl));
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, QuickReplyHelper.QUICK_TYPE_HTTP_TIMEOUT);
		post.setParams(params);
		// The time is taken before the request, so the result records when it was sent.
		// processValidHttpData uses it to drop replies to requests sent before one it has already
		// handled.
		long curr = System.currentTimeMillis();
		try {
			ByteArrayEntity bae = new ByteArrayEntity(body);
			post.setEntity(bae);
			HttpResponse response = null;
			
			HttpClient httpclient = QuickReplyHelper.getHttpClient();
			response = httpclient.execute(post);
			FileLogger.error("LingHelper", "postQuest response code =" + response.getStatusLine().getStatusCode());
			// Any other status sends no message at all, neither success nor failure.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				byte[] result = null;
				result = EntityUtils.toByteArray(response.getEntity());
				FileLogger.error("LingHelper", "Server reponse body =" + new String(result));
				Message msgRec = new Message();
				// arg1 keeps the request id so that parseRespondData can choose the right parser
				// for the reply.
				msgRec.arg1 = what;
				msgRec.what = QuickReplyHelper.MSG_SEND_REQUEST_SUCC;
				HttpResult data = new HttpResult();
				data.timestamp = curr;
				data.text = bodyText;
				data.bytes = result;
				msgRec.obj = data;
				helper.handler.sendMessage(msgRec);
			}
		} catch (Exception e) {
			FileLogger.error("LingHelper", "Server reponse ERRORRRRRRRRRRRRRRRRRRR");
			e.printStackTrace();
			helper.handler.sendEmptyMessage(QuickReplyHelper.MSG_SEND_REQUEST_FAIL);
		}
	}
}
