/*
 * Dispatches messages on this Handler's thread to every registered CacheListener, choosing the
 * callback by msg.what. Codes 1000 to 1007 map to the listener methods, and msg.obj becomes the
 * callback argument where one is needed. The listener list is guarded by synchronized add and
 * remove. Senders choose the code and matching object type.
 */
package com.evrovan.wallpaper.imagemanager;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.evrovan.wallpaper.model.ImageItem;

import java.util.ArrayList;

public class CacheEventHandler extends Handler {
	private final static String TAG = CacheListener.class.getSimpleName();
    /**
     * ready is public and is neither read nor written in this class.
     */
    public boolean ready = false;
    private ArrayList<CacheListener> listeners = new ArrayList<CacheListener>();
	

	/**
	 * A null listener throws at once, and a listener already present is not added twice. As a
	 * result, each listener is called at most once per message.
	 */
	public synchronized void addListener(CacheListener l) {
        if (l == null) {
            throw new NullPointerException();
        }
        if(!listeners.contains(l)){
            listeners.add(l);
        }
    }
    public synchronized void removeListener(CacheListener l) {
        listeners.remove(l);
    }
	
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Listeners run in registration order. Codes not listed here, including 1002, are dropped
        // without any callback.
        switch (msg.what) {
            case 1000:
                for (CacheListener l : listeners) {
                    // msg.obj must be a Pair for 1000 (an ImageItem when a scanned or PC-sent
                    // picture was received), an ImageItem for 1001 and 1003, and a String for
                    // 1007, otherwise the cast throws.
                    if (msg.obj instanceof ImageItem) {
                        l.onItemLoaded((ImageItem) msg.obj);
                    } else {
                        l.onResult((Pair) msg.obj);
                    }
                }
                break;
            case 1001:
                for (CacheListener l : listeners) {
                    l.onItemLoaded((ImageItem) msg.obj);
                }
                break;
            case 1003:
                for (CacheListener l : listeners) {
                    l.onItemChanged((ImageItem) msg.obj);
                }
                break;
            // Codes 1004, 1005 and 1006 carry no object, and msg.obj is ignored for them.
            case 1004:
                for (CacheListener l : listeners) {
                    l.onSdcardShared();
                }
                break;
            case 1005:
                for (CacheListener l : listeners) {
                    l.onPause2();
                }
                break;
            case 1006:
                for (CacheListener l : listeners) {
                    l.onComplete();
                }
                break;
            case 1007:
                for (CacheListener l : listeners) {
                    l.onPathChanged((String) msg.obj);
                }
                break;
        }
    }
}
