/*
 * Static helpers that locate the wallpaper cache folder and list the images in it. Cached images
 * are named as a base name, an underscore, a four-digit code and ".jpg". buildFileName writes
 * names in that form, getTimestampFromName strips the suffix back off, and matchesType selects
 * files of a WpType by which codes appear in the name. Listings are sorted newest first by
 * LastModifiedComparator and wrapped as ImageItem objects with a path and a timestamp. copyFile is
 * the byte-level copy that FileCopyTask uses.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.evrovan.wallpaper.model.ImageItem;
import com.evrovan.wallpaper.util.StorageUtils;
import com.evrovan.wallpaper.util.WallpaperConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageFileUtils {
    private final static String TAG = ImageFileUtils.class.getSimpleName();

    /**
     * Uses the configuration instance obtained without a context.
     */
    public static File getCacheDir() {
        return getCacheDirFor(null);
    }

    /**
     * When the configured image path is exactly the external storage root, a fixed folder under
     * that root is used. Otherwise the folder is built from StorageUtils paths, and the result can
     * be null.
     */
    public static File getCacheDirFor(Context context) {
        String parentPath = context == null ?
            WallpaperConfig.getInstance().getImagePath() : WallpaperConfig.getInstance(context).getImagePath();
        if (parentPath.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            return getWallpaperDir();
        } else {
            return getWallpaperDirFor(context);
        }
    }

    public static File getScanCacheTempFile(Context context, String name) {
        // Lives in the app's private files directory, with the given name after a fixed prefix.
        return new File(context.getFilesDir(), "scan_cache_temp_" + name);
    }

    /**
     * Prefers the file named with the SCAN code and falls back to the FLY code. It returns null
     * when neither exists.
     */
    public static File findCacheFile(String name) {
        File file = new File(getCacheDir(), buildFileName(name, DownloadAction.SCAN));
        File tmp = new File(getCacheDir(), buildFileName(name, DownloadAction.FLY));
        if (!file.exists()) {
            if (tmp.exists()) {
                return tmp;
            } else {
                return null;
            }
        }
        return file;
    }

    public static String getFileNameWithoutExtension(File file) {
        if(file.getName() == null || file.getName().isEmpty())
            return null;
        String name = file.getName();
        int index = name.lastIndexOf(".");
        // Cuts at the last dot, so "a.b.jpg" gives "a.b".
        return name.substring(0, index);
    }

    public static String buildFileName(String name, DownloadAction action) {
        String code = DownloadAction.toCodeString(action);
        // For example, name "abc" with code "1004" gives "abc_1004.jpg".
        return new StringBuilder().append(name).append("_").append(code).append(".jpg").toString();
    }

    public static String buildFileName(String name, String code) {
        return new StringBuilder().append(name).append("_").append(code).append(".jpg").toString();
    }

    /**
     * Each matching file becomes an ImageItem whose path is the cache folder plus the file name,
     * and whose timestamp is the name without its suffix.
     */
    public static List listWallpaperItems(WpType type) {
        List<ImageItem> items = new ArrayList<ImageItem>();
        for (File f: (List<File>) listFilesByType(type)){
                ImageItem item = new ImageItem();
                item.setTimestamp(getTimestampFromName(f));
                item.setPath(getCacheDir() + "/" + f.getName());
                items.add(item);
        }
        return items;
    }

    public static List listWallpaperItemsFor(WpType type, Context context) {
        List<ImageItem> items = new ArrayList<ImageItem>();
        for (File f: (List<File>) listFilesByTypeFor(type, context)){
                ImageItem item = new ImageItem();
                item.setTimestamp(getTimestampFromName(f));
                item.setPath(getCacheDirFor(context) + "/" + f.getName());
                items.add(item);
        }
        return items;
    }

    /**
     * Inserts the cached wallpapers at the front of the given list in reverse order, and returns
     * that same list. For example, a cache of [A, B, C] puts C at index 0, B at 1 and A at 2,
     * ahead of the original items.
     */
    public static List prependCachedItems(List items) {
        int cacheSize = ImageCacheUtil.getWallpapers().size();
        if (cacheSize != 0) {
            for (int i = 0; i < cacheSize; i++) {
                items.add(i, ImageCacheUtil.getWallpapers().get(cacheSize - 1 - i));
            }
        }
        return items;
    }

    public static boolean copyFile(File source, File target, boolean clearSource) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        boolean result = false;
        if(source == null || target == null)
            return false;
        // Copies in 1 KB chunks until read returns -1, then flushes before marking success.
        byte[] buf = new byte[1024];
        int bytesRead = 0;
        try {

            fis = new FileInputStream(source);
            fos = new FileOutputStream(target);
            while ((bytesRead = fis.read(buf)) != -1) {
                fos.write(buf, 0, bytesRead);
            }
            fos.flush();
            result = true;
        } catch (Exception e) {
            //noinspection ResultOfMethodCallIgnored
            target.delete();
            // Any failure while opening, reading or writing deletes the partial target and returns
            // false.
            result = false;
        } finally {
            try {
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Because this step is in finally, the source is deleted on failure as well as on
            // success whenever clearSource is true.
            if (clearSource) {
                //noinspection ResultOfMethodCallIgnored
                source.delete();
            }
        }
        return result;
    }

    /**
     * Returns null when either the storage path or the relative path is empty.
     */
    public static File getWallpaperDirFor(Context context) {
        String relativePath = StorageUtils.getCacheRelativePath(context);
        String absPath = StorageUtils.getSdcardPath(context);
        File dir = null;
        if (!TextUtils.isEmpty(absPath) && !TextUtils.isEmpty(relativePath)) {
             dir =  new File(absPath + relativePath + "/Sogou-Wallpaper");
        }
        return dir;
    }

    public static File getWallpaperDir() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dramelix/Sogou-Wallpaper";
        return new File(path);
    }
    
	/**
	 * Checks only the single name built from the given action, and returns null if that file is
	 * absent.
	 */
	public static File findExistingFile(String name, final DownloadAction action) {
		File file = new File(getCacheDir(), buildFileName(name,
				action));
		if (!file.exists()) {
			return null;
		}
		return file;
	}
	
	//去掉名字末尾的类型码和扩展名
	public static String getTimestampFromName(File file) {
		// A missing file yields null before the name is examined.
		if (!file.exists() || file.getName() == null || file.getName().isEmpty()) {
			return null;
		}
		String name = file.getName();
		// The suffix is taken as exactly 9 characters: underscore, four-digit code and ".jpg". So
		// "abc_1004.jpg" gives "abc", and a name shorter than 9 characters gives null.
		int index = name.length() - "_1002.jpg".length();
		if (index < 0) {
			return null;
		}
		return name.substring(0, index);
	}
	
    public static List listFilesByType(WpType type) {
        return listFilesByTypeFor(type, null);
    }

    /**
     * Files come back newest first. The list is a fixed-size view over the sorted array when the
     * folder exists, and an empty ArrayList when it does not.
     */
    public static List listFilesByTypeFor(WpType type, Context context) {
        File cacheDir = getCacheDirFor(context);
        File dir = cacheDir == null ? null : new File(cacheDir.getAbsolutePath());
        File[] files = null;
        List fileList = new ArrayList<File>();
        if(dir != null && dir.exists()){
            files = dir.listFiles(new TypeFilenameFilter(type));
            Arrays.sort(files, new LastModifiedComparator());
            fileList = Arrays.asList(files);
        }
        return fileList;
    }

    /**
     * The test is a substring check on the name. GET_WP_DOWN_LOAD accepts _1001. The six other
     * single-kind types accept _1002. The LOCAL types accept _1001 to _1003, the AUTO types _1004
     * or _1005, and the SCAN types _1006 or _1007. Any other type matches nothing.
     */
    static boolean matchesType(WpType type, String filename) {

        boolean matches = false;
        switch (type) {
            case GET_WP_DOWN_LOAD:
                matches = filename.contains("_1001");
                break;
            case GET_WP_SET:
                matches = filename.contains("_1002");
                break;
            case GET_WP_PRE_SET:
                matches = filename.contains("_1002");
                break;
            case GET_WP_SHKE:
                matches = filename.contains("_1002");
                break;
            case GET_WP_ONE_KEY:
                matches = filename.contains("_1002");
                break;
            case GET_WP_FLY_TRANS:
                matches = filename.contains("_1002");
                break;
            case GET_WP_SCAN:
                matches = filename.contains("_1002");
                break;
            case GET_WP_MANAGE_LOCAL:
            	 matches = filename.contains("_1001") || filename.contains("_1002") || filename.contains("_1003");
                break;
            case GET_WP_MANAGE_AUTO:
            	 matches = filename.contains("_1004") || filename.contains("_1005");
                break;
            case GET_WP_MANAGE_SCAN:
            	 matches = filename.contains("_1006") || filename.contains("_1007");
                break;
            case GET_WP_SHAKE_LOCAL:
            	 matches = filename.contains("_1001") || filename.contains("_1002") || filename.contains("_1003");
                break;
            case GET_WP_SHAKE_SCAN:
            	 matches = filename.contains("_1006") || filename.contains("_1007");
                break;
            case GET_WP_SHAKE_AUTO:
            	 matches = filename.contains("_1004") || filename.contains("_1005");
                break;
        }
        return matches;
    }

    public static File getDownloadDir() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SogouDownload/Wallpaper";
        return new File(path);
    }

    /**
     * Codes are tried in codeList order, and the first existing file decides the result. For SCAN
     * or FLY the answer is true only if that file's code is 1006 or 1007. For any other action it
     * is true only if the code is neither. For example, with only "abc_1002.jpg" present, SCAN
     * gives false and other actions give true. If no file exists, the result is false.
     */
    public static boolean hasFileOfType(String name, DownloadAction type) {
        List<String> actionList = DownloadAction.codeList();
        boolean result = false;
        for (String action : actionList) {
            String fileName = buildFileName(name, action);
            File f = new File(getCacheDir(), fileName);
            if (f.exists()) {
                if (type == DownloadAction.SCAN || type == DownloadAction.FLY) {
                    return action.equals("1006") || action.equals("1007");
                }
                return !action.equals("1006") && !action.equals("1007");
           }
        }
        return result;
    }
    
      /**
       * Lists every file in the download folder, newest first, without filtering by code. A name
       * shorter than nine characters gets a null timestamp. A missing or unreadable folder gives
       * an empty list.
       */
      public static ArrayList loadDownloadedImages() {
		File downloadDir = new File(getDownloadDir().getAbsolutePath());
        File[] files = null;
		ArrayList items = new ArrayList<ImageItem>();
        if(downloadDir.exists()){
            files = downloadDir.listFiles();
            if (files == null) {
                return items;
            }
		       Arrays.sort(files, new LastModifiedComparator());
		       for (int i = 0; i < files.length; i++) {
		    	   ImageItem item = new ImageItem();
                   item.setTimestamp(getTimestampFromName(files[i]));
                   item.setPath(getDownloadDir() + "/" + files[i].getName());
				   items.add(item);
               }                     
		}
		return items;
	} 

}
