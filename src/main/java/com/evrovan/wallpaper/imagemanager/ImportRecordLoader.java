/*
 * Offers a synchronous load of saved imports, which yields an empty list unless the SD card is
 * usable. It also offers an asynchronous request that runs an ImportTask in GET mode on the image
 * store's executor, with the result posted to the handler.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Handler;

import com.evrovan.wallpaper.DisplayConfig;
import com.evrovan.wallpaper.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImportRecordLoader {

	public static List loadImportsIfMounted(Context context) {
		List<ImageItem> list = null;

		list = ImportRecordDao.loadImports(context);
		if (StorageUtils.getSdCardState() != SdCardState.SD_CARD_USABLE) {
			list = new ArrayList<ImageItem>();
		}
		return list;
	}

	public static void requestImports(Context context, Handler handler) {
		ImportTask ioTask = new ImportTask(context, handler, null,
				ImportMode.GET);
		DisplayConfig.getInstance().getImageStore().execute(ioTask);
	}
}
