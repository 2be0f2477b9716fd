/*
 * Lists intercepted messages grouped by address, read with getSpamGroupedByAddress and sorted with
 * DatedItemComparator, with actions for each address. The activity registers itself as
 * app.spamListActivity in onCreate and clears that reference in onDestroy only if it still points
 * to this instance. The resumed flag, set in onResume and cleared in onPause, backs isForeground.
 * Tapping a row starts BatchDeleteRunnable on a new thread behind a progress dialog. A long press
 * opens an item menu, and the title-bar menu button or the hardware menu key toggles a dropdown
 * that is built once in onCreate.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.ChatRecord;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.DatedItemComparator;
import com.dramelix.util.LayoutUtil;

import java.util.ArrayList;
import java.util.Collections;

public class SpamListActivity extends FragmentActivity {

	public ListView listView;
	private TextView clearText;
	TextView tipText;
	public SpamListAdapter adapter;
	ArrayList items;
	DrameLixApp app;
	PopupWindow topMenuPopup;
	boolean menuOpen;
	PopupWindow longMenuPopup;
	/**
	 * true only between onResume and onPause; isForeground returns it.
	 */
	private boolean resumed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_spam_list);
		// The adapter must exist before refreshList at the end of this block, which calls adapter
		// methods in both branches.
		adapter = new SpamListAdapter(this);
		app = DrameLixApp.getInstance();
		app.touchSyncTimes();
		app.spamListActivity = this;
		listView = (ListView) this.findViewById(R.id.spam_list_list);
		tipText = (TextView) this.findViewById(R.id.spam_list_tip_text);
		refreshList();

		findViewById(R.id.spam_list_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.spam_list_menu).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button acts as a toggle: a second tap closes the open dropdown instead of
				// showing it again.
				if (topMenuPopup != null && topMenuPopup.isShowing()) {
					topMenuPopup.dismiss();
					return;
				}
				showTopMenu(v);
			}
		});
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
				showItemMenu(pos);
				return true;
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				showProgressDialog(pos);
			}
		});

		// The dropdown is built once here and reused; showTopMenu depends on topMenuPopup already
		// existing.
		View topMenuView = LayoutInflater.from(this).inflate(R.layout.spma_list_right_menu, null);
		setupRightMenu(topMenuView);
		topMenuPopup = new PopupWindow(topMenuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		topMenuPopup.setFocusable(true); // 设置PopupWindow可获得焦点
		topMenuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置背景框透明
		LinearLayout topMenuLayout = (LinearLayout) topMenuView.findViewById(R.id.spam_list_top_menu_layout);
		topMenuLayout.setOnKeyListener(new MenuKeyListener2(SpamListActivity.this));
		// Being focusable in touch mode lets the layout receive key events through
		// MenuKeyListener2 while the dropdown is open.
		topMenuLayout.setFocusableInTouchMode(true);

		handler = new SpamListMessageHandler(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity with the pop animations and consumes the event. Menu toggles
		// the dropdown but then still falls through to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (topMenuPopup != null && topMenuPopup.isShowing()) {
				topMenuPopup.dismiss();
			} else {
				showTopMenu(null);
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	private void setupRightMenu(View menuView) {
		RelativeLayout clearMenu = (RelativeLayout) menuView.findViewById(R.id.spam_list_item_clear);
		RelativeLayout settingMenu = (RelativeLayout) menuView.findViewById(R.id.spam_list_item_set);
		clearText = (TextView) menuView.findViewById(R.id.spam_list_item_clear_text);

		clearMenu.setOnClickListener(new SpamListClearListener(this));

		settingMenu.setOnClickListener(new SpamSettingOpenListener(this));

	}

	Dialog progressDialog;
	ProgressBar progressBar;
	TextView progressText;
	int total;
	Handler handler;
	/**
	 * Created at field initialization, so it exists before onCreate runs, while handler is only
	 * assigned at the end of onCreate.
	 */
	Handler updateHandler = new SpamMenuHandler(this);

	final void showProgressDialog(int pos) {
		// pos indexes adapter.items, which refreshList set to the sorted list.
		ChatRecord r = (ChatRecord) adapter.items.get(pos);
		ArrayList list = SmsDatabaseHelper.getInstance().getSpamByAddress(r.address);

		// A null result aborts. An empty list still opens the dialog, with total and the bar's max
		// at 0.
		if (list == null) {
			return;
		}
		total = list.size();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.spam_progress_dlg, null);
		progressDialog = new Dialog(this, R.style.collection_remark_add_bg);
		progressDialog.setContentView(popView);
		Window window = progressDialog.getWindow();
		window.getAttributes();
		window.setGravity(Gravity.CENTER);
		progressDialog.setCanceledOnTouchOutside(false);

		progressBar = (ProgressBar) popView.findViewById(R.id.spam_progress_dlg_progressbar);
		progressText = (TextView) popView.findViewById(R.id.spam_progress_dlg_tv);
		progressBar.setMax(total);
		progressBar.setProgress(0);
		progressText.setText("0%");

		LinearLayout layout = (LinearLayout) popView.findViewById(R.id.spam_progress_dlg_layout);
		layout.setOnKeyListener(new KeyConsumeListener(this));
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);

		Thread task = new Thread(new BatchDeleteRunnable(this, list, r));
		task.start();

		progressDialog.show();
	}

	void showItemMenu(int pos) {
		final int top = LayoutUtil.getVisibleTop(this);
		menuOpen = true;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		longMenuPopup = new PopupWindow(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.spam_list_long_menu, null);
		View mainView = view.findViewById(R.id.spam_list_long_menu_main);
		Button deteleButton = (Button) view.findViewById(R.id.spam_list_long_menu_delete);
		// Both buttons receive the row position rather than the record, so they resolve it against
		// adapter.items when clicked.
		deteleButton.setOnClickListener(new DeleteConfirmListener3(SpamListActivity.this, pos));
		Button recoverButton = (Button) view.findViewById(R.id.spam_list_long_menu_recover);
		recoverButton.setOnClickListener(new ClearConfirmListener(SpamListActivity.this, pos));
		LayoutParams layoutParams1 = mainView.getLayoutParams();
		layoutParams1.width = (int) (dm.widthPixels * 0.67f);

		longMenuPopup.setContentView(view);

		longMenuPopup.setWidth(dm.widthPixels);
		longMenuPopup.setHeight(dm.heightPixels - top);
		longMenuPopup.setFocusable(true);
		longMenuPopup.setTouchable(true);
		longMenuPopup.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#000000"));
		dw.setAlpha(51);
		longMenuPopup.setBackgroundDrawable(dw);
		longMenuPopup.setAnimationStyle(R.style.chatlist_popmenu_animation);
		longMenuPopup.showAtLocation(listView, Gravity.NO_GRAVITY, 0, top);
		view.setOnClickListener(new CancelListener(SpamListActivity.this));
	}

	/**
	 * Deletes the stored spam for the address at pos but does not refresh the list; the caller has
	 * to call refreshList to update the view.
	 */
	void removeItem(int pos) {
		ChatRecord r = (ChatRecord) adapter.items.get(pos);
		SmsDatabaseHelper.getInstance().deleteSpamByAddress(r.address);

	}

	void showRecoverDialog(final String n) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.delete_pop, null);
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		View mainView = popView.findViewById(R.id.popmenu_maincontent);
		LayoutParams params = mainView.getLayoutParams();
		params.width = (int) (dm.widthPixels * 0.72f);
		final Dialog dlg = new Dialog(this, R.style.collection_remark_add_bg);
		dlg.setContentView(popView);
		Window window = dlg.getWindow();
		window.getAttributes();
		window.setGravity(Gravity.CENTER);
		dlg.setCanceledOnTouchOutside(false);
		TextView title = (TextView) popView.findViewById(R.id.delete_remark_title);
		title.setText("以后不再拦截此号码的短信？");

		final TextView cancelView = (TextView) popView.findViewById(R.id.delete_remark_cancel);
		final TextView confirmView = (TextView) popView.findViewById(R.id.delete_remark_confirm);
		// The view with the cancel id carries the action label and AddBlockEntryListener, while
		// the view with the confirm id only dismisses.
		cancelView.setText("不再拦截");
		confirmView.setText("取消");

		cancelView.setOnClickListener(new AddBlockEntryListener(SpamListActivity.this, n, dlg));

		confirmView.setOnClickListener(new DismissDialogListener22(SpamListActivity.this, dlg));
		dlg.show();
	}

	void showTopMenu(View view) {
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.spam_list_titlebar);

		int[] location = new int[2];
		titleBar.getLocationOnScreen(location);

		int paddingTop = getResources().getDimensionPixelSize(R.dimen.titled_popup_menu_top_offset);
		// Anchored to the top right. The x offset is -location[0]/2 - 20 and y is the title bar's
		// bottom on screen minus paddingTop; for example, a bar at (0, 75) with height 144 and
		// paddingTop 10 gives x = -20 and y = 209.
		topMenuPopup.showAtLocation(titleBar, Gravity.RIGHT | Gravity.TOP, -location[0] / 2 - 20, titleBar.getHeight() + location[1] - paddingTop);
	}
	
	public void refreshList() {
		 items = SmsDatabaseHelper.getInstance().getSpamGroupedByAddress();
		if (items != null) {
			// Sorts the returned list in place before the adapter receives it, so positions in
			// adapter.items follow the comparator order.
			Collections.sort(items, new DatedItemComparator());
			adapter.setItems(items);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			tipText.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			tipText.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	public boolean isForeground() {
		return resumed;
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	public void onResume() {
		resumed = true;
		// The foreground message is sent after resumed is set, and the list is reloaded on every
		// resume.
		app.sendForeMsg(29);
		refreshList();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The reference is cleared only if it still points to this instance, so a newer instance's
		// registration survives.
		if (app != null && app.spamListActivity == this) {
			app.spamListActivity = null;
		}
		super.onDestroy();
	}
}
