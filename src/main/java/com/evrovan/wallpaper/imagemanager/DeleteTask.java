/*
 * Deletes wallpapers on whatever thread runs it and reports to a Handler. The mode picks the
 * input: 0 expands WallpaperItem categories into their ImageItem listings, and 1 takes a ready
 * ImageItem list; both end in deleteItems. For each item it removes a file, an import record or a
 * queued download, and posts a DELETE_PROGRESS percentage after each one. It then posts one
 * DELETE_SUCCESS and a statistics event carrying every item id. A null input, context or handler
 * skips the work, but success is still signalled when a handler exists.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.db.DbProvider;
import com.evrovan.wallpaper.model.ImageItem;
import com.evrovan.wallpaper.util.DebugLog;
import com.evrovan.wallpaper.util.StatisticsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeleteTask implements Runnable {
    private static final String TAG = DeleteTask.class.getSimpleName();
    /**
     * Category entries, read only in mode 0; each entry's type code (101 to 105) selects which
     * listing is deleted.
     */
    private List<WallpaperItem> pendingList;
    /**
     * Ready-made items, read only in mode 1; each constructor fills just one of the two lists.
     */
    private ArrayList<ImageItem> items;
    private Context context;
    private Handler handler;
    /**
     * 0 runs collectAndDelete and 1 runs deleteFromItems; any other value does nothing and posts
     * no message.
     */
    private int mode;

    public DeleteTask(Context context, List<WallpaperItem> items,
                      Handler handler, int action) {
        this.context = context;
        this.handler = handler;
        this.pendingList = items;
        this.mode = action;
    }

    public DeleteTask(Context context, ArrayList<ImageItem> items,
                      Handler handler, int action) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        this.mode = action;
    }

    private void runTask() {
        switch (this.mode) {
            case 0:
                collectAndDelete();
                break;
            case 1:
                deleteFromItems();
                break;
        }
    }

    /**
     * Items that have a non-empty path and did not fail to download are removed from storage; the
     * others are cancelled in the download queue by id.
     */
    private void deleteItems(List<ImageItem> list) {
        try {
            int total = list.size();
            for (int i = 0; i < list.size(); i++) {
                ImageItem item = list.get(i);
                if (item.getPath() != null && !item.getPath().isEmpty()
                        && item.getState() != DownloadState.DOWNLOAD_FAILED) {
                    if (item.getType() == WpType.getCode(WpType.GET_WP_MANAGE_IMPORT)) {
                        // Removing an import drops its record; the picture itself stays where it is.
                        DbProvider.delete(context, "shake_wallpaper.db", "manage_import", 5,
                                "_wurl=?", new String[]{item.getUrl()});
                    } else {
                        File file = new File(item.getPath());
                        // The media store entry is removed only when the file existed and was
                        // actually deleted.
                        if (file.exists() && file.delete()) {
                            SystemAlbumDao.removeFromMediaStore(context, file);
                        }
                    }
                } else {
                    DownloadQueue.cancelDownload(item.getId());
                }
                // Share of items handled so far, truncated: with 3 items the posts are 33, 66 and
                // 100. An empty list never enters the loop, so total is never zero here.
                int progress = (int) (1.0f * (i + 1) / total * 100);
                Message pMsg = handler.obtainMessage(DeleteEvent.DELETE_PROGRESS.hashCode(), String.valueOf(progress));
                handler.sendMessage(pMsg);
            }
        } catch (Exception e) {
            // An exception ends the loop early and the remaining items are skipped, but the
            // success message and the statistics request below are still sent.
            DebugLog.logDebug(TAG, e.getMessage());
        }
        sendDeleteSuccess();
        sendDeleteRequest(list);
    }

    /**
     * 无论删除的哪一个模块的图片 请求都是同样的 请求中带上本次删除的图片的各自 的服务器id
     *
     * @param list 本次删除的内容的集合
     */
    private void sendDeleteRequest(List<ImageItem> list) {
        // Ids of every item in the list, handled or not, joined by commas: ids 7 and 9 give "7,9",
        // and an empty list sends an empty string.
        StringBuilder builder = new StringBuilder();
        for (ImageItem item : list) {
            builder.append(item.getId()).append(",");
        }
        // 去掉末尾多余的逗号
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        // 发送删除成功打统计
        StatisticsManager.getInstance().sendEvent(93, new String[]{builder.toString()});
    }

    /**
     * 由于从不同的位置删除的本地存储占用的位置不同 因此删除的方式也不同
     */
    private void collectAndDelete() {
        if (pendingList == null || context == null || handler == null) { // 如果删除的列表是空 则直接打通知结束本次删除通知
            if (handler != null) {
                sendDeleteSuccess();
            }
            return;
        }

        List<ImageItem> result = new ArrayList<ImageItem>();
        List<ImageItem> tempList = new ArrayList<ImageItem>();

        // Each category adds its whole listing to result, so a type that appears twice adds its
        // items twice. Codes 101 to 105 match WpType's codes; an unknown code falls back to the
        // 101 listing and sends no statistics event.
        for (WallpaperItem item : pendingList) {
            switch (item.getType()) {
                case 101:
                    tempList = ImageFileUtils.listWallpaperItems(WpType.fromCode(101));// 下载目录
                    StatisticsManager.getInstance().sendEvent(103, new String[]{"download"});
                    break;
                case 102:
                    tempList = ImageFileUtils.listWallpaperItems(WpType.fromCode(102));// 自动换区域
                    StatisticsManager.getInstance().sendEvent(103, new String[]{"shake"});
                    break;
                case 103:
                    tempList = ImageFileUtils.listWallpaperItems(WpType.fromCode(103));// 无线传输区域
                    // The 103 category also takes the queued downloads, which deleteItems cancels
                    // when they have no path or have failed.
                    tempList.addAll(DownloadQueue.getDownloads());
                    StatisticsManager.getInstance().sendEvent(103, new String[]{"transfer"});
                    break;
                case 104:
                    tempList = WallpaperStorage.listWallpapers();// 助手区域
                    StatisticsManager.getInstance().sendEvent(103, new String[]{"zhushou"});
                    break;
                case 105:
                    tempList = ImportRecordLoader.loadImportsIfMounted(context); // 导入的区域
                    StatisticsManager.getInstance().sendEvent(103, new String[]{"import"});
                    break;
                default:
                    tempList = ImageFileUtils.listWallpaperItems(WpType.fromCode(101));
                    break;
            }
            // The category entry is given state 1 and its tag is saved before any file is deleted.
            item.setState(1);
            TagLoader.updateTag(context, item); // 将对应要删除的 tag的状态进行修改
            result.addAll(tempList);
        }
        deleteItems(result);
    }

    private void deleteFromItems() {
        if (items == null || context == null || handler == null) { // 如果删除的列表是空 则直接打通知结束本次删除通知
            if (handler != null) {
                sendDeleteSuccess();
            }
            return;
        }

        deleteItems(items);
    }

    private void sendDeleteSuccess() {
        // The success message carries no payload; only its what code, the DELETE_SUCCESS hashCode,
        // identifies it.
        Message doneMsg = handler.obtainMessage(DeleteEvent.DELETE_SUCCESS.hashCode());
        handler.sendMessage(doneMsg);
    }

    @Override
    public void run() {
        runTask();
    }
}
