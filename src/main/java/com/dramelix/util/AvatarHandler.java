/*
 * Handler the avatar loader posts to: message 1000 trims the bitmap cache, while 1001 and 1002
 * both set an AvatarMessage's bitmap on its view through applyLoadedBitmap. It binds to the looper
 * of the thread that creates it, so these updates run on that thread.
 */
package com.dramelix.util;

import android.os.Handler;
import android.os.Message;

class AvatarHandler extends Handler {
    final AvatarLoader owner;

    AvatarHandler(AvatarLoader asyncLoader) {
        owner = asyncLoader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000: {
                FileLogger.warn("FaceBook", "mFaceHandler handleMessage Msg_Clean_Cache");
                owner.cleanCache();
                break;
            }
            case 1001: {
                FileLogger.warn("FaceBook", "mFaceHandler handleMessage Msg_Load_Face");
                owner.applyLoadedBitmap(msg);
                break;
            }
            case 1002: {
                FileLogger.warn("FaceBook", "mFaceHandler handleMessage Msg_Create_Face");
                owner.applyLoadedBitmap(msg);
                break;
            }
            default:
                break;
        }
    }
}
