package com.dramelix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.config.SettingManager;
import com.dramelix.os.SmsDatabaseHelper;

import java.util.ArrayList;

/**
 * Spam settings: the interception switch. Turning interception off offers to move every
 * intercepted message back to the inbox, with a progress dialog that blocks the keys.
 */
public class SpamSetting extends Activity implements View.OnClickListener {
	DrameLixApp app;
	SpamSettingHandler handler;
	Dialog waitDialog;
	private SettingManager prefs;
	private ImageView spamSwitch;
	private ProgressBar progressBar;
	private TextView progressText;
	private int total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.spam_setting);
		app = DrameLixApp.getInstance();
		prefs = SettingManager.getInstanceWithContext(this);
		handler = new SpamSettingHandler(this);
		findViewById(R.id.spam_setting_back).setOnClickListener(new SpamSettingBackListener(this));
		findViewById(R.id.spam_setting_switch_row).setOnClickListener(this);
		spamSwitch = (ImageView) findViewById(R.id.spam_setting_switch);
		updateSwitchImage(prefs.isSpamSms());
	}

	private void updateSwitchImage(boolean checked) {
		spamSwitch.setBackgroundResource(checked ? R.drawable.switch_on : R.drawable.switch_off);
	}

	@Override
	public void onClick(View v) {
		boolean status = prefs.isSpamSms();
		prefs.setSpamSms(!status);
		updateSwitchImage(!status);
		// Turned off with intercepted messages stored: offer to restore them.
		if (status) {
			ArrayList list = SmsDatabaseHelper.getInstance().getAllSpam();
			if (list != null && list.size() > 0) {
				total = list.size();
				Dialog dialog = new Dialog(this, R.style.collection_remark_add_bg);
				dialog.setContentView(R.layout.common_ask_pop);
				((TextView) dialog.findViewById(R.id.common_ask_pop_title))
						.setText("拦截已关闭，是否将已拦截的" + total + "条短信恢复到收件箱？");
				dialog.findViewById(R.id.common_confirm).setOnClickListener(
						new SpamSettingConfirmListener(this, dialog));
				dialog.findViewById(R.id.common_cancel).setOnClickListener(
						new DialogDismissListener(this, dialog));
				dialog.show();
			}
		}
	}

	/**
	 * Restores every intercepted message on a worker, showing its progress.
	 */
	void onDialogConfirmed() {
		View popView = LayoutInflater.from(this).inflate(R.layout.spam_progress_dlg, null);
		waitDialog = new Dialog(this, R.style.collection_remark_add_bg);
		waitDialog.setContentView(popView);
		waitDialog.setCanceledOnTouchOutside(false);
		progressBar = (ProgressBar) popView.findViewById(R.id.spam_progress_dlg_progressbar);
		progressText = (TextView) popView.findViewById(R.id.spam_progress_dlg_tv);
		progressBar.setMax(total);
		progressBar.setProgress(0);
		progressText.setText("0%");
		LinearLayout layout = (LinearLayout) popView.findViewById(R.id.spam_progress_dlg_layout);
		layout.setOnKeyListener(new SpamSettingKeyBlocker(this));
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		new Thread(new SpamSettingLoader(this)).start();
		waitDialog.show();
	}

	void onProgress(Message msg) {
		int done = msg.arg1 + 1;
		progressBar.setProgress(done);
		progressText.setText(done * 100 / total + "%");
	}

	void onFinished() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		Toast.makeText(this, "已恢复到收件箱", Toast.LENGTH_SHORT).show();
	}
}
