/*
 * Moves wallpaper files to standard cache names and picks the folder used to store images.
 * startMigration runs MigrationTask, which calls migrateWallpapers for files named in wallpaper
 * records and then scanLegacyFiles for the rest of the cache folder; both rename through
 * ImageFileUtils.buildFileName and update the media entry only after a rename succeeds.
 * chooseStorageDir separately fills or corrects the saved image path in WallpaperConfig.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.evrovan.wallpaper.db.DbProvider;
import com.evrovan.wallpaper.model.ImageItem;
import com.evrovan.wallpaper.util.StorageUtils;
import com.evrovan.wallpaper.util.WallpaperConfig;

import java.io.File;
import java.util.List;

/**
 * 将旧版壁纸文件重命名为标准名称
 */
public class WallpaperMigrator {
    /**
     * 首次启动时在后台线程中执行文件迁移，只执行一次
     */
    public static void startMigration(final Context context) {
        if (WallpaperConfig.getInstance().is17FirstStart()) {
            new Thread(new MigrationTask(context)).start();
            // The flag is cleared as soon as the thread is started, not when it ends, so a run cut
            // short is not repeated on a later start.
            WallpaperConfig.getInstance().set17FirstStart(false);
        }
    }

    /**
     * Renames the file at path to the standard cache name built from url and action. Nothing
     * happens when the path already holds that name, the file is missing, or its name carries one
     * of the nine listed suffixes; the media entry is updated only when renameTo succeeds.
     */
    private static void renameWallpaperFile(Context context, String url, DownloadAction action, String path) {
        File source = new File(path);

        File target = new File(ImageFileUtils.getCacheDir(), ImageFileUtils.buildFileName(url, action));

        if (!path.contains(ImageFileUtils.buildFileName(url, action)) && source.exists()) {
            // 已带类型后缀的文件不再重命名
            String name = source.getName();
            if (name.contains("_1001") || name.contains("_1002") || name.contains("_1003") ||
                    name.contains("_1004") || name.contains("_1005") || name.contains("_1006") ||
                    name.contains("_1007") || name.contains("_1008") || name.contains("_1009")) {
            } else {
                if (source.renameTo(target)) {
                    WallpaperStorage.updateMediaEntry(context, url, source, target);
                }
            }

        }
    }

    /**
     * Sets the saved image path when it is empty or unusable; while FileCopyTask is scanning, only
     * an empty path is filled, with the external storage root. StorageUtils here is the util
     * package's class, since its single-type import takes precedence over this package's
     * StorageUtils.
     */
    public static void chooseStorageDir(Context context) {
        String defaultPath = WallpaperConfig.getInstance(context).getImagePath();
        List<StorageEntry> storageEntries = StorageUtils.buildImageDirItems(context);

        if (FileCopyTask.scanning.get()) {
            // 在扫描sd时都按内置sd卡处理
            if (TextUtils.isEmpty(defaultPath)) {
                WallpaperConfig.getInstance().setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath());
            }

        } else {
            if (TextUtils.isEmpty(defaultPath)) {
                // Only the first two entries are compared. The second is taken only when it
                // exists, is writable, and is either newer or the first is missing; every other
                // case takes the first. For example, both existing with the second newer but
                // read-only gives the first.
                if (storageEntries.size() > 1) {
                    StorageEntry firstDir = storageEntries.get(0);
                    StorageEntry secondDir = storageEntries.get(1);
                    File fileFirstDir = firstDir.file;
                    File fileSecondDir = secondDir.file;
                    // 默认选择最近修改的文件夹
                    if (fileFirstDir.exists()) {
                        if (fileSecondDir.exists()) {
                            if (fileFirstDir.lastModified() >= fileSecondDir.lastModified()) {
                                WallpaperConfig.getInstance().setImagePath(firstDir.path);

                            } else {
                                if (secondDir.file.canWrite()) {
                                    WallpaperConfig.getInstance().setImagePath(secondDir.path);

                                } else {
                                    WallpaperConfig.getInstance().setImagePath(firstDir.path);
                                }
                            }

                        } else {
                            WallpaperConfig.getInstance().setImagePath(firstDir.path);
                        }

                    } else {
                        if (fileSecondDir.exists()) {
                            if (secondDir.file.canWrite()) {
                                WallpaperConfig.getInstance().setImagePath(secondDir.path);

                            } else {
                                WallpaperConfig.getInstance().setImagePath(firstDir.path);
                            }

                        } else {
                            WallpaperConfig.getInstance().setImagePath(firstDir.path);
                        }
                    }
                } else if (storageEntries.size() == 1) {
                    WallpaperConfig.getInstance().setImagePath(storageEntries.get(0).path);
                }

                // in case, just for safe
                if (TextUtils.isEmpty(WallpaperConfig.getInstance().getImagePath())) {
                    WallpaperConfig.getInstance().setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath());
                }
            } else {
                // 已保存的路径不可写时回退到外部存储根目录
                if (!defaultPath.equals(Environment.getExternalStorageDirectory().getAbsolutePath())
                        && !new File(defaultPath).canWrite()) {
                    WallpaperConfig.getInstance().setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath());
                }
            }
        }

    }

    /**
     * 按壁纸记录的类型重命名文件
     */
    static void migrateWallpapers(Context context) {
        // Each record is renamed at most once, under the first flag set in the order down, set,
        // preset, shake, shortcut, scan, fly: a record with set and shake both 1 and down 0 is
        // renamed as SET. Records with no flag set are left alone.
        List<ImageItem> wallpapers = DbProvider.queryWallpapers(context, WpType.GET_WP_ALL);

        for (ImageItem item : wallpapers) {
            if (item.getDown() == 1) {
                renameWallpaperFile(context, item.getName(), DownloadAction.DOWN, item.getPath());

            } else if (item.getSet() == 1) {
                renameWallpaperFile(context, item.getName(), DownloadAction.SET, item.getPath());

            } else if (item.getPreset() == 1) {
                renameWallpaperFile(context, item.getName(), DownloadAction.PRESET, item.getPath());

            } else if (item.getShake() == 1) {
                renameWallpaperFile(context, item.getName(), DownloadAction.SHAKE, item.getPath());

            } else if (item.getShortcut() == 1) {
                renameWallpaperFile(context, item.getName(), DownloadAction.SHORTCUT, item.getPath());

            } else if (item.getScan() == 1) {
                renameWallpaperFile(context, item.getName(), DownloadAction.SCAN, item.getPath());

            } else if (item.getFly() == 1) {
                renameWallpaperFile(context, item.getName(), DownloadAction.FLY, item.getPath());
            }
        }
    }

    /**
     * 文件重命名.
     * scan and rename local files
     */
    static void scanLegacyFiles(Context context) {
        // Each cache file without a listed suffix is renamed to the standard DOWN name for its
        // base name, or deleted when a DOWN file for that base name already exists. A null
        // listing, as for a missing folder, does nothing.
        File cache = new File(ImageFileUtils.getCacheDir().getAbsolutePath());
        File[] listFiles = cache.listFiles();

        if (listFiles != null) {
            for (File source : listFiles) {
                String name = source.getName();
                try {
                    // The base name drops only the last extension, so a.b.png gives a.b; with no
                    // dot, lastIndexOf returns -1 and substring throws a
                    // StringIndexOutOfBoundsException, caught below as an
                    // IndexOutOfBoundsException.
                    String baseName = name.substring(0, name.lastIndexOf("."));

                    if (name.contains("_1001") || name.contains("_1002") || name.contains("_1003") ||
                            name.contains("_1004") || name.contains("_1005") || name.contains("_1006") ||
                            name.contains("_1007") || name.contains("_1008") || name.contains("_1009")) {
                    } else {
                        File target = new File(ImageFileUtils.getCacheDir(),
                                ImageFileUtils.buildFileName(baseName, DownloadAction.DOWN));

                        if (ImageFileUtils.hasFileOfType(baseName, DownloadAction.DOWN)) {
                            // 已存在同名的标准文件，删除旧文件
                            source.delete();
                        } else {
                            if (source.renameTo(target)) {
                                WallpaperStorage.updateMediaEntry(context, baseName, source, target);
                            }
                        }
                    }
                } catch (IndexOutOfBoundsException ignore) {
                    // 没有扩展名的文件跳过
                }

            }
        }
    }
}
