/*
 * Fetches a push notification's images off the main thread. It asks the message's pic URL for a
 * JSON reply naming two image URLs and downloads them to fixed files in the cache directory. It
 * then posts the updated message to the receiver's handler with what 0.
 */
package com.evrovan.wallpaper.push;

import android.content.Context;
import android.util.DisplayMetrics;

import com.evrovan.wallpaper.imagemanager.HttpUtil;
import com.evrovan.wallpaper.net.HttpClient2;
import com.evrovan.wallpaper.util.CommonUtils;

import java.io.File;
import java.util.Map;

class PushImageTask implements Runnable {
    final Context context;
    final PushMessage message;
    final MessageReceiver receiver;

    PushImageTask(MessageReceiver receiver2, Context context,
                  PushMessage message) {
        this.receiver = receiver2;
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        File small_file = new File(receiver.context.getCacheDir(),
                "notification_image_small.png");
        File large_file = new File(receiver.context.getCacheDir(),
                "notification_image_large.png");
        // Example: pic URL u with density 2.0 and pid 9 becomes u?dpi=2.0&pid=9& followed by the
        // common parameters.
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        float dpi = metrics.density;
        String pid = message.getPid();
        String url = this.message.getPic();
        StringBuilder targetUrl = new StringBuilder();
        targetUrl.append(url).
                append("?").
                append("dpi=").
                append(String.valueOf(dpi)).append("&").
                append("pid=").
                append(pid).append("&").
                append(CommonUtils.getParams());
        HttpClient2 httpClient = new HttpClient2();
        // Ten-second connect and read timeouts bound how long this thread can wait on the image
        // service.
        httpClient.setConnectTimeout(10000);
        httpClient.setReadTimeout(10000);
        String body = httpClient.doGet(targetUrl.toString());
        Map imageUrls = this.receiver.parseImageUrls(body);
        if (imageUrls != null) {
            // pic is replaced by the small-image URL and largePic is set to the large one; the
            // handler message goes out after both download calls return.
            message.setPic((String) imageUrls.get("pic1"));
            message.setLargePic((String) imageUrls.get("pic2"));
            HttpUtil.downloadToFile(small_file, message.getPic());
            HttpUtil.downloadToFile(large_file, message.getLargePic());
            this.receiver.handler.sendMessage(this.receiver.handler.obtainMessage(0, message));
        }
    }
}
