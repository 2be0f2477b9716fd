/*
 * Process-wide download manager holding separate lists of download entries by state, a context,
 * priority bounds, a fixed thread array and a task queue. Only indexOfTask reads any of them: it
 * locks the pending list and searches it for an entry of a given type whose lowest status bit is
 * clear.
 */
package com.dramelix.update;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

public class DownloadManager {
    
    /**
     * Set once by getInstance; every later caller gets this same object.
     */
    private static DownloadManager instance = null;
    
    // 待下载
    private ArrayList pending = new ArrayList();
    
    // 下载中
    private ArrayList downloading = new ArrayList();
    
    // 完成
    private ArrayList finished = new ArrayList();
    
    // 失败
    private ArrayList failed = new ArrayList();
    
    // 暂停
    private ArrayList paused = new ArrayList();
    
    // 取消
    private ArrayList cancelled = new ArrayList();
    
    private ArrayList completed = new ArrayList();
    
    // 重试
    private ArrayList retrying = new ArrayList();
    
    // 预约
    private ArrayList scheduled = new ArrayList();
    
    // 停止
    private ArrayList stopped = new ArrayList();
    
    // 上下文
    private Context context;
    
    // 优先级
    public final int minPriority = 0;
    public final int maxPriority = 7;
    
    // 线程数
    private final int maxThreads = 8;
    /**
     * Length 8, matching maxThreads; every slot starts null.
     */
    private Thread threads[] = new Thread[8];
    
    // 任务队列
    private TaskQueue queue = new TaskQueue();
    
    // 下载管理器
    private DownloadManager(Context context) {
        this.context = context;
    }
    
    /**
     * The first call creates the manager with its own context; later calls return that manager and
     * ignore their argument.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }
    
    /**
     * Returns the position in pending of the first entry whose type equals id and whose status has
     * bit 0 clear, or -1 when pending is empty or nothing matches; with entries of type 5 holding
     * status 1 and then 2, id 5 gives 1.
     */
    public int indexOfTask(int id) {
        synchronized (pending) {
            if (pending.size() == 0) {
                return -1;
            }

            for (Iterator iterator = pending.iterator(); iterator.hasNext();) {
                DownloadInfo d = (DownloadInfo) iterator.next();
                if (d.type != id) {
                    continue;
                }
                // A status of 1 or 3 skips the entry; 0 or 2 matches.
                if ((d.status & 1) == 0) {  //1 << 0
                    return pending.indexOf(d);
                }
            }

            return -1;
        }
    }

}
