/*
 * Drives the settings screen, where each row flips a stored preference and repaints its switch
 * image, opens another screen, or starts a flow. onCreate binds the rows to onClick and paints
 * each switch from SettingManager. onResume re-reads the version, the default-SMS state and the
 * message ring, so that changes made in other screens show on return. The ring picker result comes
 * back through onActivityResult and is stored by handleRingtonePicked and findRingtoneTitle.
 * Before KitKat, the default-SMS rows test whether this package's activities resolve the SMS main
 * and send intents, and onStop disables the two mock SMS components again.
 */
package com.dramelix.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.SplashActivity;
import com.dramelix.config.SettingManager;
import com.dramelix.net.DeviceSettings;
import com.dramelix.net.KpiMgr;
import com.dramelix.os.MsgRingInfo;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.DeviceInfo;
import com.dramelix.util.FileLogger;
import com.dramelix.util.MiuiInfo;
import com.dramelix.widget.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;

public class SettingActivity extends FragmentActivity implements
		View.OnClickListener {

	private DrameLixApp app;
	private final String TAG = "SettingActivity";
	private ImageView newVersionFlag;
	private TextView versionText;
	private View backView;
	private ImageView msgAlertSwitch;
	private ImageView msgNotificationSwitch;
	private ImageView spamSmsSwitch;
	private ImageView spamSmsNotificationSwitch;
	private RelativeLayout bgsetRow;
	private SettingManager prefs;

	/**
	 * Shows the on or off drawable as the view background; every switch on this screen is painted
	 * through here.
	 */
	void updateSwitchImage(View imgView, boolean checked) {
		if (checked) {
			imgView.setBackgroundResource(R.drawable.switch_on);
		} else {
			imgView.setBackgroundResource(R.drawable.switch_off);
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void onClick(View view) {
		// Each toggle row reads the stored flag, paints the inverse and then stores the inverse,
		// so the image and the preference stay in step.
		switch (view.getId()) {
		case R.id.setting_back:
			finish();
			break;
		case R.id.msgAlertRow:
			boolean status = prefs.isMsgAlertSwitcher();
			updateSwitchImage(msgAlertSwitch, !status);
			prefs.setMsgAlertSwitcher(!status);
			break;
		case R.id.msgNotificationRow:
			status = prefs.isMsgStatusBarNotificationSwitcher();
			updateSwitchImage(msgNotificationSwitch, !status);
			prefs.setMsgStatusBarNotificationSwitcher(!status);
			break;
		case R.id.ringRow:
			pickRingtone();
			break;
		
		case R.id.bgsetRow:
			Intent intent = new Intent(this, ChatListBackGroundSet.class);
			intent.putExtra("source", "SettingActivity");
			startActivity(intent);
			break;
		// The spam notification switch depends on the spam switch: turning spam off paints it off
		// without touching its stored value, and turning spam back on repaints it from that stored
		// value.
		case R.id.msgSpamSmsRow:
			KpiMgr.submitUrl("b123");
        	MobclickAgent.onEvent(this, "b123");
			status = prefs.isSpamSms();
			updateSwitchImage(spamSmsSwitch, !status);
			prefs.setSpamSms(!status);
			if(!prefs.isSpamSms()){
				updateSwitchImage(spamSmsNotificationSwitch, false);
			} else {
				updateSwitchImage(spamSmsNotificationSwitch, prefs.isSpamNotification());
			}
			break;
		// When spam filtering is off, this row does nothing, so the notification flag cannot
		// change while its parent switch is off.
		case R.id.msgSpamSmsNotificationRow:
			KpiMgr.submitUrl("b124");
        	MobclickAgent.onEvent(this, "b124");
			status = prefs.isSpamNotification();
			if(prefs.isSpamSms()){
				updateSwitchImage(spamSmsNotificationSwitch, !status);
				prefs.setSpamNotification(!status);
			}
			break;
		case R.id.aboutRow:
			KpiMgr.submitUrl("b5");
			MobclickAgent.onEvent(this, "b5");
			Intent i = new Intent();
			i.setClass(this, AboutActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FileLogger.debug("SettingActivity", "on onCreate()");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		prefs = SettingManager.getInstanceWithContext(this);

		versionText = (TextView) this.findViewById(R.id.appNameAndVersion_setting);

		backView =  this.findViewById(R.id.setting_back);
		newVersionFlag = (ImageView) this.findViewById(R.id.setting_version_new_falg);
		backView.setOnClickListener(this);

		bgsetRow=(RelativeLayout) findViewById(R.id.bgsetRow);
		// Build.VERSION.SDK is the API level as a string, so it is parsed before being compared;
		// the background row only appears on Honeycomb or later.
		if(Integer.parseInt(Build.VERSION.SDK)>=Build.VERSION_CODES.HONEYCOMB)
		{
			bgsetRow.setVisibility(View.VISIBLE);	
		}
		else
		{
			bgsetRow.setVisibility(View.GONE);
		}
		
		View topMargin = findViewById(R.id.setting_topMargin);
		View group = findViewById(R.id.setDefaultGroup);
		View tip = findViewById(R.id.setDefaultTip);
		// The default-SMS group only exists before KitKat; the switch fields below are only
		// assigned in this branch, and onResume reads them only under the same version check.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			topMargin.setVisibility(View.VISIBLE);
			group.setVisibility(View.VISIBLE);
			tip.setVisibility(View.VISIBLE);
			// HTC Sense 3.0: hide the default browser row
			if (DeviceInfo.getHtcSenseVersion().equals("3.0")) {
				findViewById(R.id.default_sms_browser_layout).setVisibility(
						View.GONE);
			}
			// MIUI v5: hide the default sender row
			MiuiInfo miuiInfo = DeviceInfo.getMiuiInfo();
			if (miuiInfo.miui && miuiInfo.uiVersionName.equalsIgnoreCase("v5")) {
				findViewById(R.id.default_sms_sender_layout).setVisibility(
						View.GONE);
			}

			defaultBrowserSwitch = (ImageView) this
					.findViewById(R.id.switcher_default_sms_browser);
			// The starting state is kept so that onResume can report an event only when the app
			// becomes the default after this point, not each time the screen is shown.
			defaultBrowserChecked = isDefaultSmsBrowser();

			defaultSenderSwitch = (ImageView) this
					.findViewById(R.id.switcher_default_sms_sender);
			defaultSenderChecked = isDefaultSmsSender();

		} else {
			topMargin.setVisibility(View.GONE);
			group.setVisibility(View.GONE);
			tip.setVisibility(View.GONE);
		}

		// msg alert switcher
		RelativeLayout msgAlertRow = (RelativeLayout) findViewById(R.id.msgAlertRow);
		msgAlertRow.setOnClickListener(this);
		boolean alertEnabled = prefs.isMsgAlertSwitcher();
		msgAlertSwitch = (ImageView) this.findViewById(R.id.msgAlertSwitcher);
		updateSwitchImage(msgAlertSwitch, alertEnabled);
		bgsetRow.setOnClickListener(this);

		// msg in statusbar notification switcher
		RelativeLayout msgNotificationRow = (RelativeLayout) findViewById(R.id.msgNotificationRow);
		msgNotificationRow.setOnClickListener(this);
		boolean notificationEnabled = prefs.isMsgStatusBarNotificationSwitcher();
		msgNotificationSwitch = (ImageView) this
				.findViewById(R.id.msgNotificationSwitcher);
		updateSwitchImage(msgNotificationSwitch, notificationEnabled);
		boolean spamAlertSwitchEnabled;
		RelativeLayout spamAlertSwitchRow = (RelativeLayout) this
				.findViewById(R.id.msgSpamSmsRow);
		spamAlertSwitchRow.setOnClickListener(this);
		spamAlertSwitchEnabled = prefs.isSpamSms();
		spamSmsSwitch = (ImageView) this
				.findViewById(R.id.imgSpamSmsSwitcher);
		updateSwitchImage(spamSmsSwitch, spamAlertSwitchEnabled);

		RelativeLayout spamNotificationRow = (RelativeLayout) findViewById(R.id.msgSpamSmsNotificationRow);
		spamNotificationRow.setOnClickListener(this);
		boolean spamNotificationSwitchEnabled = prefs.isSpamNotification();
		spamSmsNotificationSwitch = (ImageView) findViewById(R.id.msgSpamSmsNotificationSwitcher);
		// This mirrors the spam logic in onClick: with spam off, the notification switch is
		// painted off whatever its stored value is.
		if (spamAlertSwitchEnabled) {
			updateSwitchImage(spamSmsNotificationSwitch, spamNotificationSwitchEnabled);
		} else {
			updateSwitchImage(spamSmsNotificationSwitch, false);
		}

		// msg ring set
		RelativeLayout ringRow = (RelativeLayout) findViewById(R.id.ringRow);
		ringRow.setOnClickListener(this);

		RelativeLayout aboutRow = (RelativeLayout) findViewById(R.id.aboutRow);
		aboutRow.setOnClickListener(this);
		this.app = DrameLixApp.getInstance();
		// This runs after prefs and the views are set, because the version label reads the version
		// name from prefs.
		refreshVersionStatus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		FileLogger.debug("SettingActivity", "on onPause()");
		DrameLixApp.setBackgroundActivity(this);
	}

	@Override
	protected void onResume() {
		FileLogger.debug("SettingActivity", "on Resume()");
		super.onResume();

		// The version flag and the default-SMS switches are refreshed on every return, since an
		// upgrade check or the system's default-app choice may have changed them while this screen
		// was hidden.
		refreshVersionStatus();
		DrameLixApp.setForegroundActivity(this);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			boolean checked = isDefaultSmsBrowser();
			updateSwitchImage(defaultBrowserSwitch, checked);
			// The event fires once on the change from not-default to default; setting the flag
			// stops a repeat until clickDefaultSmsBrowser clears it again.
			if (checked && !defaultBrowserChecked) {
				KpiMgr.submitUrl("b140");
				MobclickAgent.onEvent(this, "b140");
				defaultBrowserChecked = true;
			}

			checked = isDefaultSmsSender();
			updateSwitchImage(defaultSenderSwitch, checked);
			if (checked && !defaultSenderChecked) {
				KpiMgr.submitUrl("b142");
				MobclickAgent.onEvent(this, "b142");
				defaultSenderChecked = true;
			}
		}
		
		TextView customRing = (TextView)this.findViewById(R.id.customRingName);
		
		MsgRingInfo msgRingInfo = SmsDatabaseHelper.getInstance().getMsgRing();
		// A stored ring is shown only if the app still finds it. Otherwise the stored ring falls
		// back to the generic default-notification URI, its label becomes the title of the current
		// actual default sound, and that pair is saved.
		if(msgRingInfo.hasRing){
			boolean ringExist = app.checkRingExist(msgRingInfo.ringUri);
			if(ringExist){
				customRing.setText(msgRingInfo.ringName);
			} else {
				Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				String title = findRingtoneTitle(RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION));
				customRing.setText(title);
				SmsDatabaseHelper.getInstance().saveMsgRing(0,0,uri.toString(),title);
			}
		} else {
			customRing.setText(findRingtoneTitle(RingtoneManager.getActualDefaultRingtoneUri(this,RingtoneManager.TYPE_NOTIFICATION)));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		FileLogger.debug("SettingActivity", "on onStop()");
		// The mock SMS activities are switched off whenever the screen stops, so they take part in
		// intent resolution only while this screen is visible.
		disableSmsBrowserComponent();
		disableSmsSenderComponent();
	}

	/**
	 * A pending upgrade swaps the version label for a fixed notice in red and shows the
	 * new-version flag. Otherwise the label shows the app name and version in grey and the flag is
	 * hidden.
	 */
	private void refreshVersionStatus() {
		if(DeviceSettings.getInstance().isNeedUpgrade()) {
			newVersionFlag.setVisibility(View.VISIBLE);
			versionText.setText("发现新版本");
			versionText.setTextColor(Color.parseColor("#ffff3d29"));
		} else {
			versionText.setText(getVersionLabel());
			versionText.setTextColor(Color.parseColor("#ff8a8a8a"));
			newVersionFlag.setVisibility(View.GONE);
		}
	}

	private String getVersionLabel(){
		StringBuilder builder = new StringBuilder(this.getString(R.string.app_name));
		// The result is built as the app name, then " v", then the version name, for example
		// "AppName v2.1".
		builder.append(" v").append(prefs.getVersionName());
		return builder.toString();
	}

	/**
	 * The picker opens on the stored ring if there is one, or else on the current default
	 * notification sound. The default and silent entries are hidden.
	 */
	private void pickRingtone() {
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
				RingtoneManager.TYPE_NOTIFICATION);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
		MsgRingInfo ringInfo = SmsDatabaseHelper.getInstance(this)
				.getMsgRing();
		Uri ringUri = null;
		if (ringInfo.hasRing) {
			ringUri = Uri.parse(ringInfo.ringUri);
		} else {
			ringUri = RingtoneManager.getActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_NOTIFICATION);
		}
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ringUri);
		// use the first activity that handles the picker
		Iterator<ResolveInfo> pickers = getPackageManager()
				.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS)
				.iterator();
		// When several apps handle the picker, the first match returned by the package manager is
		// fixed as the target. If none match, the intent stays implicit.
		if (pickers.hasNext()) {
			ResolveInfo ri = pickers.next();
			ComponentName cn = new ComponentName(ri.activityInfo.packageName,
					ri.activityInfo.name);
			intent.setComponent(cn);
		}
		// Request code 101 is how onActivityResult tells the picker's result apart from code 100.
		startActivityForResult(intent, 101);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 100 results are only logged and reported; OK and CANCELED send different events,
		// and any other result code is ignored.
		if (requestCode == 100) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				FileLogger.error("", "Set default for kitkat.");
				KpiMgr.submitUrl("b116");
				MobclickAgent.onEvent(this, "b116");
				break;
			case Activity.RESULT_CANCELED:
				FileLogger.error("", "Fail to set default for kitkat.");
				KpiMgr.submitUrl("b117");
				MobclickAgent.onEvent(this, "b117");
				break;
			default:
				break;
			}
		} else {
			if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
				Uri uri = data
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				handleRingtonePicked(uri);
			}
		}
	}

	private void handleRingtonePicked(Uri pickedUri) {
		// Both the system ringtone and notification settings URIs are stored as the generic
		// default-notification URI, so the saved ring follows the system default. The title saved
		// with it is the title of the sound that is currently the actual default.
		if (pickedUri.toString().equals(
				"content://settings/system/ringtone")
				|| pickedUri.toString().equals(
						"content://settings/system/notification_sound")) {
			Uri uri = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			FileLogger.error(TAG, "handleRingtonePicked 1 defaultUri = "
					+ uri.toString());
			String title = findRingtoneTitle(RingtoneManager
					.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION));
			SmsDatabaseHelper.getInstance().saveMsgRing(0, 0, uri.toString(),
					title);
			Toast.makeText(this, "已设置" , Toast.LENGTH_SHORT).show();
		} else {
			if (pickedUri != null) {
				FileLogger.error(TAG, "handleRingtonePicked 2 pickedUri = "
						+ pickedUri.toString());
				String title = findRingtoneTitle(pickedUri);
				SmsDatabaseHelper.getInstance().saveMsgRing(0, 0,
						pickedUri.toString(), title);
				Toast.makeText(this, "已设置", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Looks up a sound's title, first in the notification ringtone list and then in external audio
	 * media. It returns "" for a null URI, when nothing matches, or when anything throws. A file
	 * URI that matches is stored again as a content URI, in the form base + "/" + id.
	 */
	private String findRingtoneTitle(Uri uri) {
		String name = "";
		if (uri == null) {
			name = "";
		} else {
			String key = "";
			int matchMode = 1; // 2 for file (match by title), otherwise 1 (match by id)
			if (uri.getScheme().equals("content")) {
				key = uri.toString().substring(
						uri.toString().lastIndexOf("/") + 1);
				matchMode = 1;
			} else if (uri.getScheme().equals("file")) {
				key = uri.toString().substring(
						uri.toString().lastIndexOf("/") + 1,
						uri.toString().lastIndexOf("."));
				matchMode = 2;
			}
			RingtoneManager rm = new RingtoneManager(this);
			rm.setType(RingtoneManager.TYPE_NOTIFICATION);
			try {
				Cursor cursor = rm.getCursor();
				if (cursor.moveToFirst()) {
					while (!cursor.isAfterLast()) {
						String rTitle = "";
						// The indices follow RingtoneManager's cursor layout: 0 is the id, 1 is
						// the title and 2 is the base URI of the collection.
						String rPath = cursor.getString(2);
						rTitle = cursor.getString(1);
						String rId = cursor.getString(0);
						String fullTitle = rPath + "/" + rId;
						if (matchMode == 1) {
							if (rId.equals(key)) {
								return rTitle;
							}
						} else if (matchMode == 2) {
							// The ringtone list is compared by title ignoring case, while the
							// media pass below compares the title exactly.
							if (rTitle.equalsIgnoreCase(key)) {
								SmsDatabaseHelper.getInstance().saveMsgRing(0,
										0, fullTitle, rTitle);
								return rTitle;
							}
						}
						cursor.moveToNext();

					}
				}
				// find in media external storage
				String sortOrder = MediaStore.Audio.Media.TITLE_KEY;

				Cursor mediaCursor = this.getContentResolver()
						.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
								null, null, sortOrder);

				try {
				if (mediaCursor != null && mediaCursor.moveToFirst()) {
					while (!mediaCursor.isAfterLast()) {
						String rId = ""
								+ mediaCursor.getInt(mediaCursor
										.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
						String rTitle = mediaCursor.getString(mediaCursor
								.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
						String rPath = mediaCursor.getString(mediaCursor
								.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
						String fullTitle = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString() + "/" + rId;
						if (matchMode == 1) {
							if (rId.equals(key)) {
								return rTitle;
							}
						} else if (matchMode == 2) {
							if (rTitle.equals(key)) {
								SmsDatabaseHelper.getInstance().saveMsgRing(0,
										0, fullTitle, rTitle);
								return rTitle;
							}
						}
						mediaCursor.moveToNext();
					}
				}
				} finally {
					if (mediaCursor != null) {
						mediaCursor.close();
					}
				}
			} catch (Exception e) {
				name = "";
				return name;
			}
		}
		return name;
	}

	private Intent createSmsMainIntent() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.setType("vnd.android-dir/mms-sms");
		return intent;
	}

	private Intent createSmsSendIntent() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("smsto:"));
		return intent;
	}

	/**
	 * This returns true only when the system's default handler for the SMS main intent lives in
	 * this app's package.
	 */
	private boolean isDefaultSmsBrowser() {
		return isHandledByThisApp(createSmsMainIntent());
	}

	private boolean isDefaultSmsSender() {
		return isHandledByThisApp(createSmsSendIntent());
	}

	/**
	 * MATCH_DEFAULT_ONLY asks only for the handler that would run by default. The answer is true
	 * only when that handler exists and its package name equals the Java package of
	 * SplashActivity.
	 */
	private boolean isHandledByThisApp(Intent intent) {
		ResolveInfo info = getPackageManager().resolveActivity(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return info != null
				&& SplashActivity.class.getPackage().getName()
						.equals(info.activityInfo.packageName);
	}
	
	/**
	 * Enabling the mock component lets this app appear as a handler for the SMS intent; onStop
	 * turns it off again.
	 */
	final void enableSmsBrowserComponent(){
		ComponentName component = new ComponentName(this, MockupSmsActivity.class);
        getPackageManager().setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1);
        isDefaultSmsBrowser();
	}
	
	final void enableSmsSenderComponent(){
		ComponentName component = new ComponentName(this, MockupSendingSmsActivity.class);
        getPackageManager().setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1);
    
        isDefaultSmsSender();
	}
	
	final void disableSmsBrowserComponent(){
		ComponentName component = new ComponentName(this, MockupSmsActivity.class);
        getPackageManager().setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 1);
	}
	
	final void disableSmsSenderComponent(){
		ComponentName component = new ComponentName(this, MockupSendingSmsActivity.class);
	    getPackageManager().setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 1);
	}

	/**
	 * These fields are set in onCreate and read in onResume, in both cases only before KitKat.
	 */
	ImageView defaultBrowserSwitch;
	ImageView defaultSenderSwitch;
	boolean defaultBrowserChecked;
	boolean defaultSenderChecked;

	/**
	 * If this app is already the default, a confirm dialog asks whether to clear it. Otherwise the
	 * reported flag is reset so that onResume can report the next change, and a guide dialog
	 * carries the intent on to its listener.
	 */
	public void clickDefaultSmsBrowser(View v) {
		Intent intent = createSmsMainIntent();
		if (isHandledByThisApp(intent)) {
			ConfirmDialog dialog = new ConfirmDialog();
			dialog.show(getSupportFragmentManager(),
					new SettingConfirmFirstListener(this, dialog),
					"是否清除默认短信设置？");
		} else {
			defaultBrowserChecked = false;
			SetDefaultGuideDialog dialog = new SetDefaultGuideDialog(this,
					this);
			dialog.setConfirmListener(new SettingGuideFirstListener(this, intent,
					dialog));
			dialog.show();
		}
	}

	public void clickDefaultSmsSender(View v) {
		Intent intent = createSmsSendIntent();
		// The extra is put on the send intent before the check, so the guide listener receives an
		// intent that carries it.
		intent.putExtra("Sogou_Default_Sms_Sender", true);
		if (isHandledByThisApp(intent)) {
			ConfirmDialog dialog = new ConfirmDialog();
			dialog.show(getSupportFragmentManager(),
					new SettingConfirmSecondListener(this, dialog),
					"是否清除默认短信设置？");
		} else {
			defaultSenderChecked = false;
			SetDefaultGuideDialog dialog = new SetDefaultGuideDialog(this,
					this);
			dialog.setConfirmListener(new SettingGuideSecondListener(this, intent,
					dialog));
			dialog.show();

		}
	}
}
