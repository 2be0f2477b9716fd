/*
 * Lets the user pick call-log entries as message recipients, on top of a selection shared with
 * app.createActivity. onCreate binds the views, gives searchEditText the selectedNodes list and
 * copies app.createActivity's selected nodes into it. onResume builds the list through refreshUi
 * on the first visit; on later visits it re-sorts the rows and re-applies the check marks. Taps go
 * through onItemClick, which hands nodes to searchEditText.insertTel or to toggleItem, and
 * updateSureButton then shows the running total. Scrolling near the end of the loaded rows starts
 * a CallLogLoadThread, and the back key hands selectedNodes back to app.createActivity before
 * finishing.
 */
package com.dramelix.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;
import com.dramelix.search.CreateMsgEditText;
import com.dramelix.util.CardGestureListener;
import com.dramelix.util.FileLogger;
import com.dramelix.util.TelNodeTimeComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CreateCallLogActivity extends Activity implements
		View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener {

	public Resources resources;
	/**
	 * Recipients picked on this screen. It is given to searchEditText in onCreate, filled from
	 * app.createActivity, and assigned back to app.createActivity when the back key is pressed.
	 */
	public ArrayList selectedNodes = new ArrayList();
	private Button backBtn;
	public TextView sureBtn;
	private TextView titleText;
	private RelativeLayout searchMsgLayout;
	ListView contactList;
	private ImageView quickSearchBar;
	private TextView toastText;
	public CreateMsgEditText searchEditText;
	public CreateActivityAdapter adapter;
	private GestureDetector gestureDetector;
	DrameLixApp app;
	private CallLogActivityRef firstHelper = null;
	private CallLogActivityRef secondHelper = null;

	/**
	 * Background loader for more call-log rows. onScroll starts a new one only when none exists or
	 * the last one has ended, so this activity runs at most one loader at a time.
	 */
	private Thread loadThread;
	LinearLayout footerLayout; // 列表底部,显示load信息
	public TelNode currentNode = null;
	public String smsBody = "";
	boolean fromFilterList = false;
	/**
	 * Numbers from the intent extra, checked against the displayed rows by collectMissingNumbers.
	 * getStringArrayListExtra gives null when the extra is absent, and that case is handled there.
	 */
	public ArrayList presetNumbers = new ArrayList();
	public ArrayList pendingNumbers = new ArrayList();
	public ArrayList backupSelected = new ArrayList();

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch on the list is fed to the gesture detector first. The result returned is the
		// activity's own onTouchEvent result for the same event.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	Handler handler = new CallLogRefreshHandler(this);

	/**
	 * The total is selectedNodes plus any preset numbers in app.groupList that countSelected finds
	 * outside the displayed rows. For example, 2 picked nodes and 1 such number put 3 in the
	 * label. At zero the button is hidden, not just disabled.
	 */
	final void updateSureButton() {
		int num = selectedNodes.size() + countSelected();
		if (num > 0) {
			sureBtn.setText("确定(" + num + ")");
			sureBtn.setEnabled(true);
			sureBtn.setVisibility(View.VISIBLE);
		} else {
			sureBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 遍历已选择号码，判定是否在显示列表中
	 * 
	 */
	private int countSelected() {
		int count = 0;
		// Starts from adapter.callLogNumbers and removes every address already shown as a row,
		// then counts the app.groupList entries still in the set. Example: callLogNumbers {A,B,C}
		// with row A displayed and groupList {A,C} gives a count of 1.
		Set<String> displayNodes = new HashSet<String>();
		displayNodes.addAll(adapter.callLogNumbers);
		for (int i = 0; i < adapter.displayList.size(); i++) {
			displayNodes.remove(((TelNode) adapter.displayList.get(i)).address);
		}
		// The reload happens after the set has been built, so this count uses the numbers as they
		// were before the reload.
		adapter.loadCallLogNumbers();
		for (String address : (ArrayList<String>) app.groupList) {
			if (displayNodes.contains(address)) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Appends every node already selected on app.createActivity. onCreate calls it after
	 * searchEditText has been given this list.
	 */
	private void loadSelectedFromApp() {
		for (TelNode node : (ArrayList<TelNode>) app.createActivity.selectedNodes) {
			selectedNodes.add(node);
		}
	}

	/**
	 * 比较已选列表和显示列表
	 * 选中显示列表的成员
	 */
	private void syncCheckedStates() {

		// Resets positions 0 to size-1 to false before re-marking, so rows whose node has left the
		// selection lose their check.
		int a = adapter.checkedItems.size();
		if (adapter.checkedItems.size() > 0) {
			for (int i = 0; i < a; i++) {
				adapter.checkedItems.put(i, false);
			}
		}
		if (selectedNodes != null && selectedNodes.size() > 0) {
			if (adapter.displayList != null && adapter.displayList.size() > 0) {
				// A row is checked when both its name and its address equal those of a selected
				// node. Nodes with a null address are skipped, and every matching row is marked,
				// so duplicate rows for one node all show as checked.
				for (TelNode node : (ArrayList<TelNode>) selectedNodes) {
					if (node.address != null) {
						int rowCount = adapter.displayList.size();
						for (int i = 0; i < rowCount; i++) {
							if (((TelNode) adapter.displayList.get(i)).name.equals(node.name)
									&& ((TelNode) adapter.displayList.get(i)).address.equals(
											node.address)) {
								adapter.checkedItems.put(i, true);
							}
						}

					}
				}

			}

		}

	}

	/**
	 * The footer is inflated only while footerLayout is null, so repeated refreshUi calls do not
	 * add another footer. The adapter and listeners are set again on every call.
	 */
	private void setupList() {

		adapter.setupList();
		if (footerLayout == null) {
			addLoadFooter();
		}
		contactList.setAdapter(adapter);
		contactList.setOnItemClickListener(this);
		contactList.setOnScrollListener(this);
		contactList.setOnTouchListener(this);
	}

	private void addLoadFooter() {
		View loadPage = LayoutInflater.from(this)
				.inflate(R.layout.list_page_load, null);
		footerLayout = (LinearLayout) loadPage.findViewById(R.id.load_id);
		// Added as a non-selectable footer and hidden at once; onScroll shows it when more rows
		// are being fetched.
		contactList.addFooterView(loadPage, null, false);
		footerLayout.setVisibility(View.GONE);
	}

	/**
	 * 加上带过来的预设号。
	 */
	public void collectMissingNumbers() {
		// app.groupList is cleared first and then refilled with the preset numbers that match no
		// displayed row. updateSureButton later counts these through countSelected.
		app.groupList.clear();
		if (null == presetNumbers) {
			return;
		}

		for (String address : (ArrayList<String>) presetNumbers) {
			int pos = 0;
			// A preset number found in the list is inserted and its row checked, unless an equal
			// node is already selected. In both cases the search stops at the first matching row.
			for (; pos < adapter.displayList.size(); pos++) {
				if (address.equals(((TelNode) adapter.displayList.get(pos)).address)) {
					if (!containsNode(selectedNodes, (TelNode) adapter.displayList
							.get(pos))) {
						searchEditText.insertTel((TelNode) adapter.displayList.get(pos));
						adapter.checkedItems.put(pos, true);
					}
					break;
				}
			}
			// pos reaches the list size only when no row matched, including when the list is
			// empty.
			if (pos == adapter.displayList.size()) {
				app.groupList.add(address);
			}
		}
	}

	/**
	 * Only deselects. When the node at position is already selected, any checked flag is cleared
	 * on every row with the same name and address, and the node is removed through removeTel. An
	 * unselected node, or one with a null address, is left alone.
	 */
	public void toggleItem(View v, int position) {
		TelNode node = (TelNode) adapter.getDisplayList().get(position);

		if (node.address != null) {
			// 已选中->取消选中
			if (selectedNodes != null && containsNode(selectedNodes, node)) {
				if (adapter.checkedItems.size() > 0) {
					if (adapter.checkedItems.get(position)) {
						int i = adapter.displayList.size();
						for (int j = 0; j < i; j++) {
							if (((TelNode) adapter.displayList.get(j)).name.equals(node.name)
									&& ((TelNode) adapter.displayList.get(j)).address.equals(
											node.address)) {
								adapter.checkedItems.put(j, false);
							}
						}
					}
				}
				searchEditText.removeTel(node);

				updateSureButton();
			}
		}
	}

	/**
	 * Equality is by name and address strings, not by object identity, so two TelNode objects for
	 * the same name and number count as one. An empty list gives false.
	 */
	public boolean containsNode(ArrayList list, TelNode target) {
		for (TelNode node : (ArrayList<TelNode>) list) {
			if (node.name.equals(target.name)
					&& node.address.equals(target.address)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The order matters. setupList binds the adapter, collectMissingNumbers checks preset rows and
	 * fills app.groupList, and updateSureButton reads that list. syncCheckedStates runs last and
	 * rewrites the check map from selectedNodes.
	 */
	public void refreshUi() {
		titleText.setText("通话记录");
		searchMsgLayout.setVisibility(View.GONE);
		quickSearchBar.setVisibility(View.INVISIBLE);
		toastText.setVisibility(View.INVISIBLE);
		setupList();
		collectMissingNumbers();
		adapter.notifyDataSetChanged();
		updateSureButton();
		syncCheckedStates();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		FileLogger.debug("CreMsgSelCalLogActivity", "onCreate in");
		super.onCreate(savedInstanceState);
		app = DrameLixApp.getInstance();
		// Registering here lets CreateContactDetailActivity read rows from this activity's
		// adapter.
		app.createCallLogActivity = this;

		// When checkTelList returns true, onCreate stops before any view is bound; onResume makes
		// the same check before touching the adapter.
		if (app.checkTelList()) {
			return;
		}

		presetNumbers = getIntent().getStringArrayListExtra(
				"com.dramelix.ui.CreateCallLogActivity");
		backupSelected.clear();
		// Runs before loadSelectedFromApp, so it copies selectedNodes as they stand at this point.
		backupSelected.addAll(selectedNodes);

		setContentView(R.layout.conact_select);
		searchEditText = (CreateMsgEditText) findViewById(R.id.conact_select_search_edittext);
		backBtn = (Button) findViewById(R.id.conact_select_back_btn);
		contactList = (ListView) findViewById(R.id.conact_select_contact_list);

		searchMsgLayout = (RelativeLayout) findViewById(R.id.main_searchMsg_relayout1);
		searchMsgLayout.setVisibility(View.GONE);

		adapter = new CreateActivityAdapter(this, app,
				3, presetNumbers);
		// Only whether this extra is present is recorded; its value is not read.
		if (getIntent().getStringExtra(
				"com.dramelix.ui.spmaFilterListActivity.add") != null) {
			fromFilterList = true;
		}
		titleText = (TextView) findViewById(R.id.conact_select_title_textview);
		titleText.setText("通话记录");

		sureBtn = (TextView) findViewById(R.id.conact_select_sure_btn);
		searchEditText.setTelNodes(app.createActivity, selectedNodes);

		sureBtn.setOnClickListener(new CallLogDoneClickListener(this));
		loadSelectedFromApp();
		backBtn.setOnClickListener(new CallLogCancelClickListener(this));

		quickSearchBar = (ImageView) findViewById(R.id.conact_select_quick_search_bar);
		toastText = (TextView) findViewById(R.id.conact_select_toast_text);
		resources = getBaseContext().getResources();
		gestureDetector = new GestureDetector(this, new CardGestureListener(
				this));
		firstHelper = new CallLogActivityRef(this);
		secondHelper = new CallLogActivityRef(this);
		// Replaces the empty default. getStringExtra gives null when the intent lacks this extra.
		smsBody = getIntent().getStringExtra("sms_body");
		FileLogger.debug("CreMsgSelCalLogActivity", "onCreate out");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		FileLogger.error("FHT", "onConfigurationChanged:");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Rows with a null address ignore the tap. An unselected node is added unless the list is
		// already full, in which case a toast is shown and the method returns before
		// updateSureButton. A node that is already selected goes to toggleItem.
		FileLogger.debug("CreateMsgActivity", "Item clicked: " + id);
		currentNode = (TelNode) adapter.getDisplayList().get(position);

		if (currentNode.address != null) {
			// 未选中->选中
			if (selectedNodes != null
					&& !containsNode(selectedNodes, currentNode)) {
				// The check uses the size before insertion, so a list of 99 still accepts one more
				// node, which caps it at 100.
				if (selectedNodes.size() < 100) {
					searchEditText.insertTel(currentNode);
					adapter.checkedItems.put(position, true);
					adapter.notifyDataSetChanged();
					syncCheckedStates();
				} else {
					Toast.makeText(this, "已达到发送人数上限", Toast.LENGTH_SHORT)
							.show();
					return;
				}

			}
			// 已选中->取消选中
			else {
				if (selectedNodes != null) {
					toggleItem(v, position);
					adapter.notifyDataSetChanged();
				}
			}
			updateSureButton();
		}

	}

	// Physical Key
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The same list object is handed to app.createActivity and its edit text. The key is
			// still passed to super.onKeyDown afterwards.
			app.createActivity.selectedNodes = selectedNodes;
			app.createActivity.searchEditText.telNodes = selectedNodes;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		DrameLixApp.setBackgroundActivity(this);
	}

	@Override
	public void onResume() {
		FileLogger.debug("CreMsgSelCalLogActivity", "onResume in");
		super.onResume();
		DrameLixApp.setForegroundActivity(this);

		if (app.checkTelList()) {
			return;
		}

		// An empty list means the first visit, so refreshUi builds everything. Otherwise
		// newCallLogs is set to the same list object, so the sort reorders displayList in place,
		// and only when hasNewCallLogs is true.
		if (adapter.displayList.size() == 0) {
			refreshUi();
		} else {
			adapter.newCallLogs = adapter.displayList;
			if (adapter.hasNewCallLogs()) {
				Collections.sort(adapter.newCallLogs,
						new TelNodeTimeComparator());
			}
			adapter.displayList = adapter.newCallLogs;
			syncCheckedStates();
		}
		adapter.notifyDataSetChanged();

		FileLogger.debug("CreMsgSelCalLogActivity", "onResume out");

	}

	/**
	 * 滚动事件
	 * 
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With 20 or fewer call logs in total, the footer is removed on every scroll callback.
		if (adapter.totalCallLogNum <= 20) {
			contactList.removeFooterView(footerLayout);
		}
		// Loading starts once the last visible row reaches the loaded count while loadedEndIndex
		// is still below the total. For example, first visible 15 plus 6 visible is 21, which is
		// at least 20 loaded, so with 50 in total the footer shows and a thread starts.
		if ((firstVisibleItem + visibleItemCount >= adapter
				.getLoadedItemCount())
				&& (adapter.loadedEndIndex < adapter.totalCallLogNum)) {
			footerLayout.setVisibility(View.VISIBLE);
			if (loadThread == null || !loadThread.isAlive()) {
				loadThread = new CallLogLoadThread(this);
				loadThread.start();
			}
		}

	}

	/**
	 * 滚动状态改变
	 * 
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
