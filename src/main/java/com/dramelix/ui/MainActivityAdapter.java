package com.dramelix.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;
import com.dramelix.net.KpiMgr;
import com.dramelix.search.MainSearchView;
import com.dramelix.search.InputMethodUtils;
import com.dramelix.search.SearchTextListener;
import com.dramelix.config.SettingManager;
import com.dramelix.smsmms.MmsItem;
import com.dramelix.todo.TodoItem;
import com.dramelix.util.AvatarLoader;
import com.dramelix.util.CommonUtils;
import com.dramelix.util.FileLogger;
import com.dramelix.util.IntHolder;
import com.dramelix.util.LayoutUtil;
import com.dramelix.util.SmsSearcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements OnClickListener for conversation rows, reading the TelNode from the clicked view's
 * tag, and SearchTextListener so the search field drives onTextChanged.
 */
public class MainActivityAdapter extends BaseAdapter implements
		View.OnClickListener, SearchTextListener {

	/**
	 * Row view types. ListView needs every type returned to lie in 0..getViewTypeCount()-1, so
	 * every value here must stay below viewTypeMax (15). The -1 that getItemViewType can return is
	 * the ignore type, and such rows are not recycled.
	 */
	private final int viewTypeDefault = 0;// 正常
	private final int viewTypeContact = 1;// 最近联系人
	private final int viewTypeTodo = 2;// 待办联系人
	private final int viewTypeContactMatch = 3;// 联系人
	private final int viewTypeSearchContact = 4;// 搜索联系人
	private final int viewTypeMoreButton = 5; // 更多 关于搜索条信息
	private final int viewTypeSearchMsg = 6;// 搜索消息
	private final int viewTypeNoContact = 7;// 通讯录搜索不到的时候
	private final int viewTypeSearchHistory = 8;// 搜索历史
	private final int viewTypeClearHistory = 9;// 清楚搜索历史
	private final int viewTypeEmptySearch = 10;//搜索对话为空
	private final int viewTypeMoreButtonAlt=11;
	private final int viewTypeContactsHeader=12;
	private final int viewTypeSmsHeader=13;
	private final int viewTypeReserved=14;
	private final int viewTypeMax=15;
	/**
	 * Rows of the normal conversation list. applyState refills this same instance, while setLists
	 * replaces it.
	 */
	ArrayList contactNodes=new ArrayList();//联系人列表全集
	private LayoutInflater inflater;
	ArrayList recentNodes=new ArrayList();
	private ArrayList pinnedNodes=new ArrayList();//pinned 列表
	private int pinnedCount=0;
	private MainDataHandler avatarLoader;
	private ExecutorService executor;
	private Bundle extras = new Bundle();
	MainActivity activity;
	DrameLixApp app;
	Context context;
	PopupWindow popupWindow;
	/**
	 * Message hits (MmsItem) for the current keyword. resolveNodes drops hits whose address
	 * matches no known contact.
	 */
	public Vector searchMessages=new Vector();
	/**
	 * The full typed text. highlightKeyword starts equal to it, but loadSearchMessages may shorten
	 * it, and message rows are highlighted with the shortened form.
	 */
	public String searchKeyword="";
	String highlightKeyword ;
	boolean searching;
	/**
	 * While true, onClick ignores clicks and rows show their checkedItems mark. While false, no
	 * mark is shown.
	 */
	boolean clickLocked;
	private int contentWidth = 100;
	private int msgTextWidth;
	private Paint dateTextPaint;
	private Paint msgTextPaint;
	/**
	 * Null until refreshList(false) allocates it; indexed by list position.
	 */
	private boolean[] checkedItems;// 是否已经选中
	private Set selectedKeys = new HashSet();
	private ArrayList todoList = new ArrayList();
	/**
	 * Computed by updateFlags and passed to every archived-row binding.
	 */
	private boolean hasUnread=false;
	private boolean hasPending=false;
	ImageView searchDeleteImage;
	/**
	 * historyList holds saved keywords, oldest first. historyCopy mirrors it and is the working
	 * copy that saveSearchHistory edits before copying it back.
	 */
	public Set historySet = new HashSet();
	public ArrayList historyList = new ArrayList();
	public ArrayList historyCopy = new ArrayList();
	/**
	 * Contact search results: nodes with conversations first, then the rest.
	 */
	ArrayList searchNodes=new ArrayList();

	/**
	 * The context must be a MainActivity, since it is cast at once. initSearchView runs last
	 * because it reads activity.searchLayout and registers this adapter as the text listener.
	 */
	public MainActivityAdapter(Context c, DrameLixApp tel) {
		highlightKeyword=new String();
		recentNodes=new ArrayList();
		contactNodes=new ArrayList();
		activity = (MainActivity) c;
		inflater = LayoutInflater.from(activity);
		avatarLoader = new MainDataHandler(activity);
		// A single worker thread, so loads queued by startLoad run one at a time in the order they
		// were submitted.
		executor = Executors.newSingleThreadExecutor();
		app = tel;
		context = c;
		initLayout();
		searchMessages=new Vector();
		searchKeyword="";
		clickLocked=false;
		pinnedCount=0;
		
		initSearchView();
	}

	/**
	 * Works in place on vec and returns it. Each MmsItem gets the contact found for its address,
	 * group names get their member-count prefix, and items with no matching contact are removed.
	 */
	private Vector resolveNodes(Vector vec) {
		// resolve the node of each mms
		// and drop those whose node is not found
		try {
			for (int i = 0; i < vec.size(); i++) {
				
				((MmsItem) vec.get(i)).node = app
						.findTelByAddress(((MmsItem) vec.get(i)).address);
				if (((MmsItem) vec.get(i)).node != null) {
					formatGroupName(((MmsItem) vec.get(i)).node);
				} else {
					// Removing shifts the next item into slot i, so i steps back to check it. For
					// example, removing item 2 of 5 makes the old item 3 the new item 2.
					vec.remove(i); // do not show unknown mmsItems
					i--;
					continue;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vec;
	}

	/**
	 * The TextView's text must be Spannable, or the cast throws. Only the first occurrence of
	 * searchKeyword gets the style: text "abcab" with keyword "ab" is styled over 0..2. Nothing is
	 * styled when the keyword is empty or absent.
	 */
	private void highlightText(TextView mContentTxtview, int style) {
		Spannable src = (Spannable) mContentTxtview.getText();
		TextAppearanceSpan span = new TextAppearanceSpan(activity, style);
		src.removeSpan(span);
		int start = mContentTxtview.getText().toString().indexOf(searchKeyword);
		int length = searchKeyword.length();
		int strLength = mContentTxtview.getText().length();
		if (start >= 0 && 1 <= length && start + length <= strLength) {
			src.setSpan(span, start, start + length,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * A group named "Ann,Bob,Cy" becomes "(3人)Ann,Bob,Cy". The check for a leading "(" or an
	 * existing "人)" stops repeated calls from getView stacking prefixes, and a one-member name is
	 * left unchanged.
	 */
	private void formatGroupName(TelNode node) {
		if (node.isGroupType()) {
			// prefix the group name with its member count, e.g. "(3人)"
			List list = Arrays.asList(node.name.split(","));
			int size = list.size();
			if (size > 1 && node.name.length() > 1) {
				if (!node.name.substring(0, 1).equals("(")
						&& !node.name.contains("人)")) {
					node.name = "(" + size + "人)" + node.name;
				}
			}
		}
	}

	/**
	 * Styles the name and the address separately, each only when it contains the keyword
	 * literally. Matches found in searchContacts by initials or matchesNameText get no highlight.
	 */
	private void highlightMatch(TelNode node, TextView textView,
			TextView secTextView) {

		if (searchKeyword.length() != 0) {
			if (node.name != null && node.name.contains(searchKeyword)) {
				highlightText(textView,
						R.style.main_search_name_hightlight_style);
			}
			if (node.address != null && node.address.contains(searchKeyword)) {
				highlightText(secTextView,
						R.style.main_search_tel_hightlight_style);
			}
		}
	}

	/**
	 * Builds a popup over the list with two visible entries. item01 passes name and address to
	 * AddRawContactClickListener, and item02 passes only the address to AddContactClickListener.
	 * Items 03 and 04 and their separators are hidden.
	 */
	private void showAddContactMenu(String name, String address) {
		int offY = LayoutUtil.getVisibleTop(activity);
		DisplayMetrics outMetrics = new DisplayMetrics();
		((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(outMetrics);
		LayoutInflater flater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = flater.inflate(R.layout.tongming_popmenu, null);
		View maincontent = view.findViewById(R.id.popmenu_maincontent);
		// The menu body takes 67% of the screen width: on a 1080-pixel screen, (int)(1080 * 0.67f)
		// gives 723.
		maincontent.getLayoutParams().width = (int) (outMetrics.widthPixels * 0.67f);
		TextView title = (TextView) view.findViewById(R.id.popmenu_title);
		TextView item01 = (Button) view.findViewById(R.id.popmenu_item01);
		item01.setText("新建联系人");
		TextView item02 = (Button) view.findViewById(R.id.popmenu_item02);
		item02.setText("更新现存");
		View item03 = view.findViewById(R.id.popmenu_item03);
		item03.setVisibility(View.GONE);
		View view02 = view.findViewById(R.id.popmenu_view02);
		view02.setVisibility(View.GONE);
		View view03 = view.findViewById(R.id.popmenu_view03);
		view03.setVisibility(View.GONE);
		View item04 = view.findViewById(R.id.popmenu_item04);
		item04.setVisibility(View.GONE);
		title.setText("添加到联系人");
		popupWindow = new PopupWindow(activity);
		popupWindow.setContentView(view);
		// The popup spans the full width and the height below offY, so its translucent background
		// dims everything under the top inset. Outside touches dismiss it because a background
		// drawable is set and outside touch is enabled.
		popupWindow.setWidth(outMetrics.widthPixels);
		popupWindow.setHeight(outMetrics.heightPixels - offY);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x33000000));
		popupWindow
				.setAnimationStyle(R.style.chatlist_popmenu_animation);
		popupWindow.showAtLocation(activity.listView, Gravity.NO_GRAVITY, 0,
				offY);
		// Clicks on the root view, outside the two buttons, go to DismissPopupClickListener2.
		view.setOnClickListener(new DismissPopupClickListener2(this));
		item02.setOnClickListener(new AddContactClickListener(this, address));
		item01.setOnClickListener(new AddRawContactClickListener(this, name,
				address));
	}

	/**
	 * Nodes with at least one message and a last body go to classified, after
	 * MainActivityUtils.updateNodeFlags checks them against pinnedNodes. All other nodes go to
	 * origin. searchContacts lists classified first, so contacts with conversations rank above the
	 * rest.
	 */
	private void partitionNode(ArrayList classified,
			ArrayList origin, TelNode node) {
		if (node.msgCount <= 0 || node.body == null) {
			origin.add(node);
		} else {
			MainActivityUtils.updateNodeFlags(pinnedNodes, node);
			classified.add(node);
		}

	}

	/**
	 * Copies app.telList so the worker reads a snapshot that later changes to the shared list do
	 * not touch. msgTextPaint and msgTextWidth must already be set by initLayout.
	 */
	private void startLoad(boolean forceLoad, boolean writeFlag) {
		ArrayList copyNodes = new ArrayList(app.telList);
		MainActivityLoader worker = new MainActivityLoader(activity,
				avatarLoader, copyNodes, msgTextPaint, msgTextWidth);
		worker.setRefreshOnRun(forceLoad);
		worker.setApplyLabels(writeFlag);
		executor.execute(worker);
	}

	private void formatNodeName(TelNode node) {
		formatGroupName(node);
	}

	/**
	 * Derives text widths from the screen width minus fixed dimensions, each truncated to int
	 * before subtracting. contentWidth goes to rangerHolder.bind, and msgTextWidth goes to
	 * fitTextToWidth and the loader. A 1080-pixel screen minus dimensions totalling 300 pixels
	 * gives 780.
	 */
	private void initLayout() {
		Resources resources = activity.getResources();
		int screenWidth = resources.getDisplayMetrics().widthPixels;
		contentWidth = screenWidth
				- (int) resources
						.getDimension(R.dimen.main_item_avatar_margin_left)
				- (int) resources
						.getDimension(R.dimen.main_item_avatar_margin_right)
				- (int) resources
						.getDimension(R.dimen.main_item_date_margin_left)
				- (int) resources
						.getDimension(R.dimen.main_item_date_padding_right)
				- (int) resources
						.getDimension(R.dimen.main_item_avatar_lay_width);
		dateTextPaint = new Paint();
		dateTextPaint.setTextSize(resources
				.getDimension(R.dimen.main_item_date_font_size));
		msgTextPaint = new Paint();
		msgTextPaint.setTextSize(resources
				.getDimension(R.dimen.main_item_msg_font_size));
		msgTextWidth = screenWidth
				- (int) resources
						.getDimension(R.dimen.main_item_avatar_lay_width)
				- (int) resources
						.getDimension(R.dimen.main_item_avatar_margin_left)
				- (int) resources
						.getDimension(R.dimen.main_item_avatar_margin_right)
				- (int) resources
						.getDimension(R.dimen.main_item_draft_margin_right)
				- (int) resources
						.getDimension(R.dimen.main_item_lastbody_area_margin_right);
	}

	/**
	 * Queues a load that forces a refresh and sets the loader's apply-labels flag.
	 */
	private void reload() {
		startLoad(true, true);
	}

	/**
	 * Hides the menu icon and gives the search field focus with the caret at the start and the
	 * soft keyboard shown. It then sets the empty state, so the list shows search history.
	 */
	final void enterSearchMode() {

		activity.menuIcon.setVisibility(View.INVISIBLE);
		activity.topBar.setVisibility(View.VISIBLE);

		activity.searchView.setFocusable(true);
		activity.searchView.setFocusableInTouchMode(true);
		activity.searchView.setClickable(true);
		activity.searchView.requestFocus();
		activity.searchView.setCursorVisible(true);
		activity.searchView.setSelection(0);

		InputMethodUtils.setSoftInputVisible(true, activity, activity.searchView);
		
		activity.searchView.setEmpty();
	}

	public TelNode getNodeAt(int location) {
		TelNode tel = null; 
		if (activity.searchView.isNormal()) {
			if (todoList.size() > 0) {
				if (location < pinnedCount) {
					tel = (TelNode) contactNodes.get(location);
				} else if (location == pinnedCount) {

				} else {
					tel = (TelNode) contactNodes.get(location - 1);
				}
			} else {
				tel = (TelNode) contactNodes.get(location);
			}
		} else if (activity.searchView.isLoading()) {
			// Positions beyond the message count give a new empty TelNode rather than null.
			if (location > searchMessages.size()) {
				tel = new TelNode();
				return tel;
			}
			tel = ((MmsItem) searchMessages.get(location)).node;
		} else if(activity.searchView.isError()){
			if (location <= searchNodes.size()) {
				tel = (TelNode) searchNodes.get(location);
			}
		} else if ( activity.searchView.isEmpty()) {
		} else if (activity.searchView.isSearching()) {
			if (searchNodes.size() > 0) {

				// With more than three contacts: 0 is the contacts header, 1..3 are the first
				// three contacts, 4 is the more button, and 5 is the messages header. Then 6..8
				// are the first three messages (index position - 6), and 9 is the second more
				// button.
				if (searchNodes.size() > 3) {
					if (location == 0) {// contact title

					} else if (location > 0 && location < 4) {
						tel = (TelNode) searchNodes.get(location - 1);
					} else if (location == 4) {// more contact

					} else if (location != 4 && searchMessages.size() > 0
							&& location != 5) {
						if (5 < location && location < 9) {
							tel = ((MmsItem) searchMessages.get(location - 6)).node;
						} else if (location == 9) {

						}

					}
				} else {
					// With n contacts (n of three or fewer): header at 0, contacts at 1..n,
					// messages header at n+1, then messages from n+2 at index position - n - 2.
					// With n = 2, position 4 is message 0.
					if (location == 0) {// search contact title

					} else if (location > 0 && location <= searchNodes.size()) {
						tel = (TelNode) searchNodes.get(location - 1);
					} else if (searchMessages.size() > 0
							&& location != searchNodes.size() + 1) {
						if (location > searchNodes.size() + 1
								&& location < searchNodes.size() + 5) {
							tel = ((MmsItem) searchMessages.get(location
									- searchNodes.size() - 2)).node;
						} else if (location == searchNodes.size() + 5) {

						}

					}
				}
			}else{
				// No contact matched, so position 0 is the messages header and positions 1..3 are
				// messages 0..2.
				if (searchMessages.size() > 0 && location != 0) {
					if (location > 0 && location < 4) {
						tel = ((MmsItem) searchMessages.get(location - 1)).node;
					}
				}
			}

		} else {
			// Every other state, such as editing, indexes contactNodes directly.
			if (location <= contactNodes.size()) {
				tel = (TelNode) contactNodes.get(location);
			}
		}

		return tel;
	}

	/**
	 * Items of TYPE_OTHER are titled with the name of the contact found for item.tel, or with the
	 * raw number when there is no contact or no name. Every other type keeps the default label.
	 */
	public String getTodoTitle(TodoItem item) {
		String titleName = "自己";
		if (item.type == TodoItem.TYPE_OTHER) {
			TelNode node = new TelNode();
			node = app.findTelByAddress(item.tel);
			if (node != null && node.name != null) {
				titleName = node.name;
			} else {
				titleName = item.tel;
			}
		}
		return titleName;
	}

	/**
	 * Clears both lists, then rebuilds them from the stored comma-joined string. String.split
	 * drops trailing empty pieces, so the trailing comma written by saveSearchHistory adds no
	 * blank entry.
	 */
	public void loadHistory() {
		String prefString = new String();
		prefString = SettingManager.getInstanceWithContext(context)
				.getSearchKey();
		historyList.clear();
		historyCopy.clear();
		if (prefString != null) {
			String[] keywords = prefString.split(",");
			for (int i = 0; i < keywords.length; i++) {
				historyList.add(keywords[i]);
			}
			historyCopy.addAll(historyList);
		}
	}

	void setChecked(int position, boolean checked) {
		// checkedItems is first allocated in refreshList, so this needs refreshList to have run and
		// position to be below the array length.
		checkedItems[position] = checked;
	}

	void applyState(AdapterState state) {
		todoList = state.todoItems;
		recentNodes = state.spamNodes;
		pinnedNodes = state.threadList;
		pinnedCount = state.msgThreadCount;
		selectedKeys = state.nameSet;
		contactNodes.clear();
		contactNodes.addAll(state.nodes);
		// Resizes an existing check array to the new row count. Arrays.copyOf keeps the existing
		// marks and pads new slots with false, so going from 5 marks to 7 rows adds two false
		// slots.
		if (checkedItems != null && checkedItems.length != contactNodes.size()) {
			checkedItems = Arrays.copyOf(checkedItems, contactNodes.size());
		}
		// Flags are recomputed before notifyDataSetChanged, so rebound rows see the new hasUnread
		// and hasPending.
		updateFlags();
		ConversationRowHolder.markRefreshTime();
		notifyDataSetChanged();
	}

	@Override
	public void onTextChanged(String keywords) {
		if(keywords==null||keywords.equals("")){
			activity.searchView.setEmpty();
			searchKeyword="";
			highlightKeyword="";
			searchDeleteImage.setVisibility(View.GONE);
			searchMessages.clear();
			contactNodes.clear();
			todoList.clear();
			notifyDataSetChanged();
			return ;
		}
		this.searchKeyword=keywords;
		this.highlightKeyword=keywords;
		searchDeleteImage.setVisibility(View.VISIBLE);
		// Both searches run synchronously on the calling thread before the list is notified.
		activity.searchView.setSearching();
		searchContacts();
		loadSearchMessages();
		notifyDataSetChanged();
	}

	/**
	 * Replaces the three list references outright, unlike applyState. It neither notifies the list
	 * nor resizes checkedItems.
	 */
	void setLists(ArrayList contactNodes, ArrayList pinnedNodes,
			ArrayList todoList) {
		this.contactNodes = contactNodes;
		this.pinnedNodes = pinnedNodes;
		this.todoList = todoList;
	}

	/**
	 * Only logs when app.telList is null. The load runs asynchronously, so with bMsgChanged false
	 * the check array is sized to contactNodes as it is now, and applyState later resizes it to
	 * the loaded rows.
	 */
	void refreshList(boolean bMsgChanged) {
		if (app.telList == null) {
			FileLogger.debug("MainActivityAdapter","setupList in TelList NULL");
		} else {
			FileLogger.debug("MainActivityAdapter","setupList in TelList size = " + app.telList.size());
			reload();
			if (!bMsgChanged) {
				final int LENGTH = contactNodes.size();
				checkedItems = new boolean[LENGTH];
				for (int i = 0; i < LENGTH; i++) {
					checkedItems[i] = false;
				}
			}
		}
	}
	
	/**
	 * hasUnread becomes true when any recent node has unread messages newer than the stored
	 * group-ops time, and hasPending when any node reports pending work. The scan stops early once
	 * both are true.
	 */
	void updateFlags(){
		long groupOpsTime = SettingManager.getInstanceWithContext(activity).getServiceGroupOpsTime();
		hasUnread=false;
		hasPending=false;
		for (TelNode t : (ArrayList<TelNode>) recentNodes) {
			if(t.unreadCount>0&&t.lastTime>groupOpsTime){
				hasUnread=true;
			}
			if(t.hasPending()){
				hasPending=true;
			}
			if(hasUnread&&hasPending){
				break;
			}
		}
	}

	/**
	 * Needs checkedItems to be allocated by refreshList first.
	 */
	void setAllChecked(boolean checked) {
		int count = checkedItems.length;
		for (int i = 0; i < count; i++) {
			checkedItems[i] = checked;
		}
	}

	/**
	 * Needs refreshList to have allocated checkedItems, and position must be below its length.
	 */
	boolean isChecked(int position) {
		return checkedItems[position];
	}

	ArrayList getNodes() {
		return contactNodes;
	}

	int getPinnedCount() {
		return pinnedCount;
	}

	/**
	 * Leaves search: clears message results and returns the view to the normal state.
	 * refreshList(false) then reloads conversations and resets every check, and the search field
	 * is made unfocusable again.
	 */
	public void exitSearch() {
	
		searching=false;
		searchDeleteImage.setVisibility(View.GONE);
		activity.menuIcon.setVisibility(View.VISIBLE);
		activity.topBar.setVisibility(View.VISIBLE);
		searchMessages.clear();
		activity.searchView.setNormal();
		refreshList(false);
		activity.searchView.setFocusable(false);
		activity.searchView.setFocusableInTouchMode(false);
		activity.searchView.setClickable(false);
		activity.showMenuIcon();
	}

	/**
	 * When a search returns nothing and highlightKeyword is longer than two characters, its last
	 * character is cut and the search runs again, at most twice. "abcd" tries "abcd", "abc", then
	 * "ab", while "abc" tries "abc" and "ab". highlightKeyword is left at the last form tried.
	 */
	void loadSearchMessages() {
		// retry with a shorter keyword (at most twice) when nothing is found
		searchMessages.clear();
		SmsSearcher.searchSmsByKey(activity, highlightKeyword, searchMessages);
		if (searchMessages != null && searchMessages.size() > 0) {
			searchMessages = resolveNodes(searchMessages);
		} else if (highlightKeyword.length() > 2) {
			highlightKeyword = highlightKeyword.substring(0, highlightKeyword.length() - 1);
			SmsSearcher.searchSmsByKey(activity, highlightKeyword, searchMessages);
			if (searchMessages != null && searchMessages.size() > 0) {
				searchMessages = resolveNodes(searchMessages);
			} else if (highlightKeyword.length() > 2) {
				highlightKeyword = highlightKeyword.substring(0, highlightKeyword.length() - 1);
				SmsSearcher.searchSmsByKey(activity, highlightKeyword, searchMessages);
				if (searchMessages != null && searchMessages.size() > 0) {
					searchMessages = resolveNodes(searchMessages);
				}
			}
		}
	}

	/**
	 * Loads messages, then switches to the loading state, where getCount shows one row per
	 * message.
	 */
	void refreshSearchView() {
		FileLogger.debug("MainActivityAdapter","setupSearchMsgView In");

		loadSearchMessages();
		activity.searchView.setLoading();
		notifyDataSetChanged();
		FileLogger.debug("MainActivityAdapter","setupSearchMsgView out");
	}

	/**
	 * Must match getNodeAt and getItemViewType. In mixed search each group adds a header plus its
	 * rows, capped at five rows (header, three items, more button) when it has more than three. So
	 * 5 contacts and 2 messages give 5 + 3 = 8 rows, and no hits at all give one no-result row.
	 */
	@Override
	public int getCount() {
		int result = 0;
		if (activity.searchView.isNormal()) {
			if (todoList.size() > 0) {
				result = contactNodes.size()+1;
			} else {
				result = contactNodes.size();
			}
		} else if (activity.searchView.isLoading()) {
			result = searchMessages.size();
		} else if(activity.searchView.isError()){
			result = searchNodes.size();
		} else if ( activity.searchView.isEmpty()) {
			// One row per saved keyword, plus the clear-history row.
			if (historyList.size() > 0) {
				result = historyList.size()+1;
			}else{
				result =0;
			}
		} else if (activity.searchView.isSearching()) {
			if (searchNodes.size() == 0 && searchMessages.size() == 0) {
				result = 1;
			} else {
				if (searchNodes.size() > 3) {
					result = 5;
				}else{
					result = searchNodes.size();
					if(searchNodes.size()>0){
						result += 1;
					}
				}
				if (searchMessages.size() > 3) {
					result = result + 5;
				} else {
					result = result + searchMessages.size();
					if(searchMessages.size()>0){
						result += 1;
					}
				}
			}

		} else {
			result = contactNodes.size();
		}
		return result;
		
	}

	@Override
	public Object getItem(int position) {
		return getNodeAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Picks a row type from the search state and the position. Positions that no branch covers get
	 * -1.
	 */
	@Override
	public int getItemViewType(int position) {
		TelNode node= getNodeAt(position);
		if(activity.searchView.isNormal()){
			if (todoList.size() > 0) {
				if (position == pinnedCount) {
					return viewTypeTodo;
				}else{
					if (node!=null&&node.extra!=null&&TelNode.isArchived(node)&&node.address!=null) {
						return viewTypeContact;
					}else{
						
						if((node!=null&&node.address!=null)||node.isGroupType()){
							return viewTypeContactMatch;  
						}
					}
				}
			}else{
				if (node!=null&&node.extra!=null&&TelNode.isArchived(node)&&node.address!=null) {
					return viewTypeContact;
				}else{
					if((node!=null&&node.address!=null)||node.isGroupType()){
						return viewTypeContactMatch;
					}
				}
			}
		}else if(activity.searchView.isEmpty()){
			if (historyList.size() > 0) {
				// Keyword rows come first, and the clear-history row sits right after them.
				if (position < historyList.size()) {
					return viewTypeSearchHistory;
				}else if(position == historyList.size()){
					return viewTypeClearHistory;
				}
			}
			
			return viewTypeEmptySearch;
		}else if(activity.searchView.isSearching()){
			if (searchNodes.size() != 0 || searchMessages.size() != 0) {
				int referencePos=0;
				if(searchNodes.size()>0){
					if(position==0){
						return viewTypeContactsHeader;
					}
					// With more than three contacts, the messages section starts at referencePos
					// 5.
					if (searchNodes.size() > 3) {
						if (position > 0 && position < 4) {
							return viewTypeSearchContact;
						}else if(position==4){
							return viewTypeMoreButton;
						}else{
							referencePos=5;
						}
					}else{
						if (position > 0 && position<= searchNodes.size()) {
							return viewTypeSearchContact;
						}else if(position==searchNodes.size()+1){
							return viewTypeSmsHeader;
						}else{
							referencePos=searchNodes.size()+1;
						}
					}
				}else{
					referencePos=0;
				}
				// Message rows follow the header at referencePos. With more than three messages,
				// referencePos+1..+3 are messages and referencePos+4 is the second more button.
				if (searchMessages.size() > 0) {
					if (searchMessages.size() > 3) {
						if(position==referencePos) return viewTypeSmsHeader;
						if (position > referencePos && position <= referencePos+3) {
							return viewTypeSearchMsg;
						}else if(position==referencePos+4){
							return viewTypeMoreButtonAlt;
						}
						
					}else{
						if(position==referencePos) return viewTypeSmsHeader;
						if (position > referencePos && position <= referencePos+searchMessages.size()) {
							return viewTypeSearchMsg;
						}
					}
				}
				
			}else{
				return viewTypeNoContact;
			}
		}else if(activity.searchView.isLoading()) { 
			// Loading state: one message row per hit, or the no-result row when there are none.
			if (searchMessages != null && position >= 0
					&& position < searchMessages.size()) {
				return viewTypeSearchMsg;
			} else if(searchMessages!=null&&searchMessages.size()<=0){
				return viewTypeNoContact;
			}
		}else if(activity.searchView.isError()){
			// Error state: every searchNodes entry is a search-contact row.
			if (position >= 0
					&& position < searchNodes.size()) {
				return viewTypeSearchContact;
			}
		}else if(activity.searchView.isEditing()){
			if (node!=null&&node.extra!=null&&TelNode.isArchived(node)&&node.address!=null) {
				return viewTypeContact;
			}else{
				
				if((node!=null&&node.address!=null)||(node.isGroupType())){
					return viewTypeContactMatch;
				}
			}
		}
		return -1;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeMax;
	}

	/**
	 * Inflates a layout per type on first use and caches its view holder in the row tag. Recycled
	 * rows of the same type reuse that holder, and the switch below binds the data. Empty-search
	 * rows get no layout here.
	 */
	@Override
	public View getView(int position, View itementry, ViewGroup parent) {
		int type = getItemViewType(position);
		View row = itementry;
		TelNode node=getNodeAt(position);
		ConversationRowHolder convHolder = null;
		ActionItemHolder actionHolder = null;
		ItemIconHolder msgHolder = null;
		TitleSummaryIconHolder sumIconHolder = null;
		ConversationRowHolder rangerHolder = null;
		TextIconHolder moreHolder = null;
		TextView headHolder = null;
		NameRootHolder nameHolder = null;
		if (row == null) {
			switch (type) {
			case viewTypeContact:
				row = inflater.inflate(R.layout.main_activity_list_item_new,
						parent, false);
				convHolder = new ConversationRowHolder();
				convHolder.bindViews(row);
				break;
			case viewTypeTodo:
				row = inflater.inflate(R.layout.main_todo_lay, parent, false);
				actionHolder = new ActionItemHolder();
				actionHolder.iconView = (ImageView) row
						.findViewById(R.id.main_todo_image);
				actionHolder.subtitleView = (TextView) row
						.findViewById(R.id.main_todo_text_msg);
				actionHolder.titleView = (TextView) row
						.findViewById(R.id.main_todo_text);
				actionHolder.actionButton = (Button) row
						.findViewById(R.id.todo_del_btn);
				row.setTag(actionHolder);
				break;
			case viewTypeContactMatch:
				row = inflater.inflate(R.layout.main_activity_list_item_new,
						parent, false);
				rangerHolder = new ConversationRowHolder();
				// bindWithListener gets this adapter, which handles row clicks in onClick.
				rangerHolder.bindWithListener(node, row, this);
				break;
			case viewTypeSearchContact:
				row = inflater.inflate(R.layout.search_contact_item, parent,
						false);
				sumIconHolder = new TitleSummaryIconHolder();
				sumIconHolder.titleView = (TextView) row
						.findViewById(R.id.search_contact_name);
				sumIconHolder.iconView = (ImageView) row
						.findViewById(R.id.search_news_photo_image);
				sumIconHolder.summaryView = (TextView) row
						.findViewById(R.id.search_contact_tel);
				row.setTag(sumIconHolder);

				break;
			case viewTypeSearchMsg:
				row = inflater.inflate(R.layout.search_msg_item, parent, false);
				msgHolder = new ItemIconHolder();
				msgHolder.titleView = (TextView) row
						.findViewById(R.id.search_msg_text_name);
				msgHolder.summaryView = (TextView) row
						.findViewById(R.id.search_msg_text_msg);
				msgHolder.iconView = (ImageView) row
						.findViewById(R.id.search_msg_photo_image);
				row.setTag(msgHolder);
				break;
			case viewTypeMoreButton:
			case viewTypeMoreButtonAlt:
				row = inflater.inflate(R.layout.search_more_btn, parent, false);
				moreHolder = new TextIconHolder();
				moreHolder.textView = (TextView) row
						.findViewById(R.id.search_more_text);
				moreHolder.iconView = (ImageView) row
						.findViewById(R.id.main_search_more_img);
				// More-button rows store no tag, and their holder is never used when binding.
				row.setTag(null);
				break;
			case viewTypeContactsHeader:
			case viewTypeSmsHeader:
				row = inflater.inflate(R.layout.serach_input_title, parent,
						false);
				headHolder = (TextView) row
						.findViewById(R.id.search_input_text);
				row.setTag(headHolder);
				break;
			case viewTypeNoContact:
				row = inflater.inflate(R.layout.sms_no_contact, parent, false);
				break;
			case viewTypeSearchHistory:
			case viewTypeClearHistory:
				row = inflater.inflate(R.layout.main_search_history_item,
						parent, false);
				nameHolder = new NameRootHolder();
				nameHolder.nameView = (TextView) row
						.findViewById(R.id.search_input_key_tv);
				nameHolder.rootView = row
						.findViewById(R.id.search_input_key_line);
				row.setTag(nameHolder);
				break;
			case viewTypeEmptySearch:
				break;

			}
		} else {
			switch (type) {
			case viewTypeContact:
				convHolder = (ConversationRowHolder) row.getTag();
				break;
			case viewTypeTodo:
				actionHolder = (ActionItemHolder) row.getTag();
				break;
			case viewTypeContactMatch:
				rangerHolder = (ConversationRowHolder) row.getTag();
				break;
			case viewTypeSearchContact:
				sumIconHolder = (TitleSummaryIconHolder) row.getTag();
				break;
			case viewTypeSearchMsg:
				msgHolder = (ItemIconHolder) row.getTag();
				break;
			case viewTypeMoreButton:
			case viewTypeMoreButtonAlt:
				moreHolder = (TextIconHolder) row.getTag();
				break;
			case viewTypeContactsHeader:
			case viewTypeSmsHeader:
				headHolder = (TextView) row.getTag();
				break;
			case viewTypeSearchHistory:
			case viewTypeClearHistory:
				nameHolder = (NameRootHolder) row.getTag();
				break;
			case viewTypeNoContact:
				break;
			case viewTypeEmptySearch:
				break;
			}
		}
		switch (type) {
		case viewTypeContact:
			formatNodeName(node);
			// A row shows as checked only while clickLocked is set and its mark is on.
			boolean checked=clickLocked&&checkedItems[position];
			convHolder.bindStranger(node, checked, hasUnread, hasPending, isEditing());
			
			break;
		case viewTypeTodo:
			StringBuilder sbf = new StringBuilder("待办提醒");
			// The count suffix appears only for two or more items, so three items append "(3)".
			// The subtitle is the first item's title and body, cut to msgTextWidth.
			if (todoList.size() > 0) {
				if (todoList.size() > 1) {
					sbf.append("(").append(todoList.size()).append(")");
				}
				actionHolder.titleView.setText(sbf);
				String titleStr = getTodoTitle((TodoItem) todoList.get(0));
				AvatarLoader.getInstance().showTodoAvatar(actionHolder.iconView);
				String text = MainActivityUtils.fitTextToWidth(titleStr + ":"
						+ ((TodoItem) todoList.get(0)).body, msgTextPaint,
						msgTextWidth);
				actionHolder.subtitleView.setText(text);
			}
			break;

		case viewTypeContactMatch:
			formatNodeName(node);
			boolean markOnStart=clickLocked&&checkedItems[position];
			rangerHolder.bind(node, position, markOnStart, contentWidth, dateTextPaint, isEditing());
			break;
		case viewTypeSearchContact:
			formatNodeName(node);
			String namePart = node.name;
			StringBuilder sb = new StringBuilder(namePart);
			if (node.hasNote()) {
				sb.append("(").append(node.note).append(")");
			}
			sumIconHolder.titleView.setText(sb);
			sumIconHolder.summaryView.setText(node.address);
			if (node.isValid()) {
				AvatarLoader.getInstance().showAvatar(node, sumIconHolder.iconView);
			} else {
				AvatarLoader.getInstance().showPersonAvatar(sumIconHolder.iconView);
			}
			highlightMatch(node, sumIconHolder.titleView,
					sumIconHolder.summaryView);
			break;
		case viewTypeSearchMsg:
			TelNode messageNode = null;
			int realPos = position;
			// in mixed mode, map the list position to an index in searchMessages
			if (isMixedMode()) {
				// With two contacts the messages header sits at 3, so position 4 maps to index 4 -
				// 2 - 2 = 0. In the loading state the position is already the index.
				if (searchNodes.size() > 3) {
					realPos = position - 6;
				} else {
					if (searchNodes.size() > 0) {
						realPos = realPos - searchNodes.size() - 2;
					} else {
						realPos = realPos - 1;
					}
				}
			}
			// Without a resolved node, the title is the looked-up contact name or, failing that,
			// the raw address.
			if (((MmsItem) searchMessages.get(realPos)).node == null) {
				
				String address="";
				if (app.findTelByAddress(((MmsItem) searchMessages
						.get(realPos)).address) != null) {
					
					msgHolder.titleView.setText(app.findTelByAddress(((MmsItem) searchMessages
							.get(realPos)).address).name);
					address=app.findTelByAddress(((MmsItem) searchMessages
							.get(realPos)).address).name;
					msgHolder.titleView.setText(address);
				} else {
					address=((MmsItem) searchMessages.get(realPos)).address;
					msgHolder.titleView.setText(((MmsItem) searchMessages.get(realPos)).address);
				}
				CommonUtils.highlightKeyword(address, highlightKeyword, "#2fbf6e");	
			}else {
				// With a node, the title is its name plus any note in parentheses, with the
				// keyword highlighted.
				String name= ((MmsItem) searchMessages.get(realPos)).node.name;	
				StringBuilder titleBuilder = new StringBuilder(name);
				if (((MmsItem) searchMessages.get(realPos)).node.hasNote()) {
					titleBuilder.append("(").append(((MmsItem) searchMessages.get(realPos)).node.note).append(")");
				}
				msgHolder.titleView.setText(titleBuilder);
				CharSequence cs = CommonUtils.highlightKeyword(titleBuilder.toString(), highlightKeyword, "#2fbf6e");
				msgHolder.titleView.setText(cs);
			}
			
					
			 // The body is highlighted with highlightKeyword, which may be the shortened form left
			 // by loadSearchMessages.
			 CharSequence cs = CommonUtils.highlightKeyword(((MmsItem) searchMessages
						.get(realPos)).content, highlightKeyword, "#2fbf6e");
			msgHolder.summaryView.setText(cs);
			messageNode = ((MmsItem) searchMessages.get(realPos)).node;
			AvatarLoader.getInstance().showAvatar(messageNode, msgHolder.iconView);
			break;
		case viewTypeNoContact:
			break;
		case viewTypeEmptySearch:
			break;
		case viewTypeContactsHeader:
			headHolder.setText("通讯录");
			break;
		case viewTypeSmsHeader:
			headHolder.setText("短信");
			break;
		case viewTypeMoreButtonAlt:
		case viewTypeMoreButton:
			break;
		case viewTypeSearchHistory:
			nameHolder.nameView.setTextColor(0xff4d4d4d);
			// History is stored oldest first but shown newest first: with three entries, position
			// 0 shows index 2.
			nameHolder.nameView.setText((String) historyList.get(historyList
					.size()
					- position - 1));
			break;
		case viewTypeClearHistory:
			nameHolder.nameView.setTextColor(0xff999999);
			nameHolder.nameView.setText("清除历史记录");
			// The clear row hides its divider line.
			nameHolder.rootView.setVisibility(View.GONE);
			break;

		}
		return row;
	}

	/**
	 * Rebuilds searchNodes for searchKeyword from app.telList, and recomputes pinnedNodes and
	 * pinnedCount through MainActivityUtils. A node matches by name substring, address substring,
	 * initials or matchesNameText, tried in that order, and is placed once through partitionNode.
	 * An empty keyword leaves searchNodes as it was.
	 */
	void searchContacts() {
	
		if (searchKeyword.length() == 0) {
		} else {
			IntHolder pinCountHolder=new IntHolder(0);
			MainActivityUtils.collectThreadsWithMessages(activity, app.telList, pinnedNodes, pinCountHolder);
			pinnedCount=pinCountHolder.value;
			ArrayList classified=new ArrayList();
			ArrayList origin=new ArrayList(50);
			
			for(TelNode node:(List<TelNode>) app.telList){
				int keyLen=searchKeyword.length();
				// Skips every node whose isSpecial() is false. keyLen is always positive here.
				if(keyLen>0&&node.isSpecial()){}else{continue;}
				if (node.name != null && node.name.contains(searchKeyword)) {//名字片段
					partitionNode(classified, origin, node);
				}else if (node.address != null && node.address.contains(searchKeyword)) {//号码片段
					partitionNode(classified, origin, node);
				}else {
					if (node.matchesInitials(searchKeyword)) {//首字母匹配
						partitionNode(classified, origin, node);
					}else{
						if(node.matchesNameText(searchKeyword)){
						partitionNode(classified, origin, node);
						}
							
					}
					
				}
			
			}
			// Conversations come first, then the other contacts.
			searchNodes.clear();
			if(classified.size()>0)searchNodes.addAll(classified);
			searchNodes.addAll(origin);
			
		}
	}

	/**
	 * Looks up the search field and the delete icon in activity.searchLayout, wires their click
	 * listeners and registers this adapter for text changes. If text is already present, focus is
	 * restored so editing can go on.
	 */
	public void initSearchView() {
		
		activity.searchView = (MainSearchView) activity.searchLayout
				.findViewById(R.id.main_search_msg);
		searchDeleteImage = (ImageView) activity.searchLayout
				.findViewById(R.id.main_search_del_image);
		activity.searchView.setOnClickListener(new ViewMoreClickListener(this));
		searchDeleteImage.setVisibility(View.GONE);
		searchDeleteImage.setOnClickListener(new ClearSearchClickListener2(this));
		activity.searchView.setOnEditTextChInterface(this);
		
		if(activity.searchView.getText().length()>0){
			activity.searchView.setFocusable(true);
			activity.searchView.setFocusableInTouchMode(true);
			activity.searchView.setClickable(true);
			activity.searchView.requestFocus();
		}
		
		
	}

	/**
	 * Moves the current text to the newest slot. Copies of it are removed from historyCopy, the
	 * oldest entry is dropped when ten or more remain, and the text is appended. The list is
	 * stored comma-joined with a trailing comma, so ["a","b"] becomes "a,b,".
	 */
	public void saveSearchHistory() {

		SettingManager setting = SettingManager.getInstanceWithContext(activity);
		String strTemp = new String();
		Editable mEditable = activity.searchView.getText();
		Iterator iter = historyList.iterator();
		// Matches are removed from historyCopy, not historyList, so iterating historyList is
		// unaffected.
		while (iter.hasNext()) {
			String strKey = (String) iter.next();
			if (mEditable.toString().equals(strKey)) {
				historyCopy.remove(strKey);
			}
		}
		historyList.clear();
		historyList.addAll(historyCopy);
		// Removes only index 0, the oldest keyword.
		if (historyList.size() >= 10) {
			historyList.remove(historyList.get(0));
		}
		historyList.add(mEditable.toString());
		historyCopy.clear();
		historyCopy.addAll(historyList);
		Iterator iter2 = historyList.iterator();
		while (iter2.hasNext()) {
			String keyword = (String) iter2.next();
			strTemp = strTemp + keyword + ",";
		}
		setting.setSearchKey(strTemp);
	}

	/**
	 * These wrappers report the search view's state. isContactSearch, isMsgSearch, isNodeSearch,
	 * isHistoryMode and isMixedMode report the normal, error, loading, empty and searching states
	 * in that order, and the setters beside them switch to those same states.
	 */
	boolean isContactSearch() {
		return activity.searchView.isNormal();
	}

	void setupConSearchMode() {
		activity.searchView.setNormal();
	}

	boolean isEditing() {
		return activity.searchView.isEditing();
	}

	void dismissSearch() {
		activity.searchView.setNormal();
	}

	boolean isMsgSearch() {
		return activity.searchView.isError();
	}

	/**
	 * Ignored while clickLocked, and the clicked view's tag must hold a TelNode. System-type
	 * single contacts with an address open the add-contact popup, with the name passed only for
	 * error nodes. Other single contacts open ContactInfoActivity with ContactId set to node.type,
	 * and groups do nothing.
	 */
	@Override
	public void onClick(View v) {
		if (this.clickLocked)
			return;
		// Reports the click to KpiMgr and to the analytics agent before handling it.
		KpiMgr.submitUrl("b18");
		com.umeng.analytics.MobclickAgent.onEvent(activity, "b18");
		TelNode node = (TelNode) v.getTag();
		if (node.isSystemType()) {
			if (!node.isGroupType() && node.address != null) {
				if (node.isError()) {
					String name = node.name == null ? "" : node.name;
					showAddContactMenu(name, node.address);
				} else {
					showAddContactMenu("", node.address);
				}
			}
		} else {
			if (!node.isGroupType()) {
				DrameLixApp.getInstance().setTelReference(node);
				// extras is one Bundle shared across clicks, so this key is overwritten each time.
				extras.putInt("ContactId", node.type);
				Intent intent = new Intent();
				intent.putExtras(extras);
				intent.setClass(activity, ContactInfoActivity.class);
				DrameLixApp.getInstance().setSelectedTel(node);
				activity.startActivity(intent);
			}
		}

	}

	void submitSearch() {
		activity.searchView.setError();
	}

	boolean isNodeSearch() {
		return activity.searchView.isLoading();
	}

	void refreshSearch() {
		activity.searchView.setLoading();
	}

	boolean isHistoryMode() {
		return activity.searchView.isEmpty();
	}

	void showHistory() {
		activity.searchView.setEmpty();
	}

	boolean isMixedMode() {
		return activity.searchView.isSearching();
	}

	boolean hasTodo() {
		return todoList.size() > 0;
	}

	
	/**
	 * Returns true for an empty array, and needs checkedItems to be allocated by refreshList
	 * first.
	 */
	boolean allChecked() {
		for (boolean checked : checkedItems) {
			if (!checked) {
				return false;
			}
		}
		return true;
	}

}
