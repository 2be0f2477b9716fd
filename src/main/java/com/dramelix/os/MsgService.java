/*
 * Caches SMS conversations and contacts, handles incoming and outgoing messages, and raises
 * prompts, popups and notifications for them. doFetchSmsMmsDb runs eight reader tasks on
 * threadPool, merges their results through threadItemMap and builds threadNodes, contacts first,
 * via appendThreadPage; localDataValid trusts that cache for ten seconds. Incoming messages reach
 * processNewMsg through addCastSms or addDbNewSms, and processNewMsg runs only for messages newer
 * by id or date than lastMsgId and lastMsgDate. Outgoing messages join sendQueue under its lock
 * for a Timer-driven SendTask, and SmsNotifications turns each sent result into success, a retry
 * or an error notification.
 */
package com.dramelix.os;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.SplashActivity;
import com.dramelix.bean.MsgNode;
import com.dramelix.bean.MsgNodeEx;
import com.dramelix.bean.SmsSummary;
import com.dramelix.bean.TelNode;
import com.dramelix.bean.ThreadInfo;
import com.dramelix.config.SettingManager;
import com.dramelix.dualsim.DualSimUtil;
import com.dramelix.hmt.HmtAdapter;
import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.kernel.PeopleRecognizer;
import com.dramelix.net.ConnService;
import com.dramelix.net.KpiMgr;
import com.dramelix.prompt.FestivalEggHelper;
import com.dramelix.prompt.PromptMain;
import com.dramelix.prompt.PromptPageAdapter;
import com.dramelix.util.AvatarLoader;
import com.dramelix.util.FileLogger;
import com.dramelix.util.InfoJsonUtils;
import com.dramelix.util.PinyinUtils;
import com.dramelix.util.Rulai;
import com.dramelix.util.SmsMessageStore;
import com.dramelix.util.SysUtils;
import com.dramelix.widget.PopupNotify;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.widget.Toast;
import android.telephony.SmsMessage;

/**
 * Background service that caches the SMS threads and contacts, sends messages
 * and shows the new message prompts and notifications.
 */
@SuppressWarnings("unchecked")
public class MsgService extends Service {

	/**
	 * Shared by all instances of the service and created once, with the contact count of the first
	 * read as its capacity. acquire() returns null when the pool holds nothing, and callers then
	 * allocate a new TelNode.
	 */
	private static android.util.Pools.SimplePool contactNodePool;
	private static final TelNode defaultNode = TelNode.newPlaceholder();

	/**
	 * Display name to pinyin map loaded from smsCache; fetchContactDb replaces it only when the
	 * provider returns at least one contact, and addContactRecord reads contactName from it.
	 */
	private HashMap<String, String> contactNameMap;
	/**
	 * Copy of threadNodes published by appendThreadPage when the 40th addressed record is reached,
	 * just before broadcast 108, so readers can iterate it while the live list keeps growing.
	 */
	CopyOnWriteArrayList<TelNode> threadNodesSnapshot;
	CopyOnWriteArrayList threadNodesSnapshot2;
	private Timer timer;
	/**
	 * Registered in onCreate for both the sent and the delivered action and unregistered in
	 * onDestroy.
	 */
	private SmsNotifications smsNotifications;
	NotificationManager notificationManager;
	/**
	 * The outgoing node whose failure SmsNotifications handles; its rank, not the rank carried in
	 * the result intent, decides between retry and error.
	 */
	MsgNode currentMsgNode;
	private SendTask sendTask;
	/**
	 * Cleared to 0 by SmsNotifications, under sendQueue's lock, when a sent result arrives.
	 */
	volatile int sendState;
	private ContentResolver contentResolver;
	/**
	 * SmsDatabaseHelper singleton set in onCreate; supplies the ring setting and the pinyin map
	 * and caches per-thread info.
	 */
	SmsDatabaseHelper smsCache;
	private SmsDynamicRece dynamicReceiver;
	/**
	 * Created once by registerSmsObserver and unregistered in onDestroy.
	 */
	SmsDbObserver smsObserver;
	/**
	 * verifyCode, verifyType and verifyName are filled by handleVerifyCode and shown by
	 * showCodePopup; code and name are reset for every message, while verifyType changes only when
	 * the recognizer returns a result.
	 */
	private String verifyCode;
	private String verifyType;
	private String verifyName;
	/**
	 * showCodePopup uses null here to choose addView over updateViewLayout; closeCodePopup and
	 * onDestroy remove the view and reset this field to null.
	 */
	private View codePopupView;
	/**
	 * Last taxi recognition; reset to null at the start of every processTaxiMsg call and handed to
	 * taxiPopup when all required fields are present.
	 */
	private ContentRecognHelper.TaxiRecogn taxiResult;
	/**
	 * Same attach pattern as codePopupView: null means the popup is not in the window manager;
	 * removeTaxiView detaches it and clears the field.
	 */
	private PopupNotify taxiPopup;
	private TextView codeNameView;
	private TextView codeTextView;
	private TextView codeCodesView;
	private WindowManager windowManager;
	public DrameLixApp app;
	/**
	 * Spam messages intercepted since the spam notification was last dismissed; the dismiss intent
	 * resets it in onStartCommand, and a value above 1 adds a count to the notification title.
	 */
	int spamCount;
	/**
	 * Address and body of the newest spam message, used as the spam notification text.
	 */
	private String spamText;
	/**
	 * Body of the merged newest item from mergeNewMsgs, or null when the newest message was not
	 * merged; pushNewMsgNotification prefers it over the raw body.
	 */
	private String mergedText;

	/**
	 * Each setting below stays -1 until settingChanged writes it; at -1 the matching isSetting
	 * method asks app, otherwise 1 means on and any other value off.
	 */
	private int promptSetting = -1;
	private int fetchSetting = -1;
	private int notifySetting = -1;
	private int spamInterceptSetting = -1;
	private int spamNotifySetting = -1;
	private int soundSetting = -1;
	private int vibrateSetting = -1;
	private int ledSetting = -1;
	/**
	 * conversationCount and newMsgCount hold the two counts mergeNewMsgs returns for newMsgNodes;
	 * pushNewMsgNotification picks its title, text and target from them.
	 */
	private int conversationCount = 0;
	private int newMsgCount = 0;

	/**
	 * Contacts in localized display-name order with number-and-name duplicates removed;
	 * doFetchSmsMmsDb replaces the list, fetchContactDbAll refills it, and appendThreadPage copies
	 * it to the head of threadNodes.
	 */
	private ArrayList<TelNode> contactNodes = new ArrayList<TelNode>();
	/**
	 * Contacts read by fetchContactDb without a cached pinyin while pinyin writing was off.
	 */
	private ArrayList<TelNode> contactNodesNoPinyin = new ArrayList<TelNode>();
	/**
	 * Conversation nodes for unknown numbers that PeopleRecognizer could not resolve from its
	 * cache during appendThreadPage.
	 */
	ArrayList<TelNode> unrecognizedNodes = new ArrayList<TelNode>();
	/**
	 * Key is normalizeAddress of a contact's number, value the contact node; findNodeByAddress
	 * looks numbers up here. Two contacts with the same key leave the later one in the map.
	 */
	private HashMap<String, TelNode> phoneNodeMap = new HashMap<String, TelNode>();
	/**
	 * Name and pinyin pairs computed during doFetchSmsMmsDb for contacts missing from the pinyin
	 * map.
	 */
	ArrayList<Pair<String, String>> pinyinPairs = new ArrayList<Pair<String, String>>();
	/**
	 * The list clients see: the contact nodes first, then one node per addressed conversation,
	 * rebuilt by appendThreadPage.
	 */
	ArrayList<TelNode> threadNodes = new ArrayList<TelNode>();
	private ArrayList spareNodes = new ArrayList();
	/**
	 * Conversation records from the last full fetch; doFetchSmsMmsDb replaces the list and
	 * readThreadRecord appends to it.
	 */
	private ArrayList<ThreadInfo> threadItems = new ArrayList<ThreadInfo>();
	/**
	 * Thread id to record, for type-0 conversations only; doFetchSmsMmsDb merges the unread,
	 * error, reply and last-message results through it. Entries are overwritten on each fetch, not
	 * cleared.
	 */
	private HashMap<Integer, ThreadInfo> threadItemMap = new HashMap<Integer, ThreadInfo>();
	ArrayList groupMsgs = new ArrayList();
	/**
	 * Incoming messages behind the current new-message notification; processNewMsg appends unread
	 * ones and removeNewMsgsByThread drops a thread's entries.
	 */
	ArrayList<MsgNode> newMsgNodes = new ArrayList<MsgNode>();
	private ArrayList spareMsgNodes = new ArrayList();
	/**
	 * Outgoing nodes waiting for SendTask; its monitor also guards queue additions and sendState.
	 */
	ArrayList<MsgNode> sendQueue = new ArrayList<MsgNode>();
	/**
	 * Nodes that failed once with rank 0 and are queued for a second attempt.
	 */
	ArrayList pendingList = new ArrayList();
	/**
	 * Failed outgoing messages; their count is the number in the error notification title and the
	 * newest supplies its text.
	 */
	ArrayList<MsgNode> errorMsgNodes = new ArrayList<MsgNode>();
	/**
	 * blockKeywords holds numbers compared with Rulai.isSameNumber and blockedThreadIds holds
	 * thread ids; isBlockedByRule reads both and onUnbind clears both.
	 */
	ArrayList<String> blockKeywords = new ArrayList<String>();
	ArrayList<Integer> blockedThreadIds = new ArrayList<Integer>();
	/**
	 * Canonical address id to address; doFetchSmsMmsDb swaps in the reader task's map, while
	 * prepareAddressMap refills this map and syncThreadNode empties it when done.
	 */
	private HashMap<String, String> addressMap = new HashMap<String, String>();

	/**
	 * lastMsgId and lastMsgDate mark the newest message already handled; a new one is processed
	 * only when its id or its date is greater.
	 */
	public volatile int lastMsgId = 0;
	public volatile long lastMsgDate = 0L;
	/**
	 * Time of the last full fetch in ms; localDataValid trusts the cache for 10 s after it, and
	 * markDbDirty sets 0 to force a reload.
	 */
	private long lastSyncTime = 0L;
	/**
	 * Date of the last message taken from the broadcast path in addCastSms.
	 */
	public volatile long lastCastTime = 0L;
	/**
	 * 1 while appendThreadPage rebuilds threadNodes; getThreadNode answers with an empty node
	 * during that time instead of querying.
	 */
	public volatile int appendingFlag = 0;
	/**
	 * Runs the fetch readers, the broadcast senders and the finish task; a cached pool adds
	 * threads as needed, so the eight fetch readers run at once.
	 */
	private ExecutorService threadPool = Executors.newCachedThreadPool();
	Intent broadcastIntent = new Intent();
	/**
	 * Shared bundle written by the sendBroadcast methods; doSendSrvBroadcast sends a copy of it.
	 */
	Bundle broadcastExtras = new Bundle();
	private SmsManager smsManager = SmsManager.getDefault();
	/**
	 * isRecentNewMsg treats a message as a quick follow-up only when hasLastThread is true and
	 * lastThreadId is its thread.
	 */
	boolean hasLastThread = false;
	int lastThreadId = 0;
	/**
	 * vibrateFlag and soundFlag are chosen per new message or verification code and read by
	 * applyNotificationDefaults and pushErrorMsgNotification.
	 */
	private boolean vibrateFlag = false;
	private boolean soundFlag = false;
	/**
	 * Held by updateOpenThreads while it walks threadNodes.
	 */
	private Object threadLock = new Object();
	/**
	 * Registered on the contacts URI in onCreate and unregistered in onDestroy.
	 */
	public ContentObserver contactObserver = new LocalContactObserver(this, new Handler());
	Handler handler = new ServiceHandler(this);
	/**
	 * Returned from every onBind call.
	 */
	private final MsgBinder binder = new MsgServiceBinder(this);

	/**
	 * Maps thread id to the number of unread received messages (read=0, type 1 is inbox), one row
	 * per thread through the GROUP BY. A failed query is logged and yields what was read so far,
	 * possibly an empty map, but never null.
	 */
	final HashMap<Integer, Integer> readThreadUnreadCounts() {
		FileLogger.error("MsgService", "readThreadUnMsg +++In");
		HashMap<Integer, Integer> unreadCounts = new HashMap<Integer, Integer>();
		Cursor cursor = null;
		try {
			String[] projection = { "thread_id", "Count(*)" };
			Uri uri = Uri.parse("content://sms/");
			// the selection closes the provider's WHERE clause to append a GROUP BY
			cursor = contentResolver.query(uri, projection, "read=0 and type=1 ) group by thread_id -- (", null, "date");
			if (cursor != null) {
				FileLogger.warn("MsgService", "readThreadUnMsg unread thread count=" + cursor.getCount());
				// Column 0 is thread_id and column 1 the count; e.g. a thread with three unread
				// inbox messages gives the entry (threadId, 3).
				while (cursor.moveToNext()) {
					int threadId = cursor.getInt(0);
					int unreadCount = cursor.getInt(1);
					unreadCounts.put(threadId, unreadCount);
				}
			}
		} catch (Exception ex) {
			FileLogger.warn("MsgService", "readThreadUnMsg Break Unread !!!!");
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return unreadCounts;
	}

	/**
	 * Lists ids of threads holding at least one failed (type 5) message, one entry per thread
	 * because of the GROUP BY; an error leaves a partial or empty list.
	 */
	final ArrayList<Integer> readThreadErrorIds() {
		FileLogger.error("MsgService", "readThreadError +++In");
		ArrayList<Integer> errorIds = new ArrayList<Integer>();
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse("content://sms/");
			// The single projection string expands to two columns, so column 0 is thread_id.
			String[] projection = { "thread_id, count(*)" };
			cursor = contentResolver.query(uri, projection, "type=5 ) group by thread_id -- (", null, "date desc");
			if (cursor != null) {
				FileLogger.warn("MsgService", "readThreadError replyed count=" + cursor.getCount());
				while (cursor.moveToNext()) {
					errorIds.add(Integer.valueOf(cursor.getInt(0)));
				}
			}
		} catch (Exception ex) {
			FileLogger.warn("MsgService", "readThreadError Break Sms !!!!");
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return errorIds;
	}

	/**
	 * Reads one summary row per thread, newest first. With max(date) and GROUP BY, SQLite takes
	 * the other bare columns from the row holding the maximum, so id, body, read and type describe
	 * each thread's newest message.
	 */
	final ArrayList<SmsSummary> readThreadLastSms() {
		FileLogger.error("MsgService", "readThreadLast +++In");
		ArrayList<SmsSummary> lastSmsList = new ArrayList<SmsSummary>();
		Cursor cursor = null;
		try {
			// the projection carries the whole query to get the newest sms per thread
			cursor = contentResolver.query(Uri.parse("content://sms"),
					new String[] { "sms._id, sms.thread_id, sms.body, max(sms.date), sms.read, sms.type from sms  group by sms.thread_id order by sms.date desc --" },
					null, null, null);
			if (cursor != null) {
				FileLogger.warn("MsgService", "doFetchSmsMmsDb2 last sms count=" + cursor.getCount());
				while (cursor.moveToNext()) {
					// Column order follows the projection string: _id, thread_id, body, max date,
					// read, type.
					SmsSummary sms = new SmsSummary();
					sms.id = cursor.getInt(0);
					sms.threadId = cursor.getInt(1);
					sms.body = cursor.getString(2);
					sms.date = cursor.getLong(3);
					sms.read = cursor.getInt(4);
					sms.type = cursor.getInt(5);
					lastSmsList.add(sms);
				}
			}
		} catch (Exception ex) {
			FileLogger.warn("MsgService", "readThreadLast Break Sms !!!!");
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return lastSmsList;
	}

	/**
	 * Lists ids of threads with at least one sent (type 2) message; the projection string yields
	 * _id, thread_id and body, so the id comes from column 1.
	 */
	final ArrayList<Integer> readReplyThreadIds() {
		FileLogger.error("MsgService", "readThreadReply +++In");
		ArrayList<Integer> replyIds = new ArrayList<Integer>();
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse("content://sms/");
			String[] projection = { "_id, thread_id, body" };
			cursor = contentResolver.query(uri, projection, "type=2 ) group by thread_id -- (", null, "date desc");
			if (cursor != null) {
				FileLogger.warn("MsgService", "readThreadReply replyed count=" + cursor.getCount());
				while (cursor.moveToNext()) {
					replyIds.add(Integer.valueOf(cursor.getInt(1)));
				}
			}
		} catch (Exception ex) {
			FileLogger.warn("MsgService", "readThreadReply Break Sms !!!!");
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return replyIds;
	}

	/**
	 * Returns canonical address id to address, or null when the query gives no cursor or fails
	 * before the map is made; the result replaces addressMap in doFetchSmsMmsDb.
	 */
	final HashMap<String, String> readAddressMap() {
		Cursor addressCursor = null;
		FileLogger.error("MsgService", "readAddressList +++In");
		HashMap<String, String> addressMap = null;
		try {
			String[] projection = { "_id", "address" };
			addressCursor = contentResolver.query(SmsConstants.MMS_SMS_ADDRESSES_URI, projection, null, null, "_id asc");
			if (addressCursor != null) {
				addressMap = new HashMap<String, String>();
				while (addressCursor.moveToNext()) {
					addressMap.put(addressCursor.getString(0), addressCursor.getString(1));
				}
			}
		} catch (Exception ex) {
			FileLogger.warn("MsgService", "readAddressList Break !!!!");
			ex.printStackTrace();
		} finally {
			if (addressCursor != null) {
				addressCursor.close();
			}
		}
		return addressMap;
	}

	/**
	 * Reads every phone row with a non-empty display name, in localized name order, into nodes.
	 * Returns null when the provider gives no cursor; a failure part way keeps the nodes read so
	 * far, which still go through duplicate removal.
	 */
	final ArrayList<TelNode> readContactList() {
		FileLogger.error("MsgService", "readContactList +++In");
		Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				SmsConstants.CONTACT_PROJECTION, "((display_name NOTNULL) AND (display_name != '' ))", null,
				"display_name COLLATE LOCALIZED ASC");
		ArrayList<TelNode> contactList = null;
		if (cursor != null) {
			try {
				int contactNumber = cursor.getCount();
				FileLogger.error("MsgService", "readContactList count=" + contactNumber);
				contactList = new ArrayList<TelNode>();
				contactList.ensureCapacity(contactNumber);
				// The pool is sized only on the first read; later reads reuse it at that first
				// capacity.
				if (contactNodePool == null) {
					contactNodePool = new android.util.Pools.SimplePool(contactNumber);
				}
				while (cursor.moveToNext()) {
					addContactNode(cursor, contactList);
				}
			} catch (Exception ex) {
				FileLogger.warn("MsgService", "readContactList Break !!!!");
				ex.printStackTrace();
			} finally {
				cursor.close();
			}
			removeDuplicateNodes(contactList);
		}
		FileLogger.error("MsgService", "readContactList +++Out");
		return contactList;
	}

	/**
	 * Builds conversation records in two passes, rows of type 1 first through addGroupThreadNode,
	 * then all other types through addThreadRecord, each pass newest first, so the list is not
	 * ordered by date overall. It also seeds lastMsgId and lastMsgDate.
	 */
	final ArrayList<ThreadInfo> readThreadList() {
		FileLogger.error("MsgService", "readThreadList +++In");
		ArrayList<ThreadInfo> threadList = new ArrayList<ThreadInfo>();
		Cursor cursor = null;
		try {
			String[] projection = { "_id", "recipient_ids", "date", "message_count", "snippet", "snippet_cs", "read",
					"has_attachment", "type" };
			String[] selectionArgs = { String.valueOf(1) };
			cursor = contentResolver.query(SmsConstants.SIMPLE_CONVERSATIONS_URI, projection, "type=?", selectionArgs, "date desc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					addGroupThreadNode(cursor, threadList);
				}
			}
		} catch (Exception ex) {
			FileLogger.warn("MsgService", "readThreadList Break !!!!");
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// This pass also requests the error column, but addThreadRecord reads only columns 0 to 7
		// and leaves type unset.
		try {
			String[] projection = { "_id", "recipient_ids", "date", "message_count", "snippet", "snippet_cs", "read",
					"has_attachment", "type", "error" };
			String[] selectionArgs = { String.valueOf(1) };
			cursor = contentResolver.query(SmsConstants.SIMPLE_CONVERSATIONS_URI, projection, "type!=?", selectionArgs, "date desc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					addThreadRecord(cursor, threadList);
				}
			}
		} catch (Exception ex) {
			FileLogger.warn("MsgService", "readThreadList Break !!!!");
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// The highest SMS _id and its date become the baseline, so messages already in the store
		// when the cache is built are not handled as new.
		Cursor lastCursor = contentResolver.query(SmsConstants.SMS_URI, new String[] { " _id", "date" }, null, null,
				"_id desc ");
		if (lastCursor != null) {
			try {
				if (lastCursor.moveToNext()) {
					lastMsgId = lastCursor.getInt(0);
					lastMsgDate = lastCursor.getLong(1);
					FileLogger.warn("MsgService", "readThreadList max MsgId=" + lastMsgId);
				}
			} catch (Exception ex) {
				FileLogger.warn("MsgService", "readThreadList Break max MsgId !!!!");
				ex.printStackTrace();
			} finally {
				lastCursor.close();
			}
		}
		FileLogger.warn("MsgService", "readThreadList +++Out size=" + threadList.size());
		return threadList;
	}

	/**
	 * Copies broadcastExtras into a new Bundle before queueing MessageBackSender, so later writes
	 * to the shared bundle do not change a broadcast still waiting in the pool.
	 */
	private void doSendSrvBroadcast() {
		FileLogger.warn("MsgService", "doSendSrvBoardcast");
		threadPool.execute(new MessageBackSender(this, new Bundle(broadcastExtras)));
	}

	/**
	 * Rebuilds addressMap synchronously from the canonical addresses table; the map
	 * doFetchSmsMmsDb stored is emptied first, and syncThreadNode clears it again after use.
	 */
	private void prepareAddressMap() {
		FileLogger.warn("MsgService", "preparAddrMap +++In");
		addressMap.clear();
		Cursor cursor = null;
		try {
			String[] projection = { "_id", "address" };
			cursor = contentResolver.query(SmsConstants.MMS_SMS_ADDRESSES_URI, projection, null, null, "_id asc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String id = cursor.getString(0);
					String address = cursor.getString(1);
					addressMap.put(id, address);
				}
			}
		} catch (Exception ex) {
			FileLogger.warn("MsgService", "fetchThread Break !!!!");
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Rebuilds threadNodes from contactNodes and threadItems: contacts first, then one node per
	 * record with a non-empty address. Needs contactNodes, phoneNodeMap, addressMap and
	 * threadItems filled beforehand, as doFetchSmsMmsDb does.
	 */
	private void appendThreadPage() {
		FileLogger.warn("MsgService", "appendThreadPage2 +++In");
		threadNodes.clear();
		threadNodes.addAll(contactNodes);
		Iterator<ThreadInfo> it4 = threadItems.iterator();
		appendingFlag = 1;
		int nth = 0;
		while (it4.hasNext()) {
			ThreadInfo item = it4.next();
			if (TextUtils.isEmpty(item.address))
				continue;
			// nth counts only addressed records, so the snapshot is taken once, at the 40th; with
			// fewer such records nothing is published here.
			if (++nth == 40) {
				// publish a first snapshot once the first screens are filled
				threadNodesSnapshot = new CopyOnWriteArrayList<TelNode>(threadNodes);
				sendMsgTypeBroadcast(108);
			}
			// Type 0 is a one-to-one thread. A contact matched by number that is unbound (groupId
			// 0) or bound to this thread is updated in place, as it already sits in threadNodes;
			// one bound to another thread is copied, e.g. a contact on thread 7 meeting a record
			// for thread 12 yields a new node for 12.
			if (item.type == 0) {
				TelNode node = findNodeByAddress(item.address);
				if (node != null && node.groupId != 0 && node.groupId != item.threadId) {
					node = node.copy();
					threadNodes.add(node);
				} else if (node == null) {
					node = TelNode.fromRecord(item);
					if (!PeopleRecognizer.getInstance().recognInCache(node)) {
						unrecognizedNodes.add(node);
					}
					threadNodes.add(node);
				}
				node.updateFromRecord(item);
				continue;
			}
			// group thread
			TelNode node = new TelNode();
			threadNodes.add(node);
			node.type = TelNode.TYPE_GROUP;
			node.updateFromRecord(item);
			node.appendGroupRecipients(item, addressMap, phoneNodeMap);
		}
		appendingFlag = 0;
		FileLogger.warn("MsgService", "appendThreadPage2 +++Out");
	}

	/**
	 * Creates dramelix/ and its media/ subfolder on external storage when mounted. getSdPath
	 * returns null exactly when storage is not mounted, so the last else is reached only if the
	 * state changes between the two checks.
	 */
	private void ensureSdDirectories() {
		if (getSdPath() == null) {
			FileLogger.warn("MsgService", "SD is not existing.");
		} else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			String dirPath = Environment.getExternalStorageDirectory().getPath() + "/dramelix/";
			File file = new File(dirPath);
			if (!file.exists()) {
				file.mkdirs();
				System.out.println("paht ok,path:" + dirPath);
			}
			String mediaDirPath = dirPath + "/media/";
			File mediaFile = new File(mediaDirPath);
			if (!mediaFile.exists()) {
				mediaFile.mkdirs();
				System.out.println("paht ok,path:" + mediaDirPath);
			}
		} else {
			System.out.println("false");
		}
	}

	/**
	 * Posts the new-message notification from the newest entry of newMsgNodes and the counts
	 * processNewMsg stored. One message: title "name(address)" or the address, tap opens its
	 * thread. Several: title 新短信(n条), text "name:body", and the main screen opens once more than
	 * one conversation is involved; e.g. three messages from two threads give 新短信(3条) and the main
	 * screen. Requires newMsgNodes to be non-empty.
	 */
	@SuppressWarnings("deprecation")
	private void pushNewMsgNotification() {
		FileLogger.warn("MsgService", "pushNewMsgNotification In");
		notificationManager.cancel(R.layout.notification_new_message);
		StringBuilder title = new StringBuilder();
		StringBuilder content = new StringBuilder();
		StringBuilder ticker = new StringBuilder();
		int amount = newMsgNodes.size();
		MsgNode newMsg = newMsgNodes.get(amount - 1);
		ticker.append(newMsg.body);
		PendingIntent pendingIntent;
		if (newMsgCount == 1) {
			if (newMsg.name != null)
				title.append(newMsg.name).append("(").append(newMsg.address).append(")");
			else
				title.append(newMsg.address);

			if (mergedText != null) {
				content.append(mergedText);
			} else {
				content.append(newMsg.body);
			}
			pendingIntent = createThreadIntent(newMsg.threadId);
		} else if (newMsgCount > 1) {
			if (newMsg.name != null)
				content.append(newMsg.name).append(":");
			else
				content.append(newMsg.address).append(":");

			if (mergedText != null) {
				content.append(mergedText);
			} else {
				content.append(newMsg.body);
			}
			title.append("新短信").append("(").append(newMsgCount).append("条)");

			// more than one conversation opens the main screen
			if (conversationCount > 1) {
				pendingIntent = createMainIntent();
			} else {
				pendingIntent = createThreadIntent(newMsg.threadId);
			}
		} else {
			// A count of 0 or less ends here, after the earlier notification was already canceled.
			return;
		}
		FileLogger.error("MsgService", "pushNewMsgNotification conv=" + conversationCount + " newNum=" + newMsgCount
				+ " titel=" + title + " text=" + content + " ticker=" + ticker);

		Notification notification;
		// Below API 11 the compat builder is used with no when-time or auto-cancel; both paths get
		// vibration, sound and LED from applyNotificationDefaults.
		if (Build.VERSION.SDK_INT < 11) {
			Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			notification = new NotificationCompat.Builder(this).setContentTitle(title).setContentText(content).setTicker(ticker).setSmallIcon(R.drawable.ic_small_app).setLargeIcon(largeIcon)
					.setContentIntent(pendingIntent).getNotification();
			applyNotificationDefaults(notification);
		} else {
			Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			notification = new Notification.Builder(this).setContentTitle(title).setContentText(content)
					.setTicker(ticker).setSmallIcon(R.drawable.ic_small_app).setWhen(System.currentTimeMillis())
					.setAutoCancel(true).setLargeIcon(largeIcon).setContentIntent(pendingIntent).getNotification();
			applyNotificationDefaults(notification);
		}
		// The layout resource id doubles as the notification id, so each call replaces the
		// previous new-message notification.
		notificationManager.notify(R.layout.notification_new_message, notification);
		FileLogger.warn("MsgService", "pushNewMsgNotification Out");
	}

	/**
	 * Handles the newest failed send. Unless its thread or number matches a block rule, the prompt
	 * activity opens and the error notification is refreshed; a blocked one is only removed from
	 * errorMsgNodes. Requires errorMsgNodes to be non-empty.
	 */
	final void processErrorMsg() {
		FileLogger.warn("MsgService", "processErrorMsg In");
		MsgNode node = errorMsgNodes.get(errorMsgNodes.size() - 1);
		if (!isBlockedByRule(node.address, node.threadId)) {
			FileLogger.warn("MsgService", "processErrorMsg not Talking");
			startPromptActivity();
			pushErrorMsgNotification();
		} else {
			FileLogger.error("MsgService", "processErrorMsg Talking");
			errorMsgNodes.remove(node);
		}
		FileLogger.warn("MsgService", "processErrorMsg Out");
	}

	/**
	 * Posts 发送失败(n条) with n failed messages and "我:body" from the newest; one failure opens its
	 * thread, more open the main screen. An empty list leaves the notification canceled. Lights
	 * are requested on every post; vibration and sound follow vibrateFlag and soundFlag, with the
	 * custom ring used only when it exists.
	 */
	@SuppressWarnings("deprecation")
	private void pushErrorMsgNotification() {
		FileLogger.warn("MsgService", "pushErrorMsgNotification in");
		notificationManager.cancel(R.layout.notification_error_message);
		StringBuilder title = new StringBuilder();
		StringBuilder content = new StringBuilder();
		int amount = errorMsgNodes.size();
		if (amount != 0) {
			MsgNode errorMsg = errorMsgNodes.get(amount - 1);
			title.append("发送失败").append("(").append(amount).append("条)");
			content.append("我").append(":").append(errorMsg.body);
			PendingIntent pendingIntent;
			if (amount == 1) {
				pendingIntent = createThreadIntent(errorMsg.threadId);
			} else if (amount > 1) {
				pendingIntent = createMainIntent();
			} else {
				return;
			}

			// The two branches differ in builder class and large icon; below API 11 the spam
			// drawable is the large icon.
			if (Build.VERSION.SDK_INT < 11) {
				Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sogou_spam);
				Notification notification = new NotificationCompat.Builder(this).setContentTitle(title).setContentText(content).setTicker(errorMsg.body)
						.setSmallIcon(R.drawable.ic_small_app).setWhen(System.currentTimeMillis()).setAutoCancel(true).setLargeIcon(largeIcon)
						.setContentIntent(pendingIntent).getNotification();
				notification.defaults |= Notification.DEFAULT_LIGHTS;
				if (vibrateFlag) {
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}
				if (soundFlag) {
					MsgRingInfo ring = smsCache.getMsgRing();
					if (ring.hasRing) {
						if (app.checkRingExist(ring.ringUri)) {
							notification.sound = Uri.parse(ring.ringUri);
						} else {
							notification.defaults |= Notification.DEFAULT_SOUND;
						}
					} else {
						notification.defaults |= Notification.DEFAULT_SOUND;
					}
				}
				notificationManager.notify(R.layout.notification_error_message, notification);
			} else {
				Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				Notification notification = new Notification.Builder(this).setContentTitle(title)
						.setContentText(content).setTicker(errorMsg.body).setSmallIcon(R.drawable.ic_small_app)
						.setWhen(System.currentTimeMillis()).setAutoCancel(true).setLargeIcon(largeIcon)
						.setContentIntent(pendingIntent).getNotification();
				notification.defaults |= Notification.DEFAULT_LIGHTS;
				if (vibrateFlag) {
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}
				if (soundFlag) {
					MsgRingInfo ringInfo = smsCache.getMsgRing();
					if (ringInfo.hasRing) {
						if (app.checkRingExist(ringInfo.ringUri))
							notification.sound = Uri.parse(ringInfo.ringUri);
						else
							notification.defaults |= Notification.DEFAULT_SOUND;
					} else {
						notification.defaults |= Notification.DEFAULT_SOUND;
					}
				}
				notificationManager.notify(R.layout.notification_error_message, notification);
			}
			FileLogger.warn("MsgService", "pushErrorMsgNotification Out");
		}
	}

	/**
	 * Pending intents are matched on action, data and component, not extras, so this one (no
	 * action, no data) is shared by every main-screen notification and FLAG_UPDATE_CURRENT
	 * refreshes its extras; the spam and thread intents differ by action or data and stay
	 * separate.
	 */
	private PendingIntent createMainIntent() {
		Intent intent = new Intent(this, SplashActivity.class);
		intent.putExtra("Sogou_Action", "Sogou_Notify_Main");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Same target and extra as createMainIntent; the added action makes it a separate pending
	 * intent.
	 */
	private PendingIntent createSpamIntent() {
		Intent intent = new Intent(this, SplashActivity.class);
		intent.putExtra("Sogou_Action", "Sogou_Notify_Main");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setAction("Sogou_Goto_Spam");
		return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Returns the prompt switch: the value from settingChanged when set, otherwise app's stored
	 * preference.
	 */
	private boolean isSettingNewPrompt() {
		FileLogger.warn("MsgService", "isSettingNewPrompt In");
		boolean newPromptCheck;
		if (promptSetting == -1)
			newPromptCheck = app.isMsgAlertEnabled();
		else {
			newPromptCheck = promptSetting == 1;
		}
		return newPromptCheck;
	}

	/**
	 * Same pattern for the status-bar notification switch.
	 */
	private boolean isSettingNewNotify() {
		FileLogger.warn("MsgService", "isSettingNewNotify In");
		boolean newNotifyCheck;
		if (notifySetting == -1)
			newNotifyCheck = app.isStatusBarNotifyEnabled();
		else {
			newNotifyCheck = notifySetting == 1;
		}
		return newNotifyCheck;
	}

	/**
	 * Same pattern for spam interception; addCastSms and addDbNewSms check it before asking
	 * HmtAdapter.
	 */
	private boolean isSettingSpamIntercept() {
		FileLogger.warn("MsgService", "isSettingSpamIntercept In " + spamInterceptSetting);
		boolean spamInterCheck;
		if (spamInterceptSetting == -1)
			spamInterCheck = app.isSpamSmsEnabled();
		else {
			spamInterCheck = spamInterceptSetting == 1;
		}
		return spamInterCheck;
	}

	/**
	 * Same pattern for the spam notification; processSpamMsg posts only when it is on.
	 */
	private boolean isSettingSpamNotify() {
		FileLogger.warn("MsgService", "isSettingSpamNotify In");
		boolean SpamNotifyCheck;
		if (spamNotifySetting == -1)
			SpamNotifyCheck = app.isSpamNotifyEnabled();
		else {
			SpamNotifyCheck = spamNotifySetting == 1;
		}
		return SpamNotifyCheck;
	}

	/**
	 * isSettingSound, isSettingVibrate and isSettingLed fall back to app's spam-call sound, shake
	 * and light preferences and are read only by notifyWithSettings.
	 */
	private boolean isSettingSound() {
		boolean soundCheck;
		if (soundSetting == -1)
			soundCheck = app.isSpamCallSoundEnabled();
		else {
			soundCheck = soundSetting == 1;
		}
		return soundCheck;
	}

	private boolean isSettingVibrate() {
		boolean vibrateCheck;
		if (vibrateSetting == -1)
			vibrateCheck = app.isSpamCallShakeEnabled();
		else {
			vibrateCheck = vibrateSetting == 1;
		}
		return vibrateCheck;
	}

	private boolean isSettingLed() {
		boolean ledCheck;
		if (ledSetting == -1)
			ledCheck = app.isSpamCallLightEnabled();
		else {
			ledCheck = ledSetting == 1;
		}
		return ledCheck;
	}

	/**
	 * Reads a conversation row in the column order of syncThreadNode's projection and appends it
	 * to threadItems as a side effect. Column 1 holds recipient ids, which syncThreadNode
	 * overwrites with a resolved address afterwards.
	 */
	private ThreadInfo readThreadRecord(Cursor cursor) {
		ThreadInfo item = new ThreadInfo();
		item.threadId = cursor.getInt(0);
		item.address = cursor.getString(1);
		item.address = DrameLixApp.normalizeNumber(item.address);
		item.date = cursor.getLong(2);
		item.type = cursor.getInt(8);
		item.msgCount = cursor.getInt(3);
		item.snippet = cursor.getString(4);
		item.snippetCs = cursor.getInt(5);
		item.read = cursor.getInt(6);
		item.hasAttachment = cursor.getInt(7);
		// Charset 0 snippets are only trimmed; charsets other than 0 and 106 keep the stored text
		// unchanged.
		if (item.snippetCs == 0 && item.snippet != null) {
			item.snippet = item.snippet.trim();
		} else if (item.snippetCs == 106) {
			// mms snippet stored as iso-8859-1 bytes of UTF-8 text
			if (item.snippet != null) {
				try {
					// For example the stored pair "Ã©" gives the bytes C3 A9, which decode to "é".
					item.snippet = new String(item.snippet.getBytes("iso-8859-1"), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				// An MMS row without a snippet gets a fixed MMS label.
				item.snippet = "彩信";
			}
		}
		threadItems.add(item);
		return item;
	}

	/**
	 * Removes spaces and dashes, then strips at most one prefix, tested in order: "12520" when
	 * longer than 5 chars, "+86" when longer than 3, "86" when longer than 4. E.g. "+86
	 * 138-0000-1111" becomes "+8613800001111", then "13800001111"; "8610" stays as is. Null or
	 * empty input gives null.
	 */
	private String normalizeAddress(String aAddress) {
		String address;
		if (!TextUtils.isEmpty(aAddress)) {
			address = aAddress.replace(" ", "").replace("-", "");
			int length = address.length();
			if ((length > 5) && (address.startsWith("12520"))) {
				address = address.substring(5, length);
			} else if ((length > 3) && (address.startsWith("+86"))) {
				address = address.substring(3, length);
			} else if ((length > 4) && (address.startsWith("86"))) {
				address = address.substring(2, length);
			}
		} else {
			address = null;
		}
		return address;
	}

	/**
	 * Writes the event type and parcel payload into the shared bundle, then sends a copy of it.
	 */
	void sendBroadcastParcel(int aEventType, Parcelable parcel) {
		FileLogger.warn("MsgService", "sendSrvBroadcast");
		broadcastExtras.putInt("MsgType", aEventType);
		broadcastExtras.putParcelable("MsgBody", parcel);
		doSendSrvBroadcast();
	}

	/**
	 * Same as sendBroadcastParcel with a string payload under the given key.
	 */
	void sendBroadcastString(int aEventType, String key, String body) {
		FileLogger.warn("MsgService", "sendSrvBroadcast" + key + " " + body);
		broadcastExtras.putInt("MsgType", aEventType);
		broadcastExtras.putString(key, body);
		doSendSrvBroadcast();
	}

	/**
	 * Adds vibration and sound per vibrateFlag and soundFlag, preferring the custom ring when set
	 * and present, else the default sound; the LED is set to blue, 1000 ms on and 500 ms off, on
	 * every call.
	 */
	private void applyNotificationDefaults(Notification notification) {
		if (vibrateFlag) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		if (soundFlag) {
			MsgRingInfo ring = smsCache.getMsgRing();
			if (ring.hasRing && app.checkRingExist(ring.ringUri)) {
				notification.sound = Uri.parse(ring.ringUri);
			} else {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
		}
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 1000;
		notification.ledOffMS = 500;
	}

	/**
	 * Builds an unread inbox node (state 0, type 1) from the broadcast extras, dated with the
	 * current time. Spam goes to processSpamMsg when the number has no known thread, the thread
	 * has at most one message, or the number's spam filter type is 0. Otherwise the message is
	 * written to the SMS store with its SIM ids and passed to processCastNewMsg.
	 */
	private void addCastSms(Intent i) {
		FileLogger.error("MsgService", "addCastNewSms in");
		Bundle extras = i.getExtras();
		if (extras != null) {
			String address = extras.getString("Address");
			String body = extras.getString("Body");
			MsgNode node = new MsgNode();
			node.state = 0;
			node.type = 1;
			node.date = System.currentTimeMillis();
			node.address = address;
			node.body = body;
			// Bundle.getInt yields 0 when the receiver found no SIM slot and left these extras
			// out.
			node.simId = extras.getInt("LogicalSimId");
			if (isSettingSpamIntercept() && HmtAdapter.getInstance().isSpam(node)) {
				TelNode thread = findThreadNode(node);
				if (thread == null || thread.msgCount <= 1
						|| SmsDatabaseHelper.getInstance().getSpamFilterType(node.address) == 0) {
					processSpamMsg(node);
					return;
				}
			}
			node.flags = 0;
			lastCastTime = node.date;
			// The thread id is looked up by address before the node is saved, and saveNewSmsNode's
			// result becomes msgId.
			node.threadId = SmsMessageStore.findThreadIdByAddress(address);
			node.msgId = SmsMessageStore.saveNewSmsNode(node, extras.getInt("LogicalSimId"), extras.getInt("DbSimId"));
			processCastNewMsg(node);
			FileLogger.error("MsgService", "addCastNewSms out");
		}
	}

	/**
	 * Turns one phone row into a node for readContactList; rows without a number are skipped and
	 * the number goes through SysUtils.stripCountryCode. Requires contactNodePool to exist, which
	 * readContactList ensures.
	 */
	private void addContactNode(Cursor cursor, ArrayList<TelNode> contactNodes) {
		String number = cursor.getString(4);
		if (!TextUtils.isEmpty(number)) {
			String address = SysUtils.stripCountryCode(number);
			TelNode node = (TelNode) contactNodePool.acquire();
			if (node == null) {
				node = new TelNode();
			}
			node.type = cursor.getInt(0);
			node.subtype = cursor.getInt(1);
			node.itemCount = cursor.getInt(2);
			node.name = cursor.getString(3);
			node.address = address;
			node.time = cursor.getLong(5);
			node.createTime = cursor.getLong(6);
			node.status = cursor.getInt(7);
			node.label = cursor.getString(9);
			node.version = cursor.getInt(10);
			contactNodes.add(node);
		}
	}

	/**
	 * Turns one phone row into a node appended to contactNodes. Unlike addContactNode it
	 * normalizes through DrameLixApp.normalizeNumber and skips only a null number, not an empty
	 * one. Pinyin comes from contactNameMap; when missing, needWritePinyin false parks the node in
	 * contactNodesNoPinyin, and true computes it now and stores it in smsCache.
	 */
	private void addContactRecord(Cursor cursor, boolean needWritePinyin) {
		cursor.getInt(1);
		cursor.getInt(10);
		String numberOrigin = cursor.getString(4);
		if (numberOrigin != null) {
			String number = DrameLixApp.normalizeNumber(numberOrigin);
			TelNode node = null;
			if (contactNodePool != null) {
				node = (TelNode) contactNodePool.acquire();
			}
			if (node == null) {
				node = new TelNode();
			}
			node.type = cursor.getInt(0);
			node.subtype = cursor.getInt(1);
			node.itemCount = cursor.getInt(2);
			node.name = cursor.getString(3);
			node.address = number;
			node.time = cursor.getLong(5);
			node.createTime = cursor.getLong(6);
			node.status = cursor.getInt(7);
			node.label = cursor.getString(9);
			node.version = cursor.getInt(10);
			if (contactNameMap != null && contactNameMap.size() > 0) {
				node.contactName = contactNameMap.get(node.name);
			}
			if (TextUtils.isEmpty(node.contactName)) {
				if (!needWritePinyin) {
					contactNodesNoPinyin.add(node);
				} else {
					FileLogger.error("MsgService", "addContact READ Pinyin");
					node.contactName = PinyinUtils.toPinyin(node.name);
					smsCache.savePinyin(node.name, node.contactName);
				}
			}
			contactNodes.add(node);
		}
	}

	/**
	 * Keeps the first node for each number-and-name pair and drops later ones; nodes without a
	 * number are never removed. The separator keeps keys apart, e.g. number "1" with name "23"
	 * gives "1&^^&23" while "12" with "3" gives "12&^^&3".
	 */
	private void removeDuplicateNodes(ArrayList<TelNode> nodes) {
		// same number and same name count as one contact
		HashMap<String, TelNode> dupCheck = new HashMap<String, TelNode>();
		Iterator<TelNode> iterator = nodes.iterator();
		ArrayList<TelNode> deletions = new ArrayList<TelNode>();
		while (iterator.hasNext()) {
			TelNode node = iterator.next();
			if (!TextUtils.isEmpty(node.address)) {
				String key = node.address + "&^^&" + node.name;
				if (dupCheck.get(key) != null) {
					deletions.add(node);
					continue;
				}
				dupCheck.put(key, node);
			}
		}
		nodes.removeAll(deletions);
	}

	/**
	 * Appends contacts to contactNodes without clearing it; fetchContactDbAll clears first.
	 * modified is passed through as needWritePinyin, and the pinyin map is refreshed only when at
	 * least one row is returned.
	 */
	private void fetchContactDb(boolean modified) {
		FileLogger.error("MsgService", "doFetchContactDb +++In");
		Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				SmsConstants.CONTACT_PROJECTION, "((display_name NOTNULL) AND (display_name != '' ))", null,
				"display_name COLLATE LOCALIZED ASC");
		if (cursor != null) {
			try {
				int count = cursor.getCount();
				FileLogger.error("MsgService", "fetchContactDb count=" + count);
				if (count > 0) {
					if (contactNameMap != null) {
						contactNameMap.clear();
					}
					contactNameMap = smsCache.getPinyinMap();
				}
				contactNodes.ensureCapacity(count);
				if (contactNodePool == null) {
					contactNodePool = new android.util.Pools.SimplePool(count);
				}
				// contactNodesNoPinyin restarts empty for each read.
				contactNodesNoPinyin.clear();
				while (cursor.moveToNext()) {
					addContactRecord(cursor, modified);
				}
			} catch (Exception ex) {
				FileLogger.warn("MsgService", "fetchContactDb Break !!!!");
				ex.printStackTrace();
			} finally {
				cursor.close();
			}
			removeDuplicateNodes(contactNodes);
		}
		FileLogger.error("MsgService", "doFetchContactDb +++Out");
	}

	/**
	 * When the cache is fresh, zeroes the unread count of each listed thread's node under
	 * threadLock; each id matches the first node with that groupId and the walk stops once all ids
	 * are matched, e.g. ids [4, 9] over nodes for 9 then 4 stop after two nodes. Whatever the
	 * freshness, cached thread info is deleted and the threads are marked read asynchronously.
	 */
	private void updateOpenThreads(int[] objs) {
		FileLogger.warn("MsgService", "updateOpenThread In");
		if (localDataValid()) {
			synchronized (threadLock) {
				LinkedList<Integer> threadIds = new LinkedList<Integer>();
				for (int id : objs) {
					threadIds.add(Integer.valueOf(id));
				}
				for (TelNode node : threadNodes) {
					for (Iterator<Integer> ii = threadIds.iterator(); ii.hasNext();) {
						Integer id = ii.next();
						if (node.groupId == id.intValue()) {
							node.unreadCount = 0;
							ii.remove();
							break;
						}
					}
					if (threadIds.size() == 0) {
						break;
					}
				}
			}
		}
		smsCache.deleteThreadInfoByIds(objs);
		SmsMessageStore.setThreadsReadAsync(objs);
		FileLogger.warn("MsgService", "updateOpenThread Out");
	}

	/**
	 * With a positive thread id and a non-empty id list only blockedThreadIds is checked; e.g.
	 * thread 5 with blocked ids [3] gives false even if the number matches a keyword. Otherwise
	 * the address is compared with each keyword through Rulai.isSameNumber.
	 */
	private boolean isBlockedByRule(String aThreadAddr, int aThreadId) {
		int blockThreadIdsCount = blockedThreadIds.size();
		int stopKeyWordsCount = blockKeywords.size();
		boolean isBlocked = false;
		if ((blockThreadIdsCount != 0) || (stopKeyWordsCount != 0)) {
			if ((aThreadId > 0) && (blockThreadIdsCount > 0)) {
				Iterator<Integer> ii = blockedThreadIds.iterator();
				while (ii.hasNext()) {
					Integer threadId = ii.next();
					if (threadId.intValue() == aThreadId) {
						isBlocked = true;
						break;
					}
				}
			} else if (aThreadAddr != null) {
				Iterator<String> ii = blockKeywords.iterator();
				while (ii.hasNext()) {
					String keyword = ii.next();
					if (!Rulai.isSameNumber(keyword, aThreadAddr))
						continue;
					isBlocked = true;
					break;
				}
			}
		}
		return isBlocked;
	}

	/**
	 * Groups the pending new messages by thread and fills amounts[0] with the conversation count
	 * and amounts[1] with the item count after merging. One message gives {1, 1}; messages all in
	 * different threads give equal counts. Otherwise each thread's list goes through
	 * PromptPageAdapter.mergeMsgList and the items are summed; it returns true, with newest[0]
	 * set, only when the newest item in the latest message's thread came from merging.
	 */
	private boolean mergeNewMsgs(ArrayList<MsgNode> amrgedMsgs, int[] amounts, String[] newest) {
		boolean isMerged = false;
		int amount = amrgedMsgs.size();
		if (amount == 1) {
			amounts[0] = 1;
			amounts[1] = 1;
		} else {
			SparseArray<TelNode> threadsById = new SparseArray<TelNode>();
			for (MsgNode msg : amrgedMsgs) {
				TelNode thread = threadsById.get(msg.threadId);
				if (thread == null) {
					thread = TelNode.fromMsg(msg);
					threadsById.put(msg.threadId, thread);
				}
				thread.addMessage(msg);
			}
			int threadNums = threadsById.size();
			if (threadNums == amount) {
				amounts[0] = threadNums;
				amounts[1] = amount;
			} else {
				MsgNode last = amrgedMsgs.get(amount - 1);
				int items = 0;
				isMerged = false;
				for (int i = 0; i < threadNums; ++i) {
					TelNode thread = threadsById.get(threadsById.keyAt(i));
					ArrayList threadMsgs = thread.messages;
					ArrayList msgList = new ArrayList();
					PromptPageAdapter.mergeMsgList(threadMsgs, msgList);
					// Only the thread of the latest message decides the return value; merges in
					// other threads change just the item count.
					if (thread.groupId == last.threadId) {
						MsgNodeEx newest2 = (MsgNodeEx) msgList.get(msgList.size() - 1);
						if (newest2.sourceNodes != null) {
							newest[0] = newest2.body;
							isMerged = true;
						} else {
							isMerged = false;
						}
					}
					items += msgList.size();
				}
				amounts[0] = threadNums;
				amounts[1] = items;
			}
		}
		return isMerged;
	}

	/**
	 * Like normalizeAddress but strips only the "12520" prefix, leaving country codes;
	 * findNodeByAddress uses it as a second key.
	 */
	private String stripServicePrefix(String aAddress) {
		String address;
		if (!TextUtils.isEmpty(aAddress)) {
			address = aAddress.replace(" ", "").replace("-", "");
			int length = address.length();
			if ((length > 5) && (address.startsWith("12520"))) {
				address = address.substring(5, length);
			}
		} else {
			address = null;
		}
		return address;
	}

	/**
	 * Applies the spam-specific vibrate, sound and LED switches, then posts under one fixed id,
	 * which processSpamMsg cancels before each rebuild.
	 */
	private void notifyWithSettings(Notification notification) {
		if (isSettingVibrate()) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		if (isSettingSound()) {
			MsgRingInfo ring = smsCache.getMsgRing();
			if (ring.hasRing && app.checkRingExist(ring.ringUri)) {
				notification.sound = Uri.parse(ring.ringUri);
			} else {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
		}
		if (isSettingLed()) {
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.ledARGB = Color.BLUE;
			notification.ledOnMS = 1000;
			notification.ledOffMS = 500;
		}
		notificationManager.notify(R.layout.item_promte_error_text_left, notification);
	}

	/**
	 * Reads a type-1 conversation row; column 1 keeps the raw recipient ids as address, and the
	 * snippet charset handling matches readThreadRecord.
	 */
	private void addGroupThreadNode(Cursor cursor, ArrayList<ThreadInfo> spareThreadItems) {
		ThreadInfo item = new ThreadInfo();
		item.threadId = cursor.getInt(0);
		item.address = cursor.getString(1);
		item.date = cursor.getLong(2);
		item.msgCount = cursor.getInt(3);
		item.snippet = cursor.getString(4);
		item.snippetCs = cursor.getInt(5);
		item.read = cursor.getInt(6);
		item.hasAttachment = cursor.getInt(7);
		item.type = cursor.getInt(8);
		if (item.snippetCs == 0) {
			if (item.snippet != null) {
				item.snippet = item.snippet.trim();
			}
		} else if (item.snippetCs == 106) {
			if (item.snippet != null) {
				try {
					item.snippet = new String(item.snippet.getBytes("iso-8859-1"), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				item.snippet = "彩信";
			}
		}
		FileLogger.error("MsgService", "addGroupThreadNode group=" + item.type + " body=" + item.snippet + " msgcnt="
				+ item.msgCount + " addr=" + item.address);
		spareThreadItems.add(item);
	}

	/**
	 * Adds each node through addToSendQueue, so duplicates are skipped; sendMsgList calls it under
	 * sendQueue's lock.
	 */
	private void addSendList(List list) {
		FileLogger.warn("MsgService", "addSendList");
		for (int i = 0; i < list.size(); i++) {
			addToSendQueue((MsgNode) list.get(i));
		}
	}

	/**
	 * Looks a number up in phoneNodeMap by its normalized form; for a raw number starting with
	 * "12520" a second try uses stripServicePrefix. Returns null when no contact matches. The
	 * address must be non-null.
	 */
	private TelNode findNodeByAddress(String address) {
		String normalized = normalizeAddress(address);
		TelNode node3;
		if (address.startsWith("12520")) {
			node3 = phoneNodeMap.get(normalized);
			if (node3 == null) {
				String stripped = stripServicePrefix(address);
				node3 = phoneNodeMap.get(stripped);
			}
		} else {
			node3 = phoneNodeMap.get(normalized);
		}
		return node3;
	}

	/**
	 * Same as addGroupThreadNode for the other conversation types, without reading the type column
	 * or logging.
	 */
	private void addThreadRecord(Cursor cursor, ArrayList<ThreadInfo> spareThreadItems) {
		ThreadInfo item = new ThreadInfo();
		item.threadId = cursor.getInt(0);
		item.address = cursor.getString(1);
		item.date = cursor.getLong(2);
		item.msgCount = cursor.getInt(3);
		item.snippet = cursor.getString(4);
		item.snippetCs = cursor.getInt(5);
		item.read = cursor.getInt(6);
		item.hasAttachment = cursor.getInt(7);
		if (item.snippetCs == 0 && item.snippet != null) {
			item.snippet = item.snippet.trim();
		} else if (item.snippetCs == 106) {
			if (item.snippet != null) {
				try {
					item.snippet = new String(item.snippet.getBytes("iso-8859-1"), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				item.snippet = "彩信";
			}
		}
		spareThreadItems.add(item);
	}

	/**
	 * Entry for messages found through the database. The spam rule matches addCastSms but applies
	 * only to unread nodes (state 0); the node is not written to the store here and goes straight
	 * to processDbNewMsg.
	 */
	void addDbNewSms(MsgNode node) {
		FileLogger.error("MsgService", "addDbNewSms In");
		if (isSettingSpamIntercept() && HmtAdapter.getInstance().isSpam(node) && node.state == 0) {
			FileLogger.warn("MsgService", "Spam TRUE!!!");
			TelNode thread = findThreadNode(node);
			if (thread == null || thread.msgCount <= 1
					|| SmsDatabaseHelper.getInstance().getSpamFilterType(node.address) == 0) {
				processSpamMsg(node);
				return;
			}
		}
		processDbNewMsg(node);
		FileLogger.error("MsgService", "addDbNewSms out");
	}

	/**
	 * Records an intercepted message: KPI event, broadcast 110, HmtAdapter handling, count and
	 * text. When the spam notification is on it is rebuilt, e.g. the third spam shows 垃圾短信(3条),
	 * and its delete intent resets the count in onStartCommand.
	 */
	@SuppressWarnings("deprecation")
	private void processSpamMsg(MsgNode node) {
		FileLogger.warn("MsgService", "processSpamMsg In");
		KpiMgr.submitAsync(this, "b154");
		sendMsgTypeBroadcast(110);
		HmtAdapter.getInstance().processSpamMsg(node);
		spamCount++;
		spamText = node.address + ":" + node.body;
		if (isSettingSpamNotify()) {
			notificationManager.cancel(R.layout.item_promte_error_text_left);
			PendingIntent actionIntent = createSpamIntent();
			PendingIntent deleteIntent = createSpamDeleteIntent();
			StringBuilder title = new StringBuilder();
			title.append("垃圾短信");
			if (spamCount > 1)
				title.append("(").append(spamCount).append("条)");
			if (Build.VERSION.SDK_INT < 11) {
				Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sogou_spam);
				notifyWithSettings(new NotificationCompat.Builder(this).setContentTitle(title).setContentText(spamText).setTicker("拦截到一条垃圾短信")
						.setSmallIcon(R.drawable.ic_small_app).setWhen(System.currentTimeMillis()).setAutoCancel(true).setLargeIcon(largeIcon)
						.setContentIntent(actionIntent).setDeleteIntent(deleteIntent).getNotification());
			} else {
				Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sogou_spam);
				notifyWithSettings(new Notification.Builder(this).setContentTitle(title).setContentText(spamText)
						.setTicker("拦截到一条垃圾短信").setSmallIcon(R.drawable.ic_small_app)
						.setWhen(System.currentTimeMillis()).setAutoCancel(true).setLargeIcon(largeIcon)
						.setContentIntent(actionIntent).setDeleteIntent(deleteIntent).getNotification());
			}
		}
		FileLogger.warn("MsgService", "processSpamMsg Out");
	}

	void updateOpenThread(int threadId) {
		updateOpenThreads(new int[] { threadId });
	}

	/**
	 * Processes a broadcast-delivered message if its id or its date is newer than the last
	 * handled; e.g. id 120 over a last id of 118 passes even with an older date. Both marks move
	 * to this message before processing.
	 */
	private void processCastNewMsg(MsgNode node) {
		FileLogger.error("MsgService", "processCastNewMsg in id=" + node.msgId + " date=" + node.date + " idx="
				+ lastMsgId + " datex=" + lastMsgDate);
		if (node.msgId > lastMsgId || node.date > lastMsgDate) {
			lastMsgId = node.msgId;
			lastMsgDate = node.date;
			processNewMsg(node);
			FileLogger.error("MsgService", "processCastNewMsg out");
		}
	}

	/**
	 * When the cache is fresh, marks the first node bound to the thread as dirty; the cached
	 * thread info is deleted either way.
	 */
	void dirtyThread(int threadId) {
		FileLogger.warn("MsgService", "dirtyThread In");
		if (localDataValid()) {
			for (TelNode node : threadNodes) {
				if (node.groupId == threadId) {
					node.dirty = 1;
					break;
				}
			}
		}
		smsCache.deleteThreadInfo(threadId);
		FileLogger.warn("MsgService", "dirtyThread Out");
	}

	/**
	 * Database-path twin of processCastNewMsg: a message is skipped only when neither its id nor
	 * its date is newer.
	 */
	private void processDbNewMsg(MsgNode node) {
		FileLogger.error("MsgService", "processDbNewMsg in id=" + node.msgId + " date=" + node.date + " idx="
				+ lastMsgId + " datex=" + lastMsgDate);
		if (node.msgId <= lastMsgId && node.date <= lastMsgDate) {
			FileLogger.error("MsgService", "processDbNewMsg NOT NEW!!!");
		} else {
			lastMsgId = node.msgId;
			lastMsgDate = node.date;
			processNewMsg(node);
			FileLogger.error("MsgService", "processDbNewMsg out");
		}
	}

	/**
	 * When the cache is fresh, resets the status of the first node bound to the thread; the log
	 * tags reuse dirtyThread's names.
	 */
	void resetThreadStatus(int threadId) {
		FileLogger.error("MsgService", "dirtyThread In");
		if (localDataValid()) {
			for (TelNode node : threadNodes) {
				if (node.groupId == threadId) {
					node.status = 0;
					break;
				}
			}
		}
		FileLogger.error("MsgService", "dirtyThread Out");
	}

	/**
	 * Handles one new incoming message. A verification code, else a taxi message, gets its own
	 * popup and is marked read (state 1). The thread node is updated and lends a contact's name. A
	 * festival egg may also mark it read. The prompt is skipped only when the screen is on, a
	 * block rule matches and the app is on top. Unread messages join newMsgNodes and set the
	 * counts and sound flags; prompt and notification follow their settings unless code, taxi or
	 * egg took the message.
	 */
	void processNewMsg(MsgNode msgNode) {
		FileLogger.error("MsgService", "processNewMsg in");
		KpiMgr.submitAsync(this, "b153");
		if (InfoJsonUtils.isMobileNumber(msgNode.address)) {
			KpiMgr.submitAsync(this, "AC0");
		} else {
			KpiMgr.submitAsync(this, "AC1");
		}
		if (PeopleRecognizer.getInstance().getHolidayInfo(msgNode.body, msgNode.date, 0) == 600320) {
			KpiMgr.submitAsync(this, "ACL");
		}
		InfoJsonUtils.saveSms(msgNode);
		boolean handled = handleVerifyCode(msgNode);
		if (handled) {
			SmsMessageStore.setMsgNodeRead(msgNode);
			msgNode.state = 1;
		} else if (processTaxiMsg(msgNode)) {
			handled = true;
			SmsMessageStore.setMsgNodeRead(msgNode);
			msgNode.state = 1;
		}
		// findThreadNode falls back to a node built from the message, so a node exists even for
		// unknown numbers.
		TelNode fuckNode = updateThreadWithMsg(msgNode);
		if (fuckNode.isContact()) {
			msgNode.name = fuckNode.name;
			msgNode.subType = 1;
		}
		FileLogger.warn("MsgService", "processNewMsg codeOpen=" + handled);

		boolean handledEgg;
		// The festival egg is tried only when neither code nor taxi handled the message.
		if (!handled && FestivalEggHelper.showFestivalEgg(this, msgNode)) {
			SmsMessageStore.setMsgNodeRead(msgNode);
			msgNode.state = 1;
			FileLogger.warn("MsgService", "processNewMsg Show Egg");
			handledEgg = true;
		} else {
			handledEgg = false;
		}
		if (app.isScreenOn() && isBlockedByRule(msgNode.address, msgNode.threadId)
				&& SysUtils.isAppOnTop(this)) {
			FileLogger.warn("MsgService", "processNewMsg NOT prompt.");
		} else {
			FileLogger.warn("MsgService", "processNewMsg send prompt.");
			// Messages already marked read by code, taxi or egg are not added to newMsgNodes.
			if (msgNode.state != 1) {
				newMsgNodes.add(msgNode);
				int amounts[] = new int[2];
				String texts[] = new String[1];
				// A merged newest item marks this message read, and its merged body replaces the
				// raw body in the notification.
				if (mergeNewMsgs(newMsgNodes, amounts, texts)) {
					FileLogger.error("MsgService", "processNewMsg New Merged");
					msgNode.state = 1;
					mergedText = texts[0];
				} else {
					FileLogger.error("MsgService", "processNewMsg New Not Merged");
					mergedText = null;
				}
				conversationCount = amounts[0];
				newMsgCount = amounts[1];
				FileLogger.error("MsgService", "processNewMsg MsgNew=" + newMsgCount + " ConNum=" + conversationCount);

				// no sound or vibration for a quick follow-up in the same thread
				if (!isRecentNewMsg()) {
					vibrateFlag = app.isPlaySettingVibrate();
					soundFlag = app.isPlaySettingMusic();
				} else {
					vibrateFlag = false;
					soundFlag = false;
				}
			}
			if (isSettingNewPrompt() && !handled && !handledEgg) {
				startPromptActivity();
			}
			if (isSettingNewNotify() && !handled && !handledEgg) {
				FileLogger.warn("MsgService", "processNewMsg send notification bar.");
				pushNewMsgNotification();
			}
		}
		// Sent for every message, prompted or not, with its id in arg1 and the node in obj.
		Message reset = new Message();
		reset.what = 303;
		reset.arg1 = msgNode.msgId;
		reset.obj = msgNode;
		handler.sendMessage(reset);
		FileLogger.error("MsgService", "processNewMsg out");
	}

	/**
	 * Drops every failed entry with this message id; the error notification is left as posted.
	 */
	void processDeleteMsg(int msgId) {
		FileLogger.warn("MsgService", "processDeleteMsgNd In");
		Iterator<MsgNode> ii = errorMsgNodes.iterator();
		while (ii.hasNext()) {
			if (ii.next().msgId == msgId) {
				ii.remove();
			}
		}
		FileLogger.warn("MsgService", "processDeleteMsgNd Out");
	}

	/**
	 * A taxi message needs title, number and phone number all non-empty; a recognizer exception
	 * counts as no match. On a match the body is attached and the taxi popup opens.
	 */
	private boolean processTaxiMsg(MsgNode msgNode) {
		boolean handled = false;
		FileLogger.error("MsgService", "processTaxi In");
		taxiResult = null;
		try {
			taxiResult = PeopleRecognizer.getInstance().getLib().GetTaxiRecogn(msgNode.body, msgNode.date, 0);
		} catch (Exception err) {
			err.printStackTrace();
		}
		if (taxiResult != null && !TextUtils.isEmpty(taxiResult.strTitle) && !TextUtils.isEmpty(taxiResult.strNumber)
				&& !TextUtils.isEmpty(taxiResult.strPhoneNumber)) {
			FileLogger.error("MsgService", "processTaxi Got Taxi");
			taxiResult.strBody = msgNode.body;
			openTaxiView();
			handled = true;
		}
		return handled;
	}

	/**
	 * Writes the event type into the shared bundle and sends a copy of it.
	 */
	void sendMsgTypeBroadcast(int aEventType) {
		FileLogger.warn("MsgService", "sendSrvBroadcast msg=" + aEventType);
		broadcastExtras.putInt("MsgType", aEventType);
		doSendSrvBroadcast();
	}

	/**
	 * Asks PeopleRecognizer for a verification code; a thrown exception counts as none. With a
	 * code, the shown name is the message's contact name, else the recognized name, else the
	 * address; e.g. an unknown sender with no recognized name shows its number. Vibration and
	 * sound follow the playback settings, then the notification and popup are shown and 317 is
	 * posted after 15 s.
	 */
	private boolean handleVerifyCode(MsgNode msgNode) {
		ContentRecognHelper.VCodeRecogn container;
		try {
			container = PeopleRecognizer.getInstance().getVCodeInfo(msgNode.body);
		} catch (Exception err) {
			err.printStackTrace();
			container = null;
		}
		verifyCode = null;
		verifyName = null;
		if (container != null) {
			verifyType = container.strType;
			verifyCode = container.strVCode;
			verifyName = container.strName;
		}
		FileLogger.error("MsgService", "processCode 【code】=" + (verifyCode != null ? "***" : null) + " 【name】="
				+ verifyName + " name=" + msgNode.name);
		boolean handled;
		if (verifyCode != null) {
			if (!TextUtils.isEmpty(msgNode.name)) {
				verifyName = msgNode.name;
			} else if (TextUtils.isEmpty(verifyName)) {
				verifyName = msgNode.address;
			}
			vibrateFlag = app.isPlaySettingVibrate();
			soundFlag = app.isPlaySettingMusic();
			pushNewCodeNotification(msgNode);
			showCodePopup(msgNode);
			handler.sendEmptyMessageDelayed(317, 15000L);
			handled = true;
		} else {
			handled = false;
		}
		return handled;
	}

	/**
	 * Only calls ConnService.startSelfForFirstAlive.
	 */
	final void stopConnection() {
		ConnService.startSelfForFirstAlive();
	}

	/**
	 * Replaces groupMsgs with the thread's messages from SmsMessageStore.
	 */
	void fetchThreadMessages(int threadId) {
		FileLogger.warn("MsgService", "fetchMsgByThreadId=" + threadId);
		groupMsgs = SmsMessageStore.fetchThreadMessages(this, threadId, false);
	}

	/**
	 * Message 314 is removed and reposted 300000 ms (five minutes) ahead, so its timer restarts
	 * with each code. The layout is inflated once; later codes reuse the views and only update the
	 * layout. The window is a non-focusable phone-type overlay across the top, and
	 * FLAG_NOT_TOUCH_MODAL passes touches outside it to the windows below.
	 */
	private void showCodePopup(MsgNode msgNode) {
		KpiMgr.submitAsync(this, "AB8");
		handler.removeMessages(314);
		handler.sendEmptyMessageDelayed(314, 300000L);
		boolean attached;
		if (codePopupView == null) {
			attached = false;
			codePopupView = LayoutInflater.from(app).inflate(R.layout.popup_code, null);
			codeNameView = (TextView) codePopupView.findViewById(R.id.popup_code_name);
			codeTextView = (TextView) codePopupView.findViewById(R.id.popup_code_text);
			codeCodesView = (TextView) codePopupView.findViewById(R.id.popup_code_codes);
			codePopupView.findViewById(R.id.popup_code_close).setOnClickListener(new CloseClickListener(this));
		} else {
			attached = true;
		}
		TelNode threadNode = findThreadNode(msgNode);
		ImageView iconView = (ImageView) codePopupView.findViewById(R.id.popup_code_icon);
		AvatarLoader.getInstance().showAvatar(threadNode, iconView);
		codeNameView.setText(verifyName);
		codeTextView.setText(verifyType);
		codeCodesView.setText(verifyCode);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		if (attached) {
			windowManager.updateViewLayout(codePopupView, params);
		} else {
			windowManager.addView(codePopupView, params);
		}
	}

	/**
	 * Searches contactNodes, not threadNodes, for the node bound to the thread, so only
	 * contact-backed threads are found; id 0 gives null.
	 */
	private TelNode findThreadNodeById(int id) {
		if (id != 0) {
			Iterator<TelNode> ii = contactNodes.iterator();
			while (ii.hasNext()) {
				TelNode node = ii.next();
				if (node.groupId == id) {
					return node;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Refreshes contacts when their count changed, finds or builds the thread node, then counts
	 * the message and, if unread, the unread total. A node built from the message is in no list,
	 * so its counts stay local to it.
	 */
	private TelNode updateThreadWithMsg(MsgNode msgNode) {
		fetchContactDbAll();
		TelNode node = findThreadNode(msgNode);
		node.updateFromMsg(msgNode);
		node.msgCount++;
		if (msgNode.state == 0)
			++node.unreadCount;
		return node;
	}

	private void registerSmsObserver() {
		if (smsObserver == null) {
			smsObserver = new SmsDbObserver(this, handler, this);
			contentResolver.registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
		}
	}

	/**
	 * The per-thread data URI makes each thread's pending intent distinct, so notifications for
	 * different threads keep their own targets.
	 */
	private PendingIntent createThreadIntent(int threadId) {
		Intent intent = new Intent(this, SplashActivity.class);
		intent.setAction("android.intent.action.VIEW");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setData(Uri.parse("content://mms-sms/conversations/" + threadId));
		intent.putExtra("Sogou_Action", "Sogou_Notify_Thread");
		return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Watches contacts and every descendant URI; called once from onCreate.
	 */
	private void registerContactObserver() {
		contentResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);
	}

	/**
	 * When the cache is fresh, marks the node of the thread the sent message belongs to as dirty.
	 */
	void updateLastThread(MsgNode sentNode) {
		FileLogger.warn("MsgService", "updateLastThread In");
		if (localDataValid()) {
			for (TelNode node : threadNodes) {
				if (node.groupId == sentNode.threadId) {
					node.dirty = 1;
					break;
				}
			}
		}
		FileLogger.warn("MsgService", "updateLastThread Out");
	}

	/**
	 * Tries a contact bound to the thread id, then a contact with the same number, else returns a
	 * fresh node built from the message. The message's address must be non-null when the id lookup
	 * fails.
	 */
	final TelNode findThreadNode(MsgNode msgNode) {
		TelNode result = findThreadNodeById(msgNode.threadId);
		if (result == null) {
			result = findNodeByAddress(msgNode.address);
		}
		return result == null ? TelNode.fromMsg(msgNode) : result;
	}

	/**
	 * Only the avatar cache is released.
	 */
	private void clearMemory() {
		FileLogger.warn("MsgService", "clearMem");
		AvatarLoader.getInstance().cleanCache();
	}

	/**
	 * A node counts as queued when a queued one has the same date or the same positive msgId; e.g.
	 * two nodes with msgId 0 and different dates both enter. Callers hold sendQueue's lock.
	 */
	private void addToSendQueue(MsgNode node) {
		FileLogger.warn("MsgService", "addSendList +++++++++++++++++++++++");
		boolean queued = false;
		for (MsgNode queuedNode : sendQueue) {
			if (queuedNode.date == node.date || queuedNode.msgId > 0 && queuedNode.msgId == node.msgId) {
				queued = true;
				break;
			}
		}
		if (!queued) {
			FileLogger.warn("MsgService", "addSendList add +++++++++++++++++++++++");
			sendQueue.add(node);
		}
	}

	/**
	 * Above API 18 this is whether the app is the default SMS app. At or below, a display
	 * containing the third string is rejected on any model, and the first two display strings only
	 * when the model string matches.
	 */
	private boolean isCompatibleDevice() {
		FileLogger.error("MsgService",
				"model=" + Build.MODEL + "display=" + Build.DISPLAY + " Build=" + Build.DEVICE);
		return Build.VERSION.SDK_INT > 18 ? SysUtils.isDefaultSmsApp()
				: (!Build.MODEL.contains("Lenovo")
						|| !Build.DISPLAY.contains("Lenovo S890_S131") && !Build.DISPLAY.contains("A850+_S105"))
						&& !Build.DISPLAY.contains("S930_S129");
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service context.
	 */
	private void startPromptActivity() {
		Intent intent = new Intent();
		intent.setAction("com.sgchat.intent.prompt");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(getApplicationContext(), PromptMain.class);
		startActivity(intent);
	}

	/**
	 * Posts the verification-code notification under its own id, titled with the contact name or
	 * the number and opening the thread; vibration and sound follow the flags handleVerifyCode
	 * just set.
	 */
	@SuppressWarnings("deprecation")
	private void pushNewCodeNotification(MsgNode msgNode) {
		FileLogger.warn("MsgService", "pushNewCodeNotification In");
		notificationManager.cancel(R.layout.popup_code);
		StringBuilder title = new StringBuilder();
		StringBuilder content = new StringBuilder();
		StringBuilder ticker = new StringBuilder();
		PendingIntent pendingIntent = createThreadIntent(msgNode.threadId);
		if (TextUtils.isEmpty(msgNode.name)) {
			title.append(msgNode.address);
		} else {
			title.append(msgNode.name);
		}
		content.append(msgNode.body);
		ticker.append(msgNode.body);
		Notification notification;
		if (Build.VERSION.SDK_INT < 11) {
			Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			notification = new NotificationCompat.Builder(this).setContentTitle(title).setContentText(content).setTicker(ticker).setSmallIcon(R.drawable.ic_small_app).setLargeIcon(largeIcon)
					.setContentIntent(pendingIntent).getNotification();
			applyNotificationDefaults(notification);
		} else {
			Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			notification = new Notification.Builder(this).setContentTitle(title).setContentText(content)
					.setTicker(ticker).setSmallIcon(R.drawable.ic_small_app).setWhen(System.currentTimeMillis())
					.setAutoCancel(true).setLargeIcon(largeIcon).setContentIntent(pendingIntent).getNotification();
			applyNotificationDefaults(notification);
		}
		notificationManager.notify(R.layout.popup_code, notification);
		FileLogger.warn("MsgService", "pushNewCodeNotification Out");
	}

	/**
	 * Fires when the spam notification is dismissed and restarts this service with the action
	 * onStartCommand handles by clearing spamCount and spamText. Flags 0 keeps the extras of an
	 * already existing matching pending intent.
	 */
	private PendingIntent createSpamDeleteIntent() {
		Intent intent = new Intent("Action_Notify_Spam_Delete");
		intent.setClass(this, MsgService.class);
		return PendingIntent.getService(this, 0, intent, 0);
	}

	/**
	 * Like showCodePopup, inflates once and then updates in place; message 315 is re-armed 600000
	 * ms (ten minutes) after each taxi message.
	 */
	private void openTaxiView() {
		FileLogger.error("MsgService", "openTaxiView In");
		boolean attached = true;
		if (taxiPopup == null) {
			taxiPopup = (PopupNotify) LayoutInflater.from(app).inflate(R.layout.popup_taxi, null);
			attached = false;
		}
		taxiPopup.setContent(this, taxiResult);
		WindowManager.LayoutParams params = taxiPopup.getWindowParams();
		if (attached) {
			windowManager.updateViewLayout(taxiPopup, params);
		} else {
			windowManager.addView(taxiPopup, params);
		}
		handler.removeMessages(315);
		handler.sendEmptyMessageDelayed(315, 600000L);
		FileLogger.error("MsgService", "openTaxiView Out");
	}

	/**
	 * Does nothing when no popup is attached; otherwise removes it and resets the field, so the
	 * next code inflates a fresh view.
	 */
	final void closeCodePopup() {
		if (codePopupView != null) {
			windowManager.removeView(codePopupView);
			codePopupView = null;
		}
	}

	/**
	 * True only when at least two new messages are pending, the newest is in lastThreadId with
	 * hasLastThread set, and an earlier-dated message of that thread is recent by
	 * SysUtils.isRecent. Of several earlier ones, the last in list order is compared.
	 */
	private boolean isRecentNewMsg() {
		FileLogger.error("MsgService", "isRecentNewMsg in");
		int size = newMsgNodes.size();
		if (size > 1) {
			MsgNode last = newMsgNodes.get(size - 1);
			if (hasLastThread && lastThreadId == last.threadId) {
				MsgNode previous = null;
				for (MsgNode node : newMsgNodes) {
					if (node.threadId == lastThreadId && node.date < last.date) {
						previous = node;
					}
				}
				if (previous != null && SysUtils.isRecent(last.date, previous.date)) {
					FileLogger.error("MsgService", "isRecentNewMsg True");
					return true;
				}
			}
		}
		FileLogger.error("MsgService", "isRecentNewMsg False");
		return false;
	}

	/**
	 * Empties both block lists; called from onUnbind.
	 */
	private void clearBlockRules() {
		blockedThreadIds.clear();
		blockKeywords.clear();
	}

	/**
	 * Re-reads the newest SMS id and date as the new-message baseline; a query exception
	 * propagates, as there is no catch here.
	 */
	final void updateLastMsgId() {
		Cursor cursor = contentResolver.query(Uri.parse("content://sms/"), new String[] { " _id", "date" }, null, null,
				"_id desc ");
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					lastMsgId = cursor.getInt(0);
					lastMsgDate = cursor.getLong(1);
				}
			} finally {
				cursor.close();
			}
		}
	}

	/**
	 * True within 10000 ms of lastSyncTime; e.g. after markDbDirty sets 0 the difference is the
	 * whole clock value and the cache counts as stale.
	 */
	private boolean localDataValid() {
		long elapsed = System.currentTimeMillis() - lastSyncTime;
		FileLogger.error("localDataValide", "Nw=" + System.currentTimeMillis() + " Sv=" + lastSyncTime);
		return elapsed < 10000L;
	}

	/**
	 * Only the provider's row count is compared with contactNodes.size(); equal sizes mean the
	 * cached contacts are kept. An exception leaves the result false.
	 */
	private boolean isLocalContactValid() {
		boolean contactListUpdated = false;
		FileLogger.warn("MsgService", "localContactValide +++In");
		Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { "contact_id" }, "((display_name NOTNULL) AND (display_name != '' ))", null,
				"display_name COLLATE LOCALIZED ASC");
		if (cursor != null) {
			try {
				FileLogger.warn("MsgService", "localContactValide count=" + cursor.getCount());
				int contactNumber = cursor.getCount();
				if (contactNodes.size() == contactNumber) {
					FileLogger.error("MsgService", "localContactValide NOOOOOO SYNC");
					contactListUpdated = true;
				} else {
					contactListUpdated = false;
				}
			} catch (Exception ss) {
				ss.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		FileLogger.warn("MsgService", "localContactValide +++Out");
		return contactListUpdated;
	}

	/**
	 * Starts sending only when no task exists; the task stays in place until stopSendTask.
	 */
	final void startSendTask() {
		FileLogger.warn("MsgService", "startSendTask");
		if (sendTask == null) {
			sendTask = new SendTask(this);
			scheduleSendTask();
		}
	}

	/**
	 * The Timer is reused if present; a TimerTask can be scheduled only once, which is why
	 * startSendTask makes a new SendTask each time. The task first runs after 100 ms and then
	 * every 800 ms.
	 */
	private void scheduleSendTask() {
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(sendTask, 100L, 800L);
	}

	/**
	 * Requires a running task; a canceled Timer cannot take new tasks, so both references are
	 * dropped for the next start.
	 */
	final void stopSendTask() {
		sendTask.cancel();
		timer.cancel();
		sendTask = null;
		timer = null;
	}

	/**
	 * Hands FinishTaskRunnable to threadPool.
	 */
	protected void scheduleFinishTask() {
		FileLogger.warn("MsgService", "finishTaskDelay +++In");
		threadPool.execute(new FinishTaskRunnable(this));
	}

	/**
	 * Removes every pending new message of the thread; i-- revisits the index after a removal,
	 * e.g. [t3, t3, t5] for thread 3 checks index 0 twice and keeps t5.
	 */
	protected void removeNewMsgsByThread(int aThreadId) {
		for (int i = 0; newMsgNodes != null && i < newMsgNodes.size(); i++) {
			if (newMsgNodes.get(i).threadId == aThreadId) {
				newMsgNodes.remove(i);
				i--;
			}
		}
	}

	/**
	 * Stores a setting pushed by a client: 100 prompt, 101 fetch, 102 notify, 103 spam intercept,
	 * 104 spam notify, 107 sound, 108 vibrate, 109 LED; 110 goes to app's spam delete time, and
	 * other types are ignored.
	 */
	protected void settingChanged(int type, int value) {
		FileLogger.warn("MsgService", "settingChanged Intype=" + type + " value=" + value);
		switch (type) {
		case 100:
			promptSetting = value;
			break;
		case 101:
			fetchSetting = value;
			break;
		case 102:
			notifySetting = value;
			break;
		case 103:
			spamInterceptSetting = value;
			break;
		case 104:
			spamNotifySetting = value;
			break;
		case 107:
			soundSetting = value;
			break;
		case 108:
			vibrateSetting = value;
			break;
		case 109:
			ledSetting = value;
			break;
		case 110:
			app.appSettings.setSpamDeleteTime(value);
			break;
		default:
			break;
		}
	}

	/**
	 * Saves the node, drops earlier failures with its msgId so a resend is not still listed as
	 * failed, then queues it and starts sending under sendQueue's lock.
	 */
	public void sendMsgNode(MsgNode node) {
		FileLogger.warn("MsgService", "sendMsgNode In");
		InfoJsonUtils.saveSms(node);
		Iterator<MsgNode> ii = errorMsgNodes.iterator();
		while (ii.hasNext()) {
			if (ii.next().msgId == node.msgId) {
				ii.remove();
			}
		}
		synchronized (sendQueue) {
			FileLogger.warn("MsgService", "sendMsgNode +++++++++++++++++++++++");
			addToSendQueue(node);
			startSendTask();
		}
	}

	/**
	 * Refreshes one record with up to five queries: unread inbox count; newest message of any type
	 * for date, read flag, snippet and draftId or lastType; newest draft, which wins for date,
	 * snippet and draftId; any sent message sets replied; failed messages set errorCount and
	 * replied.
	 */
	public void fetchThreadItem(ThreadInfo item) {
		FileLogger.warn("MsgService", "fetchThreadItem+++In");
		String projection[] = new String[] { "thread_id", "date" };
		String selectionArgs[] = new String[] { String.valueOf(item.threadId) };
		Cursor cursor = contentResolver.query(SmsConstants.SMS_URI, projection, "read=0 and type = 1 and thread_id=?",
				selectionArgs, null);
		if (cursor != null) {
			try {
				item.unreadCount = cursor.getCount();
			} catch (Exception ex) {
				FileLogger.warn("MsgService", "fetchThread Break Unread !!!!");
				ex.printStackTrace();
			} finally {
				cursor.close();
			}
		}

		projection = new String[] { "_id", "thread_id", "body", "date", "read", "type" };
		selectionArgs = new String[] { String.valueOf(item.threadId) };
		cursor = contentResolver.query(SmsConstants.SMS_URI, projection, "thread_id=?", selectionArgs, "date desc");
		if (cursor != null) {
			try {
				FileLogger.warn("MsgService", "fetchThread last sms count=");
				if (cursor.moveToNext()) {
					int id = cursor.getInt(0);
					String body = cursor.getString(2);
					item.date = cursor.getLong(3);
					item.read = cursor.getInt(4);
					int type = cursor.getInt(5);
					// errorCount still holds its value from before this call, as failed messages
					// are counted by the last query.
					if (item.errorCount == 0) {
						item.snippet = body;
					}
					if (type == 3) {
						// draft
						item.draftId = id;
					} else {
						item.lastType = type;
					}
				}
			} catch (Exception ex) {
				FileLogger.warn("MsgService", "fetchThread Break Unread !!!!");
				ex.printStackTrace();
			} finally {
				cursor.close();
			}
		}

		// Reuses the six-column projection from the previous query.
		selectionArgs = new String[] { String.valueOf(item.threadId) };
		cursor = contentResolver.query(SmsConstants.SMS_URI, projection, " type=3 and thread_id=?", selectionArgs,
				"date desc");
		if (cursor != null) {
			try {
				FileLogger.warn("MsgService", "fetchThread last sms count=");
				if (cursor.moveToNext()) {
					int id = cursor.getInt(0);
					String body = cursor.getString(2);
					long date = cursor.getLong(3);
					int status = cursor.getInt(4);
					if (cursor.getInt(5) == 3) {
						item.date = date;
						item.read = status;
						item.snippet = body;
						item.draftId = id;
					}
				}
			} catch (Exception ex) {
				FileLogger.warn("MsgService", "fetchThread Break Unread !!!!");
				ex.printStackTrace();
			} finally {
				cursor.close();
			}
		}

		projection = new String[] { "_id, thread_id, body" };
		selectionArgs = new String[] { String.valueOf(item.threadId) };
		cursor = contentResolver.query(SmsConstants.SMS_URI, projection, "type=2 and thread_id=?", selectionArgs,
				"date desc");
		if (cursor != null) {
			try {
				if (cursor.getCount() > 0) {
					item.replied = 1;
				}
			} catch (Exception ex) {
				FileLogger.warn("MsgService", "fetchThread Break Unread !!!!");
				ex.printStackTrace();
			} finally {
				cursor.close();
			}
		}

		projection = new String[] { "_id" };
		selectionArgs = new String[] { String.valueOf(item.threadId) };
		cursor = contentResolver.query(SmsConstants.SMS_URI, projection, "type=5 and thread_id=?", selectionArgs,
				"date desc");
		if (cursor != null) {
			try {
				if (cursor.getCount() > 0) {
					item.errorCount = cursor.getCount();
					// A failed send also counts as replied.
					item.replied = 1;
				}
			} catch (Exception ex) {
				FileLogger.warn("MsgService", "fetchThread Break Unread !!!!");
				ex.printStackTrace();
			} finally {
				cursor.close();
			}
		}
	}

	/**
	 * Saves the whole list, then queues each node and starts sending under sendQueue's lock.
	 */
	protected void sendMsgList(List list) {
		FileLogger.warn("MsgService", "sendMsgList In");
		InfoJsonUtils.saveSmsList(list);
		synchronized (sendQueue) {
			FileLogger.warn("MsgService", "sendMsgList +++++++++++++++++++++++");
			addSendList(list);
			startSendTask();
		}
	}

	/**
	 * Only up to API 18; the receiver object is created once and registered with the highest
	 * priority so it runs early in the ordered SMS_RECEIVED broadcast.
	 */
	public void registerSmsReceiver() {
		if (Build.VERSION.SDK_INT <= 18) {
			if (dynamicReceiver == null) {
				dynamicReceiver = new SmsDynamicRece(this);
			}
			IntentFilter smsReceiveFilter = new IntentFilter();
			smsReceiveFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
			smsReceiveFilter.addCategory(Intent.CATEGORY_DEFAULT);
			smsReceiveFilter.setPriority(Integer.MAX_VALUE);
			registerReceiver(dynamicReceiver, smsReceiveFilter);
		}
	}

	/**
	 * Forgets failed messages of a deleted thread and zeroes the message and unread counts of the
	 * first node bound to it.
	 */
	protected void updateDeletedThread(int aThreadId) {
		FileLogger.warn("MsgService", "updateDelThread In id=" + aThreadId);
		Iterator<MsgNode> ii = errorMsgNodes.iterator();
		while (ii.hasNext()) {
			if (ii.next().threadId == aThreadId) {
				ii.remove();
			}
		}
		for (TelNode telNode2 : threadNodes) {
			if (telNode2.groupId == aThreadId) {
				telNode2.msgCount = 0;
				telNode2.unreadCount = 0;
				break;
			}
		}
		FileLogger.warn("MsgService", "updateDelThread Out");
	}

	/**
	 * Sends through the default SmsManager, or through the node's SIM slot when multi-SIM is on
	 * and the slot is known. Bodies under 70 characters go as one message; longer ones are split
	 * by divideMessage with a single sent and delivered intent. A malformed address sends nothing;
	 * a thrown error fires the sent intent with RESULT_ERROR_GENERIC_FAILURE so SmsNotifications
	 * takes its failure path.
	 */
	public void doSendSms(MsgNode node) {
		FileLogger.warn("MsgService", "doSendSms In");
		FileLogger.warn("MsgService", "doSendSms id=" + node.msgId + " body=" + node.body + " addr=" + node.address);
		if (node != null && node.body != null) {
			if (InfoJsonUtils.isMobileNumber(node.address)) {
				KpiMgr.submitAsync(this, "AC2");
			} else {
				KpiMgr.submitAsync(this, "AC3");
			}
			Intent sentIntent = new Intent("android.dramelix.sent");
			MsgNode.toIntent(sentIntent, node);
			Intent deliveredIntent = new Intent("android.dramelix.delivered");
			MsgNode.toIntent(deliveredIntent, node);
			// The node's date cast to int is the request code, so sends with different dates get
			// separate pending intents.
			PendingIntent sentPending = PendingIntent.getBroadcast(this, (int) node.date, sentIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			PendingIntent deliveredPending = PendingIntent.getBroadcast(this, (int) node.date, deliveredIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			if (PhoneNumberUtils.isWellFormedSmsAddress(node.address)) {
				try {
					int simSlot = DualSimUtil.getSimSlotIndex(node.simId);
					if (node.body.length() < 70) {
						FileLogger.warn("MsgService", "doSendSms body=" + node.body);
						if (simSlot >= 0 && DualSimUtil.isMultiSimEnabled(this)) {
							DualSimUtil.sendTextMessage2(node.address, null, node.body, sentPending, deliveredPending,
									smsManager, simSlot);
						} else {
							FileLogger.warn("MsgService", "doSendSms default!!!");
							smsManager.sendTextMessage(node.address, null, node.body, sentPending, deliveredPending);
						}
					} else {
						FileLogger.warn("MsgService", "doSendSms max>70!!!");
						ArrayList<String> parts = smsManager.divideMessage(node.body);
						ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
						sentIntents.add(sentPending);
						ArrayList<PendingIntent> deliveredIntents = new ArrayList<PendingIntent>();
						deliveredIntents.add(deliveredPending);
						if (simSlot >= 0 && DualSimUtil.isMultiSimEnabled(this)) {
							DualSimUtil.sendMultipartTextMessage2(node.address, null, parts, sentIntents,
									deliveredIntents, smsManager, simSlot);
						} else {
							FileLogger.warn("MsgService", "doSendSms max>70 default!!!");
							smsManager.sendMultipartTextMessage(node.address, null, parts, sentIntents,
									deliveredIntents);
						}
					}
				} catch (Exception ex) {
					FileLogger.warn("MsgService", "doSendSms Break !!!!");
					try {
						sentPending.send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
					} catch (PendingIntent.CanceledException e) {
						e.printStackTrace();
					}
				}
			}
			FileLogger.warn("MsgService", "doSendSms Out ");
		}
	}

	/**
	 * While appendThreadPage is running an empty node is returned instead of a fresh query.
	 */
	public TelNode getThreadNode(int id) {
		return appendingFlag == 0 ? syncThreadNode(id) : TelNode.newEmpty();
	}

	public void removeTaxiView() {
		windowManager.removeView(taxiPopup);
		taxiPopup = null;
	}

	/**
	 * Reads one conversation by id, resolves a one-to-one thread's address through a freshly
	 * loaded addressMap, completes it with fetchThreadItem and stores it in smsCache. Returns null
	 * when no conversation has this id. The record is also appended to threadItems by
	 * readThreadRecord.
	 */
	public TelNode syncThreadNode(int threadId) {
		FileLogger.warn("MsgService", "doSyncThreadNode +++In");
		prepareAddressMap();
		Cursor smsCursor = null;
		ThreadInfo item = null;
		try {
			String[] projection = { "_id", "recipient_ids", "date", "message_count", "snippet", "snippet_cs", "read",
					"has_attachment", "type", "error" };
			String[] selectionArgs = { String.valueOf(threadId) };
			smsCursor = contentResolver.query(SmsConstants.SIMPLE_CONVERSATIONS_URI, projection, "_id=?", selectionArgs,
					"date desc");
			if (smsCursor != null) {
				while (smsCursor.moveToNext()) {
					item = readThreadRecord(smsCursor);
					String recipientIds = smsCursor.getString(1);
					if (item.type == 0) {
						item.address = addressMap.get(recipientIds);
						item.address = DrameLixApp.normalizeNumber(item.address);
					} else {
						item.address = recipientIds;
					}
				}
			}
		} catch (Exception ex) {
			FileLogger.warn("MsgService", "syncThreadNode Break !!!!");
			ex.printStackTrace();
		} finally {
			if (smsCursor != null)
				smsCursor.close();
		}

		if (item == null) {
			return null;
		}
		fetchThreadItem(item);
		smsCache.saveThreadInfo(item);
		// A contact's thread is the contact's node, as appendThreadPage makes it, so it keeps the name.
		TelNode copy = item.type == 0 && !TextUtils.isEmpty(item.address) ? findNodeByAddress(item.address) : null;
		// Group threads get a new group node; an unknown one-to-one number gets a node from
		// fromRecordRecognized.
		if (copy != null)
			copy.updateFromRecord(item);
		else if (item.type != 0) {
			copy = new TelNode();
			copy.type = TelNode.TYPE_GROUP;
			copy.updateFromRecord(item);
			copy.appendGroupRecipients(item, addressMap, phoneNodeMap);
		} else
			copy = TelNode.fromRecordRecognized(item);
		// Leaves addressMap empty until the next full fetch or sync.
		addressMap.clear();
		FileLogger.warn("MsgService", "doSyncThreadNode +++Out");
		return copy;
	}

	/**
	 * Forgets every failed message and removes the error notification.
	 */
	protected void clearErrorNotifications() {
		errorMsgNodes.clear();
		notificationManager.cancel(R.layout.notification_error_message);
	}

	/**
	 * Setting 0 makes localDataValid false, so the next fetchSmsMmsDb reloads everything.
	 */
	protected void markDbDirty() {
		FileLogger.error("MsgService", "dirtySmsMmsDb IN");
		lastSyncTime = 0L;
	}

	/**
	 * Reloads only when the cache is older than 10 s; either way it broadcasts 101 and pushes
	 * message 304 to 4 s from now, so calls within 4 s keep delaying it.
	 */
	public void fetchSmsMmsDb() {
		FileLogger.warn("MsgService", "fetchSmsMmsDb +++In");
		if (!localDataValid()) {
			FileLogger.warn("MsgService", "fetchSmsMmsDb +++ FCK Read again!!!");
			doFetchSmsMmsDb();
		} else {
			FileLogger.warn("MsgService", "fetchSmsMmsDb +++ Use IT AGAIN!!!");
		}
		sendMsgTypeBroadcast(101);
		handler.removeMessages(304);
		handler.sendEmptyMessageDelayed(304, 4000L);
		FileLogger.warn("MsgService", "fetchSmsMmsDb +++Out");
	}

	/**
	 * Synchronized, so overlapping full fetches run one after another. The eight readers run in
	 * parallel and each get blocks until its reader finishes; addresses are taken first because
	 * type-0 records carry recipient ids that addressMap turns into numbers. If a get fails, the
	 * merges after it are skipped, yet appendThreadPage still runs and lastSyncTime is set.
	 */
	public synchronized void doFetchSmsMmsDb() {
		FileLogger.error("MsgService", "doFetchSmsMmsDb2 In");
		// the provider queries run in parallel
		Future future1 = threadPool.submit(new ReadContactListTask(this));
		Future future1b = threadPool.submit(new ReadContactNameMapTask(this));
		Future future2 = threadPool.submit(new ReadAddressMapTask(this));
		Future future3 = threadPool.submit(new ReadThreadListTask(this));
		Future future4 = threadPool.submit(new ReadUnreadCountTask(this));
		Future future5 = threadPool.submit(new ReadThreadErrorTask(this));
		Future future6 = threadPool.submit(new ReadThreadReplyTask(this));
		Future future3a = threadPool.submit(new ReadLastSmsTask(this));
		try {
			FileLogger.error("MsgService", "doFetchSmsMmsDb2 process threads");
			addressMap = (HashMap<String, String>) future2.get();
			HashMap<String, String> spamNameMap = (HashMap<String, String>) future1b.get();
			HashMap<Integer, Integer> unreadCounts = (HashMap<Integer, Integer>) future4.get();
			ArrayList<Integer> erroredIds = (ArrayList<Integer>) future5.get();
			ArrayList<Integer> replyIds = (ArrayList<Integer>) future6.get();
			ArrayList<SmsSummary> lastSmsList = (ArrayList<SmsSummary>) future3a.get();
			threadItems = (ArrayList<ThreadInfo>) future3.get();
			FileLogger.error("MsgService", "doFetchSmsMmsDb2 process threads size=" + threadItems.size());

			// For type-0 records the recipient id in address becomes the number, and only these
			// enter threadItemMap, so the merges below touch only one-to-one threads.
			for (ThreadInfo item : threadItems) {
				if (item.type == 0) {
					item.address = addressMap.get(item.address);
					threadItemMap.put(item.threadId, item);
				}
			}

			for (Map.Entry<Integer, Integer> entry : unreadCounts.entrySet()) {
				Integer threadId = entry.getKey();
				Integer unreadCount = entry.getValue();
				ThreadInfo item2 = threadItemMap.get(threadId);
				if (item2 != null)
					item2.unreadCount = unreadCount;
			}

			for (Integer threadId : erroredIds) {
				ThreadInfo item2 = threadItemMap.get(threadId);
				// Here errorCount is only a flag set to 1; fetchThreadItem stores the real count.
				if (item2 != null)
					item2.errorCount = 1;
			}

			for (Integer threadId : replyIds) {
				ThreadInfo item2 = threadItemMap.get(threadId);
				if (item2 != null)
					item2.replied = 1;
			}

			contactNodes = (ArrayList<TelNode>) future1.get();
			// phoneNodeMap is rebuilt from the new contacts, keyed by normalizeAddress.
			phoneNodeMap.clear();
			for (TelNode contactNode : contactNodes) {
				String internationalPhone = normalizeAddress(contactNode.address);
				if (!TextUtils.isEmpty(internationalPhone)) {
					phoneNodeMap.put(internationalPhone, contactNode);
				}
				if (spamNameMap != null) {
					contactNode.contactName = spamNameMap.get(contactNode.name);
				}
				// A contact missing from the name map gets pinyin computed now and recorded in
				// pinyinPairs.
				if (contactNode.contactName == null) {
					contactNode.contactName = PinyinUtils.toPinyin(contactNode.name);
					pinyinPairs.add(new Pair<String, String>(contactNode.name, contactNode.contactName));
				}
			}

			for (SmsSummary sms : lastSmsList) {
				ThreadInfo item2 = threadItemMap.get(sms.threadId);
				// Rows with an empty body leave the record as the conversation table gave it.
				if (item2 == null || TextUtils.isEmpty(sms.body))
					continue;
				item2.date = sms.date;
				item2.read = sms.read;
				// Threads with failed messages keep their existing snippet.
				if (item2.errorCount == 0)
					item2.snippet = sms.body;
				// For a draft newest row on one brand the draft is fetched again by thread; if
				// that yields a non-draft, its type, body and date replace the record's, otherwise
				// its id becomes draftId. Elsewhere the row's id is the draftId.
				if (sms.type == 3) {
					// Xiaomi does not keep the latest draft in the grouped query
					if (Build.BRAND.contains("Xiaomi")) {
						MsgNode draft = SmsMessageStore.fetchDraftByThreadId(sms.threadId);
						if (draft != null) {
							if (draft.type != 3) {
								item2.lastType = draft.type;
								item2.snippet = draft.body;
								item2.date = draft.date;
							} else {
								item2.draftId = draft.msgId;
							}
						}
					} else {
						item2.draftId = sms.id;
					}
				} else {
					item2.lastType = sms.type;
				}
			}
		} catch (InterruptedException err) {
			err.printStackTrace();
		} catch (ExecutionException err) {
			err.printStackTrace();
		}
		// Runs even after a failed get, with whatever data was merged.
		appendThreadPage();
		lastSyncTime = System.currentTimeMillis();
		FileLogger.error("MsgService", "doFetchSmsMmsDb2 Out");
	}

	/**
	 * Rebuilds contactNodes and phoneNodeMap only when the contact count changed, without writing
	 * pinyin.
	 */
	public void fetchContactDbAll() {
		FileLogger.error("MsgService", "fetchContactDb +++In");
		if (!isLocalContactValid()) {
			contactNodes.clear();
			phoneNodeMap.clear();
			fetchContactDb(false);
			for (TelNode telNode : contactNodes) {
				String localKey = normalizeAddress(telNode.address);
				if (!TextUtils.isEmpty(localKey)) {
					phoneNodeMap.put(localKey, telNode);
				}
			}
			FileLogger.error("MsgService", "fetchContactDb +++Out");
		}
	}

	/**
	 * Returns the external storage directory path when mounted, else null.
	 */
	public String getSdPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		if (sdDir != null) {
			return sdDir.toString();
		} else {
			return null;
		}
	}

	/**
	 * Makes sure the storage folders exist on each bind, then hands out the single binder.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		FileLogger.warn("MsgService", "onBind");
		ensureSdDirectories();
		return binder;
	}

	@Override
	public void onConfigurationChanged(Configuration aConfig) {
		FileLogger.warn("MsgService", "onConfigurationChanged In");
		super.onConfigurationChanged(aConfig);
	}

	/**
	 * contentResolver must be assigned before the observers are registered. Both result actions go
	 * to one receiver. On the first boot flagged by SettingManager, message 316 is posted after 30
	 * s, and broadcast 112 goes out last.
	 */
	@Override
	public void onCreate() {
		FileLogger.warn("MsgService", "onCreate");
		windowManager = (WindowManager) getSystemService("window");
		app = (DrameLixApp) getApplication();
		smsCache = SmsDatabaseHelper.getInstance();
		app.countCollections(this);
		notificationManager = (NotificationManager) getSystemService("notification");
		contentResolver = getContentResolver();
		smsNotifications = new SmsNotifications(this);
		registerReceiver(smsNotifications, new IntentFilter("android.dramelix.sent"));
		registerReceiver(smsNotifications, new IntentFilter("android.dramelix.delivered"));
		registerContactObserver();
		registerSmsObserver();
		ConnService.addAlarm();
		if (SettingManager.getInstanceWithContext(this).isFirstBootForAlive()) {
			FileLogger.error("MsgService", "Send Msg checkAlive");
			handler.sendEmptyMessageDelayed(316, 30000L);
		}
		sendMsgTypeBroadcast(112);
	}

	/**
	 * Unregisters receivers and observers and removes the code popup, then starts the service
	 * again with a plain intent, so a destroyed service is started afresh.
	 */
	@Override
	public void onDestroy() {
		FileLogger.warn("MsgService", "onDestroy In");
		super.onDestroy();
		unregisterReceiver(smsNotifications);
		if (dynamicReceiver != null)
			unregisterReceiver(dynamicReceiver);
		contentResolver.unregisterContentObserver(smsObserver);
		contentResolver.unregisterContentObserver(contactObserver);
		notificationManager.cancel("server start", 1000);
		if (codePopupView != null) {
			windowManager.removeView(codePopupView);
			codePopupView = null;
		}
		// restart itself
		Intent intent = new Intent();
		intent.setClass(this, MsgService.class);
		startService(intent);
		FileLogger.warn("MsgService", "onDestroy Out");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		FileLogger.warn("MsgService", "onLowMemory");
	}

	@Override
	public void onRebind(Intent intent) {
	}

	/**
	 * Dispatches on the action. The IM, SMS received and spam-delete branches return START_STICKY
	 * directly; every other intent, including null, ends in super.onStartCommand. A received SMS
	 * re-registers the receiver and reaches addCastSms only on a compatible device; spam delete
	 * clears the spam counter; Action_Open_Thread marks the listed threads read.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int result = START_STICKY;
		FileLogger.warn("MsgService", "onStartCommand In");
		if (intent != null) {
			FileLogger.warn("MsgService", "onStartCommand In action=" + intent.getAction());
		} else {
			FileLogger.warn("MsgService", "onStartCommand In intent == NULL");
		}

		if (intent != null && intent.getAction() != null
				&& intent.getAction().equals("com.dramelix.im.IMsgService")) {
			FileLogger.warn("MsgService", "onStartCommand IM");
		} else if (intent != null && intent.getAction() != null
				&& intent.getAction().equals("Action_Sms_Received")) {
			FileLogger.warn("MsgService", "onStartCommand new sms");
			registerSmsReceiver();
			if (isCompatibleDevice()) {
				addCastSms(intent);
			}
		} else if (intent != null && intent.getAction() != null
				&& intent.getAction().equals("Action_Notify_Spam_Delete")) {
			FileLogger.warn("MsgService", "onStartCommand ACTION_Notify_Spam_Delete");
			spamCount = 0;
			spamText = null;
		} else {
			// Boot and app-start actions skip both inner checks and only reach super.
			if ((intent == null || intent.getAction() == null || !intent.getAction().equals("Action_Boot_App_Start"))
					&& (intent == null || intent.getAction() == null
							|| !intent.getAction().equals("Action_App_Start"))) {
				if (intent != null && intent.getAction() != null
						&& intent.getAction().equals("Action_Service_Keep")) {
					FileLogger.error("MsgService", "server onStartCommand Keep Start!!!");
				} else if (intent != null && intent.getAction() != null
						&& intent.getAction().equals("Action_Open_Thread")) {
					int[] objs = intent.getIntArrayExtra("threadIdArr");
					if (objs != null && objs.length > 0) {
						updateOpenThreads(objs);
					}
				}
			}
			result = super.onStartCommand(intent, START_STICKY, startId);
		}
		return result;
	}

	/**
	 * Any trim level clears the avatar cache.
	 */
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		clearMemory();
		FileLogger.warn("MsgService", "onTrimMemory");
	}

	/**
	 * Block rules last only while a client is bound.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		FileLogger.warn("MsgService", "onUnbind");
		clearBlockRules();
		return super.onUnbind(intent);
	}

	/**
	 * Handles the result broadcasts for sent and delivered outgoing messages. The outcome comes from
	 * the broadcast's result code.
	 */
	public static class SmsNotifications extends BroadcastReceiver {

		/**
		 * The owning service, whose queue, handler, current node and error list this receiver
		 * uses.
		 */
		final MsgService service;

		public SmsNotifications(MsgService service) {
			super();
			this.service = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both result actions arrive here, since onCreate registered this receiver once for
			// each.
			final String action = intent.getAction();
			if (action.equals("android.dramelix.sent")) {
				FileLogger.warn("SmsNotifications",
						"Sms Send done ++++++++++++++++++++++++++");
				// sendState is cleared while holding sendQueue's lock.
				synchronized (service.sendQueue) {
					service.sendState = 0;
				}
				// The node is rebuilt from the extras doSendSms put into the intent; the failure
				// path reads rank from currentMsgNode instead.
				final MsgNode node = MsgNode.fromIntent(intent);
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					FileLogger.warn("SmsNotifications", "Sms Send 发送成功");
					Toast.makeText(context, node.getShortName() + ":短信发送成功",
							Toast.LENGTH_SHORT).show();
					Message msg = new Message();
					// The 311 message carries the node in obj and its msgId in arg1, with type 2 on
					// success and 5 on failure.
					msg.what = 311;
					node.type = 2;
					msg.arg1 = node.msgId;
					msg.obj = node;
					service.handler.sendMessage(msg);
					break;
				default:
					FileLogger.warn("SmsNotifications", "Sms Send 发送失败");
					// A node with rank 0 gets one more try: it is requeued and sending restarts. Any
					// other rank is marked -1, given type 5 and passed to error handling.
					if (service.currentMsgNode.rank == 0) {
						service.pendingList.add(service.currentMsgNode);
						service.startSendTask();
					} else {
						service.currentMsgNode.rank = -1;
						service.currentMsgNode.type = 5;
						service.errorMsgNodes.add(service.currentMsgNode);
						service.processErrorMsg();
					}
					// The failure toast is shown only once rank is -1, meaning no retry remains.
					if (service.currentMsgNode.rank == -1) {
						Toast.makeText(context, node.getShortName() + ":短信发送失败",
								Toast.LENGTH_SHORT).show();
					}
					FileLogger.warn("MsgService", "Fail id=" + node.msgId
							+ "check=" + service.currentMsgNode.rank + " body="
							+ node.body + " addr=" + node.address + " msgbox="
							+ node.type);
					Message msg3 = new Message();
					msg3.what = 311;
					// Even a rank-0 node that is being retried is reported to the handler as type
					// 5.
					node.type = 5;
					msg3.arg1 = node.msgId;
					msg3.obj = node;
					service.handler.sendMessage(msg3);
					break;
				}

			} else if (action.equals("android.dramelix.delivered")) {
				// Delivery results only show a toast and change no state.
				FileLogger.warn("SmsNotifications",
						"Sms Delivered done size=" + service.sendQueue.size());
				final MsgNode node = MsgNode.fromIntent(intent);
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(context, node.getShortName() + ":收到短信",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(context, node.getShortName() + ":接收失败",
							Toast.LENGTH_SHORT).show();
					break;
				}

			}
		}

	}

	/**
	 * 动态注册的BroadcastReceiver，用于接收收到短信的广播
	 */
	public static class SmsDynamicRece extends BroadcastReceiver {

		final MsgService service;

		/**
		 * Receiver registered at runtime for incoming SMS, so it only runs while MsgService keeps it
		 * registered.
		 */
		public SmsDynamicRece(MsgService service) {
			super();
			this.service = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			FileLogger.error("MsgService","SmsDynamicRece New SMS");
			if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					// "pdus" is the platform's extra holding the raw PDUs; createFromPdu with one
					// argument parses each in the default format.
					Object[] pdus = (Object[]) bundle.get("pdus");
					FileLogger.error("MsgService","New PUDS");
					StringBuilder sb = new StringBuilder();
					String address = null;
					long time = 0;
					// A long message arrives as several PDUs. Their bodies are joined in order, the
					// sender comes from the first PDU that parses, and the time from the last.
					for (Object pud : pdus) {
						FileLogger.error("MsgService","one pud");
						SmsMessage message = SmsMessage.createFromPdu((byte[]) pud);
						if (message != null) {
							address = address == null ? DrameLixApp
									.normalizeNumber(message
											.getOriginatingAddress()) : address;
							String body = message.getMessageBody();
							time = message.getTimestampMillis();
							sb.append(body);
						}
					}
					// The message is forwarded to MsgService only when both the sender and the text
					// are non-empty.
					if (address != null && address.length() > 0
							&& sb.length() > 0) {
						FileLogger.error("MsgService","extra pud OKKKKKKKKKKKKKK!");
						Intent startIntent = new Intent(
								"Action_Sms_Received");
						startIntent.setClass(context, MsgService.class);
						Bundle extras = new Bundle();
						extras.putString("Address", address);
						extras.putString("Body", sb.toString());
						// Time is the timestamp of the last parsed PDU.
						extras.putLong("Time", time);
					
						// SIM extras are added only when a slot can be resolved from the broadcast.
						Pair<Integer, Integer> slot = DualSimUtil.getSimSlotFromExtras(context, bundle);
						if (slot != null) {
							extras.putInt("DbSimId", slot.first);
							extras.putInt("LogicalSimId", slot.second);
						}
						startIntent.putExtras(extras);
						// This start reaches onStartCommand's Action_Sms_Received branch, which
						// re-registers the receiver and calls addCastSms.
						context.startService(startIntent);
					}
					// Stops lower-priority receivers of this ordered broadcast, even when nothing was
					// forwarded.
					abortBroadcast();
				}
			}
		}

	}
}
