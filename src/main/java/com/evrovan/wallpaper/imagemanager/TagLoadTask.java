/*
 * Runnable that does one kind of tag work chosen by its TagTaskType. For INIT_TAGS it rebuilds
 * four fixed tag types from their file sources, writes each through TagDao, then reads back the
 * listed tags; for GET_TAGS it only reads them; for system albums it lists media store buckets.
 * Each result list is sent to the handler as message code 10 with the list as its object.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Handler;

import com.evrovan.wallpaper.model.ImageItem;
import com.evrovan.wallpaper.util.DebugLog;

import java.io.File;
import java.util.List;

public class TagLoadTask implements Runnable {

    private static final String TAG = TagLoadTask.class.getSimpleName();
    private Context context;
    private Handler handler;
    private TagTaskType taskType;
    
    public TagLoadTask(Context context, Handler handler, TagTaskType taskType) {
    
        this.context = context;
        this.handler = handler;
        this.taskType = taskType;
    }

    private WallpaperItem buildWallpaperTag(WpType type, List<ImageItem> wallpapers) {
        WallpaperItem tag = new WallpaperItem();
        String tagName = WpType.getTitle(context, type);
        int tagId = WpType.getCode(type);
        long time = System.currentTimeMillis();
        int size = wallpapers == null ? 0 : wallpapers.size();
        String path = "";
        if (null != wallpapers) {
            if (wallpapers.size() > 0) {
                path = "file://" + wallpapers.get(0).getPath();
            }
            size = wallpapers.size();
        }
        tag.setType(tagId);
        tag.setName(tagName);
        tag.setSource(size);
        tag.setUrl(path);
        tag.setSize(time);

        return tag;
    }

    /**
     * Writes the new tag against the stored one. With no stored row, it inserts with state 0 only
     * when there are files. A stored tag with state 0 is updated and keeps state 0 even at count
     * 0. One with another state returns to 0 when files exist; otherwise it keeps its state with
     * count 0 and no cover. The list must not be null on the paths that call size().
     */
    private void saveTagChanges(List<?> wallpapers, WallpaperItem tagItem, WallpaperItem oldItem) {
        if (null == oldItem) {
            if (wallpapers.size() != 0) {
                tagItem.setState(0);
                TagDao.insertTag(context, tagItem);
            }
        } else {
            tagItem.setState(oldItem.getState());
            if (0 == oldItem.getState()) {
                TagDao.updateTag(context, tagItem);
            } else {
                if (wallpapers.size() != 0) {
                    tagItem.setState(0);
                    TagDao.updateTag(context, tagItem);
                } else {
                    tagItem.setSource(0);
                    tagItem.setUrl("");
                    TagDao.updateTag(context, tagItem);
                }
            }
        }
    }

    /**
     * Same as buildWallpaperTag, but for plain files, using each file's absolute path for the
     * cover.
     */
    private WallpaperItem buildLocalTag(WpType type, List<File> files) {
        WallpaperItem tag = new WallpaperItem();
        String tagName = WpType.getTitle(context, type);
        int tagId = WpType.getCode(type);
        long time = System.currentTimeMillis();
        int size = files == null ? 0 : files.size();
        String path = "";
        if (null != files) {
            if (files.size() > 0) {
                path = "file://" + files.get(0).getAbsolutePath();
            }
            size = files.size();
        }
        tag.setType(tagId);
        tag.setName(tagName);
        tag.setSource(size);
        tag.setUrl(path);
        tag.setSize(time);

        return tag;
    }

    /**
     * Refreshes the four tag types before calling loadTagList, so the list sent to the handler
     * already holds this run's counts.
     */
    void loadInitialTags() {
        loadTagType(WpType.GET_WP_MANAGE_LOCAL);
        loadTagType(WpType.GET_WP_MANAGE_AUTO);
        loadTagType(WpType.GET_WP_MANAGE_SCAN);
        loadTagType(WpType.GET_WP_MANAGE_ZHUSHOU);
        loadTagList();
    }

    void loadTagType(WpType type) {
        WallpaperItem oldItem = TagDao.getTagById(context, WpType.getCodeString(type));
        if (WpType.GET_WP_MANAGE_ZHUSHOU == type) {
            List<File> files = WallpaperStorage.listFilesByAge();
            WallpaperItem newItem = buildLocalTag(type, files);
            saveTagChanges(files, newItem, oldItem);
        } else if (WpType.GET_WP_MANAGE_IMPORT == type) {
            List<ImageItem> files = ImportRecordLoader.loadImportsIfMounted(context);
            WallpaperItem newItem = buildWallpaperTag(type, files);
            saveTagChanges(files, newItem, oldItem);
        } else {
            List<File> files = ImageFileUtils.listFilesByType(type);
            WallpaperItem newItem = buildLocalTag(type, files);
            saveTagChanges(files, newItem, oldItem);
        }
    }

    void loadTagList() {
        List<WallpaperItem> tags=TagDao.getTags(context);
        for(int i = 0; i < tags.size(); i++){
        	DebugLog.logDebug(TAG, ""+tags.get(i).getName()+"-"+tags.get(i).getType());
        }
        if (handler != null) {
            DebugLog.logError(TAG, "Get TagList successfully!");
            handler.sendMessage(handler.obtainMessage(10, tags));
        }
    }
    
    void loadSystemAlbumTags() {
        List<WallpaperItem>  tags = SystemAlbumDao.getSystemAlbums(context);
        if (handler != null) {
            DebugLog.logError(TAG, "Get TagList successfully!");
            handler.sendMessage(handler.obtainMessage(10, tags));
        }
    }


    @Override
    public void run() {
        switch (taskType) {
        case INIT_TAGS:
            loadInitialTags();
            break;
        case GET_TAGS:
            loadTagList();
            break;
        case SYS_ALBYM_TAGS:
        	loadSystemAlbumTags();
        	break;
        default:
            break;
        }
        
    }
}
