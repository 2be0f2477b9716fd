/*
 * Stores a fetched or scanned wallpaper image in the app's cache directory and reports the outcome
 * to a Handler. run checks the required fields and the storage state, then dispatchByAction routes
 * by DownloadAction. DOWN, SET, PRESET and SET_BG copy a file that was already fetched, SHAKE and
 * SHORTCUT do the same or refresh a cached copy, SCAN looks up image info by id and downloads it,
 * and FLY downloads an ImageItem's own url. Downloads go to a temp file from ImageFileUtils and
 * are then copied into the cache directory, added to the media store and recorded in
 * ImageCacheUtil. Each outcome has a fixed what/arg1/arg2 triple, such as 1000/3/102 for a newly
 * stored file and 1001/4/103 for a failure.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import com.evrovan.wallpaper.model.ImageItem;
import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.DebugLog;

/**
 * The constructor used decides what is filled in: index is used only by the set path, and task is
 * the ImageItem that SCAN and FLY work on.
 */
public class ImageDownloadTask implements Runnable {
    private static final String TAG = ImageDownloadTask.class.getSimpleName();
    private String url;
    private DownloadAction action;
    private File file;
    private String fileName;
    private Handler handler;
    private Context context;
    /**
     * Stays 0 unless the index constructor is used. It goes back with set-path success messages.
     */
    private int index;
    private ImageItem task;

    public ImageDownloadTask(Context context, Handler handler, DownloadAction action, String url, File file) {
        this.context = context;
        this.url = url;
        this.action = action;
        this.handler = handler;
        this.file = file;
    }

    public ImageDownloadTask(Context context, Handler handler, DownloadAction action, String url, File file, int index) {
        this.context = context;
        this.url = url;
        this.action = action;
        this.handler = handler;
        this.file = file;
        this.index = index;
    }

    public ImageDownloadTask(Context context, Handler handler, DownloadAction action, String url, File file, ImageItem task) {
        this.context = context;
        this.url = url;
        this.action = action;
        this.handler = handler;
        this.file = file;
        this.task = task;
    }

    /**
     * Returns null for empty input, malformed JSON or a missing "wp_fileadd" key.
     */
    private String parseFileAdd(String scannerResult) {
        if (scannerResult == null || scannerResult.equals(""))
            return null;
        String fileAdd = null;
        try {
            JSONObject json = new JSONObject(scannerResult);
            fileAdd = json.getString("wp_fileadd");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileAdd;
    }

    /**
     * If any required field is missing, the task ends without sending any message.
     */
    private void dispatchByStorage() {
        if (context == null || handler == null || url == null || url.isEmpty() || action == null)
            return;
        switch (StorageUtils.getSdCardState()) {
            case SD_CARD_SHARED: {
                // A shared card sends 1004 and an unavailable card sends 1005. Only a usable card
                // goes on to the real work.
                handler.sendMessage(handler.obtainMessage(1004, 2, 101));
                break;
            }
            case SD_CARD_UNMOUNTED:
            case SD_CARD_NO_SPACE:
            case SD_CARD_REMOVED: {
                handler.sendMessage(handler.obtainMessage(1005, 2, 101));
                break;
            }
            case SD_CARD_USABLE: {
                dispatchByAction();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Handles FLY. The parameter is the url field, used as the cache id, and the image itself is
     * downloaded from the item's download url.
     */
    private void handleDownloadResult(ImageItem imageItem, String parameter) {
        if (ImageFileUtils.hasFileOfType(parameter, this.action)) {
            File file = ImageFileUtils.findCacheFile(parameter);
            file.setWritable(true);
            if (file != null) {
                // A cached file is copied out to its temp file and back over itself, then reported
                // with 1003/1/100 instead of being downloaded again.
                ImageFileUtils.copyFile(file, ImageFileUtils.getScanCacheTempFile(this.context, parameter), true);
                ImageFileUtils.copyFile(ImageFileUtils.getScanCacheTempFile(this.context, parameter), file, true);
                imageItem.setLocalPath(file.getAbsolutePath());
                ImageCacheUtil.save(imageItem, DownloadState.DOWNLOAD_SUCCESS);
                this.handler.sendMessage(this.handler.obtainMessage(1003, 1, 100, imageItem));
            }
            // The cache record is removed whether or not a cached file was found.
            ImageCacheUtil.delete(imageItem);
        } else {
            // The offline message ends the method without starting the download.
            if (!CommonUtils.hasNetworkConnection(context)) {
                ImageCacheUtil.save(imageItem, DownloadState.DOWNLOAD_FAILED);
                imageItem.setDownloadState(DownloadState.DOWNLOAD_FAILED);
                handler.sendMessage(handler.obtainMessage(1001, 4, 103, imageItem));
                return;
            }
            // A failed download and a failed copy both end as a failed save plus 1001/4/103.
            if (downloadToFile(ImageFileUtils.getScanCacheTempFile(context, parameter),
                    imageItem.getDownloadUrl())) {
                File dir = ImageFileUtils.getCacheDir();
                if (!ImageFileUtils.getCacheDir().exists())
                    dir.mkdirs();
                // The cache name comes from the id and the action, not from the download url.
                File newFile = new File(ImageFileUtils.getCacheDir(), ImageFileUtils.buildFileName(parameter, this.action));
                if (ImageFileUtils.copyFile(ImageFileUtils.getScanCacheTempFile(this.context, parameter), newFile, true)) {
                    // The media-store entry and the success record are written before the message,
                    // and the record is removed only after it has been sent.
                    SystemAlbumDao.insertImageToMediaStore(context, newFile);
                    imageItem.setLocalPath(newFile.getAbsolutePath());
                    ImageCacheUtil.save(imageItem, DownloadState.DOWNLOAD_SUCCESS);
                    this.handler.sendMessage(this.handler.obtainMessage(1000, 3, 102, imageItem));
                    ImageCacheUtil.delete(imageItem);
                } else {
                    ImageCacheUtil.save(imageItem, DownloadState.DOWNLOAD_FAILED);
                    imageItem.setDownloadState(DownloadState.DOWNLOAD_FAILED);
                    this.handler.sendMessage(this.handler.obtainMessage(1001, 4, 103, imageItem));
                }
            } else {
                ImageCacheUtil.save(imageItem, DownloadState.DOWNLOAD_FAILED);
                imageItem.setDownloadState(DownloadState.DOWNLOAD_FAILED);
                handler.sendMessage(handler.obtainMessage(1001, 4, 103, imageItem));
            }
        }
    }

    /**
     * Returns the result of HttpUtil.downloadToFile for the given url, which callers take as
     * success or failure.
     */
    private boolean downloadToFile(File tempFile, String downloadUrl) {
        String finalUrl = downloadUrl + "?" + CommonUtils.getParams();
        return HttpUtil.downloadToFile(tempFile, downloadUrl);
    }

    /**
     * Same rules as parseFileAdd, but reads "wp_fileadd_s".
     */
    private String parseFileAddS(String scannerResult) {
        if (scannerResult == null || scannerResult.equals(""))
            return null;
        String fileAddS = null;
        try {
            JSONObject json = new JSONObject(scannerResult);
            fileAddS = json.getString("wp_fileadd_s");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileAddS;
    }

    /**
     * LOVE and STORE fall to the default, so they do no work and send no message.
     */
    private void dispatchByAction() {
        switch (action) {
            case DOWN:
            case SET:
            case PRESET:
            case SET_BG:
                handleSetWallpaper();
                break;
            case SHAKE:
            case SHORTCUT:
                handleShakeShortcut();
                break;
            case SCAN:
                handleScanResult(this.task, this.url);
                break;
            case FLY:
                handleDownloadResult(this.task, this.url);
                break;
            default:
                break;
        }

    }

    /**
     * Handles SCAN. The parameter is the scanned image id. A cached copy is refreshed and reported
     * with 1003, then its path is sent with what 1007.
     */
    private void handleScanResult(ImageItem imageItem, String parameter) {
        if (ImageFileUtils.hasFileOfType(parameter, action)) {
            // Any exception in the cached branch is reported as a failure.
            try {
                File file = ImageFileUtils.findCacheFile(parameter);
                file.setWritable(true);
                if (file != null) {
                    ImageFileUtils.copyFile(file, ImageFileUtils.getScanCacheTempFile(context, parameter), true);
                    ImageFileUtils.copyFile(ImageFileUtils.getScanCacheTempFile(context, parameter), file, true);
                    imageItem.setLocalPath(file.getAbsolutePath());
                    ImageCacheUtil.save(imageItem, DownloadState.DOWNLOAD_SUCCESS);
                    handler.sendMessage(handler.obtainMessage(1003, 1, 100, imageItem));
                }
                handler.sendMessage(handler.obtainMessage(1007, 4, 103, file.getAbsolutePath()));
                ImageCacheUtil.delete(imageItem);
            } catch (Exception e) {
                imageItem.setDownloadState(DownloadState.DOWNLOAD_FAILED);
                handler.sendMessage(handler.obtainMessage(1001, 4, 103, imageItem));
            }
        } else {
            if (!CommonUtils.hasNetworkConnection(context)) {
                // Marks the queue entry keyed by url.
                DownloadQueue.updateDownloadState(url, DownloadState.DOWNLOAD_FAILED);
                imageItem.setDownloadState(DownloadState.DOWNLOAD_FAILED);
                handler.sendMessage(handler.obtainMessage(1001, 4, 103, imageItem));
                return;
            }
            // Returns null or empty text when the lookup fails, which leads to the failure branch
            // at the end.
            String imageInfo = requestImageInfo(parameter);
            if (imageInfo != null && !imageInfo.isEmpty()) {
                // The "wp_fileadd_s" address is sent before the download starts, so the receiver
                // gets it even if the download fails later. It may be null.
                String originalUrl = parseFileAddS(imageInfo);
                handler.sendMessage(handler.obtainMessage(1007, 4, 103, originalUrl));
                String downloadUrl = parseFileAdd(imageInfo);
                if (downloadToFile(ImageFileUtils.getScanCacheTempFile(context, parameter), downloadUrl)) {
                    File dir = ImageFileUtils.getCacheDir();
                    if (!ImageFileUtils.getCacheDir().exists())
                        dir.mkdirs();
                    File newFile = new File(ImageFileUtils.getCacheDir(), ImageFileUtils.buildFileName(parameter, action));
                    if (ImageFileUtils.copyFile(ImageFileUtils.getScanCacheTempFile(context, parameter), newFile, true)) {
                        SystemAlbumDao.insertImageToMediaStore(context, newFile);
                        imageItem.setLocalPath(newFile.getAbsolutePath());
                        ImageCacheUtil.save(imageItem, DownloadState.DOWNLOAD_SUCCESS);
                        // Unlike the FLY path, the success state is also set on the item that goes
                        // to the receiver.
                        imageItem.setDownloadState(DownloadState.DOWNLOAD_SUCCESS);
                        handler.sendMessage(handler.obtainMessage(1000, 3, 102, imageItem));
                        ImageCacheUtil.delete(imageItem);
                    } else {
                        ImageCacheUtil.save(imageItem, DownloadState.DOWNLOAD_FAILED);
                        imageItem.setDownloadState(DownloadState.DOWNLOAD_FAILED);
                        handler.sendMessage(handler.obtainMessage(1001, 4, 103, imageItem));

                    }
                } else {
                    ImageCacheUtil.save(imageItem, DownloadState.DOWNLOAD_FAILED);
                    imageItem.setDownloadState(DownloadState.DOWNLOAD_FAILED);
                    handler.sendMessage(handler.obtainMessage(1001, 4, 103, imageItem));
                }
            } else {
                // An empty lookup marks only the download queue, not ImageCacheUtil.
                DownloadQueue.updateDownloadState(parameter, DownloadState.DOWNLOAD_FAILED);
                imageItem.setDownloadState(DownloadState.DOWNLOAD_FAILED);
                handler.sendMessage(handler.obtainMessage(1001, 4, 103, imageItem));
            }
        }
    }

    /**
     * The id goes into the query as given, followed by the common parameters. The url is logged at
     * error level before the text is fetched.
     */
    private String requestImageInfo(String imageId) {
        String url = "http://files.example/get_pc_wallpapers.php?owp_id=" + imageId + "&" + CommonUtils.getParams();
        DebugLog.logError(TAG, "Scanner image info url is: " + url);
        return HttpUtil.fetchText(url);
    }

    /**
     * this.file is the source that was already fetched. If it is null the method returns and sends
     * no message.
     */
    private void handleSetWallpaper() {
        if (this.file == null) return;
        if (this.url.contains("/Sogou-Wallpaper") && this.url.lastIndexOf("_") > this.url.lastIndexOf("/")) {
            // The image id sits between the last '/' and the last '_' of the path
            int start = this.url.lastIndexOf("/");
            int end = this.url.lastIndexOf("_");
            // For ".../Sogou-Wallpaper/12345_1920.jpg" this gives "12345". Urls with no '_' after
            // the last '/' skip this lookup.
            fileName = this.url.substring(start + 1, end);
            // A cached image with the same id reports success at once with the id and index, and
            // nothing is copied.
            if (ImageFileUtils.hasFileOfType(fileName, action)) {
                Pair ids = new Pair(fileName, index);
                handler.sendMessage(handler.obtainMessage(1000, 3, 102, ids));
                return;
            }
        }
        File dir = ImageFileUtils.getCacheDir();
        if (!ImageFileUtils.getCacheDir().exists())
            dir.mkdirs();
        // On this path the file name is built from the full url, not the extracted id. The success
        // Pair also carries the full url.
        File newFile = new File(ImageFileUtils.getCacheDir(), ImageFileUtils.buildFileName(this.url, action));
        String address = this.url;
        if (ImageFileUtils.copyFile(this.file, newFile, false)) {
            SystemAlbumDao.insertImageToMediaStore(this.context, newFile);
            Pair ids = new Pair(address, index);
            handler.sendMessage(handler.obtainMessage(1000, 3, 102, ids));
        } else {
            // The failure message carries no object, unlike the FLY and SCAN failures.
            handler.sendMessage(handler.obtainMessage(1001, 4, 103));
        }
    }

    /**
     * The url serves as the cache key. No message sends an object, and a cached entry whose file
     * cannot be found sends no message at all.
     */
    private void handleShakeShortcut() {
        if (this.file == null) return;
        if (ImageFileUtils.hasFileOfType(this.url, action)) {
            File file = ImageFileUtils.findExistingFile(this.url, this.action);
            if (file != null) {
                // An existing file is copied to the temp file and back, then reported with
                // 1003/1/100.
                ImageFileUtils.copyFile(file, ImageFileUtils.getScanCacheTempFile(this.context, this.url), true);
                ImageFileUtils.copyFile(ImageFileUtils.getScanCacheTempFile(this.context, this.url), file, true);
                this.handler.sendMessage(this.handler.obtainMessage(1003, 1, 100));
            }
        } else {
            File dir = ImageFileUtils.getCacheDir();
            if (!ImageFileUtils.getCacheDir().exists())
                dir.mkdirs();
            File newFile = new File(ImageFileUtils.getCacheDir(), ImageFileUtils.buildFileName(this.url, action));
            if (ImageFileUtils.copyFile(this.file, newFile, false)) {
                SystemAlbumDao.insertImageToMediaStore(this.context, newFile);
                handler.sendMessage(handler.obtainMessage(1000, 3, 102));
            } else {
                handler.sendMessage(handler.obtainMessage(1001, 4, 103));
            }
        }
    }

    /**
     * All the work runs on the calling thread, starting with the storage check.
     */
    @Override
    public void run() {
        dispatchByStorage();
    }

}
