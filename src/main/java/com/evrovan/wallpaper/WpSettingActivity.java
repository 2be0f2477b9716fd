/*
 * Settings screen that wires each row (cache clearing, account, push switch, devices, image path,
 * about, shake accuracy) to listener classes. It keeps the image-path label in step with copy
 * progress. In onCreate it registers itself as a ResultListener on the image loader's
 * ListenerHandler, and in onDestroy it removes itself, so FileCopyTask progress arrives in
 * onSuccess and onFailure. confirmPathMove starts the copy from pathProvider's storage entries.
 * Those callbacks then rewrite the configured path and refresh the label through refreshPathState,
 * which also disables the path row while a copy is scanning.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.wallpaper.events.EventHub;
import com.evrovan.wallpaper.imagemanager.FileCopyTask;
import com.evrovan.wallpaper.imagemanager.ImageFileUtils;
import com.evrovan.wallpaper.imagemanager.ListenerHandler;
import com.evrovan.wallpaper.imagemanager.ResultListener;
import com.evrovan.wallpaper.imagemanager.StorageEntry;
import com.evrovan.wallpaper.util.StatisticsManager;
import com.evrovan.wallpaper.util.StorageUtils;
import com.evrovan.wallpaper.util.WallpaperConfig;
import com.evrovan.wallpaper.util.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WpSettingActivity extends Activity implements ResultListener {

    private final int mode = 1;
    private RelativeLayout clearCacheItem;
    RelativeLayout sinaAccountItem;
    private RelativeLayout pushItem;
    private RelativeLayout deviceManageItem;
    private RelativeLayout imagePathItem;
    private RelativeLayout aboutItem;
    private SwitchButton pushSwitch;
    private ListenerHandler pathManager;
    private TextView pathStateText;
    ClearCacheTask clearCacheTask;
    boolean confirmed = false;
    /**
     * Only when this is set does confirmPathMove move the image folder; it is cleared once that
     * branch runs.
     */
    boolean pendingPathMove;
    /**
     * Supplies the storage entries that confirmPathMove pairs by mirrored index.
     */
    FileChooserAdapter pathProvider;
    volatile boolean busy = false;

    /**
     * Converts seek-bar progress to shake accuracy at 0.15 per step, e.g. progress 10 gives 1.5.
     */
    float toAccuracy(int progress) {
        return 0.15F * progress;
    }

    /**
     * Inverse of toAccuracy that truncates toward zero, e.g. 1.5 gives 10 and 1.6 also gives 10.
     */
    private int toProgress(float accuracy) {
        return (int) (accuracy / 0.15);
    }

    /**
     * Builds one entry per storage root, in root order. Only the root equal to the configured
     * image path is marked writable.
     */
    List buildPathList(Context context) {
        int i = 0;
        List<StorageEntry> entries = new ArrayList<StorageEntry>();

        List roots = StorageUtils.getStorageRoots(this.getApplicationContext());
        for (i = 0; i < roots.size(); i++) {

            StorageEntry item = new StorageEntry();
            String currentPath = (String) roots.get(i);
            item.path = currentPath;
            if (currentPath.equals(WallpaperConfig.getInstance().getImagePath())) {
                item.writable = true;
            } else {
                item.writable = false;
            }

            // The external storage root gets level 0 and the wallpaper directory from
            // ImageFileUtils, with the name set only when that file is non-null. Every other root
            // gets level 1 and a fixed folder under the root plus the app's relative cache path,
            // and is skipped when that relative path is empty.
            if (currentPath.equals(StorageUtils.getExternalStoragePath())) {
                item.level = 0;

                item.description = context.getString(StringResources.setting_iamge_path_mobile);

                item.file = ImageFileUtils.getWallpaperDir();

                if (item.file != null) {
                    item.name = item.file.getAbsolutePath();
                }

                entries.add(item);

            } else {
                item.level = 1;
                item.description = context.getString(StringResources.setting_iamge_path_sdcard);
                String appRelativePath = StorageUtils.getCacheRelativePath(this);
                if (TextUtils.isEmpty(appRelativePath)) {
                    continue;
                }

                item.file = new File(currentPath + appRelativePath + "/Sogou-Wallpaper");

                if (item.file != null) {
                    item.name = item.file.getAbsolutePath();
                }

                entries.add(item);
            }

        }

        return entries;
    }

    private void bindAboutClick() {
        aboutItem.setOnClickListener(new AboutClickListener(this));
    }

    private void bindPushSwitch() {

        pushSwitch.setChecked(WallpaperConfig.getInstance().getPushSwitch());
        pushSwitch.setOnCheckedChangeListener(new ToggleCheckListener(this));
    }

    private void bindDeviceClick() {
        deviceManageItem.setOnClickListener(new FlyDevicesClickListener(this));
    }

    /**
     * The label shows the _mobile string only when the configured path equals the external storage
     * directory; any other value, null included, shows the _sdcard string.
     */
    private void refreshPathState() {

        String path = WallpaperConfig.getInstance().getImagePath();

        if (Environment.getExternalStorageDirectory().getAbsolutePath().equals(path)) {
            pathStateText.setText(StringResources.setting_iamge_path_mobile);
        } else {
            pathStateText.setText(StringResources.setting_iamge_path_sdcard);
        }

        // The path row stays disabled while FileCopyTask.scanning is set. onResume and the copy
        // callbacks call this method again, which re-enables the row.
        if (FileCopyTask.scanning.get()) {
            imagePathItem.setEnabled(false);
        } else {
            imagePathItem.setEnabled(true);
        }
    }

    private void bindImagePathClick() {
        refreshPathState();
        imagePathItem.setOnClickListener(new ImagePathDialogClickListener(this));
    }

    /**
     * When no move is pending or no provider is set, the dialog is dismissed. Otherwise the first
     * writable entry is handled and this method does not dismiss the dialog.
     */
    void confirmPathMove(DialogInterface dialog) {
        if (pendingPathMove && this.pathProvider != null) {
            List items = pathProvider.getItems();
            for (int i = 0; i < items.size(); i++) {
                StorageEntry item = (StorageEntry) items.get(i);
                if (!item.writable) {
                    continue;
                }
                File srcParent = item.file;
                // The other folder comes from the mirrored index, e.g. with two entries index 0
                // pairs with 1 and index 1 with 0.
                File dstParent = ((StorageEntry) items.get(items.size() - 1 - i)).file;
                // Both folders are created if missing. A folder that still does not exist
                // afterwards leads to a toast instead of a copy.
                if (!dstParent.exists()) {
                    dstParent.mkdirs();
                }
                if (!srcParent.exists()) {
                    srcParent.mkdirs();
                }
                if (dstParent.exists()) {
                    if (srcParent.exists()) {
                        // With both folders present, the configured path is set to this entry's
                        // path and the copy runs on the image store executor. The path row stays
                        // disabled until refreshPathState re-enables it.
                        WallpaperConfig.getInstance().setImagePath(
                                ((StorageEntry) items.get(i)).path);
                        FileCopyTask task = new FileCopyTask(this.getApplicationContext(), this.pathManager,
                                dstParent, srcParent);
                        DisplayConfig.getInstance().getImageStore().execute(task);
                        imagePathItem.setEnabled(false);
                        // Statistic 112 is recorded for the level-0 external storage entry, and
                        // 113 for any other entry.
                        if (((StorageEntry) items.get(i)).level == 0) {
                            StatisticsManager.getInstance().record(112);
                        } else {
                            StatisticsManager.getInstance().record(113);
                        }
                    } else if (((StorageEntry) items.get(i)).path
                            .equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                        Toast.makeText(
                                this,
                                this.getString(StringResources.setting_path_inner_card_nomounted),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this,
                                this.getString(StringResources.setting_path_ext_card_nomounted),
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (((StorageEntry) items.get(items.size() - 1 - i)).path
                        .equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                    Toast.makeText(this,
                            this.getString(StringResources.setting_path_inner_card_nomounted),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this,
                            this.getString(StringResources.setting_path_ext_card_nomounted),
                            Toast.LENGTH_SHORT).show();
                }
                // Only the first writable entry is processed.
                break;
            }

            this.pendingPathMove = false;
            return;
        }
        dialog.dismiss();
    }

    private void bindClearCacheClick() {
        // CacheSizeTask is started with 0 before the row's click handler is attached.
        new CacheSizeTask(this).execute(0);
        clearCacheItem.setOnClickListener(new CacheClearClickListener((this)));
    }

    private void bindSinaAccount() {
        final ImageView iconImageView = (ImageView) sinaAccountItem.findViewById(IdRes.iv_state);
        final TextView nickTextView = (TextView) sinaAccountItem.findViewById(IdRes.tv_nick);
        final String token = WallpaperConfig.getInstance().getSinaAccessToken();

        // An empty stored token shows the state icon; otherwise the stored nickname is shown in
        // its place. Both views are passed to the click listener along with the activity.
        if (TextUtils.isEmpty(token)) {
            iconImageView.setVisibility(View.VISIBLE);
            nickTextView.setVisibility(View.GONE);
        } else {
            iconImageView.setVisibility(View.GONE);
            nickTextView.setVisibility(View.VISIBLE);
            nickTextView.setText(WallpaperConfig.getInstance().getSinaNick());
        }
        sinaAccountItem.setOnClickListener(new WeiboLoginClickListener(this, iconImageView, nickTextView));
    }

    private void bindAccuracyBar() {
        SeekBar seekBar = (SeekBar) findViewById(IdRes.accuracy_shake);
        // The stored shake accuracy is converted back to a progress step, e.g. 1.5 sets progress
        // 10.
        int progress = toProgress(WallpaperConfig.getInstance().getShakeAccuracy());
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new ProgressChangeListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is also forwarded to EventHub.
        EventHub.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.wp_setting);

        DebugLog.logDebug("DD", "Enter setting page");

        // The listener is added before the rows are bound, so copy progress started from this
        // screen reaches onSuccess and onFailure.
        this.pathManager = DisplayConfig.getInstance().getImageLoader();
        this.pathManager.addListener(this);

        clearCacheItem = (RelativeLayout) findViewById(IdRes.i_clear_cache);
        sinaAccountItem = (RelativeLayout) findViewById(IdRes.i_sina_account);
        pushItem = (RelativeLayout) findViewById(IdRes.i_push);
        aboutItem = (RelativeLayout) findViewById(IdRes.i_abount);
        deviceManageItem = (RelativeLayout) findViewById(IdRes.i_device_manage);
        imagePathItem = (RelativeLayout) findViewById(IdRes.i_image_path);
        pushSwitch = (SwitchButton) findViewById(IdRes.push_swicth);

        ((TextView) sinaAccountItem.findViewById(IdRes.tv_title))
                .setText(StringResources.sina_weibo_bind);
        ((TextView) aboutItem.findViewById(IdRes.tv_title)).setText(StringResources.about);
        ((TextView) pushItem.findViewById(IdRes.tv_title)).setText(StringResources.push);
        ((TextView) deviceManageItem.findViewById(IdRes.tv_title))
                .setText(StringResources.setting_devices_manage);
        ((TextView) imagePathItem.findViewById(IdRes.tv_title))
                .setText(StringResources.setting_image_path);
        // pathStateText must be found before bindImagePathClick, because its refreshPathState call
        // writes to this view.
        pathStateText = (TextView) findViewById(IdRes.tv_path_state);

        this.bindClearCacheClick();

        this.bindAccuracyBar();
        this.bindSinaAccount();
        this.bindAboutClick();
        this.bindPushSwitch();
        this.bindDeviceClick();
        this.bindImagePathClick();

        ImageButton backButton = (ImageButton) findViewById(IdRes.ib_back);
        backButton.setOnClickListener(new WpSettingBackListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;

        switch (id) {
            case 1:
                // Dialog id 1 confirms logout; every other id goes to the default implementation.
                dialog = new AlertDialog.Builder(this).setTitle(StringResources.logout_title)
                        .setMessage(StringResources.query_logout)
                        .setPositiveButton(StringResources.logout_title, new LogoutDialogListener(this))
                        .setNegativeButton(StringResources.cancel, new EmptyDialogClickListener(this))
                        .create();
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        if (this.pathManager != null) {
            this.pathManager.removeListener(this);
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // Only the first back event of a repeat sequence is handled: it cancels a running
        // clear-cache task, finishes with a slide animation and consumes the key. Repeats and
        // other keys go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

            if (this.clearCacheTask != null) {
                this.clearCacheTask.cancel(true);
            }
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.refreshPathState();
    }

    @Override
    public void onSuccess(int count, int total, String state) {
        // The progress reads as count/total, e.g. 3 of 10 gives "3/10", inserted into the
        // moving-progress string.
        String progress = String.valueOf(count) + "/" + String.valueOf(total);
        String message = String.format(
                Locale.CHINA,
                this.getString(StringResources.setting_path_moving_progress),
                progress);
        pathStateText.setText(message);
        // A move is over when count reaches total or the state is over, zero or break. The item
        // matching the configured path is then looked up among the image directory items, its path
        // is written back, and the label is refreshed.
        if (total == count || "over".equals(state) || "zero".equals(state) || "break".equals(state)) {
            List items = StorageUtils.buildImageDirItems(this);
            for (int i = 0; i < items.size(); i++) {
                StorageEntry item = (StorageEntry) items.get(i);
                if (item.path.equals(WallpaperConfig.getInstance().getImagePath())) {
                    WallpaperConfig.getInstance().setImagePath(item.path);
                    break;
                }
            }
            this.refreshPathState();
        }
    }

    @Override
    public void onFailure(int count, int total, String state) {
        Toast.makeText(this, this.getString(StringResources.setting_path_target_card_nospace),
                Toast.LENGTH_SHORT).show();

        // After the no-space toast, the configured path switches to the mirror of the entry that
        // matches it, e.g. with two items a match at index 1 selects index 0.
        List items = StorageUtils.buildImageDirItems(this);
        for (int i = 0; i < items.size(); i++) {
            StorageEntry item = (StorageEntry) items.get(i);
            if (item.path.equals(WallpaperConfig.getInstance().getImagePath())) {
                WallpaperConfig.getInstance().setImagePath(
                        ((StorageEntry) items.get(items.size() - 1 - i)).path);
                break;
            }
        }
        this.refreshPathState();
    }

}
