/*
 * Shows a list of wallpaper items and lets the user select several of them in an edit mode and
 * confirm their deletion. The intent extra "showtype" chooses the list: 0, also the default, loads
 * system album tags and hides the edit button, while any other value loads the initial tags. The
 * selection is kept in TaskRegistry's bind requests rather than in this activity, so entering edit
 * mode, leaving it and destroying the activity all clear it, and the title, OK button and delete
 * message are rebuilt from it. While it exists, the activity is registered as a cache listener on
 * the shared image source.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.imagemanager.CacheEventHandler;
import com.evrovan.wallpaper.imagemanager.CacheListener;
import com.evrovan.wallpaper.imagemanager.TagLoader;
import com.evrovan.wallpaper.imagemanager.TaskRegistry;
import com.evrovan.wallpaper.imagemanager.WallpaperItem;
import com.evrovan.wallpaper.model.ImageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageManageListActivity extends Activity implements CacheListener {

	private static final String TAG = ImageManageListActivity.class.getSimpleName();

	private LinearLayout bottomBar;
	private ImageView backImage;
	private TextView cancelButton;
	private TextView titleText;
	ListView listView;
	boolean inEditMode;
	ImageListAdapter adapter;
	RelativeLayout emptyLayout;
	private RelativeLayout footLayout;
	TextView editButton;
	ProgressBar progressBar;
	TextView checkButton;
	private Button okButton;
	List items;
	int showType;
	/**
	 * Receives the results of the TagLoader calls made in loadImages.
	 */
	private ListLoadHandler loadCallback = new ListLoadHandler(this);
	ListDeleteHandler manageCallback = new ListDeleteHandler(this);
	ProgressDialog deleteDialog;
	private ImageButton backButton;
	private CacheEventHandler imageManager;

	private void initViews(){
		titleText = (TextView) findViewById(R.id.title_tv);
		bottomBar = (LinearLayout) findViewById(R.id.botton_bar);
		LayoutInflater inflate = getLayoutInflater();

		listView = (ListView) findViewById(R.id.list);
		footLayout = (RelativeLayout) inflate.inflate(R.layout.img_manage_foot_layout, null);

		footLayout.setOnLongClickListener(new NoopLongClickListener(this));
		footLayout.setOnClickListener(new ShowTypeClickListener(this));

		items = new ArrayList();
		adapter = new ImageListAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		editButton = (TextView) findViewById(R.id.btn_edit);
		editButton.setOnClickListener(new ShareClickListener(this));
		cancelButton = (TextView) findViewById(R.id.btn_cancel);
		backImage = (ImageView) findViewById(R.id.iv_back);
		backButton = (ImageButton) findViewById(R.id.ib_back);
		backButton.setOnClickListener(new BackClickListener2(this));
		checkButton = (TextView) findViewById(R.id.btn_check);
		okButton = (Button) findViewById(R.id.bottom_ok);
		updateOkButton();
		checkButton.setOnClickListener(new ListSelectAllClickListener(this));
		okButton.setOnClickListener(new ListDeleteClickListener(this));
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		// Built once here and reused, so its message formats the deleting string with an empty
		// argument rather than any item count.
		deleteDialog = createDeleteDialog();

	}

	private ProgressDialog createDeleteDialog(){
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(true);
		dialog.setMessage(String.format(Locale.CHINA, getString(R.string.img_manage_deleting), ""));

		return dialog;
	}

	/**
	 * Only the showType 0 branch clears items before loading; both branches hand their results to
	 * loadCallback.
	 */
	final void loadImages(){
		switch(showType){
		case 0:
			items.clear();
			TagLoader.startSystemAlbumTags(this, loadCallback);
			break;

		default:
			TagLoader.startInitTags(this, loadCallback);
			break;
		}
	}


	final void showDeleteConfirm() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getString(R.string.img_manage_de_dialog_title));
		dialog.setMessage(buildDeleteMessage());
		dialog.setPositiveButton(getString(R.string.img_manage_de_dialog_ok),
				new ListConfirmDeleteListener(this));
		dialog.setNegativeButton(getString(R.string.img_manage_de_dialog_cancel),
				new ListCancelDeleteListener(this));
		dialog.create().show();
	}

	/**
	 * Names appear only when part of the list is selected; when every item is selected the builder
	 * stays empty and the message is formatted with "". Names are quoted and joined by commas, and
	 * the trailing comma is removed. Beyond three, only the first three are listed, followed by
	 * "...": selecting a, b, c and d out of ten gives "a","b","c"...
	 */
	private String buildDeleteMessage(){
		ArrayList<WallpaperItem> list = TaskRegistry.getBindRequests();
		StringBuilder builder = new StringBuilder();
		if(list.size() != items.size()){
			if(list.size() <= 3){
				for(WallpaperItem item : list){
					builder.append("\"").append(item.getName()).append("\",");
				}
				builder.deleteCharAt(builder.length() - 1);
			}else if(list.size() > 3){
				for(int i = 0; i < 3; i++){
					builder.append("\"").append(list.get(i).getName()).append("\",");
				}
				builder.deleteCharAt(builder.length() - 1);
				builder.append("...");
			}
		}
		return String.format(Locale.CHINA, getString(R.string.img_manage_de_dialog_list_msg),
				builder.toString());
	}

	/**
	 * Writes into the title the sum of getSource() over every registered selection, not the number
	 * of entries. The local list shadows the items field.
	 */
	final void updateCheckedCount() {
		int count = 0;
		List<WallpaperItem> items = TaskRegistry.getBindRequestList();
		for(WallpaperItem item : items){
			count+=item.getSource();
		}

		titleText.setText(String.format(getString(R.string.img_manage_checked_count), count));
	}

	private void updateTitle(){
		switch(showType){
		default:
			titleText.setText(R.string.image_manage_title);
			break;

		case 0:
			titleText.setText(R.string.image_manage_sys_title);
			break;
		}
	}

	/**
	 * Only showType 0 changes anything here; for other types the edit button keeps the visibility
	 * set by the layout.
	 */
	private void updateDeleteButton(){
		switch (showType) {
		case 0: editButton.setVisibility(View.GONE);break;
		default: break;
		}
	}

	/**
	 * Switches the toolbar to selection controls and starts from an empty selection. Every item's
	 * flag is cleared and the registry is emptied, so the count written into the title right after
	 * is zero.
	 */
	public void enterEditMode(){
		inEditMode = true;
		editButton.setVisibility(View.GONE);
		checkButton.setVisibility(View.VISIBLE);
		backImage.setVisibility(View.GONE);
		cancelButton.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		updateCheckText(true);

		for(Object obj : items){
			((WallpaperItem) obj).setSelected(false);
		}
		updateOkButton();
		TaskRegistry.clearBindRequests();
		updateCheckedCount();

		adapter.notifyDataSetChanged();
	}

	/**
	 * true shows the select-all label, false the unselect-all label.
	 */
	public void updateCheckText(boolean newstate){
		if(newstate == true){
			checkButton.setText(getString(R.string.img_manage_buttom_allcheck));
		}else{
			checkButton.setText(getString(R.string.img_manage_buttom_noallcheck));
		}
	}

	/**
	 * Restores the browsing toolbar: for showType 0 the check button stays visible and the edit
	 * button hidden, for other types the reverse. The item flags and the registry are cleared
	 * together so they stay in step, and updateTitle replaces the checked-count title.
	 */
	public void exitEditMode(){
		inEditMode = false;
		backImage.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		switch (showType) {
		case 0 :
			editButton.setVisibility(View.GONE);
			checkButton.setVisibility(View.VISIBLE);
			break;

		default:
			editButton.setVisibility(View.VISIBLE);
			checkButton.setVisibility(View.GONE);
			break;
		}
		updateCheckText(true);
		for(Object item : items){
			((WallpaperItem) item).setSelected(false);
		}
		TaskRegistry.clearBindRequests();
		updateTitle();
		adapter.notifyDataSetChanged();
	}

	public boolean isEditMode(){
		return inEditMode;
	}

	/**
	 * Enabled only while at least one selection is registered, with the text colour switched to
	 * match.
	 */
	public void updateOkButton(){
		if(TaskRegistry.getBindRequestList().size() > 0){
			okButton.setEnabled(true);
			okButton.setTextColor(getResources().getColor(ColorResources.image_manage_titlebar_text_color_act));
		}else{
			okButton.setEnabled(false);
			okButton.setTextColor(getResources().getColor(ColorResources.image_manage_delbtn_unenable));
		}
	}

	@Override
	public void onBackPressed() {
		// From the system album list (type 0), back opens a new instance with showtype 1 and
		// finishes this one, and super.onBackPressed still runs afterwards. Other types first
		// leave edit mode, and only a press outside edit mode goes to MainActivity1_4.
		switch (showType) {
		case 0 :
			Intent intent = new Intent(this, ImageManageListActivity.class);
			intent.putExtra("showtype", 1);
			startActivity(intent);
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			super.onBackPressed();
			break;

		default:
			if(inEditMode){
				exitEditMode();
			}else{
				startActivity(new Intent(this, MainActivity1_4.class));
				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_manage_list);
		// initViews must run before showType is read and before updateTitle, updateDeleteButton
		// and loadImages, which use both the views and showType. showType falls back to 0 when the
		// extra is absent.
		initViews();
		showType = getIntent().getIntExtra("showtype", 0);
		updateTitle();
		updateDeleteButton();
		loadImages();
		imageManager = DisplayConfig.getInstance().getImageSource();
		imageManager.addListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The selection is held by TaskRegistry outside this activity, so clearing it here keeps
		// it from carrying into the next list. The null check skips removal when no image source
		// was stored.
		TaskRegistry.clearBindRequests();
		if(imageManager != null){
			imageManager.removeListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	public void onResult(Pair t) {

	}

	@Override
	public void onSdcardShared() {

	}

	@Override
	public void onItemLoaded(ImageItem item) {

	}

	@Override
	public void onItemChanged(ImageItem item) {

	}

	@Override
	public void onPathChanged(String path) {

	}

	@Override
	public void onComplete() {

	}

	@Override
	public void onPause2() {

	}


}
