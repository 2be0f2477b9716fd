/*
 * Runnable that works according to its mode, with every result sent as a message on the given
 * handler. In one mode it saves each item of the list that has no record yet and reports progress;
 * in the other it loads the saved imports and sends them back.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 执行耗费时间操作的线程。<br>
 * 如导入大批壁纸时，可以保存至数据库。 <br>
 * 进度和结果通过handler发送消息。
 */
public class ImportTask implements Runnable {

	private Context context;
	private Handler handler;
	private List list;
	private ImportMode mode;

	public ImportTask(Context context, Handler handler, List list,
			ImportMode mode) {
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.mode = mode;
	}

	@Override
	public void run() {
		switch (mode) {
		case IMPORT:
			doImport();
			break;
		case GET:
			doGet();
			break;
		}
	}

	private void doImport() {
		int size = list.size();
		// The 1-based counter feeds both the progress text (what=10, for example 3/8) and a date
		// offset. Each new record gets the current time plus i, so dates rise strictly even when
		// saves fall in the same millisecond.
		for (int i = 1; i <= this.list.size(); i++) {
			if (ImportRecordDao.findImport(context, (ImageItem) this.list.get(i - 1)) == null) {
				ImageItem work = (ImageItem) this.list.get(i - 1);
				work.setDate(System.currentTimeMillis() + i);
				ImportRecordDao.saveImport(context, work);
			}
			Message msg = handler.obtainMessage(10, i + "/" + size);
			handler.sendMessage(msg);
		}
		// A final message with what=11 and empty text is sent after all items, including when the
		// list is empty.
		Message msg = handler.obtainMessage(11, "");
		handler.sendMessage(msg);
	}

	private void doGet() {
		List list = null;

		list = ImportRecordDao.loadImports(context);
		// As in ImportRecordLoader, the query still runs, but its result is dropped when the card
		// is not usable.
		if (StorageUtils.getSdCardState() != SdCardState.SD_CARD_USABLE) {
			list = new ArrayList();
		}

		Message msg = handler.obtainMessage(12, 2, 1, list);
		handler.sendMessage(msg);
	}
}
