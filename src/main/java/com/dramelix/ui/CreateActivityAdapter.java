/*
 * Builds the rows of a contact-picking list for two screens, chosen by mode: mode 2 shows recent
 * calls, frequent contacts and contacts grouped by initial letter, and mode 3 shows system
 * call-log entries loaded page by page. setupList fills displayList from app.telList, the
 * oftenperson table and the call log, search rebuilds it for a key, and loadMoreItems appends
 * further call-log pages. Rows are told apart by their TelNode: an address makes an entry row, a
 * name alone makes a separator, and neither makes a button row. getView draws each kind through a
 * holder cached in the view tag, and the static checkedItems map keeps the checked state of each
 * position.
 */
package com.dramelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.CallLog;
import android.text.Spannable;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.NodeState;
import com.dramelix.bean.TelNode;
import com.dramelix.hmt.HmtAdapter;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.AvatarLoader;
import com.dramelix.util.ChatTimeFormatter;
import com.dramelix.util.FileLogger;
import com.dramelix.util.SysUtils;
import com.dramelix.util.TelNodeNameComparator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CreateActivityAdapter extends BaseAdapter {
	public Context context;

	/**
	 * Row view types returned by getItemViewType; getView switches on the literal values 0 to 3,
	 * and the two call-log constants share the value 3.
	 */
	public final int typeButton = 0;
	public final int typeContact = 1;
	public final int typeSeparator = 2;
	public final int typeCallLog = 3;
	public final int typeCallLogItem = 3;
	private LayoutInflater inflater;

	// 2 为 CreateActivity，3 为 CreateCallLogActivity
	public int mode = 0;

	/**
	 * Call-log paging sizes: setupList reads a first page of 20, loadMoreItems reads three more
	 * pages of 20, and after that reads pages of 100.
	 */
	public final int largeBatchSize = 100;
	public final int smallBatchSize = 20;
	public int smallPageCount = 0;// 大批次加载前，加载小批次的页面数量
	public int largePageCount = 0;// 已加载的大批次页面数量
	/**
	 * Both are computed by loadMoreItems from totalCallLogNum: maxPageCount caps how many pages it
	 * reads, and remainingCount is the size of the final partial page.
	 */
	public int maxPageCount = 0;
	public int remainingCount = 0;
	/**
	 * Nominal row count reached after the latest page, taken from getLoadedItemCount plus the size
	 * of that page.
	 */
	public int loadedEndIndex = 0;

	public boolean needFullSearch = false;

	/**
	 * The owning activity's selectedNodes list, taken in the constructor for mode 2 or 3; in any
	 * other mode it stays null.
	 */
	public ArrayList sourceData;
	public ArrayList sourceList;
	/**
	 * The rows the list shows. In mode 3, setupList makes this the same list object as
	 * recentCallLogs, so later pages are appended to that list.
	 */
	public ArrayList displayList = new ArrayList();
	/**
	 * hasNewCallLogs compares each call against the createTime of element 0, so this list needs at
	 * least one node before that method runs.
	 */
	public ArrayList newCallLogs = new ArrayList();

	public ArrayList frequentContacts = new ArrayList(); // 常用联系人
	public ArrayList pendingList = new ArrayList();
	/**
	 * Call-log nodes from the first read. In mode 2 at most three of them are shown, and a fourth
	 * only marks that more exist.
	 */
	public ArrayList recentCallLogs = new ArrayList(); // 最近联系人
	/**
	 * Nodes from the latest non-initial readCallLog, which loadMoreItems then appends to
	 * displayList.
	 */
	public ArrayList pageItems = new ArrayList(); // 一页条目
	public ArrayList searchResults = new ArrayList();
	/**
	 * Position of each initial-letter header in displayList: slots 0 to 25 are a to z, slot 26 is
	 * the '#' group, and -1 marks a letter with no header. Each section later inserted above the
	 * letter groups shifts every slot by the number of rows it adds.
	 */
	public int[] letterIndex = new int[27];
	private String searchKey = "";
	private String lastSearchKey = "";
	/**
	 * When this is true, search always runs filterContacts again. lastSearchKey holds the last key
	 * that matched anything.
	 */
	private boolean searchCached = true;
	boolean pendingRefresh = false;
	/**
	 * Position-to-checked map shared by every instance. It is filled with false for each row in
	 * mode 2, and for totalCallLogNum positions in mode 3, so that rows from later pages already
	 * have an entry.
	 */
	public static Map<Integer, Boolean> checkedItems;

	private SmsDatabaseHelper dbHelper = null;
	private SQLiteDatabase database = null;

	private String datePattern = "MM-dd";
	/**
	 * Month-day format for the time shown on contact rows.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);

	CreateActivity createActivity;
	CreateCallLogActivity callLogActivity;
	/**
	 * Number of recent-call rows just below the top header in mode 2. getItemViewType draws
	 * positions 1 to this value as call-log rows.
	 */
	public int recentCallCount = 3;

	DrameLixApp app;
	/**
	 * Set when the initial three-row read finds a fourth call.
	 */
	private boolean hasMoreCallLogs = false;
	/**
	 * Normalized number (with "+86" removed) to node. readCallLog uses it to skip numbers it
	 * already holds, and hasNewCallLogs uses newTelCache the same way.
	 */
	HashMap telCache = new HashMap();
	HashMap newTelCache = new HashMap();

	/**
	 * How many cursor rows readCallLog has consumed so far, counting skipped and duplicate rows; a
	 * non-initial read starts at this row.
	 */
	public int callLogOffset = 0;

	/**
	 * Distinct raw numbers seen in the call log. Its size is the total that mode 3 paging plans
	 * with.
	 */
	public Set callLogNumbers = new HashSet();

	/**
	 * Picks the host activity from app for mode 2 or 3. Later code reaches the content resolver,
	 * window manager and selection list through that activity, so any other mode leaves those
	 * paths without a host.
	 */
	public CreateActivityAdapter(Context context, DrameLixApp app, int mode,
			ArrayList sourceADPList) {
		this.mode = mode;
		this.sourceList = sourceADPList;
		this.context = context;
		if (mode == 2)
			createActivity = app.createActivity;
		if (mode == 3)
			callLogActivity = app.createCallLogActivity;
		if (mode == 2)
			this.sourceData = createActivity.selectedNodes;
		if (mode == 3)
			this.sourceData = callLogActivity.selectedNodes;
		inflater = LayoutInflater.from(context);
		this.app = app;
	}

	/**
	 * Applies a text-appearance span over the first occurrence of searchKey in the view's text.
	 * The view's text must be a Spannable, because it is cast to one. Example: text "13800138000"
	 * with key "0013" gives start 3 and a span over 3 to 7.
	 */
	private void highlightText(TextView view, int resId) {
		Spannable text = (Spannable) view.getText();
		TextAppearanceSpan span = new TextAppearanceSpan(createActivity, resId);
		text.removeSpan(span);
		int start = view.getText().toString().indexOf(searchKey);
		int len = searchKey.length();
		int tl = view.getText().length();
		// Highlights only when the key is non-empty and its whole range lies inside the text.
		if (start >= 0 && 1 <= len && start + len <= tl)
			text.setSpan(span, start, start + len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Name and number are checked separately, so both can be highlighted at once. The match is
	 * case-sensitive against the key that search has upper-cased.
	 */
	private void highlightMatch(TelNode node, TextView nameView,
			TextView numberView) {
		if (searchKey.length() == 0)
			return;
		if (node.name != null && node.name.contains(searchKey))
			highlightText(nameView, R.style.cre_msg_search_name_hightlight_style);
		if (node.address != null && node.address.contains(searchKey))
			highlightText(numberView, R.style.cre_msg_search_tel_hightlight_style);
		if (node.matchesInitials(searchKey)) {
			onMatched();
		}
	}

	/**
	 * Appends to displayList each contact whose name or number contains the key, or whose initials
	 * or name text match it. Because the tests form one else-if chain, a contact is added at most
	 * once. An empty key or a null telList leaves the list untouched.
	 */
	private void filterContacts() {
		if (searchKey.length() == 0)
			return;
		if (app.telList == null)
			return;

		for (TelNode node : (List<TelNode>) app.telList) {
			if (node.isContact()) {
				if (node.name != null && node.name.contains(searchKey))
					displayList.add(node);
				else if (node.address != null && node.address.contains(searchKey))
					displayList.add(node);
				else if (node.matchesInitials(searchKey))
					displayList.add(node);
				else {
					if (node.matchesNameText(searchKey))
						displayList.add(node);
				}
			}
		}
	}

	private void onMatched() {
	}

	/**
	 * Walks the sorted rows and inserts a header node before the first contact of each new
	 * initial, recording the header's position. For the names alice, amy and bob the result is [A,
	 * alice, amy, B, bob], with slot 0 = 0 and slot 1 = 3.
	 */
	private void buildLetterIndex() {
		int length = letterIndex.length;
		for (int i = 0; i < length; i++) {
			letterIndex[i] = -1;
		}
		// Tracks the initial of the previous contact so that only a change of initial inserts a
		// header. Initials outside the handled ranges leave it unchanged and get no header.
		char lastChar = 0;
		for (int i = 0; i < displayList.size(); i++) {
			TelNode node = (TelNode) displayList.get(i);

			if (node.contactName != null && node.contactName.length() > 0) {
				char curChar = node.contactName.toLowerCase().charAt(0);
				if (curChar != lastChar) {
					if (curChar >= 'a' && curChar <= 'z') {
						letterIndex[curChar - 'a'] = i;
						TelNode group = new TelNode();
						group.name = String.valueOf(curChar).toUpperCase();
						group.address = null;
						// The header takes position i and pushes the contact to i + 1; the extra
						// increment moves past that contact so the loop continues with the next
						// one.
						displayList.add(i, group);
						i++;
						lastChar = curChar;
					} else if ((curChar >= '0' && curChar <= '9')
							|| curChar == '+' || curChar == '#' || curChar == '*'
							|| curChar == '-' || curChar == '/') {
						// Digits and the symbols + # * - / share one '#' group in slot 26, which
						// is inserted once per run of such initials.
						if (lastChar != '#') {
							int index = 26;
							char pound = '#';
							letterIndex[index] = i;
							TelNode group = new TelNode();
							group.name = String.valueOf(pound);
							group.address = null;
							displayList.add(i, group);
							i++;
							lastChar = '#';
						}
					}
				}
			}
		}
	}

	/**
	 * Puts the "常用" header and the frequent contacts at the top, then shifts every letter slot by
	 * that header plus the contacts. It runs after buildLetterIndex, so the letter positions it
	 * shifts already exist.
	 */
	private void addFrequentSection() {
		int size = frequentContacts.size();
		if (size > 0) {
			TelNode group = new TelNode();
			group.name = "常用";
			group.address = null;
			displayList.add(0, group);

			for (int i = 0; i < size; i++) {
				TelNode item = (TelNode) frequentContacts.get(i);
				displayList.add(i + 1, item);
			}

			int length = letterIndex.length;
			for (int i = 0; i < length; i++) {
				letterIndex[i] = letterIndex[i] + 1 + size;
			}
		}
	}

	/**
	 * Adds a row with neither name nor address, which getItemViewType turns into the button row.
	 * The row appears only when four recent calls were read, meaning more exist than the three
	 * shown.
	 */
	private void addMoreCallLogSection() {

		int size = recentCallLogs.size();
		if (size > 3) {
			TelNode group = new TelNode();
			group.name = null;
			group.address = null;
			displayList.add(0, group);
			int length = letterIndex.length;
			for (int i = 0; i < length; i++) {
				letterIndex[i] = letterIndex[i] + 1;
			}
		}
	}

	/**
	 * Inserted last, so it ends up on top. With four recent calls and two frequent contacts, the
	 * final order is: header, three calls, button, "常用" header, two contacts, then the letter
	 * groups. In that case each letter slot has moved by 8 in total.
	 */
	private void addRecentCallLogSection() {
		int size = recentCallLogs.size();
		if (size > 0) {
			TelNode group = new TelNode();
			group.name = "最近通话记录";
			group.address = null;
			displayList.add(0, group);
			if (size > 3) {
				for (int i = 0; i < 3; i++) {
					TelNode item = (TelNode) recentCallLogs.get(i);
					displayList.add(i + 1, item);
				}
				int length = letterIndex.length;
				for (int i = 0; i < length; i++) {
					letterIndex[i] = letterIndex[i] + 1 + 3;
				}

			} else {
				for (int i = 0; i < size; i++) {
					TelNode item = (TelNode) recentCallLogs.get(i);
					displayList.add(i + 1, item);
				}
				int length = letterIndex.length;
				for (int i = 0; i < length; i++) {
					letterIndex[i] = letterIndex[i] + 1 + size;
				}
			}
		}
	}

	/**
	 * Index 0 to 25 selects a letter and 26 selects '#'. Any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getLetterPosition(int letterIndex) {
		return this.letterIndex[letterIndex];
	}

	/**
	 * Reads the system call log newest first. An initial read clears and fills recentCallLogs from
	 * the top; a later read skips callLogOffset rows and fills pageItems. Returns the size of the
	 * list that was filled.
	 */
	public int readCallLog(int num, boolean init) {

		FileLogger.debug("CreateActivityAdapter", "readCallLog in num= " + num);
		// Counts every row visited, including skipped rows, repeated numbers and the row that ends
		// the loop, so that the next page starts right after it.
		int pre_max_id = callLogOffset;
		if (init)
			this.recentCallLogs.clear();
		this.pageItems.clear();
		hasMoreCallLogs = false;
		Uri callsUri = CallLog.Calls.CONTENT_URI;
		String[] projection = new String[] { CallLog.Calls.NUMBER,
				CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE,
				CallLog.Calls.DATE, CallLog.Calls.DURATION };
		Cursor cursor;
		if (mode == 3) {
			cursor = callLogActivity.getContentResolver().query(callsUri,
					projection, null, null, "date desc");

		} else {
			cursor = createActivity.getContentResolver().query(callsUri,
					projection, null, null, "date desc");
		}
		if (cursor != null) {
			// The cursor starts before the first row, so moving it by n leaves it on row n - 1,
			// and moveToNext then reads row n. For example, an offset of 20 makes the first row
			// read row 20.
			if (!init)
				cursor.move(callLogOffset);
			try {
				while (cursor.moveToNext()) {
					pre_max_id++;
					String address = cursor.getString(0);
					// Numbers containing a space are skipped but still counted in the offset.
					if (address.contains(" "))
						continue;
					String cachedName = cursor.getString(1);
					// 来电状态
					cursor.getInt(2);
					// 来电时间
					long date = cursor.getLong(3);
					// Key with "+86" removed, so a number with and without the country code counts
					// once.
					String addr = DrameLixApp.normalizeNumber(address).replace("+86", "");

					TelNode node = null;
					// A number already cached is skipped entirely, so a page can add fewer nodes
					// than the rows it reads.
					if (telCache.get(addr) != null) { // 如果已经存在，不做重复查找
						node = (TelNode) telCache.get(addr);
					} else {
						FileLogger.debug("CreateActivityAdapter",
								"readCallLog before mApp.getTelNodeFaceByAddr start");
						node = getTelNodeByAddr(address);
						// A nameless node takes the log's cached name only when the app also finds
						// a contact for the number; otherwise the number itself becomes the name.
						if (node.name == null && cachedName != null) {
							String name = null;
							TelNode node_find = app.findTelByAddress(address);
							if (node_find != null)
								name = cachedName;
							else
								name = address;
							node.name = name;
							node.address = address;
						} else {
							if (node.name == null && address != null) {
								node.name = address;
								node.address = address;
							}
						}
						node.createTime = date;
						telCache.put(addr, node);
						if (init) {
							this.recentCallLogs.add(node);
						} else {
							this.pageItems.add(node);
						}
						// Stop rules: the three-row initial read stops after a fourth node and
						// flags hasMoreCallLogs. The twenty-row initial read stops at 20. Any
						// other read stops at 20 nodes for the first three small pages and at 100
						// after that, whatever num is.
						if (num == 3 && init) { // 最近通话只需3条记录
							if (num > 0 && this.recentCallLogs.size() > num) {
								hasMoreCallLogs = true;
								break;
							}
						} else if (num == 20 && init) {
							if (this.recentCallLogs.size() >= 20) {
								break;
							}

						} else {
							if (smallPageCount < 3) {
								if (!init && this.pageItems.size() >= 20) {
									break;
								}
							} else {
								if (!init && this.pageItems.size() >= 100) {
									break;
								}
							}
						}
					}

				}
			} catch (Exception e) {
				FileLogger.warn("CreateActivityAdapter", "readCallLog Break !!!!");
				e.printStackTrace();
			} finally {
				cursor.close();
			}
			// The offset is updated only when the query returned a cursor.
			callLogOffset = pre_max_id;
		}

		// Both fields now refer to the same map, so the clear in mode 2 empties both. In mode 3
		// the cache is kept, so later pages leave out numbers that are already shown.
		newTelCache = telCache;
		if (mode == 2) {
			telCache.clear();
		}

		FileLogger.debug("CreateActivityAdapter", "readCallLog out");
		return init ? recentCallLogs.size() : pageItems.size();
	}

	/**
	 * Copies the app contact's fields into a new node, with a new NodeState that carries only
	 * type. Call-log code then sets name and createTime on this copy rather than on the node in
	 * app.telList. A number with no contact gets a node from TelNode.fromAddress.
	 */
	public TelNode getTelNodeByAddr(String address) {
		TelNode node = null;
		TelNode node_find = app.findTelByAddress(address);
		FileLogger
				.debug("CreateActivityAdapter",
						"readCallLog after mApp.getTelNodeFaceByAddr end");
		if (node_find != null) {
			node = new TelNode();
			node.type = node_find.type;
			node.itemCount = node_find.itemCount;
			node.name = node_find.name;
			node.groupId = node_find.groupId;
			node.status = node_find.status;
			node.detail = node_find.detail;
			node.address = node_find.address;
			node.readFlag = node_find.readFlag;
			if (node_find.extra != null) {
				node.extra = new NodeState();
				node.extra.type = node_find.extra.type;
			}
		} else {
			FileLogger.debug("CreateActivityAdapter",
					"readCallLog before createTelNode start");
			node = TelNode.fromAddress(address);
			FileLogger.debug("CreateActivityAdapter",
					"readCallLog end createTelNode start");
		}
		return node;
	}

	/**
	 * Marks frequent contacts. Every contact's extra.type is first reset to 0; each distinct
	 * oftenperson row then sets 1 on the first contact whose type equals the row's contactid and
	 * whose name and number contain the row's values. setupList keeps only type-0 contacts in the
	 * letter groups, so a frequent contact appears only in its own section.
	 */
	public void loadFrequentContacts() {
		if (frequentContacts == null || app.telList == null)
			return;

		frequentContacts.clear();
		try {
			// Opens the database with createActivity as its context, which is set only in mode 2.
			dbHelper = SmsDatabaseHelper.getInstance(createActivity);
			database = dbHelper.getReadableDatabase();
			for (TelNode node : (List<TelNode>) app.telList) {
				if (node.extra == null)
					node.extra = new NodeState();
				node.extra.type = 0;
			}

			String sql = "select distinct contactid, name, tel from oftenperson";
			Cursor cursor = database.rawQuery(sql, null);
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				int contactid = cursor.getInt(0);
				String name = cursor.getString(1);
				String address = cursor.getString(2);

				for (TelNode node : (List<TelNode>) app.telList) {
					if (node.type == contactid) {
						if (node.name.contains(name)
								&& node.address.contains(address)) {
							if (node.extra == null)
								node.extra = new NodeState();
							node.extra.type = 1;
							frequentContacts.add(node);
							break;
						}
					}
				}
			}
			cursor.close();
			database.close();
			// Orders the section by the same comparator as the letter groups.
			if (frequentContacts.size() > 1) {
				Collections.sort(frequentContacts, new TelNodeNameComparator());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects the raw numbers from the whole call log into a set, skipping numbers that contain a
	 * space, so repeated calls from one number count once.
	 */
	public void loadCallLogNumbers() {
		Uri callsUri = CallLog.Calls.CONTENT_URI;
		String[] projection = new String[] { CallLog.Calls.NUMBER,
				CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE,
				CallLog.Calls.DATE, CallLog.Calls.DURATION };
		Cursor cursor;
		if (mode == 3) {
			cursor = callLogActivity.getContentResolver().query(callsUri,
					projection, null, null, "date desc");

		} else {
			cursor = createActivity.getContentResolver().query(callsUri,
					projection, null, null, "date desc");
		}
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String address = cursor.getString(0);
					if (address.contains(" "))
						continue;
					callLogNumbers.add(cursor.getString(0));
				}
			} catch (Exception e) {
				FileLogger.warn("CreateActivityAdapter", "readCallLog Break !!!!");
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}

		FileLogger.debug("CreateActivityAdapter", "getTotalCallLogNum out = ");
	}

	/**
	 * Resets the checked state for the current row count, upper-cases the key and, in mode 2 only,
	 * rebuilds the list. The rebuild reloads the frequent flags, filters contacts, sorts them,
	 * inserts the letter headers and notifies the list. If nothing matches, displayList is left
	 * empty and no notification is sent here.
	 */
	public void search(String key) {
		int size = displayList.size();
		checkedItems = new HashMap();
		for (int i = 0; i < size; i++) {
			checkedItems.put(i, false);
		}
		searchKey = key.toUpperCase();
		searchResults.clear();
		if (mode == 2) {
			displayList.clear();
			loadFrequentContacts();
			if (searchCached || (searchKey.length() <= lastSearchKey.length())
					|| (!searchKey.contains(lastSearchKey))) {
				filterContacts();
			}

			if (displayList != null && displayList.size() > 0) {
				lastSearchKey = searchKey;
				searchCached = true;
				// searchResults becomes the same list object as displayList rather than a separate
				// list.
				searchResults = displayList;
				Collections.sort(displayList, new TelNodeNameComparator());
				buildLetterIndex();
				notifyDataSetChanged();
			}

		}
	}

	/**
	 * Reloads the number set and returns the count of distinct numbers, which setupList stores as
	 * totalCallLogNum for paging.
	 */
	public int getCallLogCount() {
		loadCallLogNumbers();
		return callLogNumbers.size();
	}

	/**
	 * Stores the key as given, without the upper-casing that search applies.
	 */
	public void setSearchKey(String key) {
		searchKey = key;
	}

	/**
	 * Builds the initial rows. Mode 2 lists the non-frequent contacts sorted by name, then adds
	 * the letter headers and the frequent, button and recent sections in the order required for
	 * the index shifts. Mode 3 resets paging and shows the first twenty distinct callers.
	 */
	@SuppressLint("UseSparseArrays")
	public void setupList() {

		FileLogger.debug("CreateActivityAdapter", "setupList");
		FileLogger.debug("CreateActivityAdapter",
				displayList == null ? "mData == null" : "mData exists");
		FileLogger.debug("CreateActivityAdapter",
				app.telList == null ? "mApp.mTelList == null" : "mApp.mTelList exists");
		if (displayList != null && app.telList != null) {
			displayList.clear();
			if (mode == 2) {
				loadFrequentContacts();
				for (TelNode node : (List<TelNode>) app.telList) {
					if (node.address != null) {
						if (node.address.length() > 0) {
							// Removes spaces and dashes from the stored contact numbers in place,
							// which changes the nodes in app.telList.
							node.address = node.address.replace(" ", "");
							node.address = node.address.replace("-", "");
						}
					}

					if (node.isContact() && (node.extra != null)
							&& (node.extra.type == 0)) {
						displayList.add(node);
					}
				}

				Collections
						.sort((ArrayList<TelNode>) displayList, new TelNodeNameComparator());
				FileLogger
						.debug("CreateActivityAdapter", "setupList readCallLog  start");
				// A zero offset makes the initial read start from the newest call.
				callLogOffset = 0;
				recentCallCount = readCallLog(3, true);
				FileLogger
						.debug("CreateActivityAdapter", "setupList readCallLog  end");

				FileLogger.debug("CreateActivityAdapter",
						"setupList splitByPinyin  start");
				buildLetterIndex();
				FileLogger
						.debug("CreateActivityAdapter", "setupList splitByPinyin  end");
				addFrequentSection();
				FileLogger.debug("CreateActivityAdapter",
						"setupList addOftenPersonData  end");
				addMoreCallLogSection();
				FileLogger.debug("CreateActivityAdapter",
						"setupList addMoreCalllogData  end");
				addRecentCallLogSection();
				FileLogger.debug("CreateActivityAdapter",
						"setupList addCalllogData  end");
				// The map is sized after every section has been inserted, so each final row has a
				// key.
				checkedItems = new HashMap();
				int size = displayList.size();
				for (int i = 0; i < size; i++) {
					checkedItems.put(i, false);
				}
			} else {
				callLogOffset = 0;
				totalCallLogNum = getCallLogCount();
				largePageCount = 0;
				smallPageCount = 0;
				recentCallCount = readCallLog(20, true);
				displayList = recentCallLogs;
				checkedItems = new HashMap();
				for (int i = 0; i < totalCallLogNum; i++) {
					checkedItems.put(i, false);
				}

			}

		}
	}

	public ArrayList getDisplayList() {
		return displayList;
	}

	public int totalCallLogNum = 0;

	public void loadMoreItems() {
		FileLogger.debug("CreateActivityAdapter", "addNewItem ----------------------= ");

		// Plans pages after the first 20 rows. With 250 distinct numbers: 250 > 80, so
		// remainingCount = 170 % 100 = 70 and maxPageCount = 170 / 100 + 3 = 4, which gives three
		// pages of 20, one page of 100 and then 70. With 50: remainingCount = 50 % 20 = 10 and
		// maxPageCount = 30 / 20 = 1.
		if (totalCallLogNum > (largeBatchSize - smallBatchSize)) {
			remainingCount = (totalCallLogNum - (largeBatchSize - smallBatchSize))
					% largeBatchSize;
			maxPageCount = (totalCallLogNum - (largeBatchSize - smallBatchSize))
					/ largeBatchSize + 3;
		} else {
			remainingCount = totalCallLogNum % smallBatchSize;
			maxPageCount = (totalCallLogNum - smallBatchSize) / smallBatchSize;
		}
		// Reads small pages until three have been read, then large pages, and reads the remainder
		// once the page count reaches maxPageCount.
		if (smallPageCount + largePageCount < maxPageCount) {
			if (smallPageCount > 2) {
				readCallLog(100, false);
				// The page goes at the end: merged numbers can leave fewer rows than the nominal
				// count. loadedEndIndex is taken before the page counter grows.
				displayList.addAll(pageItems);
				loadedEndIndex = getLoadedItemCount() + largeBatchSize;
				largePageCount++;
			} else {
				readCallLog(20, false);
				displayList.addAll(pageItems);
				loadedEndIndex = getLoadedItemCount() + smallBatchSize;
				smallPageCount++;
			}
		} else {
			if (remainingCount > 0) {
				readCallLog(remainingCount, false);
				displayList.addAll(pageItems);
				loadedEndIndex = getLoadedItemCount() + remainingCount;
			}

		}

	}

	/**
	 * Nominal rows loaded: the first 20 plus each page at its full size. For example, three small
	 * pages and one large page give 20 + 100 + 60 = 180.
	 */
	public int getLoadedItemCount() {
		return smallBatchSize + largeBatchSize
				* largePageCount + smallBatchSize * smallPageCount;

	}

	@Override
	public int getCount() {
		return getDisplayList().size();
	}

	@Override
	public Object getItem(int position) {
		return displayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * In mode 3 every row with a number is a call-log row. In mode 2, positions 1 to
	 * recentCallCount are, because the recent section sits right under the header at position 0. A
	 * row without a number is a separator if it has a name and the button otherwise.
	 */
	@Override
	public int getItemViewType(int position) {
		TelNode node = (TelNode) displayList.get(position);
		if (node.address != null)
			if (mode == 3)
				return typeCallLogItem;
			else
				return recentCallCount > 0
						&& (position > 0 && position <= recentCallCount) ? typeCallLogItem
						: typeContact;
		else if (node.name != null)
			return typeSeparator;
		else
			return typeButton;
	}

	@Override
	public int getViewTypeCount() {
		// One recycle pool for each of the type values 0 to 3. getItemViewType must stay below
		// this count.
		return 4;
	}

	/**
	 * Inflates the layout for the row type and caches its holder in the tag, or takes the holder
	 * back from a recycled view of the same type. It then binds the node's data for modes 2 and 3.
	 */
	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		ContactViewHolder2 contactView = null;
		ContactViewHolder2 separatorView = null;
		CallLogViewHolder callLogView = null;
		ContactViewHolder2 buttonView = null;
		FileLogger
				.debug("CreateActivityAdapter", "before getView in position = "
						+ position);

		int type = getItemViewType(position);

		if (itemView == null) {
			switch (type) {
			case 3:
				itemView = inflater.inflate(R.layout.create_calllog_item, parent,
						false);
				callLogView = new CallLogViewHolder();
				callLogView.avatarView = (ImageView) itemView
						.findViewById(R.id.calllog_item_contact_photo);

				callLogView.nameView = (TextView) itemView
						.findViewById(R.id.calllog_item_contact_text_name);
				callLogView.numberView = (TextView) itemView
						.findViewById(R.id.calllog_item_contact_text_tel);
				callLogView.statusText = (TextView) itemView
						.findViewById(R.id.calllog_item_recent_time);
				callLogView.rootLayout = (RelativeLayout) itemView
						.findViewById(R.id.calllog_item_contact_main_layout);
				callLogView.iconView = (ImageView) itemView
						.findViewById(R.id.calllog_item_normalI_image);

				callLogView.arrowView = (ImageView) itemView
						.findViewById(R.id.calllog_item_select_image);

				itemView.setTag(callLogView);
				break;
			case 1:
				itemView = inflater.inflate(R.layout.create_contact_item, parent,
						false);
				contactView = new ContactViewHolder2();
				contactView.avatarView = (ImageView) itemView
						.findViewById(R.id.cre_msg_sel_per_contact_item_contact_photo_image);
				contactView.nameView = (TextView) itemView
						.findViewById(R.id.cre_msg_sel_per_contact_item_contact_text_name);
				contactView.numberView = (TextView) itemView
						.findViewById(R.id.cre_msg_sel_per_contact_item_contact_text_tel_type);
				contactView.labelView = (TextView) itemView
						.findViewById(R.id.cre_msg_sel_per_contact_item_contact_text_tel);
				contactView.extraText = (TextView) itemView
						.findViewById(R.id.cre_msg_sel_per_contact_item_recent_time);
				contactView.iconView = (ImageView) itemView
						.findViewById(R.id.cre_msg_sel_per_contact_item_recent_photo_image);

				contactView.checkView = (ImageView) itemView
						.findViewById(R.id.contact_item_normalI_image);
				contactView.arrowView = (ImageView) itemView
						.findViewById(R.id.contact_item_select_image);

				contactView.extraLayout = (LinearLayout) itemView
						.findViewById(R.id.lay_1);
				contactView.rootLayout = (RelativeLayout) itemView
						.findViewById(R.id.cre_msg_sel_per_contact_item_contact_main_layout);
				itemView.setTag(contactView);

				break;
			case 2:
				itemView = inflater.inflate(R.layout.item_news_separator, parent,
						false);
				separatorView = new ContactViewHolder2();
				separatorView.nameView = (TextView) itemView
						.findViewById(R.id.news_text_separator);
				itemView.setTag(separatorView);

				break;
			case 0:
				itemView = inflater.inflate(
						R.layout.create_call_log_btn_item, parent, false);
				buttonView = new ContactViewHolder2();
				buttonView.bottomLayout = (RelativeLayout) itemView
						.findViewById(R.id.create_call_log_btn_item_layout);
				buttonView.bottomText = (TextView) itemView
						.findViewById(R.id.create_call_log_btn_item_calllog_btn);

				itemView.setTag(buttonView);
				break;

			}
		} else {
			switch (type) {
			case 3:
				callLogView = (CallLogViewHolder) itemView.getTag();
				break;
			case 1:
				contactView = (ContactViewHolder2) itemView.getTag();
				break;
			case 2:
				separatorView = (ContactViewHolder2) itemView.getTag();
				break;
			case 0:
				buttonView = (ContactViewHolder2) itemView.getTag();
				break;

			}
		}

		if ((mode == 2)
				|| (mode == 3)) {
			TelNode node = null;
			if (position < displayList.size()) {
				node = (TelNode) displayList.get(position);
			}
			switch (type) {
			case 0:
				buttonView.bottomLayout.setOnClickListener(new CallLogOpenClickListener(this));
				buttonView.bottomLayout.setOnClickListener(new CallLogStatClickListener(this));
				break;
			case 1:
				contactView.avatarView.setOnClickListener(new ContactItemClickListener(this,
						position));
				contactView.extraLayout.setVisibility(View.VISIBLE);
				if (node.address == null)
					break;
				// A checked row shows the select image and hides the normal one; an unchecked row
				// shows the reverse.
				if (checkedItems != null && checkedItems.size() > 0) {
					if (position < checkedItems.size()) {
						if (checkedItems.get(position) != null) {
							if ((mode == 2)) {
								boolean check = checkedItems
										.get(position);
								if (check) {
									contactView.checkView
											.setVisibility(View.GONE);
									contactView.arrowView
											.setVisibility(View.VISIBLE);
								} else {
									contactView.checkView
											.setVisibility(View.VISIBLE);
									contactView.arrowView
											.setVisibility(View.GONE);
								}

							}
						}
					}
				}
				if (node.isValid() && contactView.avatarView != null) {
					contactView.avatarView.setVisibility(View.VISIBLE);
					AvatarLoader.getInstance().showAvatar(node,
							contactView.avatarView);
				} else {
					AvatarLoader.getInstance().showPersonAvatar(
							contactView.avatarView);
				}
				if (contactView.nameView != null) {
					contactView.nameView.setText(node.name);
					contactView.nameView.getPaint().setFakeBoldText(false);
				}

				String location = HmtAdapter.getInstance().getTelLocation(
						node.address);
				StringBuilder statusBuilder = new StringBuilder();

				if (location != null)
					statusBuilder.append(location);
				// The number-type label is added only when a neighbouring row has the same name,
				// as with a contact listed once per number. For example, "Ann" at positions 5 and
				// 6 shows "location | label" on both rows.
				if ((position + 1 < displayList.size()
						&& displayList.get(position + 1) != null || (position > 0 && displayList
						.get(position - 1) != null))
						&& (position + 1 < displayList.size()
								&& node.name
										.equals(((TelNode) displayList
												.get(position + 1)).name) || (position > 0 && node.name
								.equals(((TelNode) displayList.get(position - 1)).name)))) {
					if (location != null)
						statusBuilder.append(" | ");
					String type_show = SysUtils.getPhoneTypeLabel(node.status,
							node.detail);
					statusBuilder.append(type_show);

				}
				if (contactView.numberView != null && statusBuilder != null)
					contactView.numberView.setText(statusBuilder.toString());

				if (contactView.labelView != null)
					contactView.labelView.setText(node.address);
				highlightMatch(node, contactView.nameView, contactView.labelView);
				contactView.extraText.setText("");
				contactView.iconView.setVisibility(View.GONE);
				// Shows the newer of message time and call time, with a message or phone icon to
				// match. A zero time shows neither icon nor date.
				long date = node.createTime;
				if (node.lastTime > node.createTime) {
					date = node.lastTime;
					if (date != 0) {
						if (contactView.iconView != null) {
							contactView.iconView.setVisibility(View.VISIBLE);
							contactView.iconView
									.setImageResource(R.drawable.msg);
						}
					}
				} else {
					date = node.createTime;
					if (date != 0) {
						if (contactView.iconView != null) {
							contactView.iconView.setVisibility(View.VISIBLE);
							contactView.iconView
									.setImageResource(R.drawable.tel);
						}
					}
				}
				if (date != 0) {
					if (contactView.extraText != null) {
						String formated = dateFormat.format(date);
						contactView.extraText.setText(formated);
					}

				}

				break;
			case 2:
				// Separator text is bound only in mode 2.
				if (mode != 2)
					break;
				if (node.address == null) {
					if (separatorView.nameView != null && node != null) {
						separatorView.nameView.setText(node.name);
					}
				}
				break;
			case 3:

				callLogView.avatarView
						.setOnClickListener(new ContactRowClickListener(this, position));
				if (checkedItems != null && checkedItems.size() > 0) {
					if (position < checkedItems.size()) {
						if (checkedItems.get(position) != null) {
							if ((mode == 2)
									|| (mode == 3)) {
								boolean check = checkedItems
										.get(position);
								if (check) {
									callLogView.iconView
											.setVisibility(View.GONE);
									callLogView.arrowView
											.setVisibility(View.VISIBLE);
								} else {
									callLogView.iconView
											.setVisibility(View.VISIBLE);
									callLogView.arrowView
											.setVisibility(View.GONE);
								}

							}
						}
					}
				}
				if (node.isValid()) {
					if (callLogView.avatarView != null) {
						callLogView.avatarView.setVisibility(View.VISIBLE);
						AvatarLoader.getInstance().showAvatar(node,
								callLogView.avatarView);
					}
				} else {
					if (callLogView.avatarView != null) {
						callLogView.avatarView
								.setImageResource(R.drawable.main_stranger_btn);
						AvatarLoader.getInstance().showPersonAvatar(
								callLogView.avatarView);
					}
				}
				int widthScreen = 0;
				if (mode == 3)
					widthScreen = callLogActivity.getWindowManager().getDefaultDisplay().getWidth();
				else
					widthScreen = createActivity.getWindowManager().getDefaultDisplay()
							.getWidth();
				// Limits the name width to the screen width minus the avatar offsets and margins
				// and the time margin. The drawn width of the relative time is subtracted next, so
				// a long name is cut before it reaches the time.
				int maxTextSize = widthScreen
						- (int) (context.getResources().getDimension(
								R.dimen.cre_msg_calllog_avatar_left))
						- (int) (context.getResources().getDimension(
								R.dimen.cre_msg_contact_avatar_lay_width))
						- (int) (context.getResources().getDimension(
								R.dimen.cre_msg_contact_avatar_margin_right))
						- (int) (context.getResources().getDimension(
								R.dimen.cre_msg_contact_time_margin_right));

				Paint paint = new Paint();

				paint.setTextSize(context.getResources().getDimension(
						R.dimen.cre_msg_contact_recent_time_font_size));
				String iteTime = ChatTimeFormatter
						.formatRelativeTime(node.createTime);
				maxTextSize = maxTextSize - (int) paint.measureText(iteTime);
				// Error nodes also give up the width and margin of the recognition image.
				if (node.isError()) {
					maxTextSize = maxTextSize
							- (int) (context.getResources().getDimension(
									R.dimen.main_item_recogzine_width))
							- (int) (context.getResources().getDimension(
									R.dimen.main_item_recogzine_margin_left));
					callLogView.nameView.setMaxWidth(maxTextSize);
				} else {
					callLogView.nameView.setMaxWidth(maxTextSize);
				}
				if (callLogView.nameView != null && node.name != null) {
					callLogView.nameView.setText(node.name);
					callLogView.nameView.getPaint().setFakeBoldText(false);
				}
				if (callLogView.numberView != null && node.address != null) {
					// When the name is just the number, the second line shows the number's
					// location where one is known, rather than repeating the number.
					if (callLogView.nameView != null && node.name != null
							&& node.address.equals(node.name)) {
						String location1 = HmtAdapter.getInstance()
								.getTelLocation(node.address);
						if (location1 != null) {
							callLogView.numberView.setText(location1);
						} else {
							callLogView.numberView.setText(node.address);
						}
					} else {
						callLogView.numberView.setText(node.address);
					}
				}
				if (callLogView.statusText != null) {
					String time = ChatTimeFormatter
							.formatRelativeTime(node.createTime);
					callLogView.statusText.setText(time);
				}
				break;

			}
			FileLogger
					.debug("CreateActivityAdapter", "getView out position = "
							+ position);
		}
		return itemView;

	}

	/**
	 * Scans the call log newest first and stops at the first call that is not newer than element 0
	 * of newCallLogs. Numbers already in newTelCache update the time of the matching node; other
	 * numbers become new nodes appended at the end. Returns whether any newer call was seen.
	 */
	public boolean hasNewCallLogs() {
		Uri callsUri = CallLog.Calls.CONTENT_URI;
		String[] projection = new String[] { CallLog.Calls.NUMBER,
				CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE,
				CallLog.Calls.DATE, CallLog.Calls.DURATION };
		Cursor cursor;
		if (mode == 3) {
			cursor = callLogActivity.getContentResolver().query(callsUri,
					projection, null, null, "date desc");

		} else {
			cursor = createActivity.getContentResolver().query(callsUri,
					projection, null, null, "date desc");
		}
		boolean newFound = false;
		if (cursor != null) {
			try {

				while (cursor.moveToNext()) {
					// 来电号码
					String address = cursor.getString(0);
					// 来电联系人名字
					String cachedName = cursor.getString(1);
					// 来电状态
					int status = cursor.getInt(2);
					// 来电时间
					long date = cursor.getLong(3);
					// Numbers containing a dash are skipped.
					if (address.contains("-"))
						continue;
					String addr = DrameLixApp.normalizeNumber(address);
					if (date > ((TelNode) newCallLogs.get(0)).createTime) {
						newFound = true;
						TelNode node = null;
						TelNode node_find = null;
						if (newTelCache.get(addr) != null) { // 如果已经存在，不做重复查找
							for (TelNode n : (ArrayList<TelNode>) newCallLogs)
								if (addr.equals(n.address))
									n.createTime = date;
						} else {
							node = getTelNodeByAddr(address);
							if (node.name == null && cachedName != null) {
								String name = null;
								node_find = app.findTelByAddress(address);
								if (node_find != null)
									name = cachedName;
								else
									name = address;
								node.name = name;
								node.address = address;
							} else {
								if (node.name == null && address != null) {
									node.name = address;
									node.address = address;
								}
							}
							node.status = status;
							node.createTime = date;
							// An empty name is replaced with the "未知号码" label.
							if (node.name.equals(""))

								node.name = "未知号码";
							newTelCache.put(addr, node);
							newCallLogs.add(newCallLogs.size(), node);
						}

					} else {
						break;
					}
				}

			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		// Makes the read cache the map that now holds the new numbers.
		telCache = newTelCache;
		return newFound;

	}

	@Override
	public boolean isEnabled(int position) {
		// Positions outside the current rows report disabled rather than reaching the base check.
		if (position < 0 || position >= getDisplayList().size()) {
			return false;
		}
		return super.isEnabled(position);
	}
}
