package com.dramelix;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dramelix.bean.MsgNode;
import com.dramelix.bean.NodeState;
import com.dramelix.bean.RecipNode;
import com.dramelix.bean.TelNode;
import com.dramelix.config.SettingManager;
import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.kernel.PeopleRecognizer;
import com.dramelix.net.DeviceSettings;
import com.dramelix.net.KpiMgr;
import com.dramelix.os.MsgService;
import com.dramelix.os.MsgServiceStub;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.prompt.PromptMain;
import com.dramelix.threadchat.BlessSmsTabActivity;
import com.dramelix.threadchat.ChatListActivity;
import com.dramelix.threadchat.ChatThread;
import com.dramelix.threadchat.ThreadAction;
import com.dramelix.ui.CollectionListActivity;
import com.dramelix.ui.CreatMsgActivity;
import com.dramelix.ui.CreateActivity;
import com.dramelix.ui.CreateCallLogActivity;
import com.dramelix.ui.MainActivity;
import com.dramelix.ui.MainStrangerActivity;
import com.dramelix.ui.MainTongMingActivity;
import com.dramelix.ui.MaintodoActivity;
import com.dramelix.ui.SettingActivity;
import com.dramelix.ui.SpamChatListActivity;
import com.dramelix.ui.SpamListActivity;
import com.dramelix.ui.UpdateActivity;
import com.dramelix.util.AvatarLoader;
import com.dramelix.util.CrashHandler;
import com.dramelix.util.FileLogger;
import com.dramelix.util.LayoutUtil;
import com.dramelix.util.Rulai;
import com.dramelix.util.SmsMessageStore;
import com.dramelix.util.SysUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

public class DrameLixApp extends Application {
	/**
	 * Matches a leading +86, any whitespace character and every dash, so normalizeNumber can
	 * remove all of them with one replaceAll.
	 */
	private static final Pattern PHONE_PREFIX_PATTERN = Pattern.compile("(^(\\+86))|(\\s)|-");
	/**
	 * Used as a pair: FULL_12520_PATTERN checks that a stripped number is exactly 12520 followed
	 * by 11 digits, and only then does PREFIX_12520_PATTERN remove the leading 12520.
	 */
	private static final Pattern PREFIX_12520_PATTERN = Pattern.compile("^(12520)");
	private static final Pattern FULL_12520_PATTERN = Pattern.compile("^(12520\\d{11})$");
	/**
	 * Reset to 0 by handleLaunchIntent each time it posts a delayed handler message 6 because
	 * telList is still empty.
	 */
	int retryCount;
	/**
	 * Cleared to 0 once a page-fetch back-message (108) has been handled; nothing in this class
	 * sets it to a positive value.
	 */
	public long pageFetchTime;
	private TelNode currentTel;
	private TelNode selectedTel;
	/**
	 * The conversation list shared by every screen, holding TelNode elements. It is null until the
	 * first fetch finishes. Each reload replaces it whole, and the sync helpers otherwise edit it
	 * in place.
	 */
	public List telList;
	private Bundle lastBundle;
	public String pendingNumber;
	/**
	 * The conversation shown in ChatListActivity. setTalkingMan sets it and cancelTalking clears
	 * it. Incoming messages are routed by it, and a message for it is marked read instead of
	 * raising the unread count.
	 */
	private TelNode talkingTel;
	public ArrayList pendingList;
	public MsgServiceStub msgServiceStub;
	/**
	 * Set in onCreate; getInstance reads it under the class lock.
	 */
	static DrameLixApp instance = null;
	public ArrayList selectedList;
	MsgSrvReceiver msgSrvReceiver;
	AppServiceConnection serviceConnector;
	/**
	 * Highest message id and date seen so far; updateMaxIds always moves the two together.
	 */
	private int lastMsgId;
	private long lastMsgTime;
	/**
	 * Cached pool that runs the binding, launch and fore-message tasks. Its threads are created on
	 * demand and run side by side, so two fore-messages posted in a row are not ordered against
	 * each other.
	 */
	private ExecutorService executor;
	public PromptMain promptMain;
	public CreateActivity createActivity;
	public CreateCallLogActivity createCallLogActivity;
	public ChatListActivity chatListActivity;
	/**
	 * Set through setMsgService. While it is non-null, handleSrvBackMsg ignores every back-message
	 * and isTelListReady reports false.
	 */
	MsgService msgService;
	public MainActivity mainActivity;
	public MainStrangerActivity strangerActivity;
	public MainTongMingActivity tongMingActivity;
	public CollectionListActivity collectionListActivity;
	public SpamListActivity spamListActivity;
	public SpamChatListActivity spamChatListActivity;
	/**
	 * These four start true. Each disable method clears one of them under the object lock, and
	 * this class only writes them.
	 */
	volatile boolean chatListEnabled;
	volatile boolean mainEnabled;
	volatile boolean spamEnabled;
	volatile boolean updateEnabled;
	public SmsDatabaseHelper localDbHelper;
	public SQLiteDatabase database;
	public int pendingCount;
	public boolean isStarted;
	public boolean isSending;
	public ArrayList groupList;
	Handler handler;
	private ContentRecognHelper recognHelper;
	/**
	 * Ids of messages already counted as pending by updateLocalTelInfo, so repeated type-5 updates
	 * for one message add to the pending count once.
	 */
	private Set reportedMsgIds;
	private CrashHandler startupHelper;
	public SplashActivity splashActivity;
	public UpdateActivity.BackUpdateReceiver backUpdateReceiver;
	public int appVersionCode;
	public SettingManager appSettings;
	/**
	 * Static activity bookkeeping: setForegroundActivity records lastActivity,
	 * setBackgroundActivity records restoreActivity and setPendingActivity records
	 * pendingActivity. handleLaunchIntent compares the three to decide which screen to bring back.
	 */
	private static boolean lastActivityIsNew;
	private static Activity pendingActivity;
	private static Activity restoreActivity;
	private static Activity lastActivity;

	/**
	 * Runs before onCreate, so only plain fields are set here. The executor and the handler exist
	 * from construction on, which lets onCreate post handler messages straight away.
	 */
	public DrameLixApp() {
		pendingNumber = null;
		pendingList = new ArrayList();
		selectedList = new ArrayList();
		chatListEnabled = true;
		mainEnabled = true;
		spamEnabled = true;
		localDbHelper = null;
		database = null;
		pendingCount = 0;
		isStarted = false;
		isSending = false;
		groupList = new ArrayList();
		executor = Executors.newCachedThreadPool();
		updateEnabled = true;
		retryCount = 0;
		reportedMsgIds = new HashSet();
		handler = new MsgHandler(this);
	}

	/**
	 * Finds this process's name by matching its pid among the running app processes. Returns true
	 * when that name contains ":sgsrv" or ":sms". When no entry matches, the name stays empty and
	 * the result is false, so the caller treats the process as the main one.
	 */
	private boolean isMsgServiceProcess() {
		FileLogger.debug("DrameLixApp", "checkIsService in");
		FileLogger.error("DrameLixApp", (new StringBuilder("PROCESS pid=")).append(android.os.Process.myPid()).append(" uid=").append(android.os.Process.myUid())
				.append(" tid=").append(android.os.Process.myTid()).toString());
		int pid = android.os.Process.myPid();
		String ai_name = "";
		for (Iterator iterator = ((ActivityManager) getSystemService("activity")).getRunningAppProcesses().iterator(); iterator.hasNext();) {
			ActivityManager.RunningAppProcessInfo am = (ActivityManager.RunningAppProcessInfo) iterator.next();
			if (pid == am.pid) {
				ai_name = am.processName;
				break;
			}
		}

		if (ai_name.contains(":sgsrv") || ai_name.contains(":sms"))
			return true;
		else
			return false;
	}

	/**
	 * True if any running app process visible to ActivityManager has ":sgsrv" in its name,
	 * whichever process makes the call.
	 */
	final boolean isSgsrvRunning() {
		for (Iterator iterator = ((ActivityManager) getSystemService("activity")).getRunningAppProcesses().iterator(); iterator.hasNext();) {
			ActivityManager.RunningAppProcessInfo am = (ActivityManager.RunningAppProcessInfo) iterator.next();
			if (am.processName.contains(":sgsrv")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Binding starts first and returns at once. initNetConfig must run before initDb because it
	 * sets the needCopyCoreDb flag that initDb reads; in the other order initDb would act on the
	 * previous run's flag.
	 */
	private void initApp() {
		FileLogger.debug("DrameLixApp", "onCreate In");
		bindServer();
		initNetConfig();
		initDb();
		FileLogger.debug("DrameLixApp", "onCreate Out");
	}

	/**
	 * On the first launch after a version change, this clears both upgrade prompts, stores the new
	 * version code, turns on the two red dots and asks for a fresh core-database copy. Otherwise
	 * the copy flag is cleared, so initDb keeps the existing file.
	 */
	private void initNetConfig() {
		DeviceSettings ds = DeviceSettings.getInstance();
		if (ds.isVersionChanged()) {
			ds.setNeedUpgradeAsync(false);
			ds.setMainShowNotifyAsync(false);
			ds.saveAppVersionCode();
			appSettings.setNeedCopyCoreDb(true);
			appSettings.setShowRedDotNewFunctionIntroBackup(true);
			appSettings.setShowRedDotGeneralBackup(true);
		} else {
			appSettings.setNeedCopyCoreDb(false);
		}
	}

	/**
	 * Refreshes only screens that are in the foreground. When either spam list is showing, both
	 * menu click times are stamped with now, so isSpamPending and hasPendingWork treat the new
	 * spam as seen.
	 */
	private void updateSpamUi() {
		FileLogger.warn("DrameLixApp", "updateSpamUi In");
		if (mainActivity != null && mainActivity.isForeground())
			mainActivity.updateSpamMenu();
		if (spamListActivity != null && spamListActivity.isForeground()) {
			spamListActivity.refreshList();
			appSettings.setMenuClickTime(System.currentTimeMillis());
			appSettings.setMenuItemClickTime(System.currentTimeMillis());
		}
		if (spamChatListActivity != null && spamChatListActivity.isForeground()) {
			spamChatListActivity.reloadMessages();
			appSettings.setMenuClickTime(System.currentTimeMillis());
			appSettings.setMenuItemClickTime(System.currentTimeMillis());
		}
	}

	/**
	 * hasPendingWork and isSpamPending compare this stored time with the menu click times: a spam
	 * that arrives after the last click makes them report true.
	 */
	private void saveSpamTime() {
		FileLogger.warn("DrameLixApp", "saveSpamTime In");
		long msNow = System.currentTimeMillis();
		appSettings.setNewSpamTime(msNow);
	}

	/**
	 * The work is submitted to the executor, but future.get blocks the caller until
	 * ConversationListCallable returns. telList is therefore replaced before the caller's next
	 * step runs. On interruption or failure, telList keeps its old value.
	 */
	private void fetchDbPageAsync() {
		FileLogger.warn("DrameLixApp", "getGetDbPage2 In");
		Future future = executor.submit(new ConversationListCallable(this));
		try {
			telList = (List) future.get();
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		} catch (ExecutionException executionexception) {
			executionexception.printStackTrace();
		}
	}

	/**
	 * Same blocking pattern as fetchDbPageAsync, with StrangerListCallable supplying the new
	 * telList.
	 */
	private void doGetSmsMmsDbAsync() {
		FileLogger.warn("DrameLixApp", "doGetSmsMmsDb2 In");
		Future future = executor.submit(new StrangerListCallable(this));
		try {
			telList = (List) future.get();
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		} catch (ExecutionException executionexception) {
			executionexception.printStackTrace();
		}
	}

	/**
	 * Asks the service to prepare, then pulls pages 0, 1, 2 and so on until one comes back null or
	 * empty, joining them in order. A RemoteException stops the loop and keeps whatever pages
	 * already arrived. Every node then gets a NodeState before the list is returned.
	 */
	final List doGetDbPage() {
		FileLogger.warn("DrameLixApp", "doGetDbPage ");
		List list = new ArrayList();
		try {
			msgServiceStub.prepareDbPage();
			int index = 0;
			do {
				List curPage = msgServiceStub.getDbPage(index);
				if (curPage == null || curPage.size() <= 0)
					break;
				list.addAll(curPage);
				index++;
			} while (true);
			FileLogger.warn("DrameLixApp", (new StringBuilder("doGetDbPage size=")).append(list.size()).toString());
		} catch (RemoteException remoteexception) {
			logHelp();
			remoteexception.printStackTrace();
		}
		ensureExtraInfo(list);
		return list;
	}

	/**
	 * Same paging loop as doGetDbPage, over the service's SMS/MMS pages; a partial list is
	 * returned on RemoteException.
	 */
	final List doGetSmsMmsDb() {
		FileLogger.error("DrameLixApp", "doGetSmsMmsDb In");
		List list = new ArrayList();
		try {
			msgServiceStub.prepareSmsMmsDb();
			int index = 0;
			do {
				List curPage = msgServiceStub.getSmsMmsDbPage(index);
				if (curPage == null || curPage.size() <= 0)
					break;
				list.addAll(curPage);
				index++;
			} while (true);
			FileLogger.warn("DrameLixApp", (new StringBuilder("doGetSmsMmsDb size=")).append(list.size()).toString());
		} catch (RemoteException remoteexception) {
			logHelp();
			remoteexception.printStackTrace();
		}
		ensureExtraInfo(list);
		FileLogger.error("DrameLixApp", "doGetSmsMmsDb Out");
		return list;
	}

	/**
	 * Non-blocking, so msgServiceStub may still be null when this returns. ensureService calls it
	 * again as long as the stub is null.
	 */
	private void bindServer() {
		FileLogger.debug("DrameLixApp", "bindServer In");
		executor.execute(new BindServiceTask(this));
		FileLogger.debug("DrameLixApp", "bindServer Out");
	}

	/**
	 * The TongMing screen is refreshed only while the main screen is also in the foreground; when
	 * main is not in front, neither screen is touched.
	 */
	final void updateMainList() {
		FileLogger.debug("DrameLixApp", "updateMainList In");
		if (mainActivity != null && mainActivity.isForeground()) {
			FileLogger.debug("DrameLixApp", "updateMainList update main");
			mainActivity.updateView(false);
			if (tongMingActivity != null) {
				if (tongMingActivity.isForeground()) {
					FileLogger.debug("DrameLixApp", "updateMainList update tongming");
					tongMingActivity.resetAdapter();
				}
			} else {
				FileLogger.debug("DrameLixApp", "updateMainList update tongming NULL");
			}
		}
	}

	private void startMainActivity() {
		executor.execute(new LaunchMainTask(this));
	}

	final void logHelp() {
		FileLogger.error("DrameLixApp", "help!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
	}

	/**
	 * Copies each listed asset, here only analyse.db, byte for byte into the cache directory in 1
	 * KB chunks. An existing copy is replaced only when initNetConfig asked for it; otherwise the
	 * method returns at once and leaves the file as it is. An IOException is logged and the loop
	 * moves on to the next name.
	 */
	private void initDb() {
		AssetManager assets = getAssets();
		File cache = getCacheDir();
		Log.e("DrameLixApp", (new StringBuilder("initDb cache= ")).append(cache.getAbsolutePath()).toString());
		String files[] = { "analyse.db" };
		String afile[];
		int j = (afile = files).length;
		for (int i = 0; i < j; i++) {
			String fileName = afile[i];
			Log.e("DrameLixApp", (new StringBuilder("going copy ")).append(fileName).toString());
			try {
				InputStream inputstream = assets.open(fileName);
				File filedir = new File(cache, fileName);
				if (!filedir.exists())
					filedir.createNewFile();
				else {
					Log.e("DrameLixApp", "!!!!!going CHECK analyse.db len=" + filedir.length());
					if (appSettings.isNeedCopyCoreDb()) {
						Log.e("DrameLixApp", "DB File Copyyyyy For New Build!!!!");
						filedir.delete();
					} else {
						Log.e("DrameLixApp", "DB File Existing NOOOO Copy!!!!");
						return;
					}
				}
				FileOutputStream fileoutputstream = new FileOutputStream(filedir);
				int byteCount;
				byte abyte0[] = new byte[1024];
				// read returns -1 at end of stream; every other count, including a short last
				// chunk, is written exactly as read.
				for (; (byteCount = inputstream.read(abyte0)) != -1; fileoutputstream.write(abyte0, 0, byteCount))
					;
				fileoutputstream.flush();
				fileoutputstream.close();
				inputstream.close();
				Log.e("", (new StringBuilder("going copy ")).append(fileName).append(" OKKKK").toString());
			} catch (IOException ioexception) {
				ioexception.printStackTrace();
				Log.e("", (new StringBuilder("going copy ")).append(fileName).append(" ERROR").toString());
			}
		}

	}

	public static DrameLixApp getInstance() {
		synchronized (DrameLixApp.class) {
			return instance;
		}
	}

	/**
	 * Example: "+86 138-1234-5678" becomes "13812345678", and "1252013812345678" also becomes
	 * "13812345678". "12520123" is kept as it is because fewer than 11 digits follow the prefix.
	 * Null or empty input gives an empty string.
	 */
	public static String normalizeNumber(String number) {
		if (TextUtils.isEmpty(number)) {
			return "";
		}
		String normalized = PHONE_PREFIX_PATTERN.matcher(number).replaceAll("");
		if (FULL_12520_PATTERN.matcher(normalized).matches()) {
			normalized = PREFIX_12520_PATTERN.matcher(normalized).replaceAll("");
		}
		return normalized;
	}

	/**
	 * Saves one row per keyword, with the body "*#keyword#*【nodeName】", under the given thread,
	 * stamped with the current time and the given SIM id. resolveMajorId reads the keyword back
	 * from such bodies when it is ten characters long.
	 */
	private void insertSmsMarks(int threadid, int simid, String name, String nodeName, ArrayList messages) {
		String mMessage;
		String keyword;
		for (Iterator iterator = messages.iterator(); iterator.hasNext(); SmsMessageStore.saveSms(threadid, name, mMessage, System.currentTimeMillis(), 1, 1, simid)) {
			keyword = (String) iterator.next();
			mMessage = (new StringBuilder("*#")).append(keyword).append("#*").append("\u3010").append(nodeName).append("\u3011").toString();
		}
	}

	public static void setForegroundActivity(Activity activity) {
		lastActivity = activity;
		lastActivityIsNew = true;
	}

	/**
	 * The caller's context is used without FLAG_ACTIVITY_NEW_TASK, so it has to be an Activity for
	 * startActivity to succeed.
	 */
	public static void startCreatMsg(Context context, String bodyStr) {
		Intent intent = new Intent();
		intent.setClass(context, CreatMsgActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("com.dramelix.ui.CreMsgSelPerActivity.AdapterState", "2");
		bundle.putString("sms_body", bodyStr);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * A single node opens its chat with the body, sender and SIM extras. Several nodes become
	 * RecipNode entries, using address where phoneNumber is null, and go to openGroupChat, which
	 * finds or builds the group thread. An empty list does nothing.
	 */
	private void startChatForList(Context context, ArrayList nodeList, String bodyStr, String strSend, int simId) {
		if (nodeList.size() == 1) {
			Bundle bundle = new Bundle();
			TelNode node = (TelNode) nodeList.get(0);
			if (null != bodyStr) {
				bundle.putString("sms_body", bodyStr);
			}
			if (null != strSend) {
				bundle.putString("com.dramelix.chatlist.send", strSend);
			}
			bundle.putInt("com.dramelix.chatlist.simid", simId);
			openChatWithBundle(context, node, bundle);
		} else if (nodeList.size() > 1) {
			ArrayList<RecipNode> recipieList = new ArrayList<RecipNode>();
			Iterator iter = nodeList.iterator();
			while (iter.hasNext()) {
				TelNode ntnode = (TelNode) iter.next();
				if (ntnode.phoneNumber == null)
					ntnode.phoneNumber = ntnode.address;
				RecipNode subInfo = new RecipNode();
				subInfo.name = ntnode.name;
				subInfo.address = ntnode.phoneNumber;
				subInfo.status = 0;
				recipieList.add(subInfo);
			}
			openGroupChat(context, recipieList, bodyStr, strSend, simId);
		}
	}

	/**
	 * Zeroes every node's label timestamp first, so no time is left over from an earlier call. It
	 * then takes the latest time of any listed thread action for each thread and copies it onto
	 * nodes whose groupId has an entry. Nodes without an entry stay at 0.
	 */
	public static void refreshTelLabels(Context context, List nodeList) {
		for (int i = 0; i < nodeList.size(); i++) {
			TelNode node = (TelNode) nodeList.get(i);
			if (node.extra == null) {
				node.extra = new NodeState();
			}
			node.extra.timestamp = 0L;
		}

		ThreadAction act[] = {ThreadAction.SetTodo, ThreadAction.Call, ThreadAction.CancelTodo, ThreadAction.DragMerge, ThreadAction.Split, ThreadAction.Forward,
				ThreadAction.Reply, ThreadAction.SetMoveToTop, ThreadAction.CancelMoveToTop, ThreadAction.Restore_Spam_Msg};
		SmsDatabaseHelper dbHelper = SmsDatabaseHelper.getInstance(context);
		Map maxTimes = dbHelper.getMaxOperationTimes(act);
		if (!maxTimes.isEmpty()) {
			int j = 0;
			do {
				if (j >= nodeList.size())
					break;
				TelNode node = (TelNode) nodeList.get(j);
				Long timestamp = (Long) maxTimes.get(Integer.valueOf(node.groupId));
				if (timestamp != null) {
					node.extra.timestamp = timestamp.longValue();
				}
				j++;
			} while (true);
		}

	}

	/**
	 * Returns false only for intents that doStartupActivity can route: a send action whose data
	 * URI holds digits, a VIEW of an mms-sms/conversations URI, or the custom spam action. A send
	 * intent without digits counts as ignored here even when it carries a body.
	 */
	private boolean isIgnoredIntent(Intent intent) {
		String aName = intent.getAction();
		String typeStr = intent.getDataString();
		if (aName != null && (aName.equals("android.intent.action.SEND") || aName.equals("android.intent.action.SENDTO") || intent.hasExtra("sms_body"))) {
			Uri uri = intent.getData();
			String addrStr = null;
			if (uri != null)
				addrStr = Uri.decode(uri.toString()).replaceAll("[^0-9]", "");
			if (addrStr == null || addrStr.length() <= 0) {
				return true;
			}
		} else if (aName != null && aName.equals("android.intent.action.VIEW") && typeStr != null) {
			if (typeStr.contains("mms-sms/conversations")) {
				int index = typeStr.lastIndexOf('/');
				if (index < 0)
					return true;
			} else {
				return true;
			}
		} else if (aName == null || !aName.equals("Sogou_Goto_Spam")) {
			return true;
		}
		return false;
	}

	public static void setBackgroundActivity(Activity activity) {
		restoreActivity = activity;
		lastActivityIsNew = false;
	}

	void doStartupActivity(Context context, Intent intent) {
		FileLogger.error("DrameLixApp", "doStartupActivity In");
		if (context == null || intent == null) {
			FileLogger.error("DrameLixApp", "doStartupActivity CRASH NULL PARAM");
			return;
		}
		boolean startMain = true;
		String aName = intent.getAction();
		String typeStr = intent.getDataString();
		if (aName != null && (aName.equals("android.intent.action.SEND") || aName.equals("android.intent.action.SENDTO") || intent.hasExtra("sms_body"))) {
			Uri uri = intent.getData();
			String bodyStr = intent.getStringExtra("sms_body");
			String addrStr = null;
			if (uri != null)
				addrStr = Uri.decode(uri.toString()).replaceAll("[^0-9]", "");
			if (addrStr != null && addrStr.length() > 0) {
				openChatWithName(context, addrStr, bodyStr, null);
				startMain = false;
			} else if (bodyStr != null) {
				startCreatMsg(context, bodyStr);
				startMain = false;
			} else {
				startMain = true;
			}
		} else if (aName != null && aName.equals("android.intent.action.VIEW") && typeStr != null) {
			if (typeStr.contains("mms-sms/conversations")) {
				int index = typeStr.lastIndexOf('/');
				if (index >= 0) {
					String keyStr = typeStr.substring(index + 1);
					try {
						int threadId = Integer.parseInt(keyStr);
						startMain = !openChatByThread(context, threadId);
					} catch (Exception ex) {
					}
				}
			}
		} else {
			if (aName != null && aName.equals("Sogou_Goto_Spam")) {
				Intent spamIntent = new Intent();
				spamIntent.setClass(context, SpamListActivity.class);
				context.startActivity(spamIntent);
				startMain = false;
			}
		}
		if (startMain) {
			FileLogger.error("DrameLixApp", "startupActivity MAIN ++++++++++++++++++++++++++++++");
			startMainActivity();
		}
	}

	/**
	 * Tries a geo: query for the name plus the station suffix. Only when no app handles it does it
	 * open a keyword search URL built from a string resource; if neither resolves, nothing
	 * happens.
	 */
	public static void openMapSearch(Context context, String aName) {
		KpiMgr.submitUrl("AB2");
		// 非搜狗定位+搜索
		Uri uri = Uri.parse("geo:0,0?q=" + aName + "站");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resolves.size() > 0) {
			context.startActivity(intent);
		} else {
			String url = context.getString(R.string.sogou_keyword_search) + aName + "站";
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			i.putExtra("com.android.browser.application_id", context.getPackageName());
			resolves = context.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
			if (resolves.size() > 0) {
				context.startActivity(i);
			}
		}
	}

	/**
	 * Gives every node a NodeState, so later code can write node.extra fields without null checks;
	 * a null list is left alone.
	 */
	private static void ensureExtraInfo(List nodeList) {
		if (nodeList != null) {
			int i = 0;
			do {
				if (i >= nodeList.size())
					break;
				TelNode node = (TelNode) nodeList.get(i);
				if (node.extra == null) {
					node.extra = new NodeState();
				}
				i++;
			} while (true);
		}
	}

	public static void setPendingActivity(Activity activity) {
		pendingActivity = activity;
	}

	/**
	 * Starts the view intent without checking for a handler, so a URL that no app accepts makes
	 * startActivity throw ActivityNotFoundException.
	 */
	public static void openUrl(Context context, String strUrl) {
		Uri uri = Uri.parse(strUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}

	/**
	 * Fills the name into the resource's format string and opens the result only when some
	 * activity can handle it; otherwise nothing happens.
	 */
	public static void openTrainQuery(Context context, String aName) {
		KpiMgr.submitUrl("AB3");
		String queryFormat = context.getString(R.string.tieyou_train_num_query);
		String url = String.format(queryFormat, aName);
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		i.putExtra("com.android.browser.application_id", context.getPackageName());
		List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
		if (resolves.size() > 0) {
			context.startActivity(i);
		}
	}

	/**
	 * Same two-step lookup as openMapSearch, without the KPI report.
	 */
	public static void openMapSearchFallback(Context context, String aName) {
		// 非搜狗定位+搜索
		Uri uri = Uri.parse("geo:0,0?q=" + aName + "站");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resolves.size() > 0) {
			context.startActivity(intent);
		} else {
			String url = context.getString(R.string.sogou_keyword_search) + aName + "站";
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			i.putExtra("com.android.browser.application_id", context.getPackageName());
			resolves = context.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
			if (resolves.size() > 0) {
				context.startActivity(i);
			}
		}
	}

	/**
	 * Handles a message-box change from the service for a thread already in telList. For type 2 it
	 * copies the snippet and time to the matching node and, when that node has pending messages,
	 * recounts them from the platform SMS table. For type 5 it adds one pending message the first
	 * time a msgId is seen. Both branches then refresh the main list; other types and threadId 0
	 * change nothing.
	 */
	private void updateLocalTelInfo(MsgNode node) {
		FileLogger.warn("DrameLixApp", "updateLocalTelInfo In");
		if (!isTelListReady()) {
			return;
		}
		if (node.threadId != 0 && node.type == 2) {
			int size = telList.size();
			int i = 0;
			do {
				if (i >= size)
					break;
				TelNode pn = (TelNode) telList.get(i);
				if (pn.groupId == node.threadId) {
					pn.body = node.body;
					pn.lastTime = node.date;
					pn.snippetCount = node.type;
					if (pn.hasPending()) {
						Uri URI_CONVERESATION = Uri.parse("content://sms/");
						// The projection carries its own from and where clauses and ends in --, so
						// the single column read below is the count of type-5 rows for this
						// thread.
						String WHERE_CONVERESATION2[] = {(new StringBuilder(" count(*) from sms where type = 5 and thread_id=")).append(pn.groupId)
								.append(" -- ").toString()};
						Cursor cursor = getContentResolver().query(URI_CONVERESATION, WHERE_CONVERESATION2, null, null, null);
						if (cursor != null)
							try {
								FileLogger.warn("DrameLixApp", (new StringBuilder("updateLocalTelInfo error count=")).append(cursor.getCount()).toString());
								if (cursor.moveToNext()) {
									int failcount = cursor.getInt(0);
									pn.setPendingCount(failcount);
								}
							} catch (Exception exception) {
								FileLogger.warn("DrameLixApp", "updateLocalTelInfo Break Sms !!!!");
								exception.printStackTrace();
							} finally {
								cursor.close();
							}
					}
					break;
				}
				i++;
			} while (true);
			updateMainList();
		} else if (node.threadId != 0 && node.type == 5) {
			int size = telList.size();
			int i = 0;
			do {
				if (i >= size)
					break;
				TelNode pn = (TelNode) telList.get(i);
				if (pn.groupId == node.threadId) {
					// Set.add returns false for an id already present, so later updates for the
					// same message leave the pending count alone.
					boolean newMessage = reportedMsgIds.add(node.msgId);
					if (newMessage)
						pn.addPending(1);
					pn.body = node.body;
					pn.lastTime = node.date;
					pn.snippetCount = node.type;
					break;
				}
				i++;
			} while (true);
			updateMainList();
		}
	}

	/**
	 * Clears unread on every node with this thread id, not only the first one, then redraws the
	 * main screen.
	 */
	private void clearThreadNew(int threadId) {
		int size = telList.size();
		int i = 0;
		do {
			if (i >= size)
				break;
			TelNode pn = (TelNode) telList.get(i);
			if (pn.groupId == threadId) {
				pn.unreadCount = 0;
			}
			i++;
		} while (true);
		if (mainActivity != null && mainActivity.isForeground()) {
			mainActivity.updateView(true);
		}
	}

	/**
	 * The order matters: the high-water marks move first, then telList is synced, then the screens
	 * read the updated list. Nothing happens until a non-empty telList exists in the main process.
	 */
	private void processNewMsg(MsgNode node) {
		FileLogger.warn("DrameLixApp", "processNewMsg In");
		if (!isTelListReady() || node == null) {
			return;
		}
		updateMaxIds(node);
		syncLocalTelList(node);
		updateAppUi(node);
	}

	/**
	 * Both values move when either one is newer. For example, with lastMsgId 10 at time 500, a
	 * node with id 9 at time 600 sets them to 9 and 600.
	 */
	private void updateMaxIds(MsgNode node) {
		if (node == null) {
			return;
		}
		if (node.msgId > lastMsgId || node.date > lastMsgTime) {
			lastMsgId = node.msgId;
			lastMsgTime = node.date;
		}
	}

	/**
	 * A message goes to the open chat when the conversation has a positive thread id that matches.
	 * When the conversation has no thread yet (groupId 0 or less), it goes there if
	 * Rulai.isEqualNumber accepts the sender.
	 */
	private void updateChatList(MsgNode node) {
		FileLogger.debug("DrameLixApp", "updateChatList In");
		if (node != null && chatListActivity != null && talkingTel != null) {
			if (talkingTel.groupId > 0) {
				if (node.threadId == talkingTel.groupId) {
					chatListActivity.addIncomingMsg(node);
				}
			} else if (Rulai.isEqualNumber(node.address, talkingTel.phoneNumber)) {
				chatListActivity.addIncomingMsg(node);
			}
		}
		FileLogger.debug("DrameLixApp", "updateChatList Out");
	}

	private void updateAppUi(MsgNode node) {
		FileLogger.debug("DrameLixApp", "updateAppUi In");
		updateMainList();
		updateChatList(node);
		FileLogger.debug("DrameLixApp", "updateAppUi Out");
	}

	/**
	 * Zeroes every counter and time, clears the snippet and detaches the node from its thread
	 * (groupId 0), so the node stands for a bare number.
	 */
	void resetTel(TelNode pn) {
		pn.msgCount = 0;
		pn.unreadCount = 0;
		pn.pendingCount = 0;
		pn.attachCount = 0;
		pn.sendState = 0;
		pn.snippetCount = 0;
		pn.lastTime = 0L;
		pn.waitCount = 0;
		pn.setPendingCount(0);
		pn.groupId = 0;
		pn.body = null;
	}

	/**
	 * Finds the node for an incoming message: first by thread id, otherwise by number. Senders
	 * starting with 12520 and longer than nine characters are tried by suffix match before plain
	 * number match. A number match that already belongs to another thread is copied and appended
	 * rather than changed, so each thread keeps its own node. The chosen node takes the thread id,
	 * sender, time and one more message; when nothing matches, a new node starts with one unread.
	 */
	private void syncLocalTelList(MsgNode node) {
		if (node == null) {
			return;
		}
		FileLogger.debug("DrameLixApp", "syncLocalTelList In");
		FileLogger.error("DrameLixApp", (new StringBuilder("syncLocalTelList msgId=")).append(node.threadId).toString());
		TelNode pn = null;
		for (Iterator iterator = telList.iterator(); iterator.hasNext();) {
			TelNode tn = (TelNode) iterator.next();
			if (tn.groupId != 0 && node.threadId != 0 && node.threadId == tn.groupId) {
				FileLogger.debug("DrameLixApp", "syncLocalTelList got by threadId");
				pn = tn;
				break;
			}
		}

		if (pn == null) {
			if (node.address.startsWith("12520") && node.address.length() > 9) {
				TelNode pnode = null;
				Iterator suffixIterator = telList.iterator();
				while (suffixIterator.hasNext()) {
					TelNode telNode = (TelNode) suffixIterator.next();
					if (Rulai.isSuffixMatch(node.address, telNode.address)) {
						pnode = telNode;
						break;
					}
				}
				if (pnode == null) {
					Iterator numberIterator = telList.iterator();
					while (numberIterator.hasNext()) {
						TelNode telNode = (TelNode) numberIterator.next();
						if (Rulai.isSameNumber(node.address, telNode.address)) {
							pnode = telNode;
							if (pnode.groupId != 0) {
								TelNode newNode = pnode.copy();
								newNode.phoneNumber = node.address;
								pnode = newNode;
								telList.add(pnode);
							}
							break;
						}
					}
				}
				pn = pnode;
			} else {
				Iterator telIterator = telList.iterator();
				while (telIterator.hasNext()) {
					TelNode lnode = (TelNode) telIterator.next();
					if (Rulai.isSameNumber(node.address, lnode.address)) {
						pn = lnode;
						FileLogger.debug("DrameLixApp", "syncLocalTelList got by address");
						if (pn.groupId != 0) {
							TelNode newNode = pn.copy();
							newNode.phoneNumber = node.address;
							pn = newNode;
							telList.add(pn);
						}
						break;
					}
				}
			}
		}

		if (pn != null) {
			pn.groupId = node.threadId;
			pn.phoneNumber = node.address;
			// A non-zero attachCount keeps the current snippet text and its type.
			if (pn.attachCount == 0) {
				pn.body = node.body;
				pn.snippetCount = node.type;
			}
			pn.lastTime = node.date;
			pn.msgCount++;
			if (pn.isError())
				AvatarLoader.getInstance().removeCachedAvatar(pn);
			if (pn.isError() || pn.isPending())
				PeopleRecognizer.getInstance().recognName(pn);
			// A message for the open chat, or one whose state is non-zero, is marked read at once
			// instead of raising the unread count.
			if (isTalkingMsg(node) || node.state != 0)
				saveMsgNode(node);
			else
				pn.unreadCount++;
		} else {
			addNewTel(node);
		}
		FileLogger.debug("DrameLixApp", "syncLocalTelList Out");
	}

	/**
	 * The new node starts with one unread and is appended at the end of telList.
	 */
	private TelNode addNewTel(MsgNode node) {
		TelNode pn = TelNode.fromMsg(node);
		pn.unreadCount = 1;
		telList.add(pn);
		return pn;
	}

	public void clearMemory() {
		FileLogger.warn("DrameLixApp", "Clear Mem !!!");
		AvatarLoader.getInstance().cleanCache();
	}

	public boolean isScreenOn() {
		FileLogger.debug("DrameLixApp", "isScreenOn");
		boolean isScreenOn = false;
		PowerManager pm = (PowerManager) getSystemService("power");
		isScreenOn = pm.isScreenOn();
		if (isScreenOn)
			FileLogger.debug("DrameLixApp", "Screen On: true");
		else
			FileLogger.debug("DrameLixApp", "Screen On: false");
		return isScreenOn;
	}

	public TelNode getSelectedTel() {
		return selectedTel;
	}

	/**
	 * Created on first use and then reused.
	 */
	public ContentRecognHelper getRecognHelper() {
		if (null == recognHelper) {
			recognHelper = ContentRecognHelper.getInstance(this);
		}
		return recognHelper;
	}

	/**
	 * Posts handler message 8 after one second, but only while the analyse.db version in use is
	 * older than the stored one. Removing any queued 8 first means repeated calls, such as several
	 * dialog-close broadcasts in a row, leave a single pending message.
	 */
	public void scheduleAnalyseDbCheck() {
		if (ContentRecognHelper.getInUseAnalyseDbVerCode() < SettingManager.getInstance().getAnaDbVerCode()) {
			handler.removeMessages(8);
			handler.sendEmptyMessageDelayed(8, 1000L);
		}
	}

	/**
	 * Posts fore-message 14 for the thread through sendThreadDelete before saving the draft, and
	 * returns the id that SmsMessageStore.saveDraft gives back.
	 */
	public int saveMsg(int threadId, String tel, String body, long time) {
		sendThreadDelete(threadId);
		return SmsMessageStore.saveDraft(threadId, tel, body, time);
	}

	/**
	 * Counts distinct rows of collectionmsg and stays at 0 on SQLException. As a side effect, the
	 * localDbHelper and database fields are reassigned.
	 */
	public int countCollections(Context context) {
		int collections = 0;
		try {
			this.localDbHelper = SmsDatabaseHelper.getInstance(context);
			database = localDbHelper.getReadableDatabase();
			Cursor cursor = database.rawQuery("select distinct * from collectionmsg", null);
			collections = cursor.getCount();
			cursor.close();
		} catch (SQLException sqlexception) {
			sqlexception.printStackTrace();
		}
		return collections;
	}

	/**
	 * Returns the first node whose recipient list has the same size as recipNums and whose every
	 * recipient number matches some entry by PhoneNumberUtils.compare. For example, recipients A
	 * and B match ["B", "A"] but not ["A"] or ["A", "B", "C"]. Nodes without recipients are
	 * skipped, and the result is null when none fits.
	 */
	public TelNode findTelByRecips(List recipNums) {
		int subCount = recipNums.size();
		Iterator iterator = telList.iterator();
		while (iterator.hasNext()) {
			TelNode tn = (TelNode) iterator.next();
			if (tn.recipients == null || tn.recipients.size() != subCount)
				continue;
			boolean allFound = true;
			Iterator subiter = tn.recipients.iterator();
			while (subiter.hasNext()) {
				RecipNode rnode = (RecipNode) subiter.next();
				boolean found = false;
				for (Iterator numiter = recipNums.iterator(); numiter.hasNext();) {
					String num = (String) numiter.next();
					if (rnode.phoneNumber != null && PhoneNumberUtils.compare(num, rnode.phoneNumber)) {
						found = true;
						break;
					}
				}
				if (!found) {
					allFound = false;
					break;
				}
			}
			if (allFound)
				return tn;
		}
		return null;
	}

	public void sendForeMsg(int msgType) {
		FileLogger.debug("DrameLixApp", "sendSrvForeMsg");
		sendSrvForeMsg(msgType, null, null);
	}

	/**
	 * Setting changes travel as fore-message 25, with the setting type and value as strings;
	 * sendSettingBool uses the same message with 1 or 0.
	 */
	public void sendSettingInt(int type, int value) {
		FileLogger.error("DrameLixApp", (new StringBuilder("sendSrvSettingChanged type=")).append(type).append(" value=").append(value).toString());
		sendSrvForeMsg(25, String.valueOf(type), String.valueOf(value));
	}

	/**
	 * Dispatches the service's back-messages by type. The bundle is kept in lastBundle, and the
	 * thread-id cases read it from there. Nothing happens in a process that has a MsgService set,
	 * so only the UI process reacts. Unknown types do nothing.
	 */
	public void handleSrvBackMsg(int msgType, Bundle backBundle) {
		FileLogger.debug("DrameLixApp", "handleSrvBackMsg In");
		lastBundle = backBundle;
		if (msgService != null) {
			return;
		}

		switch (msgType) {
			case 100:
				FileLogger.debug("DrameLixApp", "handleSrvBackMsg SRV_BackMsg_File_Down_Ok");
				break;

			case 101:
				FileLogger.debug("DrameLixApp", "handleSrvBackMsg SRV_BackMsg_Fetch_Db_Ok");
				// The fetch blocks until the new list is in place, so updateMainList draws fresh
				// data.
				doGetSmsMmsDbAsync();
				updateMainList();
				break;

			case 102:
				FileLogger.debug("DrameLixApp", "handleSrvBackMsg SRV_BackMsg_Update_MsgNode_MsgBox");
				MsgNode node = (MsgNode) backBundle.getParcelable("MsgBody");
				FileLogger.debug("DrameLixApp", (new StringBuilder("id=")).append(node.msgId).append("addr=").append(node.address).append(" body=").append(node.body)
						.append(" msgbox=").append(node.type).toString());
				// chatListActivity receives the update when it exists, otherwise the prompt does.
				// updateLocalTelInfo runs afterwards in either case.
				if (node != null) {
					if (chatListActivity != null)
						chatListActivity.updateMsgBox(node);
					else if (promptMain != null)
						promptMain.updateMessage(node);
				}
				updateLocalTelInfo(node);
				break;

			case 105:
				FileLogger.debug("DrameLixApp", "handleSrvBackMsg SRV_BackMsg_New_Sms");
				MsgNode newNode = (MsgNode) backBundle.get("MsgBody");
				// The KPI code depends on which SIM received the message; other SIM ids report
				// nothing.
				processNewMsg(newNode);
				if (newNode.simId == 1) {
					KpiMgr.submitUrl("AC4");
				} else if (newNode.simId == 2) {
					KpiMgr.submitUrl("AC5");
				}
				break;

			case 104:
				FileLogger.debug("DrameLixApp", "handleSrvBackMsg SRV_BackMsg_Clear_Thread_New");
				if (!isTelListReady())
					return;
				// The thread id arrives as a string; a missing or non-numeric value throws
				// NumberFormatException here.
				int clearThreadId = Integer.valueOf(lastBundle.getString("ThreadId")).intValue();
				clearThreadNew(clearThreadId);
				break;

			case 107:
				FileLogger.debug("DrameLixApp", "handleSrvBackMsg SRV_BackMsg_Sync_Contact_Ok");
				doGetSmsMmsDb();
				updateMainList();
				break;

			case 108:
				FileLogger.debug("DrameLixApp", "handleSrvBackMsg SRV_BackMsg_Fetch_Db_Page_Ok");
				// pageFetchTime is reset only after the new page list is in place.
				fetchDbPageAsync();
				if (pageFetchTime > 0L)
					pageFetchTime = 0L;
				updateMainList();
				break;

			case 109:
				FileLogger.debug("DrameLixApp", "handleSrvBackMsg SRV_BackMsg_Sync_Db_Ok");
				doGetSmsMmsDbAsync();
				updateMainList();
				break;

			case 111:
				FileLogger.debug("DrameLixApp", "handleSrvBackMsg SRV_BackMsg_Update_Prompt_Del");
				if (!isTelListReady())
					return;
				int delThreadId = Integer.valueOf(lastBundle.getString("ThreadId")).intValue();
				updateTelInfo(delThreadId);
				break;

			case 112:
				FileLogger.debug("DrameLixApp", "handleSrvBackMsg SRV_BackMsg_Service_I_Am_Back");
				// Rebinds only if the stub is missing.
				ensureService();
				break;
			case 110:
				FileLogger.debug("DrameLixApp", "handleSrvBackMsg SRV_BackMsg_New_Spam_Sms");
				saveSpamTime();
				updateSpamUi();
				break;

			default:
				break;
		}

		FileLogger.debug("DrameLixApp", "handleSrvBackMsg Out");
	}

	/**
	 * Non-blocking: SendForeMsgTask carries the type and the optional key and value to the service
	 * on the executor, so the service may not have seen the message when this returns.
	 */
	public void sendSrvForeMsg(int msgType, String bundleKey, String bundleValue) {
		FileLogger.debug("DrameLixApp", "sendSrvForeMsg");
		executor.execute(new SendForeMsgTask(this, msgType, bundleKey, bundleValue));
	}

	public void sendSettingBool(int type, boolean value) {
		FileLogger.error("DrameLixApp", (new StringBuilder("sendSrvSettingChanged type=")).append(type).append(" value=").append(value).toString());
		int valueInt = 0;
		if (value)
			valueInt = 1;
		sendSrvForeMsg(25, String.valueOf(type), String.valueOf(valueInt));
	}

	/**
	 * Restores the spam message into the message store and stamps the Restore_Spam_Msg action
	 * time, which refreshTelLabels later picks up. It then reloads that thread's node from the
	 * service.
	 */
	public void restoreSpamMsg(long date, String name, String body, int simId) {
		int threadId = SmsMessageStore.renewSpamSms(date, name, body, simId);
		SmsDatabaseHelper dbHelper = SmsDatabaseHelper.getInstance(this);
		dbHelper.setThreadOperationTime(threadId, System.currentTimeMillis(), ThreadAction.Restore_Spam_Msg);
		updateTelInfo(threadId);
	}

	/**
	 * Makes sure the sender has a node tied to its real thread and named msg, and stores msg as
	 * the recognized name. It then adds one marker message per keyword in eariest and finally
	 * opens the thread.
	 */
	public void saveMsgToThread(Context context, int simId, String msg, String address, ArrayList eariest) {
		int acturalId = SmsMessageStore.findThreadIdByAddress(address);
		TelNode defNode = getOrCreateTel(address);
		defNode.name = msg;
		defNode.groupId = acturalId;
		defNode.type = TelNode.TYPE_NONE;
		defNode.lastTime = System.currentTimeMillis();
		addOrUpdateTel(defNode);
		SmsDatabaseHelper.getInstance().saveRecogName(defNode.groupId, address, msg, null, -1000000, "", 0L);
		// A new node (msgCount 0) gets every marker, and its msgCount becomes the keyword count.
		// An existing one gets only the keywords not already contained in a stored ad message, and
		// none at all when fetchAdMessages returns null.
		if (defNode.msgCount == 0) {
			insertSmsMarks(acturalId, simId, address, msg, eariest);
			defNode.msgCount = eariest.size();
		} else {
			ArrayList list = SmsMessageStore.fetchAdMessages(acturalId);
			if (list != null) {
				String earlyMsg;
				for (Iterator itemIter = eariest.iterator(); itemIter.hasNext(); ) {
					earlyMsg = (String) itemIter.next();
					boolean found = false;
					for (Iterator adIter = list.iterator(); adIter.hasNext(); ) {
						String eachStr = (String) adIter.next();
						if (eachStr.contains(earlyMsg)) {
							found = true;
							break;
						}
					}

					if (!found) {
						SmsMessageStore.saveSms(acturalId, address,
								(new StringBuilder("*#")).append(earlyMsg).append("#*").append("\u3010").append(msg).append("\u3011").toString(),
								System.currentTimeMillis(), 1, 1, simId);
					}
				}

			}
		}
		openChatByThread(context, acturalId);
	}

	/**
	 * When the splash hands over a routable intent but telList is still empty, the intent is
	 * passed to handler message 6 after 100 ms instead of being handled now. An intent that routes
	 * nowhere brings back the last background screen if it is still the last foreground one and is
	 * not also the pending one. Otherwise the main screen starts.
	 */
	public void handleLaunchIntent(Context context, Intent intent) {
		if (!isIgnoredIntent(intent)) {
			if (telList == null || telList.isEmpty()) {
				retryCount = 0;
				handler.removeMessages(6);
				Message msg = handler.obtainMessage(6);
				msg.obj = intent;
				handler.sendMessageDelayed(msg, 100L);
				splashActivity.finish();
				return;
			}
			doStartupActivity(context, intent);
			splashActivity.finish();
			splashActivity = null;
			return;
		}
		boolean fromSame = false;
		// fromSame is true only when restoreActivity and pendingActivity refer to the same
		// Activity instance.
		if (restoreActivity != null && pendingActivity != null) {
			if (restoreActivity == pendingActivity)
				fromSame = true;
		}
		if (restoreActivity != null && restoreActivity.equals(lastActivity) && !fromSame) {
			Intent newIntent = new Intent();
			// NEW_TASK is required because the start comes from the Application context, and
			// REORDER brings an existing instance forward.
			newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// Each known screen type is restarted by class; any other type, such as the spam list,
			// falls back to MainActivity.
			if (restoreActivity instanceof MainActivity) {
				FileLogger.error("DrameLixApp", "restorePage -> main");
				newIntent.setClass(this, MainActivity.class);
			} else if (restoreActivity instanceof CreateActivity) {
				FileLogger.error("DrameLixApp", "restorePage -> create");
				newIntent.setClass(this, CreateActivity.class);
			} else if (restoreActivity instanceof ChatListActivity) {
				FileLogger.error("DrameLixApp", "restorePage -> chat");
				newIntent.setClass(this, ChatListActivity.class);
				// 0x20000000 is Intent.FLAG_ACTIVITY_SINGLE_TOP, so an instance already on top is
				// reused instead of being stacked again.
				newIntent.addFlags(0x20000000);
			} else if (restoreActivity instanceof SettingActivity) {
				FileLogger.error("DrameLixApp", "restorePage -> setting");
				newIntent.setClass(this, SettingActivity.class);
				newIntent.addFlags(0x20000000);
			} else if (restoreActivity instanceof CreatMsgActivity) {
				FileLogger.error("DrameLixApp", "restorePage -> create");
				newIntent.setClass(this, CreatMsgActivity.class);
			} else if (restoreActivity instanceof CreateCallLogActivity) {
				FileLogger.error("DrameLixApp", "restorePage -> create");
				newIntent.setClass(this, CreateCallLogActivity.class);
			} else {
				FileLogger.error("DrameLixApp", "restorePage -> main else");
				newIntent.setClass(this, MainActivity.class);
			}
			startActivity(newIntent);
		} else {
			startMainActivity();
		}
		splashActivity.finish();
		splashActivity = null;
	}

	public void openChatForNode(Context context, TelNode node) {
		setTalkingMan(node);
		Intent intent = new Intent();
		intent.setClass(context, ChatListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("from_sub_chat_list", true);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * setTalkingMan runs before the start, so talkingTel and the service already point at this
	 * node when the chat screen opens. A null node does nothing, and a null bundle becomes an
	 * empty one.
	 */
	public void openChatWithBundle(Context context, TelNode node, Bundle bundle) {
		if (node == null)
			return;
		setTalkingMan(node);
		Intent intent = new Intent();
		intent.setClass(context, ChatListActivity.class);
		if (bundle == null)
			bundle = new Bundle();
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Thin wrapper over openChatFull with no name, no back stack, no sender and SIM 0; the two
	 * wrappers below differ only in the name and backStack they pass.
	 */
	public void openChat(Context context, String aName, String bodyStr) {
		openChatFull(context, aName, bodyStr, null, false, null, 0);
	}

	public void openChatWithName(Context context, String aName, String bodyStr, String Name) {
		openChatFull(context, aName, bodyStr, Name, false, null, 0);
	}

	public void openChatWithBackstack(Context context, String aName, String bodyStr, String Name, boolean backStack) {
		openChatFull(context, aName, bodyStr, Name, backStack, null, 0);
	}

	/**
	 * Resolves the address to an existing single-contact node or a fresh one from getOrCreateTel,
	 * optionally renames it and marks it as the open chat. It then starts ChatListActivity with
	 * extras for the draft body, the back-stack flag, the sender number and the SIM id; a null
	 * body or sender is left out.
	 */
	public void openChatFull(Context context, String address, String bodyStr, String Name, boolean backStack, String sendPhone, int simId) {
		TelNode defNode = getOrCreateTel(address);
		if (Name != null) {
			defNode.name = Name;
		}
		setTalkingMan(defNode);
		Intent intent = new Intent();
		intent.setClass(this, ChatListActivity.class);
		Bundle bundle = new Bundle();
		if (bodyStr != null) {
			bundle.putString("sms_body", bodyStr);
		}
		bundle.putBoolean("com.dramelix.chatlist.backstack", backStack);
		if (sendPhone != null) {
			bundle.putString("com.dramelix.chatlist.send", sendPhone);
		}
		bundle.putInt("com.dramelix.chatlist.simid", simId);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public void openChatForRecips(Context context, List recipNums, String bodyStr) {
		openChatForRecipsSend(context, recipNums, bodyStr, null);
	}

	/**
	 * One number opens a single chat. Several numbers are resolved one by one with getOrCreateTel
	 * and handed to startChatForList. An empty list does nothing.
	 */
	public void openChatForRecipsSim(Context context, List recipNums, final String strSend, int simId) {
		if (recipNums.size() == 1) {
			String address = (String) recipNums.get(0);
			openChatFull(context, address, null, null, false, strSend, simId);
			return;
		}
		if (recipNums.size() > 1) {
			ArrayList nodes = new ArrayList();
			String recip;
			for (Iterator iterator = recipNums.iterator(); iterator.hasNext(); nodes.add(getOrCreateTel(recip))) {
				recip = (String) iterator.next();
			}

			startChatForList(context, nodes, null, strSend, simId);
		}
	}

	public void openChatForRecipsSend(Context context, List recipients, String body, String strSend) {
		openGroupChat(context, recipients, body, strSend, 0);
	}

	/**
	 * Needs more than one recipient. Addresses and names are joined with commas and the trailing
	 * comma is dropped, so A and B give "A,B". A node with the same recipient set is reused when
	 * findTelByRecips finds one; otherwise a new node is named after the joined names. Either way
	 * it becomes a group with zero unread and pending counts before it is set as the open chat.
	 */
	public void openGroupChat(Context context, List recipients, String body, String strSend, int simId) {
		if (recipients != null && recipients.size() > 1) {
			StringBuilder adSb = new StringBuilder();
			StringBuilder nameSb = new StringBuilder();
			List recipNums = new ArrayList();
			Iterator iterator = recipients.iterator();
			do {
				if (!iterator.hasNext())
					break;
				RecipNode subInfo = (RecipNode) iterator.next();
				recipNums.add(subInfo.address);
				adSb.append(subInfo.address).append(",");
				nameSb.append(subInfo.name).append(",");
			} while (true);
			int index = adSb.length();
			if (index > 0)
				adSb.deleteCharAt(index - 1);
			index = nameSb.length();
			if (index > 0)
				nameSb.deleteCharAt(index - 1);
			TelNode node = findTelByRecips(recipNums);
			if (node == null) {
				node = new TelNode();
				node.name = nameSb.toString();
			}
			node.type = TelNode.TYPE_GROUP;
			node.unreadCount = 0;
			node.pendingCount = 0;
			node.phoneNumber = adSb.toString();
			node.address = adSb.toString();
			// A recipient list already on the node is kept; only a node without one gets the given
			// recipients.
			if (node.recipients == null) {
				node.recipients = new ArrayList();
				node.recipients.addAll(recipients);
			}
			setTalkingMan(node);
			Intent intent = new Intent();
			intent.setClass(context, ChatListActivity.class);
			Bundle bundle = new Bundle();
			if (null != body) {
				bundle.putString("sms_body", body);
			}
			if (null != strSend) {
				bundle.putString("com.dramelix.chatlist.send", strSend);
			}
			bundle.putInt("com.dramelix.chatlist.simid", simId);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	/**
	 * Does nothing while unbound, or for a null node or body; a RemoteException is logged and
	 * dropped.
	 */
	public void sendMsgNode(MsgNode node) {
		FileLogger.debug("DrameLixApp", "sendSms ");
		if (msgServiceStub == null || node == null || node.body == null)
			return;
		try {
			msgServiceStub.sendMsgNode(node);
		} catch (RemoteException remoteexception) {
			logHelp();
			remoteexception.printStackTrace();
		}
	}

	public void deleteMsgNode(MsgNode node, boolean sendMsg) {
		updateMsgNodeAsync(node, sendMsg);
	}

	/**
	 * The service is told first with fore-message 13, then DeleteThreadTask runs on a new thread,
	 * so this returns before the deletion ends.
	 */
	public void deleteThreadRecord(TelNode pn) {
		FileLogger.error("DrameLixApp", "dbDeleteThread in");
		int threadId = pn.groupId;
		sendSrvForeMsg(13, String.valueOf(threadId), null);
		new Thread(new DeleteThreadTask(this, pn, threadId)).start();
		FileLogger.error("DrameLixApp", "dbDeleteThread Out");
	}

	public void deleteThreadData(TelNode pn, Context context) {
		if (hasTodoForThread(pn))
			try {
				localDbHelper = SmsDatabaseHelper.getInstance(context);
				database = localDbHelper.getReadableDatabase();
				database.execSQL("delete from msglist where threadid=? and tel=?", new Object[]{Integer.valueOf(pn.groupId), pn.address});
				database.close();
			} catch (SQLException sqlexception) {
				sqlexception.printStackTrace();
			}
		if (TelNode.isPinned(pn)) {
			try {
				localDbHelper = SmsDatabaseHelper.getInstance(context);
				database = localDbHelper.getReadableDatabase();
				database.execSQL("delete from msglist where threadid=? and tel=?", new Object[]{Integer.valueOf(pn.groupId), pn.address});
				localDbHelper.setThreadOperationTime(pn.groupId, System.currentTimeMillis(), ThreadAction.CancelMoveToTop);
				database.close();
			} catch (SQLException sqlexception) {
				sqlexception.printStackTrace();
			}
		}
		deleteThreadRecord(pn);
		int pIndex = 0;
		do {
			if (pIndex >= telList.size())
				break;
			TelNode iPn = (TelNode) telList.get(pIndex);
			if (iPn.address == pn.address) {
				((TelNode) telList.get(pIndex)).msgCount = 0;
				((TelNode) telList.get(pIndex)).lastTime = 0L;
				((TelNode) telList.get(pIndex)).attachCount = 0;
				((TelNode) telList.get(pIndex)).setPendingCount(0);
				break;
			}
			pIndex++;
		} while (true);
	}

	public void setMsgService(MsgService msgservice) {
		msgService = msgservice;
	}

	public void openChatWithNumber(String name, Context context, String adStr) {
		openChatWithName(context, adStr, null, name);
	}

	/**
	 * Same guard as sendMsgNode, and an empty list is also ignored.
	 */
	public void sendGroupSms(ArrayList msgList) {
		FileLogger.debug("DrameLixApp", "sendGroupSms ");
		if (msgServiceStub == null || msgList == null || msgList.size() <= 0)
			return;
		try {
			msgServiceStub.sendMsgList(msgList);
		} catch (RemoteException remoteexception) {
			logHelp();
			remoteexception.printStackTrace();
		}
	}

	/**
	 * Each of these bulk operations runs its task on a new Thread and returns at once; the handler
	 * passed in goes to the task.
	 */
	public void deleteThreads(ArrayList threadList, Handler handler) {
		FileLogger.error("DrameLixApp", "dbDeleteThreads in");
		new Thread(new DeleteThreadsTask(this, threadList, handler)).start();
		FileLogger.error("DrameLixApp", "dbDeleteThreads out");
	}

	public void deleteThreadsByType(ArrayList threadList, Handler handler, String type) {
		FileLogger.error("DrameLixApp", "dbDeleteThreads in");
		new Thread(new DeleteThreadsByTypeTask(this, type, threadList, handler)).start();
	}

	public void deleteMessages(ArrayList selList, String tabNarme) {
		new Thread(new DeleteMessagesTask(this, selList, tabNarme)).start();
	}

	/**
	 * Returns false only on SQLException; a msgId with no rows still gives true.
	 */
	public boolean deleteTodoByMsgId(Context context, int msgId) {
		boolean success = true;
		try {
			localDbHelper = SmsDatabaseHelper.getInstance(context);
			database = localDbHelper.getReadableDatabase();
			database.execSQL("delete from todolist where msgid=?", new Object[]{Integer.valueOf(msgId)});
		} catch (SQLException sqlexception) {
			sqlexception.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * Opens the first node with this thread id and passes msgId as the message to highlight (0
	 * when called from openChatByThread). Returns false without starting anything when telList has
	 * no such thread.
	 */
	public boolean openChatHighlight(Context context, int threadId, int msgId) {
		boolean success = false;
		int size = telList.size();
		int i = 0;
		do {
			if (i >= size)
				break;
			TelNode pn = (TelNode) telList.get(i);
			if (pn.groupId == threadId) {
				Intent intent = new Intent();
				setTalkingMan(pn);
				intent.setClass(context, ChatListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("HighlightMsgId", msgId);
				intent.putExtras(bundle);
				context.startActivity(intent);
				success = true;
				break;
			}
			i++;
		} while (true);
		return success;
	}

	/**
	 * Returns false only on SQLException; deleting a row that does not exist still gives true.
	 */
	public boolean deleteCollection(Context context, int contactId, int threadId, int msgId) {
		boolean success = true;
		try {
			localDbHelper = SmsDatabaseHelper.getInstance(context);
			database = localDbHelper.getReadableDatabase();
			database.execSQL("delete from collectionmsg where contactid=? and threadid=? and msgid=?", new Object[]{Integer.valueOf(contactId), Integer.valueOf(threadId),
					Integer.valueOf(msgId)});
		} catch (SQLException sqlexception) {
			sqlexception.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * Returns true without checking how many rows database.update changed; an SQL error propagates
	 * as an exception.
	 */
	public boolean updateCollectionRemark(Context context, int contacId, int threadId, int msgId, String data02) {
		localDbHelper = SmsDatabaseHelper.getInstance(context);
		database = localDbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("data02", data02);
		String whereClause = "contactid=? and threadid=? and msgid=?";
		String whereArgs[] = {String.valueOf(contacId), String.valueOf(threadId), String.valueOf(msgId)};
		database.update("collectionmsg", values, whereClause, whereArgs);
		return true;
	}

	/**
	 * Inserts a collection row only when no row has the same contact, thread and message ids, so
	 * collecting one message twice keeps a single entry. The time is stored as yyyy-MM-dd HH:mm:ss
	 * text in the default time zone. A null display name falls back to the address, and the result
	 * is false only on SQLException.
	 */
	public boolean addCollection(Context context, int contactId, int threadId, int msgId, String address, String displayName, String body, long dateLongTime,
									int msgType) {
		boolean success = true;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
		String dateStr = sdf.format(dateLongTime);
		if (displayName == null)
			displayName = address;
		try {
			localDbHelper = SmsDatabaseHelper.getInstance(context);
			database = localDbHelper.getReadableDatabase();
			String WHERE_CONVERESATION[] = {(new StringBuilder()).append(contactId).toString(), (new StringBuilder()).append(threadId).toString(), (new StringBuilder())
					.append(msgId).toString()};
			Cursor cursor = database.rawQuery("select * from collectionmsg where contactid=? and threadid=? and msgid=?", WHERE_CONVERESATION);
			if (cursor.getCount() == 0) {
				ContentValues collection = new ContentValues();
				collection.put("contactid", Integer.valueOf(contactId));
				collection.put("threadid", Integer.valueOf(threadId));
				collection.put("msgid", Integer.valueOf(msgId));
				collection.put("tel", address);
				collection.put("name", displayName);
				collection.put("body", body);
				collection.put("time", dateStr);
				collection.put("msgtype", Integer.valueOf(msgType));
				collection.put("data01", Integer.valueOf(0));
				collection.put("data02", "");
				database.insert("collectionmsg", null, collection);
			}
			cursor.close();
		} catch (SQLException sqlexception) {
			success = false;
			sqlexception.printStackTrace();
		}
		return success;
	}

	public int countTodoMsgs(Context context, int threadId) {
		int todos = 0;
		try {
			localDbHelper = SmsDatabaseHelper.getInstance(context);
			database = localDbHelper.getReadableDatabase();
			String WHERE_CONVERESATION[] = {(new StringBuilder()).append(threadId).toString()};
			Cursor cursor = database.rawQuery("select distinct msgid from todolist where threadid=?", WHERE_CONVERESATION);
			todos = cursor.getCount();
			cursor.close();
		} catch (SQLException sqlexception) {
			sqlexception.printStackTrace();
		}
		return todos;
	}

	public void cleanupThreadAsync(int threadId) {
		new Thread(new DbCleanupTask(this, threadId)).start();
	}

	public void openTodoList(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MaintodoActivity.class);
		context.startActivity(intent);
	}

	public void openChatDefault(Context context, TelNode node) {
		openChatWithBundle(context, node, null);
	}

	/**
	 * Marks the message read in the store by its id and date.
	 */
	public void saveMsgNode(MsgNode node) {
		SmsMessageStore.setSmsRead(node.msgId, node.date);
	}

	public void updateMsgNodeAsync(MsgNode node, boolean sendNow) {
		new Thread(new MsgNodeUpdateTask(this, node)).start();
	}

	/**
	 * Matches by groupId alone. A thread already in the list is not replaced; only fore-message 14
	 * is sent for it. A new one is appended, followed by fore-message 16, the same message
	 * sendMainRefresh sends.
	 */
	public void addOrUpdateTel(TelNode appendNode) {
		boolean found = false;
		for (Iterator iterator = telList.iterator(); iterator.hasNext(); ) {
			TelNode tNode = (TelNode) iterator.next();
			if (tNode.groupId == appendNode.groupId) {
				found = true;
				sendThreadDelete(appendNode.groupId);
				break;
			}
		}

		if (!found) {
			telList.add(appendNode);
			sendSrvForeMsg(16, null, null);
		}
	}

	public void deleteStrangerThreads(ArrayList threadList, Handler handler) {
		FileLogger.error("DrameLixApp", "dbDeleteThreads in");
		new Thread(new DeleteStrangerThreadsTask(this, threadList, handler)).start();
	}

	/**
	 * True when the upgrade notice is on, the general red dot is on, or a spam arrived after the
	 * last menu click. It uses the menu click time, not the item click time that isSpamPending
	 * uses.
	 */
	public boolean hasPendingWork() {
		boolean result = false;
		DeviceSettings ds = DeviceSettings.getInstance();
		boolean upgrade = ds.isMainShowNotify();
		boolean reddot = SettingManager.getInstanceWithContext(this).isShowRedDotGeneral();
		long newSpamTime = appSettings.getNewSpamTime();
		long spamClickTime = appSettings.getMenuClickTime();
		boolean spamOperate = false;
		if (spamClickTime < newSpamTime) {
			spamOperate = true;
		}
		if (upgrade || spamOperate || reddot) {
			result = true;
		}
		return result;
	}

	/**
	 * Takes the last path segment of uri, for example "42" from ".../media/42". It compares that
	 * first with column 0 of the notification ringtone list and then with the _id of every
	 * external audio file. Returns true on the first match, and false when none matches or any
	 * exception is thrown.
	 */
	public boolean checkRingExist(String uri) {
		boolean ret = false;
		String fileName = uri.substring(uri.lastIndexOf("/") + 1);
		FileLogger.error("DrameLixApp", "checkRingExist uri = " + uri);
		try {
			RingtoneManager manager = new RingtoneManager(this);
			manager.setType(RingtoneManager.TYPE_NOTIFICATION);
			Cursor cursor = manager.getCursor();
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					String uriId = cursor.getString(0);
					if (uriId.equals(fileName)) {
						FileLogger.error("DrameLixApp", "checkRingExist true uriId = " + uriId);
						return true;
					}
					cursor.moveToNext();
				}
			}
			cursor = getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);

					String idStr = "" + cursor.getInt(idIndex);
					if (idStr.equals(fileName)) {
						FileLogger.error("DrameLixApp", "checkRingExist true idStr = " + idStr);
						return true;
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		FileLogger.error("DrameLixApp", "checkRingExist false ret = " + ret);
		return ret;
	}

	/**
	 * First node with the given thread id, or null; threadId 0 returns the first node not yet
	 * bound to a thread.
	 */
	public TelNode findTelByThreadId(int threadId) {
		TelNode retNode = null;
		for (Iterator iterator = telList.iterator(); iterator.hasNext(); ) {
			TelNode pn = (TelNode) iterator.next();
			if (pn.groupId == threadId) {
				retNode = pn;
				break;
			}
		}

		return retNode;
	}

	/**
	 * Null or empty input returns null without searching.
	 */
	public TelNode findTelByAddress(String address) {
		TelNode retNode = null;
		if (address != null && address.length() > 0) {
			retNode = SysUtils.findMatchingNodeLoose(address, telList);
		}
		return retNode;
	}

	/**
	 * Starts the package set on the intent only if it resolves the URI. Otherwise a short toast
	 * says the client is not installed.
	 */
	public void openAlipay(Context context) {
		Intent intent = new Intent();
		intent.setPackage("com.eg.android.AlipayGphone");
		intent.setData(Uri.parse("alipayqr://"));
		List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
		boolean enable = false;
		if (null != infos) {
			if (infos.size() > 0) {
				enable = true;
			}
		}
		if (enable) {
			context.startActivity(intent);
		} else {
			Toast.makeText(context, "您还没有安装支付宝客户端", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * For a message from the open chat's number, this gives the chat its thread id if it has none
	 * yet. It then copies the message and thread ids onto the first listed message with the same
	 * date, so the locally held message carries the stored ids.
	 */
	protected void onTalkingMsgReceived(MsgNode msgNode) {
		TelNode talking = talkingTel;
		if (talking == null)
			return;
		if (!talking.phoneNumber.equals(msgNode.address))
			return;
		if (talking.groupId == 0)
			talking.groupId = msgNode.threadId;
		if (talking.messages == null)
			return;
		for (Iterator iterator = talking.messages.iterator(); iterator.hasNext(); ) {
			MsgNode node = (MsgNode) iterator.next();
			if (node.date == msgNode.date) {
				node.msgId = msgNode.msgId;
				node.threadId = msgNode.threadId;
				break;
			}
		}

	}

	public void dialTel(TelNode node) {
		String tel = node.getRawAddress();
		if (!TextUtils.isEmpty(tel)) {
			// NEW_TASK is required because the dialer is started from the Application context. An
			// empty number does nothing.
			Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	public void blockThreadsAsync(ArrayList blockNodes, Handler handler) {
		new Thread(new BlockThreadsTask(this, blockNodes, handler)).start();
	}

	/**
	 * True when the newest spam is later than the last menu-item click; updateSpamUi and
	 * touchSyncTimes move that click time to now.
	 */
	public boolean isSpamPending() {
		long newSpamTime = appSettings.getNewSpamTime();
		long spamClickTime = appSettings.getMenuItemClickTime();
		boolean spamOperate = false;
		if (newSpamTime > spamClickTime) {
			spamOperate = true;
		}
		return spamOperate;
	}

	public int[] getTodoMsgIds(Context context, int threadId) {
		int msgids[];
		try {
			localDbHelper = SmsDatabaseHelper.getInstance(context);
			database = localDbHelper.getReadableDatabase();
			String WHERE_CONVERESATION[] = {(new StringBuilder()).append(threadId).toString()};
			Cursor cursor = database.rawQuery("select distinct msgid from todolist where threadid=? order by time", WHERE_CONVERESATION);
			msgids = new int[cursor.getCount()];
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				msgids[i] = cursor.getInt(0);
			}

			cursor.close();
		} catch (SQLException sqlexception) {
			msgids = new int[0];
			sqlexception.printStackTrace();
		}
		return msgids;
	}

	/**
	 * Null or empty input returns null without searching.
	 */
	public TelNode findTelByKeyword(String keywrod) {
		TelNode retNode = null;
		if (keywrod != null && keywrod.length() > 0) {
			retNode = SysUtils.findMatchingNode(keywrod, telList);
		}
		return retNode;
	}

	/**
	 * Clears the upgrade notice and stamps the menu click time, which makes hasPendingWork false
	 * unless the red dot is on, then sends fore-message 26.
	 */
	public void sendDisconnect() {
		DeviceSettings ds = DeviceSettings.getInstance();
		ds.setMainShowNotify(false);
		appSettings.setMenuClickTime(System.currentTimeMillis());
		sendForeMsg(26);
	}

	public void sendThreadDelete(int threadId) {
		sendSrvForeMsg(14, String.valueOf(threadId), null);
	}

	public void setTelReference(TelNode node) {
		currentTel = node;
	}

	public boolean openChatByThread(Context context, int threadId) {
		return openChatHighlight(context, threadId, 0);
	}

	/**
	 * The open chat claims a message by thread id when it has one that matches, otherwise by exact
	 * equality of phoneNumber and sender. With no open chat, nothing is claimed.
	 */
	public boolean isTalkingMsg(MsgNode msgNode) {
		boolean talking = false;
		TelNode node = talkingTel;
		if (node == null)
			return false;
		if (node.groupId != 0 && node.groupId == msgNode.threadId)
			talking = true;
		else if (node.phoneNumber != null && node.phoneNumber.equals(msgNode.address))
			talking = true;
		return talking;
	}

	/**
	 * Marks both spam menus as seen now, which turns isSpamPending and the spam part of
	 * hasPendingWork false.
	 */
	public void touchSyncTimes() {
		appSettings.setMenuClickTime(System.currentTimeMillis());
		appSettings.setMenuItemClickTime(System.currentTimeMillis());
	}

	/**
	 * Pulls a fresh copy of the thread from the service. An existing node copies its state, and a
	 * missing one is appended. An empty answer, or none because the stub is unbound or failed,
	 * removes the thread's node from telList. threadId 0 is ignored.
	 */
	public void updateTelInfo(int threadId) {
		FileLogger.error("DrameLixApp", "updateTelInfo");
		if (threadId == 0)
			return;
		TelNode node = null;
		try {
			if (msgServiceStub != null)
				node = msgServiceStub.getContactById(threadId);
		} catch (RemoteException remoteexception) {
			logHelp();
			remoteexception.printStackTrace();
		}
		if (node != null && !node.isEmpty()) {
			TelNode pn = findTelByThreadId(threadId);
			if (pn != null) {
				pn.copyStateFrom(node);
			} else {
				telList.add(node);
			}
		} else {
			TelNode ln = findTelByThreadId(threadId);
			telList.remove(ln);
		}
		updateMainList();
	}

	/**
	 * Marks node as the open chat, zeroes its unread count and tells the service. A chat thread
	 * holding more than one node sends all their thread ids and formatted addresses; otherwise
	 * only this node's are sent. Without a stub only the local state changes, and node must not be
	 * null.
	 */
	public void setTalkingMan(TelNode node) {
		FileLogger.error("DrameLixApp", (new StringBuilder("setTalkingMan id")).append(node.groupId).append(" addr=").append(node.phoneNumber).toString());
		talkingTel = node;
		talkingTel.unreadCount = 0;
		try {
			if (msgServiceStub != null) {
				ChatThread thread = node.getThread();
				List list = null;
				if (thread != null)
					list = thread.getNodeList();
				if (list != null && list.size() > 1) {
					List groupids = new ArrayList();
					List address = new ArrayList();
					Iterator iterator = list.iterator();
					do {
						if (!iterator.hasNext())
							break;
						TelNode pn = (TelNode) iterator.next();
						groupids.add(String.valueOf(pn.groupId));
						String addr = pn.getFormattedAddress();
						address.add(addr);
					} while (true);
					msgServiceStub.setChatLists(groupids, address);
				} else {
					msgServiceStub.setChatPerson(node.groupId, node.getFormattedAddress());
				}
			}
		} catch (RemoteException remoteexception) {
			logHelp();
			remoteexception.printStackTrace();
		}
	}

	/**
	 * An empty address does nothing; a null one throws.
	 */
	public void startCall(String address) {
		if (address.length() == 0) {
			return;
		} else {
			Intent intent = new Intent("android.intent.action.DIAL", Uri.parse((new StringBuilder("tel:")).append(address).toString()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return;
		}
	}

	/**
	 * Scans the non-group nodes whose formatted address is the same number and stops at the first
	 * one that has a thread. If none has a thread, the last number match is returned. Only when
	 * nothing matches is a detached node built from the address, and that node is not added to
	 * telList.
	 */
	public TelNode getOrCreateTel(String address) {
		TelNode defNode = null;
		Iterator iterator = telList.iterator();
		do {
			if (!iterator.hasNext())
				break;
			TelNode iNode = (TelNode) iterator.next();
			if (iNode.type != TelNode.TYPE_GROUP && Rulai.isSameNumber(address, iNode.getFormattedAddress())) {
				defNode = iNode;
				if (defNode.groupId > 0)
					break;
			}
		} while (true);
		if (defNode == null) {
			defNode = TelNode.fromAddress(address);
		}
		return defNode;
	}

	public void ensureService() {
		if (msgServiceStub == null)
			bindServer();
	}

	public void openBlessSms(Context context, String number) {
		Intent intent = new Intent();
		intent.putExtra("isPrompt", true);
		intent.putExtra("number", number);
		intent.setClass(context, BlessSmsTabActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Like updateTelInfo but only refreshes the given node in place. Nothing is added or removed,
	 * and an empty answer leaves the node unchanged.
	 */
	public void refreshTelState(TelNode node) {
		if (node == null || node.groupId == 0)
			return;
		TelNode newNode = null;
		try {
			if (msgServiceStub != null)
				newNode = msgServiceStub.getContactById(node.groupId);
		} catch (RemoteException remoteexception) {
			logHelp();
			remoteexception.printStackTrace();
		}
		if (newNode != null && !newNode.isEmpty()) {
			node.copyStateFrom(newNode);
		}
	}

	public void openChatSimple(Context context, String address) {
		openChatFull(context, address, null, null, false, null, 0);
	}

	/**
	 * Uses the older text ClipboardManager, which holds plain text only.
	 */
	public void copyText(String copyText) {
		ClipboardManager cmb = (ClipboardManager) getSystemService("clipboard");
		cmb.setText(copyText);
	}

	public boolean isSpamSmsEnabled() {
		return appSettings.isSpamSms();
	}

	public boolean hasTodoForThread(TelNode pn) {
		int todocount = countTodoMsgs(mainActivity, pn.groupId);
		if (todocount > 0)
			return true;
		else
			return false;
	}

	/**
	 * Reads the keyword back from a marker body written by insertSmsMarks: the body must be longer
	 * than 14 characters, start with "*#" and have '#' at index 12. For example,
	 * "*#0123456789#*【name】" gives "0123456789"; anything else gives null.
	 */
	public String resolveMajorId(String body) {
		String retText = null;
		if (!TextUtils.isEmpty(body)) {
			if (body.length() > 14 && body.startsWith("*#") && body.charAt(12) == '#') {
				retText = body.substring(2, 12);
			}
		}
		return retText;
	}

	public void setSelectedTel(TelNode pn) {
		selectedTel = pn;
	}

	public boolean isSpamNotifyEnabled() {
		return appSettings.isSpamNotification();
	}

	public boolean isSpamCallShakeEnabled() {
		return appSettings.isSpamCallShake();
	}

	public boolean isSpamCallSoundEnabled() {
		return appSettings.isSpamCallSound();
	}

	public boolean isSpamCallLightEnabled() {
		return appSettings.isSpamCallLight();
	}

	public boolean isMsgAlertEnabled() {
		return appSettings.isMsgAlertSwitcher();
	}

	public boolean isStatusBarNotifyEnabled() {
		return appSettings.isMsgStatusBarNotificationSwitcher();
	}

	/**
	 * Only the device's vibrate mode decides; no app setting is read here.
	 */
	public boolean isPlaySettingVibrate() {
		boolean shouldPlay = false;
		FileLogger.debug("DrameLixApp", "isPlaySettingVibrate In");
		if (SysUtils.isVibrateMode()) {
			FileLogger.debug("DrameLixApp", "isPlaySettingVibrate True");
			shouldPlay = true;
		}
		return shouldPlay;
	}

	/**
	 * True whenever the ring volume is not zero.
	 */
	public boolean isPlaySettingMusic() {
		boolean shouldPlay = false;
		FileLogger.debug("DrameLixApp", "isPlaySettingMusic In");
		if (!SysUtils.isRingVolumeZero()) {
			FileLogger.debug("DrameLixApp", "isPlaySettingMusic True");
			shouldPlay = true;
		}
		return shouldPlay;
	}

	/**
	 * Sets instance first so that code reached from the later steps can use getInstance. The crash
	 * handler and settings are ready before the process check. Only the main process runs initApp
	 * and starts MsgService, while every process posts handler message 4 after five seconds and
	 * registers the dialog-close receiver.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		FileLogger.debug("DrameLixApp", "onCreate In");
		instance = this;
		com.evrovan.wallpaper.WallpaperApplication.setAppContext(this);
		startupHelper = CrashHandler.getInstance();
		startupHelper.init(this);
		appVersionCode = LayoutUtil.getStatusBarHeight(this);
		appSettings = SettingManager.getInstanceWithContext(this);
		if (!isMsgServiceProcess()) {
			initApp();
			Intent srvIntent = new Intent(this, MsgService.class);
			startService(srvIntent);
		}
		handler.sendEmptyMessageDelayed(4, 5000L);
		//注册广播接收者java代码
		BroadcastReceiver mBroadcastReceiver = new CloseDialogReceiver();
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(mBroadcastReceiver, myIntentFilter);
		FileLogger.error("DrameLixApp", "model=" + Build.MODEL + " display=" + Build.DISPLAY + " Build=" + Build.DEVICE + " brand=" + Build.BRAND +
				Build.BOARD + " " + Build.BOOTLOADER + " " + Build.DEVICE + " " + Build.MANUFACTURER + " " + Build.PRODUCT + " " + Build.TYPE + " " +
				Build.TIME);
		FileLogger.debug("DrameLixApp", "onCreate Out");
	}

	/**
	 * Drops the avatar cache through clearMemory.
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		FileLogger.debug("DrameLixApp", "onLowMemory");
		clearMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		FileLogger.debug("DrameLixApp", "onTerminate In");
		FileLogger.debug("DrameLixApp", "onTerminate Out");
	}

	@Override
	public void onTrimMemory(int level) {
		FileLogger.debug("DrameLixApp", (new StringBuilder("onTrimMemory level=")).append(level).toString());
		super.onTrimMemory(level);
		FileLogger.debug("DrameLixApp", (new StringBuilder("onTrimMemory: ")).append(level).toString());
	}

	public synchronized void disableChatRefresh() {
		updateEnabled = false;
	}

	public synchronized void disableMainRefresh() {
		chatListEnabled = false;
	}

	public synchronized void disableSpamRefresh() {
		mainEnabled = false;
	}

	public synchronized void disableUpdate() {
		spamEnabled = false;
	}

	public TelNode getTelRef() {
		return currentTel;
	}

	public TelNode getTalkingTel() {
		return talkingTel;
	}

	/**
	 * talkingTel is cleared before the service call, so local routing stops even if the call
	 * fails. setChatPerson(-1, null) tells the service that no chat is open.
	 */
	public void cancelTalking() {
		FileLogger.debug("DrameLixApp", "cancelTalking");
		talkingTel = null;
		try {
			if (msgServiceStub != null)
				msgServiceStub.setChatPerson(-1, null);
		} catch (RemoteException remoteexception) {
			logHelp();
			remoteexception.printStackTrace();
		}
	}

	public void refreshLabels() {
		refreshTelLabels(this, telList);
	}

	public boolean checkTelList() {
		FileLogger.debug("DrameLixApp", telList == null ? "mTelList == null" : "mTelList");
		if (telList == null) {
			boolean suc = true;
			Intent intent = new Intent(this, SplashActivity.class);
			// With NO_HISTORY the splash screen is not kept on the back stack. Returns true only
			// when it had to launch the splash because the list is null.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
			return suc;
		} else {
			return false;
		}
	}

	/**
	 * False in a process with a MsgService set, and while telList is null or empty.
	 */
	public boolean isTelListReady() {
		return msgService == null && telList != null && telList.size() != 0;
	}

	public void sendMainRefresh() {
		sendSrvForeMsg(16, null, null);
	}

	/**
	 * Receives MsgService's back-messages ("Action_Message_Back") and hands their type and extras
	 * to handleSrvBackMsg.
	 */
	class MsgSrvReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without extras is ignored; a missing MsgType reads as 0, which matches
			// no case.
			Bundle extras = intent.getExtras();
			if (extras != null)
				handleSrvBackMsg(extras.getInt("MsgType"), extras);
		}
	}

	/**
	 * The system dialogs close when the user leaves for the home screen: like MainActivity's move
	 * to home, this checks whether a newer analyse.db waits for a restart.
	 */
	class CloseDialogReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			scheduleAnalyseDbCheck();
		}
	}

}
