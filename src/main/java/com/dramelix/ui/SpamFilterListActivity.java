/*
 * Shows the spam filter entries of type 0 that SmsDatabaseHelper stores, and lets the user add
 * numbers, restore intercepted messages or act on a single entry. refreshList reloads the
 * blacklist field from the database and rebinds the adapter, so the duplicate checks in
 * onNewIntent, addContacts and addNumber only see entries as of the last refresh. Numbers arrive
 * three ways: app.pendingList is drained in onResume, a TelNode extra comes in through
 * onNewIntent, and addNumber takes the rest. Popups and dialogs are built fresh each time they are
 * opened, and their buttons go to listener classes that receive this activity. Longer work
 * (SaveNumberRunnable, BatchSaveRunnable) runs on new threads.
 */
package com.dramelix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.SpamEntry;
import com.dramelix.bean.TelNode;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.LayoutUtil;
import com.dramelix.util.SmsMessageStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class SpamFilterListActivity extends Activity {

	private ListView listView;
	private TextView tipText;
	/**
	 * Raw list of SpamEntry objects, replaced on every refreshList; it is null when the database
	 * returns null, which the duplicate checks guard against.
	 */
	ArrayList blacklist;
	PopupWindow addMenuPopup;
	PopupWindow menuPopup;
	public SpamFilterAdapter adapter;
	DrameLixApp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_spam_filterlist);
		app = DrameLixApp.getInstance();

		findViewById(R.id.spam_filterlist_btn_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.spam_filterlist_btn_add).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showAddMenu();
			}
		});

		listView = (ListView) this.findViewById(R.id.spam_filter_list);
		tipText = (TextView) this.findViewById(R.id.spam_filterlist_tip_text);

		// Must be created before refreshList runs, because refreshList calls
		// adapter.notifyDataSetChanged in both of its branches.
		adapter = new SpamFilterAdapter();

		refreshList();
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// pos indexes blacklist directly; this lines up with the rows because refreshList
				// hands this same list object to adapter.setData.
				SpamEntry entry = (SpamEntry) blacklist.get(pos);
				showRestoreDialog(entry.address);
			}
		});

		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
				showItemMenu(pos);
				return true;
			}
		});
		// Both handlers are assigned last, after refreshList and the listeners are set up.
		handler = new MainMessageHandler(this);
		updateHandler = new ProgressMessageHandler(this);
	}

	/**
	 * Builds a full-screen translucent popup that starts at the visible top. The inner menu is 67%
	 * of screen width, so a 1080 px wide screen gives (int)723.6 = 723 px. Tapping the backdrop
	 * view goes to DismissMenuListener.
	 */
	void showItemMenu(int pos) {
		int top = LayoutUtil.getVisibleTop(this);
		
		SpamEntry entry = (SpamEntry) blacklist.get(pos);
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

		menuPopup = new PopupWindow(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.spam_filterlist_long_menu, null);
		View mainView = view.findViewById(R.id.spam_filterlist_long_menu_main);
		LayoutParams params = mainView.getLayoutParams();
		params.width = (int) (dm.widthPixels * 0.67f);
		Button deleteButton = (Button) view.findViewById(R.id.spam_filterlist_long_menu_delete);
		// Each button's listener receives the entry captured at open time, not the position, so a
		// later refresh does not change which entry it targets.
		deleteButton.setOnClickListener(new SpamItemActionListener(this, entry));
		Button callButton = (Button) view.findViewById(R.id.spam_filterlist_long_menu_call);
		callButton.setOnClickListener(new UnblockItemListener(this, entry));
		Button smsButton = (Button) view.findViewById(R.id.spam_filterlist_long_menu_sendsms);
		smsButton.setOnClickListener(new BlockItemListener(this, entry));
		Button cancelButton = (Button) view.findViewById(R.id.spam_filterlist_long_menu_cancel);
		cancelButton.setOnClickListener(new CloseSpamDialogListener(this));
		menuPopup.setContentView(view);
		menuPopup.setWidth(dm.widthPixels);
		// Height is the screen height minus the top offset, so the backdrop covers exactly the
		// area below the top inset.
		menuPopup.setHeight(dm.heightPixels - top);
		menuPopup.setFocusable(true);
		menuPopup.setTouchable(true);
		menuPopup.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#000000"));
		// An alpha of 51 out of 255 gives the black backdrop about 20% opacity.
		dw.setAlpha(51);
		menuPopup.setBackgroundDrawable(dw);
		menuPopup.setAnimationStyle(R.style.chatlist_popmenu_animation);
		menuPopup.showAtLocation(listView, Gravity.NO_GRAVITY, 0, top);
		view.setOnClickListener(new DismissMenuListener(this));
	}

	/**
	 * A TelNode passed in the extra is added unless its number or altNumber exactly equals a
	 * listed address. Only node.phoneNumber is stored. A missing extra does nothing.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		TelNode node = (TelNode) intent.getParcelableExtra("com.dramelix.ui.spmaFilterListActivity.add");
		if (node != null) {
			boolean bExist = false;
			if (blacklist != null && blacklist.size() > 0) {
				Iterator it = blacklist.iterator();
				while (it.hasNext()) {
					SpamEntry item = (SpamEntry) it.next();
					// Matching here is exact equality, unlike the suffix matching in addContacts
					// and the +86 variants in addNumber.
					if (node.phoneNumber != null && (item.address.equals(node.phoneNumber))) {
						bExist = true;
						break;
					}
					if (node.address != null && (item.address.equals(node.address))) {
						bExist = true;
						break;
					}
				}
			}
			if (bExist) {
				Toast.makeText(SpamFilterListActivity.this, "黑名单中已有此联系人", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// addNumber runs its own duplicate check again, comparing against the same
				// blacklist before it inserts.
				addNumber(node.phoneNumber);
			}
		}
	}

	@Override
	public void onResume() {
		// Pending numbers are inserted before refreshList, because addContacts does not refresh on
		// its own; the refresh that follows is what makes them appear.
		addPendingNumbers();
		refreshList();
		super.onResume();
	}

	private void addPendingNumbers() {
		if (app.pendingList != null && app.pendingList.size() > 0) {
			addContacts(app.pendingList);
			// Clearing the shared app-level list after adding it stops the next onResume from
			// inserting the same contacts again.
			app.pendingList.clear();
		}
	}

	/**
	 * Entries inserted inside this loop are not added to blacklist, so each node is checked only
	 * against the entries loaded by the last refreshList.
	 */
	private void addContacts(ArrayList list) {
		Iterator it = list.iterator();
		while (it.hasNext()) {
			TelNode node = (TelNode) it.next();
			boolean bExist = false;
			if (blacklist != null && blacklist.size() > 0) {
				Iterator it2 = blacklist.iterator();
				while (it2.hasNext()) {
					SpamEntry item = (SpamEntry) it2.next();
					boolean phoneNumberMatches = false;
					boolean addressMatches = false;
					if (node.phoneNumber != null) {
						// Suffix match in either direction: a listed 13800001111 matches a node
						// number +8613800001111 because the longer string ends with the shorter
						// one.
						phoneNumberMatches = item.address.endsWith(node.phoneNumber) || node.phoneNumber.endsWith(item.address);
					}
					if (node.address != null) {
						addressMatches = item.address.endsWith(node.address) || node.address.endsWith(item.address);
					}
					if (phoneNumberMatches || addressMatches) {
						bExist = true;
						break;
					}
				}
			}
			if (bExist) {
				Toast.makeText(SpamFilterListActivity.this, "黑名单中已有此联系人", Toast.LENGTH_SHORT).show();
				continue;
			} else {
				SpamEntry entry = new SpamEntry();
				entry.type = 0;
				// phoneNumber is stored when it is present; otherwise the node's address is
				// stored.
				entry.address = node.phoneNumber != null ? node.phoneNumber : node.address;

				entry.date = System.currentTimeMillis();

				SmsDatabaseHelper.getInstance().addSpamFilter(entry);
				// After the filter row is written, the existing message thread for that address is
				// removed via SmsMessageStore; the addSpamFilter result is not checked here.
				SmsMessageStore.deleteThreadByAddress(entry.address);

			}
		}
	}

	final void addNumber(String n) {
		boolean bExist = false;
		if (blacklist != null && blacklist.size() > 0) {
			Iterator it = blacklist.iterator();
			while (it.hasNext()) {
				SpamEntry item = (SpamEntry) it.next();
				// String.valueOf turns null into the text "null" on either side. A +86 prefix on
				// either side also counts as a match, for example a listed 13800001111 against n =
				// +8613800001111.
				if (String.valueOf(item.address).equals(String.valueOf(n)) || ("+86" + String.valueOf(item.address)).equals(String.valueOf(n)) || String.valueOf(item.address).equals("+86" + String.valueOf(n))) {
					bExist = true;
					break;
				}
			}
		}
		if (bExist) {
			Toast.makeText(SpamFilterListActivity.this, "黑名单中已有此联系人", Toast.LENGTH_SHORT).show();
			return;
		}

		SpamEntry entry = new SpamEntry();
		entry.type = 0;
		entry.address = n;

		entry.date = System.currentTimeMillis();

		boolean result = SmsDatabaseHelper.getInstance().addSpamFilter(entry);
		// The list is reloaded and SaveNumberRunnable started on its own thread only when the
		// database insert reports success.
		if (result) {
			refreshList();
			new Thread(new SaveNumberRunnable(this, n)).start();
		}
	}

	final void refreshList() {
		blacklist = SmsDatabaseHelper.getInstance().getSpamFilterByType(0);
		// Only a null result switches to the tip text; an empty list still shows the empty list
		// view.
		if (blacklist != null) {
			adapter.setData(this, blacklist);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			tipText.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			tipText.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	final void showRestoreDialog(final String n) {
		ArrayList list = SmsDatabaseHelper.getInstance().getSpamByAddress(n);
		// The restore prompt opens only when at least one intercepted message is stored for the
		// address; otherwise the tap does nothing.
		if (list == null || list.size() == 0) {
			return;
		}
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.delete_pop, null);
		View mainView = popView.findViewById(R.id.popmenu_maincontent);
		LayoutParams params = mainView.getLayoutParams();
		// The dialog content is 72% of screen width, and touching outside does not close it.
		params.width = (int) (dm.widthPixels * 0.72f);
		final Dialog dlg = new Dialog(this, R.style.collection_remark_add_bg);
		dlg.setContentView(popView);
		Window window = dlg.getWindow();
		window.getAttributes();
		window.setGravity(Gravity.CENTER);
		dlg.setCanceledOnTouchOutside(false);
		TextView title = (TextView) popView.findViewById(R.id.delete_remark_title);
		title.setText("是否恢复此号码被拦截的短信");
		TextView cancelView = (TextView) popView.findViewById(R.id.delete_remark_cancel);
		TextView confirmView = (TextView) popView.findViewById(R.id.delete_remark_confirm);
		cancelView.setText("取消");
		confirmView.setText("立即恢复");
		// Confirm passes both the number and the dialog to SetNumberListener, which gets the
		// dialog so it can close it.
		confirmView.setOnClickListener(new SetNumberListener(this, n, dlg));
		cancelView.setOnClickListener(new DismissDialogListener4(this, dlg));
		dlg.show();
	}

	public void deleteNumber(String n) {
		// Removes every filter row for the address, then reloads so blacklist and the list view
		// match the database.
		SmsDatabaseHelper.getInstance().deleteSpamFilterByAddress(n);

		refreshList();
	}

	Handler handler;
	Handler updateHandler;
	Dialog progressDialog;
	ProgressBar progressBar;
	TextView progressText;
	/**
	 * total is the number of intercepted messages for the address being processed, and it is the
	 * progress bar's maximum.
	 */
	int total;

	final void showDeleteProgress(final String n) {
		ArrayList list = SmsDatabaseHelper.getInstance().getSpamByAddress(n);
		// Unlike showRestoreDialog, an empty list does not stop here: total becomes 0 and the
		// bar's max is 0.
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
		// The focusable layout with ConsumeKeyListener takes key events while the progress dialog
		// is open.
		layout.setOnKeyListener(new ConsumeKeyListener(this));
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);

		// The worker thread starts before the dialog is shown; it gets the message list and the
		// number.
		Thread task = new Thread(new BatchSaveRunnable(this, list, n));
		task.start();

		progressDialog.show();
	}

	void showAddMenu() {
		int top = LayoutUtil.getVisibleTop(this);
		
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		addMenuPopup = new PopupWindow(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.spam_filterlist_add_menu, null);
		View mainView = view.findViewById(R.id.spam_fliterlist_add_menu_main);
		LayoutParams params = mainView.getLayoutParams();
		params.width = (int) (dm.widthPixels * 0.67f);
		Button cancelButton = (Button) view.findViewById(R.id.spam_fliterlist_add_cancel);
		cancelButton.setOnClickListener(new CloseMenuListener(this));
		Button button1 = (Button) view.findViewById(R.id.spam_fliterlist_add_1);
		button1.setOnClickListener(new CreateMessageClickListener(this));
		Button button2 = (Button) view.findViewById(R.id.spam_fliterlist_add_2);
		button2.setOnClickListener(new DismissAfterActionListener(this));
		Button button3 = (Button) view.findViewById(R.id.spam_fliterlist_add_3);
		button3.setOnClickListener(new AddEntryClickListener(this));
		// The third option and the popmenu_view03 view are hidden, so only the first two options
		// and cancel are visible.
		button3.setVisibility(View.GONE);
		view.findViewById(R.id.popmenu_view03).setVisibility(View.GONE);

		addMenuPopup.setContentView(view);
		addMenuPopup.setWidth(dm.widthPixels);
		addMenuPopup.setHeight(dm.heightPixels - top);
		addMenuPopup.setFocusable(true);
		addMenuPopup.setTouchable(true);
		addMenuPopup.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#000000"));
		dw.setAlpha(51);
		addMenuPopup.setBackgroundDrawable(dw);
		addMenuPopup.setAnimationStyle(R.style.chatlist_popmenu_animation);
		addMenuPopup.showAtLocation(listView, Gravity.NO_GRAVITY, 0, top);
		view.setOnClickListener(new DismissPopupClickListener3(this));
	}

	final void showAddDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.spam_filter_add, null);
		final Dialog dlg = new Dialog(this, R.style.collection_remark_add_bg);
		dlg.setContentView(popView);
		Window window = dlg.getWindow();
		window.getAttributes();
		window.setGravity(Gravity.CENTER);
		dlg.setCanceledOnTouchOutside(false);

		final EditText editText = (EditText) popView.findViewById(R.id.spam_filter_add_content);
		TextView cancelView = (TextView) popView.findViewById(R.id.spam_filter_add_cancel);
		TextView confirmView = (TextView) popView.findViewById(R.id.spam_filter_add_confirm);
		cancelView.setOnClickListener(new DialogDismissClickListener2(this, dlg));
		confirmView.setOnClickListener(new AddNumberClickListener(this, editText, dlg));
		dlg.show();
		// Timer(true) runs on a daemon thread, and SoftInputTimerTask fires once 500 ms after
		// dlg.show(), so the dialog is already on screen when the task runs.
		TimerTask task = new SoftInputTimerTask(this, dlg);
		Timer timer = new Timer(true);
		timer.schedule(task, 500);
	}
}
