package com.dramelix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.dramelix.R;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.ImagePicker;
import com.evrovan.wallpaper.imagemanager.DownloadAction;
import com.evrovan.wallpaper.imagemanager.ImageFileUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Chat list background screen: pick a background from the wallpaper library, the local images or
 * the gallery, or clear it. Opened from SettingActivity (the default background, thread -1) and
 * from a chat (extras "Chat_TelNode" and "Chat_Tel": that chat's background).
 */
public class ChatListBackGroundSet extends Activity {
	int telNode;
	String phoneNumber;
	String source;
	String sourceName;
	Dialog remindDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chatlist_bg_set);
		telNode = getIntent().getIntExtra("Chat_TelNode", -1);
		phoneNumber = getIntent().getStringExtra("Chat_Tel");
		source = getIntent().getStringExtra("source");
		sourceName = source;
		findViewById(R.id.chatbg_set_back).setOnClickListener(new BackgroundCloseListener(this));
		findViewById(R.id.chatbg_set_wallpaper).setOnClickListener(new OpenWallpaperClickListener(this));
		findViewById(R.id.chatbg_set_local).setOnClickListener(new ChatBgLocalClickListener(this));
		findViewById(R.id.chatbg_set_gallery).setOnClickListener(new ChatBgScreenClickListener(this));
		findViewById(R.id.chatbg_set_none).setOnClickListener(new ChatBgApplyClickListener(this));
	}

	/**
	 * Asks whether to clear the default background of all chats or only this chat's background.
	 */
	void applyBackground() {
		remindDialog = new Dialog(this, R.style.mydialog);
		remindDialog.setContentView(R.layout.chatlist_bg_remind);
		remindDialog.findViewById(R.id.chatbg_remind_all).setOnClickListener(
				new ChatBgNeverRemindClickListener(this));
		View thisChat = remindDialog.findViewById(R.id.chatbg_remind_this);
		if (phoneNumber != null) {
			thisChat.setOnClickListener(new ChatBgRemindLaterClickListener(this));
		} else {
			thisChat.setVisibility(View.GONE);
		}
		remindDialog.findViewById(R.id.chatbg_remind_cancel).setOnClickListener(
				new ChatBgDismissClickListener(this));
		remindDialog.findViewById(R.id.chatbg_remind_close).setOnClickListener(
				new ChatBgCloseClickListener(this));
		remindDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				// The wallpaper screens return the background's file id; thread -1 means all chats.
				recordBackground(data.getStringExtra("bgfileId"), System.currentTimeMillis(),
						data.getIntExtra("threadId", 0) == -1);
				finish();
			}
			return;
		}
		if (ImagePicker.handleActivityResult2(this, requestCode, resultCode, data)) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			Bitmap bitmap = ImagePicker.getBitmap(this, dm.widthPixels, dm.heightPixels);
			if (bitmap != null && saveBackground(bitmap)) {
				finish();
			}
		}
	}

	/**
	 * Stores the picked picture and records it as this chat's background, or as the default one
	 * when no chat number was given.
	 */
	private boolean saveBackground(Bitmap bitmap) {
		long now = System.currentTimeMillis();
		// Stored where ChatListActivity.loadBackground looks the name up.
		String name = "chatbg_" + now;
		File file = new File(ImageFileUtils.getCacheDirFor(this),
				ImageFileUtils.buildFileName(name, DownloadAction.DOWN));
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			return false;
		}
		recordBackground(name, now, false);
		return true;
	}

	/** Records name as this chat's background, or as the default one for all chats. */
	private void recordBackground(String name, long now, boolean allChats) {
		SmsDatabaseHelper db = SmsDatabaseHelper.getInstance(this);
		if (phoneNumber != null && !allChats) {
			if (db.getChatBgPathByTel(phoneNumber) != null) {
				db.updateChatBgByTel(phoneNumber, name, now);
			} else {
				db.insertChatBgByTel(phoneNumber, name, now);
			}
		} else {
			if (db.getChatBgPath(-1) != null) {
				db.updateChatBgByThread(-1, name, now);
			} else {
				db.insertChatBgByThread(-1, name, now);
			}
		}
	}
}
