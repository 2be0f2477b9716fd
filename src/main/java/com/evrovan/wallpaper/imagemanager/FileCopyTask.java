/*
 * Moves every file in sourceDir into targetDir on the thread that runs it, and reports through
 * handler messages. Each file is first copied to a scratch file named temp in targetDir. The
 * scratch file is then renamed to the source name, with _1001 added when the name carries no code.
 * Messages with what 0 carry the total count in arg1, the number copied so far in arg2, and a
 * marker string in obj ("zero", "break", empty, or "over"). A message with what 1 reports too
 * little space. The shared static scanning flag tells other code whether a copy is in progress.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evrovan.wallpaper.util.StorageUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileCopyTask implements Runnable {
    /**
     * Set true when run starts and cleared before each return, so callers can poll whether a copy
     * is running.
     */
    public static final AtomicBoolean scanning = new AtomicBoolean(false);
    private Context context;
    private Handler handler;
    private File sourceDir;
    private File targetDir;

    public FileCopyTask(Context context, Handler handler, File sourceDir, File targetDir) {
        this.context = context;
        this.handler = handler;
        this.sourceDir = sourceDir;
        this.targetDir = targetDir;
    }

    @Override
    public void run() {
        scanning.set(true);
        File[] files = sourceDir.listFiles();
        // listFiles returns null for a missing or unreadable directory or a plain file. Both that
        // case and an empty directory send "zero" with arg1 set to 1.
        if (files == null || files.length == 0) {
            handler.sendMessage(handler.obtainMessage(0, 1, 0, "zero"));
            scanning.set(false);
            return;
        }
        long sourceSize = StorageUtils.getPathSize(sourceDir.getAbsolutePath());
        long targetFreeSpace = targetDir.getFreeSpace();
        // 空间不足
        if (targetFreeSpace - sourceSize <= 1024 * 50 * 1024) {
            int freeSpace = (int) (sourceSize / 1024 / 1024);
            int totalSpace = (int) (targetFreeSpace / 1024 / 1024);
            handler.sendMessage(handler.obtainMessage(1, freeSpace, totalSpace, "notFreeSpace"));
            scanning.set(false);
            return;
        }
        int count = 0;
        int countTotal = files.length;

        File temp = null;
        // Every file reuses the same temp path, so each one must be renamed before the next copy
        // overwrites it.
        for (int i = 0; i < files.length; i++) {
            boolean result = false;
            File f = files[i];
            try {
                // 保存临时文件
                temp = new File(targetDir, "temp");
                // With clearSource set to true, copyFile deletes the source file in its finally
                // block, whether or not the copy succeeded.
                result = ImageFileUtils.copyFile(f, temp, true);
                // The count grows as soon as copyFile returns, so a false result is already
                // counted when the "break" message is sent.
                count++;
            } catch (Exception e) {
                handler.sendMessage(handler.obtainMessage(0, countTotal, count, "break"));
                scanning.set(false);
                return;
            } catch (Throwable e) {
                // 非 Exception 的错误：先按原名保存临时文件再抛出
                String originFileName = f.getName();
                if (!TextUtils.isEmpty(originFileName)) {
                    if(originFileName.contains("_1001") || 
                            originFileName.contains("_1002") || 
                            originFileName.contains("_1003") || 
                            originFileName.contains("_1004") || 
                            originFileName.contains("_1005") || 
                            originFileName.contains("_1006") || 
                            originFileName.contains("_1007")){
                        
                    }else{
                        String[] originFileNameArray = originFileName.split("\\.");
                        if(originFileNameArray != null && originFileNameArray.length >=2){
                            int lastDot = originFileName.lastIndexOf('.');
                            originFileName = originFileName.substring(0, lastDot) + "_1001" + originFileName.substring(lastDot); 
                        }
                    }
                    temp.renameTo(new File(targetDir, originFileName));
                }
                throw e;
            }
            // A failed copy stops the whole run and sends "break" with the totals reached so far.
            // Files already moved stay in targetDir.
            if (!result) {
                handler.sendMessage(handler.obtainMessage(0, countTotal, count, "break"));
                scanning.set(false);
                return;
            }
            String originFileName = f.getName();
            if (!TextUtils.isEmpty(originFileName)) {
                if(originFileName.contains("_1001") || 
                        originFileName.contains("_1002") || 
                        originFileName.contains("_1003") || 
                        originFileName.contains("_1004") || 
                        originFileName.contains("_1005") || 
                        originFileName.contains("_1006") || 
                        originFileName.contains("_1007")){
                    
                }else{
                    // A name carrying none of the _1001…_1007 codes gets _1001 before its
                    // extension, so "a.png" becomes "a_1001.png". The code goes before the last
                    // dot, so "a.b.png" becomes "a.b_1001.png". A name without a dot stays as it
                    // is.
                    String[] originFileNameArray = originFileName.split("\\.");
                    if(originFileNameArray != null && originFileNameArray.length >=2){
                        int lastDot = originFileName.lastIndexOf('.');
                        originFileName = originFileName.substring(0, lastDot) + "_1001" + originFileName.substring(lastDot); 
                    }
                }
                temp.renameTo(new File(targetDir, originFileName));

            }
            // One progress message per file, with an empty marker. arg2 rises from 1 to the total.
            handler.sendMessage(handler.obtainMessage(0, countTotal, count, ""));
        }
        // File.delete removes a directory only when it is empty.
        if (sourceDir != null && sourceDir.exists()) {
            sourceDir.delete();
        }
        // After a full run, arg1 and arg2 are equal.
        handler.sendMessage(handler.obtainMessage(0, countTotal, count, "over"));
        scanning.set(false);
    }
}
