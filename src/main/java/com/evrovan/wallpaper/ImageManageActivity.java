/*
 * Shows one category of the user's saved wallpapers (downloads, auto-change, scan, zhushou or
 * import) in a list, with a multi-select mode for deleting or removing entries and a tap-through
 * to a full-screen preview. onCreate resolves the category from the launching intent into
 * listType, then loadList starts a background query whose results come back through listCallback,
 * while the image source and the fly-transfer callback report items back through the listener
 * methods here. The current selection lives in TaskRegistry's download-task list, which edit mode,
 * back presses and loads clear and which the delete dialog and button states read. Links carrying
 * PC and file parameters also start a bind task and a download of the named image before the list
 * loads.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.wallpaper.imagemanager.BindAction;
import com.evrovan.wallpaper.imagemanager.BindInfo;
import com.evrovan.wallpaper.imagemanager.BindTask;
import com.evrovan.wallpaper.imagemanager.CacheEventHandler;
import com.evrovan.wallpaper.imagemanager.CacheListener;
import com.evrovan.wallpaper.imagemanager.DownloadAction;
import com.evrovan.wallpaper.imagemanager.DownloadState;
import com.evrovan.wallpaper.imagemanager.FlyTransferCallback;
import com.evrovan.wallpaper.imagemanager.ImageCacheUtil;
import com.evrovan.wallpaper.imagemanager.ImageCallback;
import com.evrovan.wallpaper.imagemanager.WallpaperMigrator;
import com.evrovan.wallpaper.imagemanager.ImageFileUtils;
import com.evrovan.wallpaper.imagemanager.ImageGridAdapter;
import com.evrovan.wallpaper.imagemanager.ImageManageListener;
import com.evrovan.wallpaper.imagemanager.ImageTasks;
import com.evrovan.wallpaper.imagemanager.ImportRecordLoader;
import com.evrovan.wallpaper.imagemanager.TaskRegistry;
import com.evrovan.wallpaper.imagemanager.WpType;
import com.evrovan.wallpaper.model.ImageItem;
import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.DebugLog;
import com.evrovan.wallpaper.util.ImageSourceType;
import com.evrovan.wallpaper.util.StatisticsManager;
import com.evrovan.wallpaper.util.WallpaperConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as image, manage and cache listener at once, so the image source, FlyTransferCallback and
 * ImageGridAdapter all report back into this single instance.
 */
public class ImageManageActivity extends Activity implements ImageCallback, ImageManageListener, CacheListener {
    private static final String TAG = ImageManageActivity.class.getSimpleName();

    /**
     * Views bound in initViews; none of them may be touched before onCreate has called it.
     */
    RelativeLayout emptyLayout;
    ProgressBar progressBar;
    /**
     * the list to display images
     */
    ListView listView;
    ImageGridAdapter adapter;

    /**
     * the list type from last activity
     */
    int listType;

    /**
     * Receives the results of every list query queued by loadList and the scan and fly-transfer
     * reloads.
     */
    ImageManageHandler listCallback = new ImageManageHandler(this);

    TextView editButton;
    private TextView cancelButton;

    private LinearLayout bottomBar;
    TextView checkButton;
    private Button okButton;

    /**
     * Built once in onCreate by createDeleteDialog and kept for reuse rather than rebuilt per
     * delete.
     */
    ProgressDialog deletingDialog;

    /**
     * The image source taken in onCreate; onItemDownloading queues its FLY re-downloads on it, and
     * onDestroy removes this activity from its listeners.
     */
    private CacheEventHandler imageManager;
    /**
     * Made before handleIntent runs, because BindTask objects started from the intent or from
     * handleEntry get it as their handler.
     */
    private FlyTransferCallback flyCallback;

    // entry code, see handleEntry
    private int flyTag;

    /**
     * Read from the "Chat_TelNode" extra (0 if absent) and passed on to the preview, which hands
     * it back in onActivityResult.
     */
    private int threadId;

    /**
     * Set only by parseBindUrl; handleEntry(20) and onBindSuccess read it, so they rely on an
     * intent URL having been parsed first.
     */
    private BindInfo pcInfo;

    private TextView emptyNote;
    private ImageButton backButton;
    private ImageView backIcon;
    private TextView titleText;

    /**
     * Extra "source" from the launching intent, forwarded unchanged to the preview screen.
     */
    private String source;

    private boolean pending = false;

    boolean firstLoad = true;

    /**
     * Splits the query part after the first '?' on '&' and fills a BindInfo by cutting
     * fixed-length prefixes off each matching pair; e.g. "x?pid=ab&pn=Home&owp_id=f1" gives pid
     * "ab", pname "Home", owpId "f1". A URL with no '?' yields a single empty parameter, so only
     * the default name and the client fields are set.
     */
    private BindInfo parseBindUrl(String url) {
        // init fly transfer info
        BindInfo flyInfo = new BindInfo();

        String[] urlParts = url.split("\\?");
        // Without a '?' the info string is empty, and splitting it still gives one empty element,
        // so the loop below runs once.
        String info = urlParts.length > 1 ? urlParts[1] : "";
        String[] params = info.split("\\&");

        for (String s : params) {
            if (s.contains("pid=")) {
                StringBuilder sHash = new StringBuilder(s);
                // Deletes the first 4 characters, the length of "pid=", so this assumes the pair
                // starts with that key.
                sHash.delete(0, 4);
                flyInfo.pid = sHash.toString();
            }
            if (s.contains("pn=")) {
                StringBuilder sDevicesName = new StringBuilder(s);
                sDevicesName.delete(0, 3);
                flyInfo.pname = sDevicesName.toString();
            }
            if (s.contains("owp_id=")) {
                StringBuilder sOldFileId = new StringBuilder(s);
                sOldFileId.delete(0, 7);
                flyInfo.owpId = sOldFileId.toString();
            }

            // Falls back to the localized default PC name whenever no name has been read yet;
            // onBindSuccess later compares against that same string to decide whether to show the
            // server's name.
            if (flyInfo.pname == null || "".equals(flyInfo.pname)) {
                flyInfo.pname = getString(R.string.fly_trans_bind_default_pc_name);
            }

            // Client id and serial hash are filled on every pass of the loop, so they are set
            // whenever the loop runs at all.
            flyInfo.cid = WallpaperConfig.getInstance().getClientId();
            flyInfo.client = CommonUtils.getSerialHash();
        }

        // Stored so that handleEntry(20) and onBindSuccess can use the last parsed link.
        pcInfo = flyInfo;

        return flyInfo;
    }

    /**
     * Codes 16 to 19 are only logged; only 20 starts a SCAN_BIND task, using pcInfo from an
     * earlier parseBindUrl call and flyCallback for the result. Unknown codes do nothing.
     */
    private void handleEntry(int entry) {
        switch (entry) {
        case 16:
            DebugLog.logError(TAG, "Scan success and into this page");
            break;
        case 17:
            DebugLog.logError(TAG, "Scan page and click prewview view and into this page");
            break;
        case 18:
            DebugLog.logError(TAG, "manage page click fly and into this page");
            break;
        case 19:
            DebugLog.logError(TAG, "Click notification and into this page");
            break;
        case 20:
            DebugLog.logError(TAG, "Web clicked and into this page");
            BindTask task = new BindTask(this, pcInfo, BindAction.SCAN_BIND);
            task.setHandler(flyCallback);
            DisplayConfig.getInstance().getImageStore().execute(task);
            break;
        default:
            break;
        }

    }

    // --------------------------------------------------------------------
    // list item click
    // --------------------------------------------------------------------
    private Intent createPreviewIntent(int position) {
        // Builds the intent for the preview screen; the "type" extra follows listType, and a
        // listType matching no known category leaves "type" unset.
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("index", position);
        intent.putExtra("threadId", threadId);
        intent.putExtra("source", source);

        DebugLog.logDebug(TAG, "" + position);

        if (listType == R.id.image_manage_list_type_my_down) {
            intent.putExtra("type", ImageSourceType.MY_DOWNLOAD);
        } else if (listType == R.id.image_manage_list_type_my_auto) {
            intent.putExtra("type", ImageSourceType.MY_AUTO_CHANGE);
        } else if (listType == R.id.image_manage_list_type_my_scan) {
            intent.putExtra("type", ImageSourceType.MY_SCAN);
        } else if (listType == R.id.image_manage_list_type_my_zhushou) {
            intent.putExtra("type", ImageSourceType.MY_ZHUSHOU);
        } else if (listType == R.id.image_manage_list_type_my_import) {
            intent.putExtra("type", ImageSourceType.MY_IMPORT);
        }

        return intent;
    }

    void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the launching intent in two independent steps: a data URL may start a bind and a
     * download, and then the scheme or the "showtype" extra decides listType. It has to run before
     * updateTitle, loadList and cancelFlyNotification, which all branch on listType.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String data = intent.getDataString();
        String schema = intent.getScheme();
        String type = intent.getType();

        DebugLog.logDebug(TAG, "action=" + action + "; \ndata=" + data + "; \nschema=" + schema + "\ntype=" + type);

        if (data != null) {
            // Intent from web
            BindInfo flyInfo = parseBindUrl(data);

            // A direct bind runs only when the link has a pid and its scheme is not "sogouwp";
            // with that scheme the bind is started later by handleEntry(20) instead, so one link
            // starts one bind.
            if (flyInfo.pid != null && !"".equals(flyInfo.pid) && !"sogouwp".equals(schema)) {
                BindTask task = new BindTask(this, flyInfo, BindAction.SCAN_BIND);
                task.setHandler(flyCallback);

                DisplayConfig.getInstance().getImageStore().execute(task);
            }

            // download the image named in the link
            if (isPlainFileId(flyInfo.owpId)) {
                ImageItem item = new ImageItem();
                item.setFileId(flyInfo.owpId);

                String sourcename = ImageFileUtils.buildFileName(item.getFileId(), DownloadAction.SCAN);

                item.setFileName(sourcename);
                item.setState(DownloadState.DOWNLOADING);
                item.setSourceType(1);
                // A DOWNLOADING record is written and the list told to refresh only when neither a
                // cache record nor a SCAN file for this id exists; the download below is queued in
                // either case.
                if (ImageCacheUtil.find(item) == null && !ImageFileUtils.hasFileOfType(item.getFileId(), DownloadAction.SCAN)) {
                    ImageCacheUtil.save(item, DownloadState.DOWNLOADING);
                    sendBroadcast(new Intent("com.evrovan.wallpaper.action.IMAGE_MANAGE_LIST_UPDATE"));
                }

                CacheEventHandler imageSource = DisplayConfig.getInstance().getImageSource();
                // Registers this activity with the source doing the download so the cache
                // callbacks below receive its progress.
                imageSource.addListener(this);
                ImageTasks.enqueueTask(this, imageSource, item.getFileId(), DownloadAction.SCAN, 0.0d, null, item);
            }

        }

        // The "sogouwp" scheme always opens the scan list and acts as entry code 20, which binds
        // with the pcInfo parsed above.
        if (schema != null && schema.equals("sogouwp")) {
            listType = R.id.image_manage_list_type_my_scan;

            flyTag = 20;
            handleEntry(flyTag);
        } else {

            // Raw codes 101 to 105 come in here and mapListType turns them into layout id values;
            // any other value is kept as it is and then matches no category branch.
            listType = getIntent().getIntExtra("showtype", 0);

            mapListType();
        }

    }

    /**
     * Returns false for null, so a link without "owp_id=" never starts a download.
     */
    private static boolean isPlainFileId(String fileId) {
        if (fileId == null) {
            return false;
        }
        return fileId.indexOf('/') < 0 && fileId.indexOf('\\') < 0 && fileId.indexOf('\0') < 0
                && !".".equals(fileId) && !"..".equals(fileId);
    }

    private void cancelFlyNotification() {
        // Clearing the fly-transfer notification and its counter only makes sense for the scan
        // list, which shows those transferred files.
        if (listType == R.id.image_manage_list_type_my_scan) {
            NotificationManager nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel("fly_transfer", 0);
            WallpaperConfig.getInstance().setFlyNotificationCount(0);
        }
    }

    /**
     * Rewrites listType in place from a raw showtype code to its R.id value; for 103 (scan) it
     * also reads the "flytag" extra and runs handleEntry, e.g. flytag 20 starts a bind.
     */
    private void mapListType() {
        switch (listType) {
        case 101:
            listType = R.id.image_manage_list_type_my_down;
            break;
        case 102:
            listType = R.id.image_manage_list_type_my_auto;
            break;
        case 103:
            listType = R.id.image_manage_list_type_my_scan;

            flyTag = getIntent().getIntExtra("flytag", 0);
            handleEntry(flyTag);
            break;
        case 104:
            listType = R.id.image_manage_list_type_my_zhushou;
            break;
        case 105:
            listType = R.id.image_manage_list_type_my_import;
            break;
        default:
            break;
        }
    }

    /**
     * Looks up and wires every view; updateOkButton here already reads TaskRegistry, so the OK
     * button starts disabled when no tasks are registered.
     */
    private void initViews() {
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        listView = (ListView) findViewById(R.id.list_view);

        // The adapter is given this activity twice, as context and as the ImageManageListener that
        // receives its events.
        adapter = new ImageGridAdapter(this, this);

        // set list adapter here
        listView.setAdapter(adapter);

        emptyNote = (TextView) findViewById(R.id.empty_note);

        // init titlebar
        backButton = (ImageButton) findViewById(R.id.ib_back);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.title_tv);
        backButton.setOnClickListener(new BackClickListener(this));
        editButton = (TextView) findViewById(R.id.btn_edit);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        editButton.setOnClickListener(new RefreshClickListener(this));

        // init bottombar
        checkButton = (TextView) findViewById(R.id.btn_check);
        okButton = (Button) findViewById(R.id.bottom_ok);
        updateOkButton();
        checkButton.setOnClickListener(new SelectAllClickListener(this));
        okButton.setOnClickListener(new DeleteClickListener(this));
    }

    // --------------------------------------------------------------------
    // methods to update ui
    final void requestListPermission() {
        if (listType == R.id.image_manage_list_type_my_down) {
            StatisticsManager.getInstance().logEvent(ImageManageActivity.this, 91, new String[]{"download"});
        } else if (listType == R.id.image_manage_list_type_my_scan) {

            StatisticsManager.getInstance().logEvent(ImageManageActivity.this, 91, new String[]{"transfer"});
        } else if (listType == R.id.image_manage_list_type_my_auto) {
            StatisticsManager.getInstance().logEvent(ImageManageActivity.this, 91, new String[]{"shake"});
        } else if (listType == R.id.image_manage_list_type_my_zhushou) {
            StatisticsManager.getInstance().logEvent(ImageManageActivity.this, 91, new String[]{"zhushou"});
        } else if (listType == R.id.image_manage_list_type_my_import) {
            StatisticsManager.getInstance().logEvent(ImageManageActivity.this, 91, new String[]{"import"});
        }
    }

    final void showDeleteDialog() {

        // The selected items are read once here and the same list object goes to the confirm
        // listener, so the count shown is the count acted on.
        ArrayList itemsToDelete = TaskRegistry.getDownloadTasks();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String title = getString(R.string.img_manage_de_dialog_title);

        // Locale.CHINA fixes number formatting of the count regardless of device locale.
        String msg = String.format(Locale.CHINA,
                getString(R.string.img_manage_de_dialog_msg),
                itemsToDelete.size());

        // The import list swaps in "remove" wording for both title and message, keeping the same
        // count.
        if (listType == R.id.image_manage_list_type_my_import) {
            title = getString(R.string.img_manage_remove_dialog_title);
            msg = String.format(Locale.CHINA,
                    getString(R.string.img_manage_remove_dialog_msg),
                    itemsToDelete.size());
        }

        builder.setTitle(title);
        builder.setMessage(msg);

        builder.setPositiveButton(getString(R.string.img_manage_de_dialog_ok),
                new ConfirmDeleteClickListener(this, itemsToDelete));

        builder.setNegativeButton(getString(R.string.img_manage_de_dialog_cancel),
                new CancelDeleteClickListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void updateRemoveButton() {
        okButton.setText(getString(R.string.image_manage_sys_remove_btn_tx));
    }

    /**
     * Starts the asynchronous query for the current category; the four local categories queue an
     * info task of the matching WpType, the import list uses ImportRecordLoader, and results
     * arrive through listCallback.
     */
    private void loadList() {
        if (listType == R.id.image_manage_list_type_my_down) {
            // start to load list
            ImageTasks.enqueueInfoTask(this, WpType.GET_WP_MANAGE_LOCAL, listCallback);
        } else if (listType == R.id.image_manage_list_type_my_auto) {
            ImageTasks.enqueueInfoTask(this, WpType.GET_WP_MANAGE_AUTO, listCallback);
        } else if (listType == R.id.image_manage_list_type_my_scan) {
            ImageTasks.enqueueInfoTask(this, WpType.GET_WP_MANAGE_SCAN, listCallback);
        } else if (listType == R.id.image_manage_list_type_my_zhushou) {
            ImageTasks.enqueueInfoTask(this, WpType.GET_WP_MANAGE_ZHUSHOU, listCallback);
        } else if (listType == R.id.image_manage_list_type_my_import) {
            ImportRecordLoader.requestImports(this, listCallback);
        }
    }

    /**
     * Picks the empty-list message for the current category; nothing is set when listType matches
     * none.
     */
    final void updateEmptyText() {
        if (listType == R.id.image_manage_list_type_my_down) {
            emptyNote.setText(getString(R.string.img_manage_empty_down));
        } else if (listType == R.id.image_manage_list_type_my_auto) {
            emptyNote.setText(getString(R.string.img_manage_empty_auto));
        } else if (listType == R.id.image_manage_list_type_my_scan) {
            emptyNote.setText(getString(R.string.img_manage_empty_scan));
        } else if (listType == R.id.image_manage_list_type_my_zhushou) {
            emptyNote.setText(getString(R.string.img_manage_empty_zhushou));
        } else if (listType == R.id.image_manage_list_type_my_import) {
            emptyNote.setText(getString(R.string.img_manage_empty_import));
        }
    }

    private ProgressDialog createDeleteDialog() {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(true);
        // The format is filled with an empty string, so whatever placeholder the resource holds
        // shows as nothing.
        dialog.setMessage(String.format(
                Locale.CHINA,
                getString(R.string.img_manage_deleting),
                ""));

        return dialog;
    }

    // callbacks
    @Override
    public void onNetTimeout() {
        Toast.makeText(this, getString(R.string.bind_net_outtime), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress2(int progress) {
    }

    @Override
    public void onResult(Pair pair) {
    }

    /**
     * Marks the matching list entry (found through equals) as DOWNLOADING, redraws, and queues a
     * FLY download of the item on imageManager; nothing happens if the adapter has no list.
     */
    public void onItemDownloading(ImageItem item) {
        if (item != null && adapter != null) {
            @SuppressWarnings("unchecked")
            List<ImageItem> images = adapter.getItems();

            if (images != null) {
                int index = images.indexOf(item);

                // An item not found in the list is still downloaded; only the state change is
                // skipped.
                if (index != -1) {
                    ImageItem cache = images.get(index);
                    cache.setState(DownloadState.DOWNLOADING);
                }

                adapter.notifyDataSetChanged();

                // download the image again
                ImageTasks.enqueueTask(this, imageManager, item.getFileId(), DownloadAction.FLY, 0.0, null, item);
            }

        }
    }

    @Override
    public void onBindSuccess(String pcName) {
        // Keeps the parsed PC name unless it is the localized default and the server sent a
        // different, non-empty name; e.g. parsed default and server "Office" shows "Office", while
        // parsed "Home" always shows "Home".
        String default_pc_name = pcInfo.pname;
        String default_pc_name_res = getString(R.string.fly_trans_bind_default_pc_name);

        String name = default_pc_name;

        if (default_pc_name_res.equals(default_pc_name)
                && pcName != null && !"".equals(pcName)) {
            if (!default_pc_name_res.equals(pcName)) {
                name = pcName;
            }
        }

        String note = String.format(Locale.CHINA,
                getString(R.string.fly_bind_successed),
                "\"" + name + "\"");

        Toast.makeText(this, note, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onListLoaded(List items) {
    }

    /**
     * control the layout of checkButton "全选" or "全不选"
     * 
     * @param isEnterMultiSelectMode
     */
    public void updateCheckButton(boolean isEnterMultiSelectMode) {

        if (isEnterMultiSelectMode) {
            checkButton.setText(getString(R.string.img_manage_buttom_allcheck));
        } else {
            List<ImageItem> imageItems = adapter.getItems();
            int listCount = imageItems.size();

            // One item fewer is counted for the import list, so for 5 import rows, 4 selected
            // tasks already count as all selected.
            if (listType == R.id.image_manage_list_type_my_import) {
                listCount--;
            }

            int tasks = TaskRegistry.getDownloadTaskCount();
            if (tasks != listCount) {
                checkButton.setText(getString(R.string.img_manage_buttom_allcheck));
            } else {
                checkButton.setText(getString(R.string.img_manage_buttom_noallcheck));
            }
        }

    }

    @Override
    public void onLoadStart() {
    }

    /**
     * Puts the formatted selected count into the title while selecting.
     */
    public void showCheckedCount(int count) {
        String note = String.format(Locale.CHINA, getString(R.string.img_manage_checked_count), count);
        titleText.setText(note);
    }

    /**
     * For the scan list a loaded item replaces the entry with the same file id (the last match
     * wins) or is inserted at the top, and a null item reloads the scan list; other lists reload
     * entirely. Either way edit mode ends and the title is restored.
     */
    @Override
    public void onItemLoaded(ImageItem item) {
        if (listType == R.id.image_manage_list_type_my_scan) {
            // set the received file to the first
            if (item != null) {
                List<ImageItem> items = adapter.getItems();
                int index = -1;

                for (ImageItem existing : items) {
                    if (existing.getFileId().equals(item.getFileId())) {
                        index = items.indexOf(existing);
                    }
                }

                if (index != -1) {
                    items.set(index, item);
                } else {
                    items.add(0, item);
                }
                adapter.notifyDataSetChanged();
            } else {
                ImageTasks.enqueueInfoTask(this, WpType.GET_WP_SCAN, listCallback);
            }

        } else {
            reloadList();
        }

        exitEditMode();
        updateTitle();
    }

    @Override
    public void onBindNoNet(String msg) {
        Toast.makeText(this, getString(R.string.bind_no_net), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onListResult(List items) {
    }

    @Override
    public void onNoDevices() {
        Toast.makeText(this, getString(R.string.bind_no_devices), Toast.LENGTH_SHORT).show();
    }

    /**
     * The value passed in is used as a list position: it opens the preview at that index with
     * request code 3, whose result onActivityResult passes up.
     */
    @Override
    public void onProgress(int progress) {
        startActivityForResult(createPreviewIntent(progress), 3);
        overridePendingTransition(R.anim.in_to_top, R.anim.stay);
    }

    /**
     * For the scan list, an existing entry with the same file id moves to the top by shifting
     * earlier entries down one place; e.g. [A,B,C,D] with C changed becomes [C,A,B,D]. The stored
     * entry is kept, not the new object; an unknown item is inserted at the top, and null reloads
     * the scan list.
     */
    @Override
    public void onItemChanged(ImageItem item) {
        if (listType == R.id.image_manage_list_type_my_scan) {
            if (item != null) {
                List<ImageItem> items = adapter.getItems();

                int index = -1;
                for (ImageItem existing : items) {
                    if (existing.getFileId().equals(item.getFileId())) {

                        index = items.indexOf(existing);
                    }
                }

                if (index != -1) {
                    // the item is exist,go on.
                    ImageItem cache = items.get(index);
                    // move the item to the top
                    for (int i = index; i > 0; i--) {
                        items.set(i, items.get(i - 1));
                    }
                    items.set(0, cache);
                } else {
                    items.add(0, item);
                }
                adapter.notifyDataSetChanged();
            } else {
                // reload the scan list
                ImageTasks.enqueueInfoTask(this, WpType.GET_WP_SCAN, listCallback);
            }

        } else {
            reloadList();
        }

        exitEditMode();
        updateTitle();
    }

    @Override
    public void onPathChanged(String path) {
    }

    @Override
    public void onNetError() {
        Toast.makeText(this, getString(R.string.bind_net_error_back), Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles a finished load by resetting that item to DOWNLOADING and queueing it again, then
     * leaving edit mode and dropping any selection.
     */
    @Override
    public void onLoaded(ImageItem item) {
        onItemDownloading(item);
        exitEditMode();

        // clear the registered download tasks
        TaskRegistry.clearDownloadTasks();
        updateTitle();
    }

    /**
     * Clears the registry before the button updates, since both button labels read its count; with
     * it empty the OK button starts disabled.
     */
    public void enterEditMode() {
        adapter.setSelectMode(true);

        TaskRegistry.clearDownloadTasks();

        // init check button text
        updateCheckButton(true);

        // init ok button text
        updateOkButton();

        bottomBar.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
        checkButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        backIcon.setVisibility(View.GONE);
    }

    /**
     * Hides the selection controls, empties the registry and unchecks every list item, so no
     * selection survives into a later edit session.
     */
    public void exitEditMode() {
        adapter.setSelectMode(false);

        // restore the titlebar buttons
        editButton.setVisibility(View.VISIBLE);
        checkButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        backIcon.setVisibility(View.VISIBLE);

        bottomBar.setVisibility(View.GONE);
        TaskRegistry.clearDownloadTasks();

        // reset flag
        updateCheckButton(true);

        // reset select flag
        List<ImageItem> itemList = adapter.getItems();
        for (ImageItem item : itemList) {
            item.setChecked(false);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Logs statistics event 92 with a label for the current list.
     */
    public void requestDeleteAccess() {

        if (listType == R.id.image_manage_list_type_my_down) {
            StatisticsManager.getInstance().logEvent(this, 92, new String[]{"download"});
        } else if (listType == R.id.image_manage_list_type_my_scan) {
            StatisticsManager.getInstance().logEvent(this, 92, new String[]{"transfer"});
        } else if (listType == R.id.image_manage_list_type_my_auto) {
            StatisticsManager.getInstance().logEvent(this, 92, new String[]{"shake"});
        } else if (listType == R.id.image_manage_list_type_my_zhushou) {
            StatisticsManager.getInstance().logEvent(this, 92, new String[]{"zhushou"});
        } else if (listType == R.id.image_manage_list_type_my_import) {
            StatisticsManager.getInstance().logEvent(this, 92, new String[]{"import"});
        }

    }

    /**
     * Sets the title for the category; the import list also relabels the OK button for removal, so
     * this must run after initViews has bound it.
     */
    public void updateTitle() {
        if (listType == R.id.image_manage_list_type_my_down) {
            titleText.setText(getString(R.string.my_down_bg));
        } else if (listType == R.id.image_manage_list_type_my_scan) {
            titleText.setText(getString(R.string.img_manage_my_scan));
        } else if (listType == R.id.image_manage_list_type_my_auto) {
            titleText.setText(getString(R.string.img_manage_my_auto));
        } else if (listType == R.id.image_manage_list_type_my_zhushou) {
            titleText.setText(getString(R.string.img_manage_my_zhushou));
        } else if (listType == R.id.image_manage_list_type_my_import) {
            titleText.setText(getString(R.string.img_manage_my_import));
            updateRemoveButton();
        }
    }

    /**
     * Delete is enabled only while at least one item is registered as selected; zero disables it
     * and greys the text.
     */
    public void updateOkButton() {
        int tasks = TaskRegistry.getDownloadTaskCount();

        if (tasks > 0) {
            okButton.setEnabled(true);
            okButton.setTextColor(getResources().getColor(R.color.image_manage_titlebar_text_color_act));
        } else {
            okButton.setEnabled(false);
            okButton.setTextColor(getResources().getColor(R.color.image_manage_delbtn_unenable));
        }
    }

    /**
     * Reloading is a fresh category query; the current items stay on screen until the callback
     * replaces them.
     */
    public void reloadList() {

        loadList();
    }

    /**
     * Storage state changes re-query the fly-transfer list and tell the user through a toast.
     */
    @Override
    public void onSdcardShared() {
        ImageTasks.enqueueInfoTask(this, WpType.GET_WP_FLY_TRANS, listCallback);
        CommonUtils.showToast(this, getString(R.string.sdcard_usb_shared));
    }

    @Override
    public void onPause2() {
        ImageTasks.enqueueInfoTask(this, WpType.GET_WP_FLY_TRANS, listCallback);
        CommonUtils.showToast(this, getString(R.string.sdcard_no_mounted));
    }

    @Override
    public void onComplete() {
        ImageTasks.enqueueInfoTask(this, WpType.GET_WP_FLY_TRANS, listCallback);
        CommonUtils.showToast(this, getString(R.string.sdcard_no_mounted));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK from a started activity, whatever its request code, is passed up unchanged
        // as this activity's result and closes it, so the caller gets the chosen file id and
        // thread id.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String bgFileId = bundle.getString("bgfileId");

            int resultThreadId = bundle.getInt("threadId");

            Intent i = new Intent();
            Bundle args = new Bundle();
            args.putString("bgfileId", bgFileId);
            args.putInt("threadId", resultThreadId);
            i.putExtras(args);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // when activity onBack, clear the download task registered.
        TaskRegistry.clearDownloadTasks();

        // exit edit mode if start
        if (adapter.isSelectMode()) {
            exitEditMode();
            updateTitle();
        } else {
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            super.onBackPressed();
        }
    }

    // -------------------------------------------------------------
    // the super class
    // -------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: flyCallback before handleIntent, which may start binds;
        // handleIntent before updateTitle, reloadList and cancelFlyNotification, which read
        // listType; imageManager before any cache callback can call onItemDownloading.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_manage);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        flyCallback = new FlyTransferCallback();
        flyCallback.setListener(this);
        initViews();
        // a PC's link may open this screen first: the wallpaper folder is chosen as the browser does
        WallpaperMigrator.chooseStorageDir(this);
        handleIntent();
        updateTitle();

        imageManager = DisplayConfig.getInstance(this).getImageSource();
        imageManager.addListener(this);

        // create the dialog
        deletingDialog = createDeleteDialog();

        // start to load list
        reloadList();

        cancelFlyNotification();

        updateReceiver = new ImageManageReceiver(this);

        IntentFilter inf = new IntentFilter();
        inf.addAction("com.evrovan.wallpaper.action.IMAGE_MANAGE_LIST_UPDATE");
        inf.addAction("com.evrovan.wallpaper.action.IMAGE_MANAGE_SHOW_TOAST");
        inf.addAction("com.evrovan.wallpaper.action.IMAGE_MANAGE_SDCARD_SHARE");
        inf.addAction("com.evrovan.wallpaper.action.IMAGE_MANAGE_SDCARD_UNMOUNTED");
        // The four actions let other components refresh the list, show a toast or report storage
        // changes; the receiver stays registered until onDestroy.
        registerReceiver(updateReceiver, inf);

        // These extras are only read when createPreviewIntent builds a preview intent.
        threadId = getIntent().getIntExtra("Chat_TelNode", 0);
        source = getIntent().getStringExtra("source");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private ImageManageReceiver updateReceiver;
    private BroadcastReceiver removeReceiver;

    @Override
    protected void onDestroy() {
        if (imageManager != null) {
            // unregister the listener added in onCreate
            imageManager.removeListener(this);
        }

        if (updateReceiver != null) {
            // Unregistering here pairs with the registration in onCreate; Android reports a leaked
            // receiver if an activity is destroyed while still registered.
            unregisterReceiver(updateReceiver);
        }

        if (removeReceiver != null) {
            unregisterReceiver(removeReceiver);
        }

        super.onDestroy();
    }
}
