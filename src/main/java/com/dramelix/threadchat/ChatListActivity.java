/*
 * Shows one message thread as a list with a composer, bottom menus and popups; a thread can be a
 * single number, a merged group of numbers, or a public-service list of recipients. onCreate takes
 * the app's current "talking" TelNode and turns it into a ChatThread through initChatData, then
 * builds the views and binds the list in loadChatFromBundle. The send buttons go through sendMsg.
 * For public-service threads it saves one outgoing message per recipient and sends them as a
 * batch; otherwise it goes through sendMsgToSingle. Either path ends in recordLocalReply, which
 * clears the input and the draft. Drafts are written by loadDraftIfEmpty, saveDraft and
 * saveDraftMessage on exit, back, state saving and thread switches, always against whatever
 * chatSession holds at that moment. appMenuShown, replyNumber and draftNode are shared state that
 * decide which bottom bar is visible, where replies go and whether a draft needs rewriting.
 */
package com.dramelix.threadchat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.wallpaper.imagemanager.DownloadAction;
import com.evrovan.wallpaper.imagemanager.ImageFileUtils;
import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.MergedMsgNode;
import com.dramelix.bean.MsgNode;
import com.dramelix.bean.RecipNode;
import com.dramelix.bean.TelNode;
import com.dramelix.kernel.PubNumRecognizer;
import com.dramelix.kernel.PublicPeopleRecgonize;
import com.dramelix.kernel.PublicPeopleRecgonize.AppData;
import com.dramelix.kernel.PublicPeopleRecgonize.AppMenuItemData;
import com.dramelix.kernel.PublicPeopleRecgonize.AppPoPItemData;
import com.dramelix.link.LinkAction;
import com.dramelix.link.LinkListener;
import com.dramelix.link.LinkType;
import com.dramelix.config.SettingManager;
import com.dramelix.net.KpiMgr;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.dualsim.DualSimUtil;
import com.dramelix.ui.PopItemAdapter;
import com.dramelix.ui.SpamFilterListActivity;
import com.dramelix.util.ImagePicker;
import com.dramelix.util.FileLogger;
import com.dramelix.util.KeyboardVisibilityListener;
import com.dramelix.util.KeyboardStateCallback;
import com.dramelix.util.PhoneNumberUtil;
import com.dramelix.util.QuickReplyHelper;
import com.dramelix.util.QuickTypeResult;
import com.dramelix.util.ReplyCallback;
import com.dramelix.util.SmsMessageStore;
import com.dramelix.util.TrainTicketUtils;
import com.dramelix.util.ValidCallback;
import com.dramelix.widget.ConfirmDialog;
import com.dramelix.widget.PopupQuickType;
import com.dramelix.widget.PopupSuggestion;
import com.dramelix.widget.QueryDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * The activity is its own listener for clicks, links, list refresh, merged nodes, item actions,
 * quick replies, validation and keyboard visibility. Every helper built with `this` calls straight
 * back into the methods below.
 */
public class ChatListActivity extends FragmentActivity implements
		View.OnClickListener, LinkListener, OnRefreshListener, MergedNodeCallback, ChatItemActions,
		ChatActionListener, ReplyCallback, ValidCallback, KeyboardStateCallback {

	private final String tag = "ChatListActivity";

	private View backExitView;
	private RelativeLayout titleLayout;
	private View moreButtonView;
	private View moreButtonLayout;
	private ImageView listBackground;
	/**
	 * Most message queries go through this view rather than through chatSession: last message,
	 * whether content is ready, message count, and append or remove.
	 */
	ChatListView chatListView;// view
	/**
	 * The public-service menu bar and the normal sender bar are never shown together; appMenuShown
	 * records which of the two is currently up.
	 */
	ViewGroup pubNumBottomBar;
	View bottomSenderLayout;
	View sendButtonLayout;
	/**
	 * The SIM buttons replace the single send button only when dualSimMode was set in onCreate.
	 */
	View sim1Button;
	View sim2Button;
	EditText messageInput;
	TextView charCountView;
	private LinearLayout batchModeLayout;
	LinearLayout mergeSplitLayout;
	private Button blessButton;
	// Services, helpers, intermediates
	DrameLixApp chatApp;
	/**
	 * Created only after loading the background bitmap ran out of memory, so it can be null;
	 * onStop cancels it when present.
	 */
	private Timer bgTimer;
	/**
	 * Stays null until enterBatchMode runs for the first time; isBatchModeActive guards every use.
	 */
	BatchOpsBar batchController;
	private MergeSplitTitleBar mergeSplitTitleBar;
	private MergeSplitActionBar mergeSplitActionBar;
	/**
	 * This is the per-message popup menu; isLoadingShown checks it so a second menu is not opened
	 * on top of the first.
	 */
	private MessagePopupMenu loadingPopup;
	private PastePopupHelper inputPopup;
	/**
	 * True between onResume and onPause.
	 */
	public boolean resumed;
	private KeyboardVisibilityListener keyboardWatcher;
	/**
	 * Formatted address of the talking tel, reset on create and on each new intent. It is the last
	 * fallback for replyNumber and the lookup key in sendMsgOnFirstLoading.
	 */
	private String chatAddress;
	/**
	 * Number that outgoing messages of a non-public thread are sent to. It is null until
	 * updateReplyNumber fills it, the reply picker changes it, or onNewIntent clears it.
	 */
	private String replyNumber;
	/**
	 * Menu data for public-service numbers. Null hides the menu bar and shows the sender bar (see
	 * onAppDataLoaded).
	 */
	private AppData appData;
	// Data, state
	ChatThread chatSession;
	/**
	 * Delayed work is posted here with the codes 100, 102, 103 and 104; ChatListHandler interprets
	 * those codes.
	 */
	final ChatListHandler uiHandler = new ChatListHandler(this);
	PopupWindow menuPopup;
	PopupWindow moreMenuPopup;
	PopupSuggestion sendSimPopup;
	boolean dualSimMode = false;
	/**
	 * Text passed in the "sms_body" extra. While it is non-null, restoreDraftText does not
	 * overwrite the input with a stored draft.
	 */
	private String smsBody = null;
	/**
	 * Draft last saved for the current tel. saveDraft compares the new input with its body to skip
	 * saving text that has not changed; it is cleared on send, on empty input and on thread
	 * switch.
	 */
	private MsgNode draftNode = null;
	/**
	 * When set from the extras, leaving the chat by back or the back arrow opens
	 * SpamFilterListActivity first. The flag is cleared so this happens only once.
	 */
	private boolean fromBackStack = false;
	/**
	 * Filled in onCreate and again in computeTitleMaxWidth. Popup placement and background
	 * decoding read its width and height.
	 */
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	boolean appMenuShown = false;
	PopupQuickType sendPopup;
	// Input line count and text before the last edit, kept by InputTextWatcher.
	int lastLineCount = 0;
	String lastText = "";
	int counter = 0;
	/**
	 * Last keyboard visibility reported to onKeyboardVisibilityChanged, so that method reacts only
	 * to real changes.
	 */
	boolean inputVisible = false;

	/**
	 * Refreshes unread counts before handing the thread's node list to ChatService. The list is
	 * copied into an ArrayList because putParcelableArrayListExtra requires that type.
	 */
	private void notifyExitStatus() {
		chatSession.recountUnread();

		// Construct the list passed with Intent to
		// ChatService
		ArrayList<TelNode> telList = new ArrayList<TelNode>(
				chatSession.getNodeList());
		Intent i = new Intent(this, ChatService.class);
		i.setAction("UpdateErrorStatus_OnExit");
		i.putParcelableArrayListExtra("TelNodeList", telList);
		startService(i);
	}

	final boolean isStrangerNode() {
		TelNode node = chatSession.getPrimaryNode();
		return !chatSession.isGroup() && node.msgCount > 0
				&& node.isEmptyRecipient()
				&& !SmsDatabaseHelper.getInstance(this).hasTodoOrSpecialOps(node.groupId);
	}

	private void showSoftInput() {
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(this.messageInput, 0);
	}

	/**
	 * Resolution order is: keep an existing replyNumber, otherwise use the address of the last
	 * message in the list, otherwise use chatAddress. Only group threads show the reply indicator
	 * bar; single threads just record the number.
	 */
	final void updateReplyNumber() {
		if (replyNumber == null) {
			MergedMsgNode node = chatListView.findLastMessage();
			if (node != null) {
				replyNumber = node.address;
			}
		}

		if (replyNumber == null) {
			replyNumber = chatAddress;
		}
		if (chatSession.isGroup()) {
			ChatMessageUtils.bindReplyBar(this, findViewById(R.id.chat_reply_indicator), this,
					replyNumber);
		}
	}

	final void hideReplyIndicator() {
		if (chatSession.isGroup()) {
			findViewById(R.id.chat_reply_indicator).setVisibility(View.GONE);
		}
	}

	/**
	 * Only a last message of type 1 yields a body; any other type, or an empty list, gives null,
	 * and callers then skip the quick-reply request.
	 */
	private String getLastReceivedBody() {
		MergedMsgNode mergedNode = chatListView.findLastMessage();
		if (mergedNode == null || mergedNode.type != 1) {
			return null;
		} else {
			return mergedNode.body;
		}
	}

	// Initialisation

	private void loadChatFromBundle(Bundle extra) {
		// fetch msg drafts if exists
		if (extra != null) {
			// Both extras are optional. A missing "sms_body" leaves smsBody null, and a missing
			// back-stack flag reads as false.
			smsBody = extra.getString("sms_body");
			fromBackStack = extra.getBoolean("com.dramelix.chatlist.backstack");
		}

		// A null joined number closes a non-public thread. Public-service threads may have no
		// number list, so they are allowed through.
		String numbers = chatSession.joinNumbers(20);

		if ((numbers == null) && !chatSession.isPublicService()) {
			finish();
		}
		// The KPI event is sent only when the joined numbers are not recognised as a bank number.
		String bankName = PubNumRecognizer.getInstance().getBankName(numbers);
		if (TextUtils.isEmpty(bankName)) {
			KpiMgr.submitAsync(this, "ACN");
		}
		updateTitle();
		// Without extras, the list binds with no highlighted message, empty highlight and send
		// text, and SIM 0. With extras, those four values, including a body to send right away,
		// come from the intent.
		if (extra == null) {
			chatListView.bind(chatSession, this, 0, "", "", 0);
		} else {
			chatListView.bind(chatSession, this,
					extra.getInt("HighlightMsgId", 0),
					extra.getString("HighlightText"),
					extra.getString("com.dramelix.chatlist.send"),
					extra.getInt("com.dramelix.chatlist.simid", 0));
		}
		// The input is always rewritten here, either with the intent text (cursor placed at its
		// end) or with an empty string. Because onNewIntent reuses this activity, text typed in
		// the previous thread would otherwise remain in the box.
		if (this.smsBody != null) {
			this.messageInput.setText(smsBody);
			this.messageInput.setSelection(this.smsBody.length());
		} else {
			this.messageInput.setText("");
		}
	}

	// Actions
	void onAppMenuItemClick(View view, int position) {
		String menuItemType = ((AppMenuItemData) this.appData.mAppMenuItemData.get(position)).mMenuItemType;
		String menuItemInfo = ((AppMenuItemData) this.appData.mAppMenuItemData.get(position)).mMenuItemInfo;
		if (menuItemType.equals("clickpop")) {
			showAppPopMenu(view, this.appData, position);
		} else if (menuItemType.equals("openapp")) {
			KpiMgr.submitUrl("AD8");
			// menuItemInfo holds package names separated by "|". The first name is the app to
			// open; a list of exactly two entries is what lets the download dialog appear. For
			// example "p.one|p.two" gives mPackageName "p.one" and a two-entry packageList.
			ArrayList<String> packageList = new ArrayList<String>();
			this.appData.mPackageName = menuItemInfo;
			String[] packages = this.appData.mPackageName.split("\\|");
			for (int i = 0; i < packages.length; i++) {
				packageList.add(packages[i]);
			}
			this.appData.mPackageName = packageList.get(0);

			// This one package is checked by resolving a custom-scheme intent restricted to it
			// with queryIntentActivities, instead of through getAppInfo. No matching activity
			// falls back to the download dialog.
			if (this.appData.mPackageName.equals("com.eg.android.AlipayGphone")) {
				Intent intent = new Intent();
				intent.setPackage("com.eg.android.AlipayGphone");
				Uri uri = Uri.parse("alipayqr://");
				intent.setData(uri);
				List<ResolveInfo> list = getPackageManager()
						.queryIntentActivities(intent, 0);
				if ((list != null) && (list.size() > 0)) {
					startActivity(intent);
				} else if (packageList.size() == 2) {
					showDownloadClientDialog("支付宝", this, packageList);
				}
			} else {
				// For other packages the recognizer resolves the launch activity. Its class name
				// must be stored in appData before startApp, which reads it from there.
				ResolveInfo appInfo = PublicPeopleRecgonize.getInstance()
						.getAppInfo(this.appData, this);
				if (appInfo != null) {
					this.appData.mMainActivityName = appInfo.activityInfo.name;
					PublicPeopleRecgonize.getInstance().startApp(this.appData,  this);
				} else if (packageList.size() == 2) {
					showDownloadClientDialog((String)this.appData.mRecognizerStr.get(0), this,
							packageList);
				}
			}
		} else if (menuItemType.equals("sendsms")) {
			KpiMgr.submitUrl("ADA");
			ArrayList<String> phoneAndContent = new ArrayList<String>();
			// The first "|" field goes to the text parameter and the second to number; fewer than
			// two fields do nothing.
			String[] phoneAndContents = menuItemInfo.split("\\|");
			for (int i = 0; i < phoneAndContents.length; i++) {
				phoneAndContent.add(phoneAndContents[i]);
			}
			if (phoneAndContent.size() >= 2) {
				handleAppMenuAction(phoneAndContent.get(0), phoneAndContent.get(1), menuItemType);
			}
		} else if (menuItemType.equals("call")) {
			KpiMgr.submitUrl("AD2");
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse((new StringBuilder("tel:")).append(menuItemInfo)
							.toString()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (menuItemType.equals("visitwap")) {
			KpiMgr.submitUrl("AD6");
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(menuItemInfo));
			startActivity(intent);
		} else if (menuItemType.equals("downloadapp")) {
			Toast.makeText(this, "此版本暂不支持，请升级到最新版本", Toast.LENGTH_SHORT).show();
		} else if (menuItemType.equals("openticket")) {
			KpiMgr.submitUrl("ADC");
			handleAppMenuAction(null, null, menuItemType);
		} else if (menuItemType.equals("openactivity")) {
			KpiMgr.submitUrl("AD4");
			handleAppMenuAction(menuItemInfo, null, menuItemType);
		} else {
			Toast.makeText(this, "此版本暂不支持，请升级到最新版本", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("InflateParams")
	private void showAppPopMenu(View view, AppData appData, int position) {
		ArrayList<AppPoPItemData> popItemDatas = ((AppMenuItemData) appData.mAppMenuItemData
				.get(position)).mAppPoPItemData;
		List<String> nameList = new ArrayList<String>();
		String longestName = "";
		for (int i = 0; i < popItemDatas.size(); i++) {
			nameList.add(popItemDatas.get(i).mPoPItemName);
			if (popItemDatas.get(i).mPoPItemName.length() > longestName.length()) {
				longestName = (popItemDatas.get(i)).mPoPItemName;
			}
		}
		LayoutInflater mInflater = LayoutInflater.from(this);
		View contentView = mInflater.inflate(
				R.layout.chatlist_bottom_item_pop, null);
		ListView listView = (ListView) contentView
				.findViewById(R.id.chat_bottom_pop_list);
		PopItemAdapter contentAdapter = new PopItemAdapter(this,
				nameList);
		listView.setAdapter(contentAdapter);
		int defaultPopWidth = getResources().getDimensionPixelSize(
				R.dimen.chatlist_bottom_more_pop_width_def);
		View itemView = mInflater.inflate(R.layout.chatbottom_list_item, null);
		TextView text = (TextView) itemView
				.findViewById(R.id.chatBottom_item_text);
		// Width is the measured text width of the longest name plus padding on both sides,
		// truncated to int and never below the default. For example, a 150.7 px name with 12 px
		// padding gives 174, which a 200 px default raises to 200.
		float accuratePopWidth = text.getPaint().measureText(longestName)
				+ getResources().getDimensionPixelSize(
						R.dimen.chatlist_bottom_more_pop_text_padding) * 2;
		int actualPopWidth = (int) accuratePopWidth;
		if (actualPopWidth <= defaultPopWidth) {
			actualPopWidth = defaultPopWidth;
		}

		{
			// The layout must be focusable in touch mode for its key listener to receive key
			// events while the popup is open.
			LinearLayout layout = (LinearLayout) contentView
					.findViewById(R.id.chat_bottom_pop_layout);
			layout.setFocusableInTouchMode(true);
			layout.setOnKeyListener(new PopupDismissKeyListener(this));
		}

		listView.setOnItemClickListener(new PopMenuItemClickListener(this,
				popItemDatas, appData));

		int[] location = new int[2];
		view.getLocationInWindow(location);
		// Centres the popup on the clicked view. A view at x=100 that is 80 px wide, with a 200 px
		// popup, gives 100 + 40 - 100 = 40.
		int px = location[0] + view.getWidth() / 2 - actualPopWidth / 2;

		Resources res = getResources();
		int height = res
				.getDimensionPixelSize(R.dimen.chatlist_bottom_more_button_height);
		int vHeight = (int) getResources().getDimension(
				R.dimen.chatlist_bottom_more_pop_menu_height);
		// Vertical distance from the screen bottom is the button height plus a fixed offset plus
		// one row height per sub-item. Each extra item therefore pushes the popup one row higher.
		int py = height
				+ res.getDimensionPixelSize(R.dimen.chatlist_bottom_more_pop_offset)
				+ (vHeight * ((AppMenuItemData) this.appData.mAppMenuItemData.get(position)).mAppPoPItemData
						.size());
		this.moreMenuPopup = new PopupWindow(contentView);
		this.moreMenuPopup.setWidth(actualPopWidth);
		this.moreMenuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.moreMenuPopup.setContentView(contentView);
		this.moreMenuPopup.setFocusable(true);
		// A transparent background drawable is set because PopupWindow on older platform versions
		// dismisses on outside touch or back only when it has a background.
		this.moreMenuPopup.setBackgroundDrawable(new ColorDrawable(0));
		// With gravity 0 the coordinates are offsets from the window's top-left. Subtracting py
		// from the screen height places the popup's top py pixels above the bottom edge.
		this.moreMenuPopup.showAtLocation(view, 0, px, this.displayMetrics
				.heightPixels - py);
	}

	/**
	 * The button is shown only while the current time lies strictly between two fixed timestamps
	 * parsed below. Within that window, public-service and group threads always show it, numbers
	 * starting with "106" never do, and any other number shows it only when exactly 11 characters
	 * remain after three stripPrefix passes ("+86", then "86", then "12520").
	 */
	private void updateBlessButton(Button b) {
		Date now = new Date();
		Calendar nowTime = Calendar.getInstance();
		Calendar startTime = Calendar.getInstance();
		Calendar endTime = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA);

		try {
			// SimpleDateFormat is lenient by default, so an hour field of 24 rolls over to
			// midnight of the next day instead of failing.
			startTime.setTime(sdf.parse("20150819000000"));
			endTime.setTime(sdf.parse("20150820240000"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		nowTime.setTime(now);

		if (startTime.before(nowTime) && endTime.after(nowTime)) {
			String phoneStr = chatSession.joinNumbers(20);
			if (chatSession.isPublicService()) {
				b.setVisibility(View.VISIBLE);
			} else if (chatSession.isGroup()) {
				b.setVisibility(View.VISIBLE);
			} else if (phoneStr.startsWith("106")) {
				b.setVisibility(View.GONE);
			} else {
				String authrizedPn = "12520";
				String processedPn = PhoneNumberUtil.stripPrefix(authrizedPn,
						PhoneNumberUtil.stripPrefix("86", PhoneNumberUtil.stripPrefix("+86", phoneStr)));
				if (processedPn.length() == 11) {
					b.setVisibility(View.VISIBLE);
				} else {
					b.setVisibility(View.GONE);
				}
			}

		} else {
			b.setVisibility(View.GONE);
		}

	}

	/**
	 * Empty input discards any stored draft for the thread, asynchronously, and puts the tel's
	 * snippet back to the last message body, or "" when the list is empty. Non-empty input is
	 * saved unless it equals the previous draft's body, so leaving twice with the same text writes
	 * only once.
	 */
	private void saveDraft(TelNode tel) {
		String newText = messageInput.getText().toString();
		if (TextUtils.isEmpty(newText)) {
			this.chatApp.cleanupThreadAsync(tel.groupId);
			draftNode = null;
			tel.attachCount = 0;
			MsgNode lastMerged = this.chatListView.findLastMessage();
			String lastBody = "";
			if (lastMerged != null) {
				lastBody = lastMerged.body;
			}
			tel.body = lastBody;
		} else {
			boolean shouldSave = true;
			if (draftNode == null) {
				// The first draft in a session creates the node that saveDraftMessage later fills
				// with the thread id and the saved message id.
				draftNode = new MsgNode();
				draftNode.threadId = tel.groupId;
				draftNode.body = newText;
			} else if (draftNode.body.equals(newText)) {
				shouldSave = false;
			}

			if (shouldSave) {
				this.saveDraftMessage(tel, newText);
			}
		}
	}

	/**
	 * Runs after every send. It clears the input, the draft (both the stored one and draftNode)
	 * and the attach count, then marks the tel as read with the sent text as its snippet. The
	 * database records the reply time under ThreadAction.Reply.
	 */
	private void recordLocalReply(TelNode topTel, String text) {
		hideReplyIndicator();
		messageInput.setText("");
		// Message code 104 is posted 600 ms later for ChatListHandler to process after the send.
		uiHandler.sendEmptyMessageDelayed(104, 600L);

		chatApp.cleanupThreadAsync(topTel.groupId);
		topTel.attachCount = 0;
		draftNode = null;
		topTel.body = text;
		topTel.lastTime = System.currentTimeMillis();
		topTel.snippetCount = 2;
		topTel.readFlag = 1;

		SmsDatabaseHelper.getInstance(this).setThreadOperationTime(topTel.groupId, topTel.lastTime, ThreadAction.Reply);
	}
	
	/**
	 * Every path dismisses the SIM suggestion popup first. A null or empty body then returns
	 * without touching the input. Any other body ends in recordLocalReply, which clears it.
	 */
	private void sendMsg(TelNode tel, String body, int simId) {
		FileLogger.debug(tag, "sendMsg body=" + body);

		if (this.sendSimPopup != null && this.sendSimPopup.isShowing()) {
			this.sendSimPopup.dismiss();
		}

		if (body == null || body.length() == 0) {
			return;
		}
		// All public recipients are checked before anything is saved. A single invalid address
		// shows a toast and aborts the whole send, so no partial batch is written.
		if (chatSession.isPublicService()) {
			List<String> nodeList = new ArrayList<String>();
			for (RecipNode recip : (ArrayList<RecipNode>) chatSession.getPublicItems()) {
				if (!ChatMessageUtils.isSmsAddress(recip.address)) {
					Toast.makeText(this, recip.address + "是无效号码",
							Toast.LENGTH_LONG).show();
					return;
				}
				nodeList.add(recip.address);
			}

			// A groupId of 0 or less means the tel has no thread yet. One is looked up from the
			// full recipient list, and the tel is registered with the app again under it.
			if (tel.groupId <= 0) {
				tel.groupId = SmsMessageStore.findThreadId(nodeList);
				this.chatApp.setTelReference(tel);
			}

			ArrayList<MsgNode> batchList = new ArrayList<MsgNode>();
			MergedMsgNode pubMsg = null;

			for (RecipNode recip : (ArrayList<RecipNode>) chatSession.getPublicItems()) {
				MsgNode msg = new MsgNode();
				msg.threadId = tel.groupId;
				msg.address = recip.address;
				if (recip.name == null) {
					msg.name = recip.address;
				} else {
					msg.name = recip.name;
				}
				// Each copy uses the same flag, part, state, kind and type values as
				// sendMsgForPubRecognize, and saveSms stores them before sending. The returned row
				// id becomes msgId.
				msg.flags = -1;
				msg.partMode = 0;
				msg.state = 1;
				msg.kind = -1;
				msg.type = 4;
				msg.body = body;
				msg.date = System.currentTimeMillis();
				msg.simId = simId;
				msg.msgId = SmsMessageStore.saveSms(msg.threadId, msg.address, body, msg.date,
						msg.type, msg.state, msg.simId);

				batchList.add(msg);

				tel.msgCount++;

				// All copies fold into one MergedMsgNode, so a broadcast shows as a single row;
				// the first copy creates the node and later ones are added to it.
				if (pubMsg == null) {
					pubMsg = new MergedMsgNode(msg, false, true);
				} else {
					pubMsg.addNode(msg, false);
				}

			}

			if (tel.messages == null) {
				tel.messages = new ArrayList<MsgNode>();
			}

			tel.messages.addAll(batchList);

			// Added to ui
			this.chatListView.appendMerged(pubMsg);

			// insert db and send
			chatApp.sendGroupSms(batchList);

		} else {
			this.sendMsgToSingle(tel, chatSession.getDisplayName(), tel.getFormattedAddress(), 
					body, simId);
		}

		recordLocalReply(tel, body);
	}

	/**
	 * An address that fails isSmsAddress only shows a toast, and nothing is saved or sent. A valid
	 * address builds and stores the outgoing message through ChatMessageUtils, merging it into an
	 * existing row for public services or appending a new row otherwise.
	 */
	private void sendMsgToSingle(TelNode tel,
			String displayName, String phoneNumber, String body, int simId) {
		FileLogger.debug(tag, "sendMsgToSingle body=" + body);
		if (ChatMessageUtils.isSmsAddress(phoneNumber)) {
			this.markStrangerMove();
			MsgNode msg = ChatMessageUtils.buildOutgoingMsg(this, tel,
					body, phoneNumber, displayName, simId);
			if (chatSession.isPublicService()) {
				chatListView.mergeIncoming(msg);
			} else {
				chatListView.appendMerged(new MergedMsgNode(msg,
						false));
			}
		} else {
			Toast.makeText(this, phoneNumber + "是无效号码",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A sub-chat always gets a fresh thread that is not bound to the tel. Otherwise the tel's
	 * existing thread is reused, or created and bound, so reopening the same tel keeps its thread.
	 * In that case the tel's groupId selects the primary node.
	 */
	private void initChatData(TelNode aTel, boolean fromSubChat) {
		if (fromSubChat) {
			chatSession = new ChatThread(aTel);
		} else {
			// Get thread from tel node
			chatSession = aTel.getThread();
			if (chatSession == null) {
				chatSession = new ChatThread(aTel);

				// Bind current tel
				aTel.setThread(chatSession);
			}

			chatSession.selectPrimary(aTel.groupId);
		}
	}

	/**
	 * The draft is written against the current chatSession's primary node, not the argument.
	 * Callers such as onNewIntent must therefore set chatSession to the thread being left before
	 * calling. Nothing is saved until the list content is ready, and group threads never keep
	 * drafts.
	 */
	private void loadDraftIfEmpty(ChatThread anotherThread) {
		if (this.messageInput == null || messageInput.getText() == null) {
			return;
		}

		if (chatListView.isContentReady()) {
			if (!chatSession.isGroup()) {
				TelNode primaryTel = chatSession.getPrimaryNode();
				this.saveDraft(primaryTel);
			}
		}
	}

	/**
	 * Asks whether to download the named app's client. The package list goes to the click
	 * listener, which handles the confirm action.
	 */
	void showDownloadClientDialog(String appName, Context context,
			ArrayList packageList) {
		ConfirmDialog adDialog = new ConfirmDialog();
		adDialog.show(getSupportFragmentManager(),
				new AdDialogClickListener(this, adDialog, packageList,
						context), new StringBuilder("下载").append(appName)
						.append("客户端？").toString());
	}
	
	/**
	 * Used when the target number is not part of this thread. The app's existing tel for that
	 * number is reused if there is one; otherwise a new tel is named by the public-number
	 * recognizer, or by the number itself. The message is saved under the thread id found for that
	 * address and then sent.
	 */
	private void sendMsgForPubRecognize(String textMsg, String phoneNumber, int simId) {
		FileLogger.debug(tag, "sendMsgForPubRecognize body=" + textMsg + " addr="
				+ phoneNumber);
		TelNode tel = chatApp.findTelByAddress(phoneNumber);
		if (tel == null) {
			tel = new TelNode();
			tel.name = PubNumRecognizer.getInstance().pubRecognize(phoneNumber);
			if (tel.name == null) {
				tel.name = phoneNumber;
			}
		}

		MsgNode msg = new MsgNode();
		msg.threadId = SmsMessageStore.findThreadIdByAddress(phoneNumber);
		msg.flags = -1;
		msg.partMode = 0;
		msg.state = 1;
		msg.kind = -1;
		msg.type = 4;
		msg.address = phoneNumber;
		msg.body = textMsg;
		msg.date = System.currentTimeMillis();
		msg.simId = simId;
		msg.name = tel.name;
		msg.msgId = SmsMessageStore.saveSms(msg.threadId,  msg.address,
				textMsg, msg.date, msg.type, msg.state,  msg.simId);

		this.chatApp.setTelReference(tel);
		this.chatApp.sendMsgNode(msg);
	}

	/**
	 * openticket needs the list content to be loaded. openactivity acts only on the text
	 * "BankCardsActivity". Every other type sends text to number, through sendMsg when the number
	 * belongs to this thread and through sendMsgForPubRecognize otherwise, using the SIM id of the
	 * last message.
	 */
	void handleAppMenuAction(String text, String number, String type) {
		if (type.equals("openticket")) {
			if (chatListView.isContentReady()) {
				chatListView.startTrainTicketFlow();
			} else {
				Toast.makeText(this, "正在努力加载车票", Toast.LENGTH_SHORT).show();
			}
		} else if (type.equals("openactivity")) {
			if (text.equals("BankCardsActivity")) {
				chatListView.startVoice();
			}
		} else if (chatListView.isContentReady()) {
			TelNode node = chatSession.findNode(number);
			if (node == null) {
				this.sendMsgForPubRecognize(text, number, chatListView.getLastSubId());
			} else {
				this.sendMsg(node, text, chatListView.getLastSubId());
			}
		} else {
			Toast.makeText(this, "正在努力加载数据", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A tel without a formatted address is never saved. attachCount holds the id returned by
	 * saveMsg: above 0 means saved, and that id is copied into draftNode.msgId.
	 */
	private void saveDraftMessage(TelNode tel, String draft) {
		String formattedAddress = tel.getFormattedAddress();
		if (TextUtils.isEmpty(formattedAddress)) {
			return;
		}

		// A tel counts as top only when it has no thread id yet or the list shows no messages.
		// Only then is a thread id looked up and the tel registered with the app again.
		boolean istopTel = true;

		// The snippet becomes the draft text with count 3, so the tel's summary reflects the draft
		// until it is sent or discarded.
		tel.snippetCount = 3;
		tel.body = draft;
		tel.lastTime = System.currentTimeMillis();

		if (tel.groupId > 0 && chatListView.hasMessages()) {
			istopTel = false;
		}

		if (chatSession.isPublicService()) {
			if (istopTel) {
				List<String> pubAddr = new ArrayList<String>();
				// Public-service drafts resolve their thread from every recipient address but are
				// saved with tel.phoneNumber as the address.
				for (RecipNode recip : tel.recipients) {
					pubAddr.add(recip.address);
				}
				tel.groupId = SmsMessageStore.findThreadId(pubAddr);
				this.chatApp.setTelReference(tel);
			}

			tel.attachCount = this.chatApp.saveMsg(tel.groupId,
					tel.phoneNumber, draft, tel.lastTime);
		} else {
			if (istopTel) {
				tel.groupId = SmsMessageStore.findThreadIdByAddress(tel.phoneNumber);
				// draftNode is non-null here because saveDraft creates it before calling this
				// method. It takes the newly found thread id.
				this.draftNode.threadId = tel.groupId;
				this.chatApp.setTelReference(tel);
			}

			tel.attachCount = this.chatApp.saveMsg(tel.groupId,
					formattedAddress, draft, tel.lastTime);
		}

		if (tel.attachCount > 0) {
			draftNode.msgId = tel.attachCount;
			Toast.makeText(this, "信息已存为草稿", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "保存草稿失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Empty text reports nothing. Otherwise ChatService receives the SIM index, the text and
	 * whether the thread is merged.
	 */
	private void reportSendSms(String smsBody, int simIndex) {
		if (!TextUtils.isEmpty(smsBody)) {
			Intent intent = new Intent(this, ChatService.class);
			intent.setAction("Kpi_SendSms");
			intent.putExtra("SimId", simIndex);
			intent.putExtra("SmsContent", smsBody);
			intent.putExtra("IsMergedChat", chatSession.isGroup());
			startService(intent);
		}
	}

	/**
	 * Leaves merge/split mode by showing the sender bar again and dismissing the overlay title
	 * bar. The list is then rebuilt by MoveStrangersTask in the background, with resetSession
	 * passed through to it.
	 */
	void reloadMessages(boolean resetSession) {
		this.bottomSenderLayout.setVisibility(View.VISIBLE);
		if (this.mergeSplitTitleBar != null) {
			this.mergeSplitTitleBar.dismiss();
			this.mergeSplitTitleBar = null;
		}
		new MoveStrangersTask(this, resetSession).execute(new Void[0]);
	}

	/**
	 * Counts rows of type 5 in the platform SMS provider for the thread; the provider uses type 5
	 * for failed messages. A null or empty cursor gives 0, and the finally block closes the cursor
	 * on every path, including the early return.
	 */
	private int countFailedSmsInThread(int threadId) {
		String whereClause = " type=5 and thread_id=" + threadId;
		String[] counterQuery = { "count(*)" };
		Cursor c = this.getContentResolver().query(Uri.parse("content://sms/"),
				counterQuery, whereClause, null, null);
		try {
			if ((c != null) && (c.moveToNext())) {
				return c.getInt(0);
			}
			return 0;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private void clearHighlight(int itemSelected) {
	}

	/**
	 * Nothing runs when the thread has no display name. Otherwise the lookup runs on its own
	 * thread and reports back through the handler object created here.
	 */
	private void startBackgroundLoad() {
		String number = chatSession.getDisplayName();
		if (number != null) {
			NameLookupHandler task = new NameLookupHandler(
					this);
			NameLookupTask runnable = new NameLookupTask(this, task, number);
			new Thread(runnable).start();
		}
	}

	/**
	 * chatSession must already exist, because updateBlessButton reads it. The send button's touch
	 * listener is a field initialised when the instance was constructed, so it is non-null here.
	 */
	private void initViews() {
		setContentView(R.layout.activity_chat);

		View rootView = this.findViewById(R.id.chat_rootview);
		// The watcher reports keyboard changes of the root view to onKeyboardVisibilityChanged.
		keyboardWatcher = new KeyboardVisibilityListener(rootView);
		keyboardWatcher.setListener(this);
		// titlebar
		backExitView = findViewById(R.id.chatlist_back_exit);
		backExitView.setOnClickListener(this);

		titleLayout = (RelativeLayout) findViewById(R.id.chat_title_layout);

		TextView infoTv = (TextView) titleLayout
				.findViewById(R.id.chatlist_title_tv);
		infoTv.setMaxWidth(this.computeTitleMaxWidth());

		moreButtonView = titleLayout.findViewById(R.id.titlebar_btn_more);
		moreButtonView.setOnClickListener(this);
		moreButtonView.setVisibility(View.VISIBLE);

		// title
		View titleView = this.findViewById(R.id.chatlist_title_tv);
		titleView.setOnClickListener(this);

		// listview
		chatListView = (ChatListView) findViewById(R.id.listview);

		listBackground = (ImageView) findViewById(R.id.listview_bg);
		listBackground.setVisibility(View.GONE);

		// 底栏
		bottomSenderLayout = findViewById(R.id.chat_bottom_sender_layout);
		// 发送
		sendButtonLayout = bottomSenderLayout
				.findViewById(R.id.chatlist_send_ly);
		sendButtonLayout.setOnClickListener(this);
		sendButtonLayout.setOnTouchListener(this.senderTouchListener);

		sim1Button = bottomSenderLayout.findViewById(R.id.chatlist_sender_sim1);
		sim1Button.setOnClickListener(this);

		sim2Button = bottomSenderLayout.findViewById(R.id.chatlist_sender_sim2);
		sim2Button.setOnClickListener(this);

		// Dual SIM shows two SIM buttons instead of one send button. onClick maps them to SIM ids
		// 1 and 2.
		if (dualSimMode) {
			sendButtonLayout.setVisibility(View.GONE);
			bottomSenderLayout.findViewById(R.id.chatlist_dualsim_container)
					.setVisibility(View.VISIBLE);
		} else {
			sendButtonLayout.setVisibility(View.VISIBLE);
			bottomSenderLayout.findViewById(R.id.chatlist_dualsim_container)
					.setVisibility(View.GONE);
		}

		messageInput = (EditText) bottomSenderLayout
				.findViewById(R.id.et_sendmessage);
		charCountView = (TextView) bottomSenderLayout
				.findViewById(R.id.chatlist_charcount);

		blessButton = (Button) findViewById(R.id.btn_bless_msg);
		// Visibility is decided once here, so the button does not appear or disappear while the
		// screen stays open.
		updateBlessButton(blessButton);
		blessButton.setOnClickListener(new OpenBlessSmsListener(this));

		messageInput.addTextChangedListener(new InputTextWatcher(this));

		this.pubNumBottomBar = (ViewGroup) findViewById(R.id.chatlist_bottom_pub_num);

		moreButtonLayout = bottomSenderLayout
				.findViewById(R.id.chatlist_bottom_more);

		this.batchModeLayout = (LinearLayout) findViewById(R.id.chatlist_bottom_batch_mode);
		this.mergeSplitLayout = (LinearLayout) findViewById(R.id.chatlist_bottom_mergesplit_mode);
	}

	/**
	 * Leaves room for the left and right title widgets. A 1080 px wide screen with two 144 px
	 * widgets allows a title 792 px wide.
	 */
	private int computeTitleMaxWidth() {
		getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);

		Resources res = getResources();
		int avatarWidth = res
				.getDimensionPixelSize(R.dimen.titlebar_leftwidget_width);
		int rightWidth = res
				.getDimensionPixelSize(R.dimen.titlebar_rightwidget_width);
		return this.displayMetrics.widthPixels - avatarWidth - rightWidth;
	}

	/**
	 * Fills up to three bottom-bar slots from the menu names. Each slot's hot icon is shown only
	 * when that item has pop items (mPopItemNum other than 0). appData must be non-null with at
	 * least one item.
	 */
	private void bindAppMenu() {
		ViewGroup firstLayout = (ViewGroup) this.pubNumBottomBar
				.findViewById(R.id.chatlist_bottom_more_ly01);
		ViewGroup secondLayout = (ViewGroup) this.pubNumBottomBar
				.findViewById(R.id.chatlist_bottom_more_ly02);
		ViewGroup thirdLayout = (ViewGroup) this.pubNumBottomBar
				.findViewById(R.id.chatlist_bottom_more_ly03);

		TextView firstMenu = (TextView) this.pubNumBottomBar
				.findViewById(R.id.chatlist_bottom_more_first);
		TextView secondMenu = (TextView) this.pubNumBottomBar
				.findViewById(R.id.chatlist_bottom_more_second);
		TextView thirdMenu = (TextView) this.pubNumBottomBar
				.findViewById(R.id.chatlist_bottom_more_third);
		ImageView hotIconSec = (ImageView) this.pubNumBottomBar
				.findViewById(R.id.chatlist_bottom_more_unfode_first);
		ImageView hotIconThird = (ImageView) this.pubNumBottomBar
				.findViewById(R.id.chatlist_bottom_more_unfode_second);
		ImageView hotIconFourth = (ImageView) this.pubNumBottomBar
				.findViewById(R.id.chatlist_bottom_more_unfode_third);

		StringBuilder menuBuilder = new StringBuilder();
		menuBuilder.append(((AppMenuItemData) this.appData.mAppMenuItemData.get(0)).mMenuItemName);
		if (this.appData.mAppMenuItemData.size() > 1) {
			menuBuilder.append(",").append(
					((AppMenuItemData) this.appData.mAppMenuItemData.get(1)).mMenuItemName);
		}
		if (this.appData.mAppMenuItemData.size() > 2) {
			menuBuilder.append(",").append(
					((AppMenuItemData) this.appData.mAppMenuItemData.get(2)).mMenuItemName);
		}

		String[] menus = menuBuilder.toString().split(",");

		// Below Honeycomb, a first item named "我的车票" is skipped, so the names move one slot left
		// and each hot icon reads the data at the shifted index. For example, names [that item, B,
		// C] show B and C in the first two slots.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
				&& menus[0].equals("我的车票")) {
			if (menus.length > 1) {
				firstMenu.setText(menus[1]);
				if (((AppMenuItemData) this.appData.mAppMenuItemData.get(1)).mPopItemNum == 0) {
					hotIconSec.setVisibility(View.GONE);
				} else {
					hotIconSec.setVisibility(View.VISIBLE);
				}
			}

			if (menus.length > 2) {
				secondMenu.setText(menus[2]);
				secondMenu.setVisibility(View.VISIBLE);
				if (((AppMenuItemData) this.appData.mAppMenuItemData.get(2)).mPopItemNum == 0) {
					hotIconThird.setVisibility(View.GONE);
				} else {
					hotIconThird.setVisibility(View.VISIBLE);
				}

			} else {
				secondMenu.setVisibility(View.GONE);
			}

			if (menus.length > 3) {
				thirdLayout.setVisibility(View.VISIBLE);
				thirdMenu.setText(menus[3]);
				if (((AppMenuItemData) this.appData.mAppMenuItemData.get(3)).mPopItemNum == 0) {
					hotIconFourth.setVisibility(View.GONE);
				} else {
					hotIconFourth.setVisibility(View.VISIBLE);
				}

			} else {
				thirdLayout.setVisibility(View.GONE);
			}

		} else {
			// Normal layout maps names to slots one to one. For example, two names A and B fill
			// the first and second slots and hide the third.
			firstMenu.setText(menus[0]);
			// 是否显示热点
			if (((AppMenuItemData) this.appData.mAppMenuItemData.get(0)).mPopItemNum == 0) {
				hotIconSec.setVisibility(View.GONE);
			} else {
				hotIconSec.setVisibility(View.VISIBLE);
			}

			if (menus.length > 1) {

				secondMenu.setText(menus[1]);
				secondMenu.setVisibility(View.VISIBLE);
				if (((AppMenuItemData) this.appData.mAppMenuItemData.get(1)).mPopItemNum == 0) {
					hotIconThird.setVisibility(View.GONE);
				} else {
					hotIconThird.setVisibility(View.VISIBLE);
				}
			} else {
				secondMenu.setVisibility(View.GONE);
			}

			if (menus.length > 2) {
				thirdMenu.setText(menus[2]);
				thirdLayout.setVisibility(View.VISIBLE);
				thirdMenu.setVisibility(View.VISIBLE);
				if (((AppMenuItemData) this.appData.mAppMenuItemData.get(2)).mPopItemNum == 0) {
					hotIconFourth.setVisibility(View.GONE);
				} else {
					hotIconFourth.setVisibility(View.VISIBLE);
				}
			} else {
				thirdLayout.setVisibility(View.GONE);
			}
		}

		// One listener serves all three slots and receives the names, so it sees the same shifted
		// order as the labels.
		MoreMenuClickListener menuClickListener = new MoreMenuClickListener(
				this, menus);
		firstLayout.setOnClickListener(menuClickListener);
		secondLayout.setOnClickListener(menuClickListener);
		thirdLayout.setOnClickListener(menuClickListener);
	}

	/**
	 * A background set for this number competes with the global one stored under -1, and the
	 * global one wins only when its recorded time is later. For example, a per-number time of 100
	 * and a global time of 200 select the global image.
	 */
	private String getBackgroundName() {
		String chatNum = chatSession.getPrimaryNumber();
		String bgName = SmsDatabaseHelper.getInstance(this).getChatBgPathByTel(chatNum);
		String imgName = SmsDatabaseHelper.getInstance(this).getChatBgPath(-1);
		if (imgName != null) {
			long currentBgId = SmsDatabaseHelper.getInstance(this).getChatBgTimeByTel(chatNum);
			long currentParId = SmsDatabaseHelper.getInstance(this).getChatBgTime(-1);
			if (currentParId > currentBgId) {
				bgName = imgName;
			}
		}
		return bgName;
	}

	/**
	 * "NoBackGround" hides the image. Any other name needs its cached download file to exist,
	 * otherwise the view is left as it is. The bitmap comes from ImagePicker at full width and
	 * half height when available; otherwise it is decoded from the file and handed back to
	 * ImagePicker.
	 */
	final void loadBackground() {
		if (getBackgroundName() != null) {
			if (getBackgroundName().equals("NoBackGround")) {
				listBackground.setVisibility(View.GONE);
			} else {
				File imageFile = new File(ImageFileUtils.getCacheDirFor(this),
						ImageFileUtils.buildFileName(getBackgroundName(), DownloadAction.DOWN));
				if (imageFile.exists()) {
					try {
						Bitmap bg = ImagePicker.getBitmap(this,
								this.displayMetrics.widthPixels, this.displayMetrics.heightPixels / 2);
						if (bg == null) {
							bg = BitmapFactory.decodeFile(imageFile.getPath());
							ImagePicker.finishGetting2(this, bg, null);
						}

						listBackground.setVisibility(View.VISIBLE);
						listBackground.setImageBitmap(bg);
					} catch (OutOfMemoryError e) {
						listBackground.setVisibility(View.GONE);
						this.bgTimer = new Timer();
						scheduleBackgroundRetry();
					}
				}
			}
		} else {
			listBackground.setVisibility(View.GONE);
		}
	}

	private void scheduleBackgroundRetry() {
		// The first run comes after 100 ms and then every 100 ms, until onStop cancels the timer.
		this.bgTimer.schedule(new RefreshTimerTask(this), 100L, 100L);
	}

	/**
	 * If the sender bar is hidden, it replaces the public-service bar with a slide-in animation.
	 * If it is already visible, the paste popup opens over the input instead.
	 */
	private void toggleSenderPanel() {
		if (this.bottomSenderLayout.getVisibility() == View.GONE) {
			this.pubNumBottomBar.setVisibility(View.GONE);
			this.bottomSenderLayout.setVisibility(View.VISIBLE);
			bottomSenderLayout.startAnimation(ChatMessageUtils.createSlideAnimation(true, 
					new AnimationEndListener(this)));
		} else {
			showInputPopup();
		}
	}

	final void showInputPopup() {
		// Any open paste popup is dismissed before a new one is created, so at most one exists.
		if (this.inputPopup != null && this.inputPopup.isShowing()) {
			this.inputPopup.dismiss();
		}

		this.inputPopup = new PastePopupHelper(this, messageInput);
		this.inputPopup.show();
	}

	/**
	 * The dialog cannot be cancelled with back or an outside touch, so the user must answer yes or
	 * no.
	 */
	final void showDiscardConfirm() {
		QueryDialog popup = new QueryDialog(
				this, "是否放弃此次操作？");
		popup.setCancelable(false);
		popup.setCanceledOnTouchOutside(false);
		popup.setConfirmText("是");
		popup.setCancelText("否");
		popup.setConfirmListener(new HideAndDismissClickListener(this, popup));
		popup.setCancelListener(new ShowAndDismissClickListener(this, popup));
		popup.show();
	}

	@SuppressLint({ "InflateParams", "RtlHardcoded" })
	private void showRightMenu() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.chatlist_right_pop, null);

		LinearLayout ll = (LinearLayout) layout
				.findViewById(R.id.chatlist_right_layout);
		// Setting ll focusable in touch mode, further down, is what lets this key listener receive
		// keys while the popup is open.
		ll.setOnKeyListener(new BackKeyListener(this));
		menuPopup = new PopupWindow(layout,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		RelativeLayout backLayout = (RelativeLayout) layout
				.findViewById(R.id.chatlist_right_set_bg);
		backLayout.setOnClickListener(new OpenBackgroundSetListener(this));

		RelativeLayout ipLayout = (RelativeLayout) layout
				.findViewById(R.id.chatlist_right_call_layout);
		ipLayout.setOnClickListener(new DialClickListener(this));

		RelativeLayout contactLayout = (RelativeLayout) layout
				.findViewById(R.id.chatlist_right_xiangqing_layout);
		contactLayout.setOnClickListener(new OpenChatInfoListener(this));

		View subChatItem = layout
				.findViewById(R.id.chatlist_right_subchat_layout);
		if (chatSession.isGroup()) {
			subChatItem.setVisibility(View.VISIBLE);
			subChatItem.setOnClickListener(new OpenTongMingListener(this));
		} else {
			subChatItem.setVisibility(View.GONE);
		}

		// Copy-number item only for single chats
		View tempView = layout
				.findViewById(R.id.chatlist_titlebar_menuitem_ly_copynum);
		if (chatSession.isGroup() || chatSession.isPublicService()) {
			tempView.setVisibility(View.GONE);
		} else {
			tempView.setVisibility(View.VISIBLE);
			tempView.setOnClickListener(new CopyNumberListener(this));
		}

		tempView = layout
				.findViewById(R.id.chatlist_titlebar_menuitem_ly_mergemsg);

		if (chatSession.isPublicService()) {
			tempView.setVisibility(View.GONE);
		} else {
			tempView.setOnClickListener(new ClearHistoryListener(this));
		}

		if (chatSession.isGroup()) {
			ipLayout.setVisibility(View.GONE);
			contactLayout.setVisibility(View.GONE);
		} else if (chatSession.isPublicService()) {
			ipLayout.setVisibility(View.GONE);
			contactLayout.setVisibility(View.VISIBLE);
		} else {
			ipLayout.setVisibility(View.VISIBLE);
			contactLayout.setVisibility(View.GONE);
		}

		// Below Android 3.0 the background setting item is hidden
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			backLayout.setVisibility(View.GONE);
		} else {
			backLayout.setVisibility(View.VISIBLE);
		}

		menuPopup.setContentView(layout);
		menuPopup.setFocusable(true);
		ColorDrawable cd = new ColorDrawable(0);
		menuPopup.setBackgroundDrawable(cd);

		ll.setFocusable(true);
		ll.setFocusableInTouchMode(true);
		int[] location = new int[2];
		titleLayout.getLocationOnScreen(location);
		int vOffset = this.getResources().getDimensionPixelSize(
				R.dimen.titled_popup_menu_top_offset);
		// The menu is anchored to the top right, just below the title bar and raised by a fixed
		// offset.
		menuPopup.showAtLocation(
				titleLayout,
				Gravity.TOP | Gravity.RIGHT,
				0,
				location[1] + titleLayout.getHeight() - vOffset);
	}

	/**
	 * Failed messages are counted before the row's messages are removed, so the pending count
	 * reflects the database before deletion. In groups, the row before the removed one is also
	 * removed when it is a header (checked by removeIfHeader). Removing a failed (type 5) row
	 * decrements the tel's pending count by one.
	 */
	public void deleteMsg(int position) {
		if (chatListView.isSelectableAt(position)) {
			clearHighlight(position);
		}

		MergedMsgNode mergedNode = (MergedMsgNode) chatListView
				.getItem(position);
		TelNode affectedTel = chatSession.findNodeById(mergedNode.threadId);
		affectedTel.setPendingCount(this.countFailedSmsInThread(mergedNode.threadId));
		mergedNode.removeNodes(this.chatApp, false);
		this.chatListView.removeAt(position);

		if (chatSession.isGroup() && position > 0) {
			this.chatListView.removeIfHeader(position - 1);
		}

		if (mergedNode.type == 5 && affectedTel != null) {
			affectedTel.removePending(1);
		}
		chatListView.notifyChanged();
	}

	@Override
	public void onNodeSelected(MergedMsgNode mNode, int mPosition, boolean isCopy) {
		if (mNode.partMode == 0) {
			String fromName;
			if (chatSession.isPublicService()) {
				fromName = mNode.name;
			} else {
				fromName = chatSession.getDisplayName();
				if (TextUtils.isEmpty(fromName)) {
					fromName = this.chatSession.joinNumbers(20);
				}
			}
			TelNode relatedTel = chatSession
					.findNodeById(mNode.threadId);
			if (chatListView.getMessageCount() <= 1) {
				mNode.name = fromName;
				chatApp.sendMsgNode(mNode);
			} else {
				if (isCopy) {
					deleteMsg(mPosition);
				}
				sendMsgToSingle(relatedTel, fromName, mNode.address, mNode.body,
						mNode.simId);
			}
			// Resending counts as a local reply, so the input and draft are cleared just as after
			// a normal send.
			recordLocalReply(relatedTel, mNode.body);
		}
	}

	/**
	 * Marks the message with state 1 and updates the sender tel's snippet when that tel belongs to
	 * this thread. Quick-reply suggestions are requested only while the input is empty, so typed
	 * text is never overwritten.
	 */
	public void addIncomingMsg(MsgNode msg) {
		msg.state = 1;

		TelNode senderTel = this.chatSession.findNodeById(msg.threadId);
		if (senderTel != null) {
			senderTel.body = msg.body;
			senderTel.lastTime = msg.date;
			senderTel.snippetCount = msg.type;
		}
		chatListView.addMergedNode(new MergedMsgNode(msg, false));

		if (this.messageInput.getText().length() == 0) {
			QuickReplyHelper.getInstance().sendReplyRequest(msg.body, (ReplyCallback) this);
		}
	}

	@Override
	public void onLinkTypeClick(LinkType type) {
		this.hideKeyboard();
	}

	@Override
	public void onLinkAction(LinkAction action) {
		if (action == LinkAction.Copy) {
			// Show input layout
			this.toggleSenderPanel();
		}
	}

	@Override
	public void onAppDataLoaded(AppData appData) {
		this.appData = appData;
		if (this.appData == null) {
			this.moreButtonLayout.setVisibility(View.GONE);
			this.bottomSenderLayout.setVisibility(View.VISIBLE);
			this.pubNumBottomBar.setVisibility(View.GONE);
			this.appMenuShown = false;
		} else {
			this.moreButtonLayout.setVisibility(View.VISIBLE);
			this.pubNumBottomBar.setVisibility(View.VISIBLE);
			this.bottomSenderLayout.setVisibility(View.GONE);
			this.bindAppMenu();
			this.appMenuShown = true;
		}
	}

	@Override
	public void onItemAction(MsgItemHolder holder) {
		// Once no keyboard is showing, the item menu opens unless one is already shown.
		if (this.keyboardWatcher.isKeyboardVisible()) {
			// If the keyboard is visible, hide it instead
			this.hideKeyboard();
		} else if (!this.isLoadingShown()) {
			loadingPopup = new MessagePopupMenu(
					this, holder,
					this.chatSession.getPrimaryId());
			loadingPopup.showMenu();
		}
	}

	@Override
	public void onReplyReceived(QuickTypeResult bag) {
		if (this.sendPopup == null) {
			this.sendPopup = PopupQuickType.create(this);
		}
		QuickReplyHelper.showQuickTypePopup(this, this.sendPopup, this.messageInput, bag);
		this.uiHandler.removeMessages(103);
		this.uiHandler.sendEmptyMessageDelayed(103, 5000L);
	}

	void sendMsgOnFirstLoading(String body, int simId) {
		FileLogger.debug(tag, "sendMsgOnFirstLoading body=" + body);

		String addr = this.chatAddress;
		// Sends to the thread node that matches the address this screen was opened with.
		TelNode tel = this.chatSession.findNode(addr);
		this.sendMsg(tel, body, simId);
	}

	@Override
	public void onShortcutReply(String shortcut, String number) {
		// A non-empty number outside this thread opens the chat with that number and the shortcut
		// as its text; anything else appends the shortcut to the input.
		boolean fromOutterNumber = !(number == null || number.length() == 0
				|| this.chatSession.containsNumber(number));
		// KPI and analytics events are recorded for both branches.
		if (fromOutterNumber) {
			chatApp.openChat(this, number, shortcut);
		} else {
			this.messageInput.append(shortcut);
		}

		KpiMgr.submitUrl("ABD");
		MobclickAgent.onEvent(this, "ABD");
	}

	@Override
	public void onValidReceived(ArrayList valids) {
		if (this.sendSimPopup == null) {
			this.sendSimPopup = PopupSuggestion.create(this);
		}
		QuickReplyHelper.showValidPopup(this, this.sendSimPopup, this.messageInput, valids);
	}

	@Override
	public void onKeyboardVisibilityChanged(boolean visible) {
		// Both popups are repositioned only when the visibility actually changed, because the
		// input moves with the keyboard.
		if (this.sendSimPopup != null && this.sendSimPopup.isShowing()
				&& this.inputVisible != visible) {
			this.sendSimPopup.showAfterLayout(this.messageInput);
		}

		if (this.sendPopup != null && this.sendPopup.isShowing()
				&& this.inputVisible != visible) {
			this.sendPopup.dismiss();
			this.sendPopup.showOnView(this.messageInput);
		}

		// Only the change from hidden to visible scrolls the list and requests suggestions for the
		// last received message, and only when the input is empty.
		if (!inputVisible && visible) {
			// Scroll to end when keyboard is up
			if (this.chatListView != null) {
				chatListView.scrollToEnd();
			}
			String lastBody = this.getLastReceivedBody();
			if (lastBody != null && this.messageInput.getText().length() == 0) {
				QuickReplyHelper.getInstance().sendReplyRequest(lastBody, (ReplyCallback) this);
			}
		}

		// Updated last, so the checks above compare against the previous state.
		this.inputVisible = visible;
	}

	public void openSmsCopy(int position) {
		// Opens a new-message screen with that row's text and may mark a stranger thread as moved.
		DrameLixApp.startCreatMsg(this,
				this.chatListView.getBodyAt(position));
		this.markStrangerMove();
	}

	public void updateMsgBox(MsgNode updatedMsg) {
		FileLogger.debug(tag, "updateMsgBox, " + updatedMsg.type + ", msg id: "
				+ updatedMsg.msgId);
		TelNode affectedTel = this.chatSession.findNodeById(updatedMsg.threadId);
		// Updates from other threads are ignored.
		if (affectedTel != null) {
			chatListView.storeMessage(updatedMsg);
		}
	}

	void copyMsgText(int position) {
		// Copies the row's body, then either opens the sender bar or shows the paste popup over
		// the input.
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(this.chatListView.getBodyAt(position));
		this.toggleSenderPanel();
	}

	void restoreDraftText(MsgNode draft) {
		this.draftNode = draft;
		// A body passed with the intent takes precedence over the stored draft.
		if (this.smsBody == null && this.draftNode != null
				&& this.draftNode.body != null) {
			this.messageInput.setText(draftNode.body);
			this.messageInput.setSelection(draftNode.body.length());
		}
	}

	void enterBatchMode(int startPos) {
		// The batch bar replaces whichever bottom bar is currently visible.
		if (appMenuShown) {
			this.batchController = new BatchOpsBar(this.titleLayout,
					this.chatListView, this.pubNumBottomBar,
					this.batchModeLayout);
		} else {
			this.batchController = new BatchOpsBar(this.titleLayout,
					this.chatListView, this.bottomSenderLayout,
					this.batchModeLayout);
		}
		
		// if the input has more than one line, put it into the subtitle
		if (messageInput.getLineCount() > 1) {
			// Multi-line input moves into the batch bar's subtitle and is cleared, so it does not
			// stay in the composer during the batch.
			this.batchController.setSubtitle(messageInput.getText().toString());
			this.messageInput.setText("");
		}
		batchController.enter(this, getSupportFragmentManager(), new DoneListener(this),
				startPos);
	}

	void refreshMsgItem(int pos) {
		// Expands the merged row at pos before the list is told to redraw.
		chatListView.expandMerged(pos);
		chatListView.notifyChanged();
	}

	void updateTitle() {
		String name = chatSession.getDisplayName();
		TextView titleTv = (TextView) this.titleLayout
				.findViewById(R.id.chatlist_title_tv);

		// An empty display name falls back to the joined numbers. If those are empty too, the
		// previous title text stays.
		if (TextUtils.isEmpty(name)) {
			String number = this.chatSession.joinNumbers(20);
			if (!TextUtils.isEmpty(number)) {
				titleTv.setText(number);
			}
		} else {
			titleTv.setText(name);
		}

		// The badge image is shown only when the thread has a flag set.
		if (chatSession.hasAnyFlag()) {
			this.titleLayout.findViewById(R.id.chatlist_ver_iv).setVisibility(
					View.VISIBLE);
		} else {
			this.titleLayout.findViewById(R.id.chatlist_ver_iv).setVisibility(
					View.GONE);
		}
	}

	void showMergeSplitMode() {
		// Shows an overlay title bar at the title's on-screen position and swaps the current
		// bottom bar for the merge/split bar. reloadMessages undoes the title bar and sender bar
		// changes.
		chatListView.startMergeMode();

		int[] location = new int[2];
		this.titleLayout.getLocationOnScreen(location);
		this.mergeSplitTitleBar = new MergeSplitTitleBar(this,
				this.titleLayout.getWidth(), this.titleLayout.getHeight());
		this.mergeSplitTitleBar.showAtLocation(this.titleLayout, 0, 0,
				location[1]);

		mergeSplitLayout.findViewById(R.id.chatlist_bottom_confrim_mergesplit)
				.setOnClickListener(new ShowPanelClickListener(this));
		mergeSplitLayout.findViewById(R.id.chatlist_bottom_exit_mergesplit)
				.setOnClickListener(new TogglePanelClickListener(this));

		if (appMenuShown) {
			pubNumBottomBar.setVisibility(View.GONE);
			mergeSplitLayout.setVisibility(View.VISIBLE);
		} else {
			bottomSenderLayout.setVisibility(View.GONE);
			mergeSplitLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The batch bar is put away once the batch ends.
	 */
	void clearBatchState() {
		this.batchModeLayout.setVisibility(View.GONE);
	}

	boolean isBatchModeActive() {
		// False until enterBatchMode has created the controller.
		return this.batchController != null && this.batchController.isActive();
	}

	void markStrangerMove() {
		TelNode tel = this.chatSession.getPrimaryNode();
		// Marks the primary node read and shows a hint, but only for stranger threads as defined
		// by isStrangerNode.
		if (this.isStrangerNode()) {
			tel.readFlag = 1;
			Toast.makeText(this, R.string.main_strangers_move_hint_text,
					Toast.LENGTH_SHORT).show();
		}
	}

	void hideKeyboard() {
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Uses the input's window token, so it works whether or not the input has focus.
		inputmanger.hideSoftInputFromWindow(
				messageInput.getApplicationWindowToken(), 0);
	}

	public boolean isLoadingShown() {
		return this.loadingPopup != null && this.loadingPopup.isMenuShowing();
	}

	@Override
	public void onRefresh() {
		hideKeyboard();
	}

	@Override
	public void onCloseRequested() {
		this.finish();
	}

	void dismissMenuIfNeeded() {
		// All four conditions must hold: a special train number, a visible more button, and an
		// existing, showing right menu.
		if (TrainTicketUtils
				.isSpecialTrainNumber(this.chatSession.getPrimaryNumber())
				&& this.moreButtonView.getVisibility() == View.VISIBLE
				&& this.menuPopup != null && this.menuPopup.isShowing()) {
			this.menuPopup.dismiss();
		}
	}

	public void onBottomMoreClick(View view) {
		// Sets appMenuShown before the animation starts; HideListAnimationListener finishes
		// swapping the bars when the slide ends.
		this.hideKeyboard();
		appMenuShown = true;
		bottomSenderLayout.startAnimation(ChatMessageUtils.createSlideAnimation(false,
				new HideListAnimationListener(this)));
		this.hideReplyIndicator();
		
		KpiMgr.submitAsync(this, "ACZ");
	}

	public void onBottomMoreExitClick(View view) {
		// The reverse swap. Focus goes back to the input so typing can resume.
		appMenuShown = false;
		pubNumBottomBar.startAnimation(ChatMessageUtils.createSlideAnimation(false, 
				new ShowListAnimationListener(this)));
		messageInput.setFocusable(true);
		messageInput.requestFocus();
		
		KpiMgr.submitAsync(this, "ACZ");
	}

	/**
	 * A field initialiser runs when the instance is constructed, before onCreate calls initViews,
	 * which attaches this listener.
	 */
	private View.OnTouchListener senderTouchListener = new SendButtonTouchListener(
			this);

	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		switch (viewId) {
		case R.id.chatlist_title_tv:
			// Contact details open only for non-group threads, but the KPI and analytics events
			// are recorded either way.
			if (!this.chatSession.isGroup()) {
				hideKeyboard();
				ChatMessageUtils.onContactClick(this, view,
						this.chatSession.getPrimaryNode());
			}
			KpiMgr.submitUrl("b33");
			MobclickAgent.onEvent(this, "b33");
			break;

		case R.id.titlebar_btn_more:
			KpiMgr.submitUrl("ABH");
			MobclickAgent.onEvent(this, "ABH");
			this.showRightMenu();
			break;

		case R.id.chatlist_back_exit: {
			// In batch mode the back arrow only leaves batch mode. Otherwise it saves the draft,
			// reports exit status and stops the talking state before closing.
			if (this.isBatchModeActive()) {
				this.batchController.exit();
			} else {
				loadDraftIfEmpty(this.chatSession);
				notifyExitStatus();
				chatApp.cancelTalking();

				// Return to the spam filter list
				if (fromBackStack) {
					fromBackStack = false;
					Intent intent = new Intent();
					intent.setClass(this, SpamFilterListActivity.class);
					startActivity(intent);
				}

				finish();
			}
			return;
		}

		case R.id.chatlist_send_ly:
		case R.id.chatlist_sender_sim1:
		case R.id.chatlist_sender_sim2: {
			// The text is read before sendMsg, because recordLocalReply clears the input.
			// reportSendSms therefore still receives the sent text.
			String message = messageInput.getText().toString();
			int simId = 0;
			if (viewId == R.id.chatlist_sender_sim1) {
				simId = 1;
			} else if (viewId == R.id.chatlist_sender_sim2) {
				simId = 2;
			}
			// The single send button has no SIM of its own, so DualSimUtil picks the slot.
			if (simId == 0) {
				simId = DualSimUtil.getSingleSimSlot(this);
			}

			// Public services send to the primary node. Other threads send to the node that
			// matches replyNumber.
			if (this.chatSession.isPublicService()) {
				this.sendMsg(this.chatSession.getPrimaryNode(), message, simId);
			} else {
				this.sendMsg(
						this.chatSession.findNode(this.replyNumber),
						message, simId);
			}
			// 关闭输入窗口
			if (this.inputPopup != null && this.inputPopup.isShowing()) {
				this.inputPopup.dismiss();
			}
			reportSendSms(message, simId);
			return;
		}

		case R.id.chat_reply_change: {
			this.hideKeyboard();
			// Code 102 is posted 100 ms later with the picker's view id in arg1, after the
			// keyboard has started to hide.
			Message action = this.uiHandler.obtainMessage(102);
			action.arg1 = R.id.chat_change_reply_number;
			this.uiHandler.sendMessageDelayed(action, 100L);
			KpiMgr.submitAsync(view.getContext(), "AEH");
			return;
		}
		case R.id.item_change_reply_number_root: {
			View change = findViewById(R.id.chat_change_reply_number);
			Animation anim = ChatMessageUtils.createSlideAnimation(false);
			change.startAnimation(anim);
			change.setVisibility(View.GONE);

			// The chosen number is stored as the row view's tag. The detail line marks it as
			// replied when it matches the last message's address.
			replyNumber = (String) view.getTag();
			View reply = this.findViewById(R.id.chat_reply_indicator);
			TextView title = (TextView) reply.findViewById(R.id.chat_reply_num);
			title.setText(this.replyNumber);

			TextView detail = (TextView) reply
					.findViewById(R.id.chat_reply_param);
			MergedMsgNode lastNode = chatListView.findLastMessage();
			boolean replied = lastNode != null
					&& lastNode.address.equals(replyNumber);
			ChatMessageUtils.setAddressInfo(detail, replyNumber,
					replied);
			this.showSoftInput();
			return;
		}

		case R.id.chatlist_mmsitem_avatar:
		case R.id.chat_icon:
			// Ignored in merge and batch modes. The clicked view's tag carries the MsgNode, whose
			// thread id selects the contact.
			if (!this.chatListView.isMergeMode() && !this.isBatchModeActive()) {
				hideKeyboard();
				MsgNode msg = (MsgNode) view.getTag();
				TelNode toTel = this.chatSession
						.findNodeById(msg.threadId);
				ChatMessageUtils.onContactClick(this, view, toTel);
				KpiMgr.submitUrl("b36");
				MobclickAgent.onEvent(this, "b36");
			}
			return;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		FileLogger.debug(tag, "onCreate");
		FileLogger.debug(
				tag,
				savedInstanceState == null ? "savedInstanceState == null"
						: "savedInstanceState exists");
		super.onCreate(savedInstanceState);
		getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);

		dualSimMode = DualSimUtil.isBothSimsInService(this);
		this.chatApp = DrameLixApp.getInstance();
		TelNode telNode = this.chatApp.getTalkingTel();

		if (!this.chatApp.checkTelList() && telNode != null) {
			this.chatAddress = telNode.getFormattedAddress();
			Bundle extra = getIntent().getExtras();
			if (extra == null) {
				extra = new Bundle();
			}
			this.initChatData(
					telNode,
					extra.getBoolean("from_sub_chat_list",
							false));
			chatSession.resetCounters();

			// Registers this activity with the app object before any loading starts.
			this.chatApp.chatListActivity = this;
			startBackgroundLoad();

			this.initViews();
			loadChatFromBundle(extra);

			ImagePicker.reset();
		} else {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		FileLogger.debug(tag, "onDestroy");
		super.onDestroy();
		if (this.mergeSplitTitleBar != null) {
			this.mergeSplitTitleBar.dismiss();
			this.mergeSplitTitleBar = null;
		}
		if (this.mergeSplitActionBar != null) {
			this.mergeSplitActionBar.dismiss();
			this.mergeSplitActionBar = null;
		}

		DrameLixApp.setPendingActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (chatListView.isMergeMode()) {
				if (chatListView.hasMergeChanges()) {
					this.showDiscardConfirm();
				} else {
					this.reloadMessages(false);
				}
				return true;
			}

			if (this.isBatchModeActive()) {
				// dismiss the batch ops mode
				this.batchController.exit();
				return true;
			}

			if (this.menuPopup != null && this.menuPopup.isShowing()) {
				this.menuPopup.dismiss();
			} else {
				if (this.chatListView.isTrainBusy()) {
					this.chatListView.dismissBusy();
					return true;
				} else {
					this.loadDraftIfEmpty(this.chatSession);
					notifyExitStatus();
					chatApp.cancelTalking();
					if (fromBackStack) {
						fromBackStack = false;
						Intent intent = new Intent();
						intent.setClass(this, SpamFilterListActivity.class);
						startActivity(intent);
						finish();
					}
					// When the spam list was not opened, the default back handling closes the
					// activity.
					return super.onKeyDown(keyCode, event);
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (this.menuPopup != null && this.menuPopup.isShowing()) {
				this.menuPopup.dismiss();
			} else {
				this.showRightMenu();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onMsgInputClicked(View view) {
		// The reply target is resolved before typing starts. The KPI event is recorded only for
		// group threads while the keyboard is still hidden.
		this.updateReplyNumber();
		if (chatSession.isGroup() && !this.keyboardWatcher.isKeyboardVisible()) {
			KpiMgr.submitAsync(view.getContext(), "AEG");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		FileLogger.debug(tag, "onNewIntent");
		super.onNewIntent(intent);
		ChatThread oldChatSession = this.chatSession;
		this.chatApp = DrameLixApp.getInstance();
		TelNode telNode = this.chatApp.getTalkingTel();
		if (telNode == null) {
			finish();
		} else {
			// Hide reply indicator when changing thread
			this.hideReplyIndicator();
			this.replyNumber = null;

			this.chatAddress = telNode.getFormattedAddress();
			Bundle extra = intent.getExtras();
			if (extra == null) {
				extra = new Bundle();
			}
			initChatData(
					telNode,
					extra.getBoolean("from_sub_chat_list",
							false));
			chatSession.resetCounters();

			if (chatSession.sameNodes(oldChatSession)) {
				String body = extra
						.getString("com.dramelix.chatlist.send");
				if (body != null) {
					this.sendMsg(
							this.chatSession.getPrimaryNode(),
							body,
							extra.getInt("com.dramelix.chatlist.simid"));
				}
			} else {
				this.chatApp.chatListActivity = this;
				ChatThread newChatSession = this.chatSession;
				this.chatSession = oldChatSession;
				this.loadDraftIfEmpty(oldChatSession);
				notifyExitStatus();
				this.chatSession = newChatSession;
				loadChatFromBundle(extra);
				// Cleared after binding, because any draftNode belonged to the previous thread.
				this.draftNode = null;

				this.startBackgroundLoad();
				ImagePicker.reset();
				MergedMsgCardHolder.resetCache();
			}
		}
	}

	@Override
	public void onPause() {
		FileLogger.debug(tag, "onPause");
		super.onPause();

		if (this.sendSimPopup != null) {
			this.sendSimPopup.restoreAndDismiss(messageInput);
		}
		if (this.sendPopup != null && this.sendPopup.isShowing()) {
			this.sendPopup.dismiss();
		}

		DrameLixApp.setBackgroundActivity(this);
		
		MobclickAgent.onPause(this);

		this.resumed = false;

		if (isFinishing()) {
			ImagePicker.reset();
		}
	}

	@Override
	public void onRestart() {
		FileLogger.debug(tag, "onRestart");
		super.onRestart();

		chatSession.refreshDisplayName();
		this.updateTitle();
		this.chatListView.updateAdapterStyle();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		FileLogger.debug(tag, "onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		FileLogger.debug(tag, "onResume");
		super.onResume();
		// 设置当前Activity为前台运行窗口
		DrameLixApp.setForegroundActivity(this);
		
		MobclickAgent.onResume(this);
		
		SettingManager.getInstanceWithContext(this).setAppActiveAliveBackup(1);
		this.resumed = true;
		this.chatListView.notifyChanged();

		if (this.chatApp.pendingNumber != null
				&& this.chatApp.pendingNumber.trim().length() > 0) {
			this.messageInput.setText(this.chatApp.pendingNumber);
			// 设置光标到最后
			this.messageInput.setSelection(this.chatApp.pendingNumber.length());
			this.chatApp.pendingNumber = null;
		}

		this.uiHandler.sendEmptyMessageDelayed(100, 500L);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		FileLogger.debug(tag, "onSaveInstanceState");
		// The draft is saved before state is written, in case the process is killed afterwards.
		this.loadDraftIfEmpty(chatSession);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		FileLogger.debug(tag, "onStop");
		super.onStop();
		this.chatListView.submitStats();
		if (this.bgTimer != null) {
			this.bgTimer.cancel();
		}
		TrainTicketUtils.clearRecogns();

		if (this.inputPopup != null && this.inputPopup.isShowing()) {
			this.inputPopup.dismiss();
			this.inputPopup = null;
		}

		if (this.menuPopup != null && this.menuPopup.isShowing()) {
			this.menuPopup.dismiss();
			this.menuPopup = null;
		}

		if (this.moreMenuPopup != null && this.moreMenuPopup.isShowing()) {
			this.moreMenuPopup.dismiss();
			this.moreMenuPopup = null;
		}
	}

	/**
	 * Notifies when the Android system decides that the currently running
	 * application can start trimming its memory-use.
	 */
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		FileLogger.debug(tag, "onTrimMemory: " + level);
	}
}
