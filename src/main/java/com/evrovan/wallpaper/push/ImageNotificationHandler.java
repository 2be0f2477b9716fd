package com.evrovan.wallpaper.push;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the notification of a push message once its pictures are downloaded (PushImageTask
 * sends what 0 with the message).
 */
class ImageNotificationHandler extends Handler {
    final MessageReceiver receiver;

    ImageNotificationHandler(MessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && msg.obj instanceof PushMessage) {
            receiver.showImageNotification(receiver.context, receiver.intent, (PushMessage) msg.obj);
        }
    }
}
