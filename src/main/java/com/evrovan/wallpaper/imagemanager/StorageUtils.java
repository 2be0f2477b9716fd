/*
 * Reports free space on external storage and turns the storage state into an SdCardState.
 */
package com.evrovan.wallpaper.imagemanager;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {

    @SuppressWarnings("deprecation")
    public static long getAvailableSpaceMb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Block count times block size is the byte total, and the two integer divisions floor it
        // to whole megabytes: 1000 free blocks of 4096 bytes give 4,096,000 bytes, reported as 3.
        return blockSize * availableBlocks / 1024 / 1024;
    }

    public static long getAvailableSpaceBytes() {
        // Scaling back from whole megabytes drops the remainder, so under 1 MB free reads as 0
        // here, which getSdCardState counts as no space.
        return getAvailableSpaceMb() * 1024 * 1024;
    }

    public static SdCardState getSdCardState() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED)) {
            return SdCardState.SD_CARD_SHARED; // 代表sd卡被用作USB存储设备
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
            return SdCardState.SD_CARD_UNMOUNTED; // 代表sd卡没有被mount
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
            return SdCardState.SD_CARD_REMOVED; // 代表sd卡不存在
        } else {
            if (getAvailableSpaceBytes() <= 0) {
                return SdCardState.SD_CARD_NO_SPACE; // 代表sd卡空间不足
            } else {
                return SdCardState.SD_CARD_USABLE; // 代表可以读写的sd卡
            }
        }
    }
}
