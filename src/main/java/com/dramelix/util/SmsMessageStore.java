/*
 * Reads and writes the device SMS and MMS stores through Android content providers, for
 * conversations, drafts, spam handling and read state. Most methods share one resolver fetched at
 * class load; those taking a Context use that context's resolver. fetchThreadMessages and
 * fetchMessagesForThreads walk SMS rows from newest to oldest under count and size limits, then
 * append MMS rows read through a query written into the projection, and re-sort. Inserts return
 * the new row id parsed from the returned URI, or -1, and add dual-SIM columns only when multi-SIM
 * is reported. deleteThreadByAddress copies inbox messages into the local spam store before
 * deleting them.
 */
package com.dramelix.util;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.MsgNode;
import com.dramelix.bean.TelNode;
import com.dramelix.dualsim.DualSimUtil;
import com.dramelix.dualsim.SimNumberResolver;
import com.dramelix.os.SmsConstants;
import com.dramelix.os.SmsDatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SmsMessageStore {
	private static final Uri SMS_URI = Uri.parse("content://sms");
	private static final Uri DRAFT_URI = Uri.parse("content://sms/draft");
	/**
	 * Fetched once when the class loads, so DrameLixApp.getInstance() must already return the app
	 * before any member here is first used.
	 */
	private static final ContentResolver contentResolver = DrameLixApp.getInstance().getContentResolver();

	/**
	 * Removes any existing draft of the thread and then inserts a new read draft (type 3), so a
	 * thread keeps at most one draft through this path. Returns the new row id from the inserted
	 * URI, or -1 when the insert yields no URI or a non-numeric last segment.
	 */
	public static int saveDraft(int threadId, String addr, String body, long date) {
		deleteDrafts(threadId);
		ContentValues values = new ContentValues();
		values.put(SmsColumn.thread_id.toString(), threadId);
		values.put(SmsColumn.date.toString(), date);
		values.put(SmsColumn.read.toString(), 1);
		values.put(SmsColumn.address.toString(), addr);
		values.put(SmsColumn.body.toString(), body);
		values.put("type", 3);
		Uri insert = contentResolver.insert(DRAFT_URI, values);
		int id = -1;
		try {
			id = Integer.parseInt(insert.getLastPathSegment());
		} catch (Exception e) {
		}
		return id;
	}

	/**
	 * Inserts one SMS with box as its type and state as its read flag; a thread id of zero or
	 * below is left out of the inserted values. Returns the new row id, or -1 in the same cases as
	 * saveDraft.
	 */
	public static int saveSms(int threadId, String address, String body, long time, int box, int state,int simid) {
		int msgId;

		FileLogger.error("MsgDB", "saveSms");
		ContentValues values = new ContentValues();

		msgId = -1;
		if (threadId > 0) {
			values.put("thread_id", threadId);
		}
		values.put("date", time);
		values.put("read", state);
		values.put("type", box);
		values.put("address", address);
		values.put("body", body);

		DrameLixApp appContext = DrameLixApp.getInstance();
		// for dualsim
		if (DualSimUtil.isMultiSimEnabled(appContext)) {
			String columnName = DualSimUtil.getSimColumnName(appContext);
			if (columnName != null) {
				values.put(columnName, DualSimUtil.toSimSlotIndex(simid));
			}
			columnName = DualSimUtil.getImsiColumnName(appContext);
			if (columnName != null) {
				String simNumber = SimNumberResolver.resolveNumber(appContext, simid);
				if (!TextUtils.isEmpty(simNumber))
					values.put(columnName, simNumber);
			}
		}
		// end dualsim
		Uri ret = contentResolver.insert(SMS_URI, values);
		try {
			msgId = Integer.parseInt(ret.getLastPathSegment());
		} catch (Exception e) {
		}
		return msgId;
	}

	/**
	 * Looks only at the single newest inbox row (type 1, date desc) and returns its id when its
	 * body equals body and SysUtils.isRecent accepts its date; otherwise it returns -1, including
	 * on an empty inbox or a null cursor. If two texts with the same body arrive, the second
	 * counts as saved only while the first is still the newest inbox row and still recent.
	 */
	private static int findSavedSmsId(long receivedTime, String body) {
		Cursor mycursor = null;
		int smsId = -1;

		FileLogger.error("MsgDB", "isSavedByDate");
		Uri CONTENT_URI = Uri.parse("content://sms/");
		String[] projection = { "_id", "date", "body" };
		String[] selectionArgs = { "1" };

		mycursor = contentResolver.query(CONTENT_URI, projection, "type =?", selectionArgs, "date desc");

		if (mycursor != null) {
			if (mycursor.moveToNext()) {
				smsId = mycursor.getInt(0);
				long date = mycursor.getLong(1);
				String dbbody = mycursor.getString(2);
				if (dbbody != null && body != null && dbbody.equals(body) && SysUtils.isRecent(date, 500)) {
					FileLogger.error("MsgDB", "isSavedByDate saved!!!");
				} else {
					smsId = -1;
					FileLogger.error("MsgDB", "isSavedByDate No saved!!!");
				}
			}

			mycursor.close();
		}

		return smsId;
	}

	/**
	 * Inserts a read inbox message (type 1) into the thread matched by address, and writes simId
	 * unchanged into the slot column when multi-SIM is on; unlike saveSms, no slot conversion and
	 * no SIM number are applied. Returns the thread id that was looked up, not the new message id,
	 * and -1 when the lookup finds no thread.
	 */
	public static int renewSpamSms(long time, String address, String body,int simId) {
		int threadId = -1;
		String columnName = null;
		
		DrameLixApp appContext = DrameLixApp.getInstance();
		if (DualSimUtil.isMultiSimEnabled(appContext)) {
			columnName = DualSimUtil.getSimColumnName(appContext);
		}
		threadId = findThreadIdByAddress(address);

		ContentValues values = new ContentValues();
		values.put("thread_id", threadId);
		values.put("date", time);
		values.put("read", 1);
		values.put("type", 1);
		values.put("address", address);
		values.put("body", body);

		if (columnName!=null) {
			values.put(columnName, simId);
		}

		Uri uri = contentResolver.insert(SMS_URI, values);

		FileLogger.warn("MsgDB", "renewSpamSms uri" + uri);
		return threadId;
	}

	/**
	 * Counts unlocked SMS rows in the thread through a count(*) projection; returns 0 when the
	 * cursor is null or empty.
	 */
	public static int countThreadMessages(Context context, int threadId) {

		Uri CONTENT_URI = Uri.parse("content://sms/");
		String[] selectionArgs = { String.valueOf(threadId) };
		String[] projection = { "count(*)" };
		int count = 0;

		Cursor cursor = context.getContentResolver().query(CONTENT_URI, projection, "locked=0 and thread_id =? ",
				selectionArgs, null);
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					count = cursor.getInt(0);
				}
			} finally {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Appends one MsgNode per MMS in the given threads and returns the cursor's row count, which
	 * equals the number of nodes added. The whole query travels in the projection, so selection
	 * and arguments stay null.
	 */
	private static int loadMmsIntoList(Context context, int[] threadIds, ArrayList list, boolean compatMode) {
		ContentResolver contentResolver = context.getContentResolver();
		String[] projection = new String[1];
		String condition = buildMmsQuery(contentResolver, threadIds);
		// buildMmsQuery supplies the column list plus its own FROM, WHERE and GROUP BY, ending in
		// -- so the rest of the statement the provider builds is commented out.
		projection[0] = condition;
		Uri mmsURI = Uri.parse("content://mms");
		Cursor cursor = contentResolver.query(mmsURI, projection, null, null, null);

		int count = 0;
		if (cursor != null) {
			// Per-call cache for resolveAddress, holding one address per thread id.
			SparseArray threadAddr = new SparseArray();
			try {
				while (cursor.moveToNext()) {
					MsgNode node = new MsgNode();
					// Columns follow buildMmsQuery: _id, thread_id, read, st, msg_box, date,
					// address, ct_l; read becomes state, st becomes flags and msg_box becomes
					// type.
					node.msgId = cursor.getInt(0);
					node.threadId = cursor.getInt(1);
					node.partMode = 1;
					node.state = cursor.getInt(2);
					node.flags = cursor.getInt(3);
					node.type = cursor.getInt(4);
					// MMS dates are stored in seconds, so multiplying by 1000 puts them on the
					// millisecond scale of SMS dates: a stored 1600000000 becomes 1600000000000.
					node.date = (cursor.getLong(5) * 1000);
					// compatMode normalizes each row's own address; otherwise every row of a
					// thread takes the first address cached for it.
					if(compatMode) {
						node.address = cursor.getString(6);
						node.address = DrameLixApp.normalizeNumber(node.address);
					} else {
						node.address = resolveAddress(cursor, 6, node.threadId, threadAddr);
					}
					// body is filled from the ct_l column, not from message text.
					node.body = cursor.getString(7);
					list.add(node);
				}
				count = cursor.getCount();
			} finally {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Inserts node unless findSavedSmsId reports that the newest inbox row already has the same
	 * body and a recent date; then that row's id is returned and nothing is written. Unlike
	 * saveSms, the slot column takes simslotindex as given, while simid is used only to resolve
	 * the SIM number.
	 */
	public static int saveNewSmsNode(MsgNode node,int simid,int simslotindex) {

		int msgId ;

		FileLogger.error("MsgDB", "saveNewSmsNode");
		msgId = findSavedSmsId(node.date, node.body);

		if (msgId == -1) {
			ContentValues values = new ContentValues();

			if (node.threadId > 0) {
				values.put("thread_id", node.threadId);
			}
			values.put("date", node.date);
			values.put("read", node.state);
			values.put("type", node.type);
			values.put("address", node.address);
			values.put("body", node.body);
			DrameLixApp appContext = DrameLixApp.getInstance();
			// for dualsim
			if (DualSimUtil.isMultiSimEnabled(appContext)) {
				String columnName = DualSimUtil.getSimColumnName(appContext);
				if (columnName != null) {
					values.put(columnName, simslotindex);
				}
				
				columnName = DualSimUtil.getImsiColumnName(appContext);
				if (columnName!=null) {
					String simNumber = SimNumberResolver.resolveNumber(appContext, simid);
					if (!TextUtils.isEmpty(simNumber))
						values.put(columnName, simNumber);
				}
			}
			// end dualsim
			Uri ret = contentResolver.insert(SMS_URI, values);
			try {
				msgId = Integer.parseInt(ret.getLastPathSegment());
			} catch (Exception e) {

			}
		}
		return msgId;
	}

	/**
	 * Adds every address as a repeated recipient query parameter, so the threadID provider URI
	 * resolves the whole recipient set to one thread id; returns -1 when no row comes back. Each
	 * list element must be a String or the cast throws.
	 */
	public static int findThreadId(List addrList) {
		int threadId = -1;

		Uri uri = Uri.parse("content://mms-sms/threadID");
		String[] columns = { "_id" };
		Uri.Builder builder = uri.buildUpon();

		for (Iterator i = addrList.iterator(); i.hasNext();) {
			String recipient = (String) i.next();
			builder.appendQueryParameter("recipient", recipient);
		}

		Uri threadIdUri = builder.build();
		Cursor cursor = contentResolver.query(threadIdUri, columns, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst())
					threadId = cursor.getInt(0);
			} finally {
				cursor.close();
			}
		}
		return threadId;
	}

	/**
	 * Column indexes assume SmsConstants.SMS_PROJECTION is ordered _id, thread_id, address, date,
	 * read, type, body, the same order loadSmsIntoList reads. Index 5 is skipped because the type
	 * is fixed at 3.
	 */
	public static MsgNode fetchDraft(int threadId) {
		MsgNode node = null;
		String[] projection = SmsConstants.SMS_PROJECTION;
		String selection = "thread_id=" + threadId + " and type=3";
		Cursor cursor = contentResolver.query(DRAFT_URI, projection, selection, null, null);
		// Only the first matching row is read; null is returned when the draft query finds nothing
		// or yields no cursor.
		if (cursor != null && cursor.moveToNext()) {
			node = new MsgNode();
			node.msgId = cursor.getInt(0);
			node.threadId = cursor.getInt(1);
			node.address = cursor.getString(2);
			node.address = DrameLixApp.normalizeNumber(node.address);
			node.date =  cursor.getLong(3);
			node.state = cursor.getInt(4);
			node.type = 3;
			node.body = cursor.getString(6);
			node.partMode = 0;
		}
		if (cursor != null) {
			cursor.close();
		}
		return node;
	}
	
	private static String buildMmsQuery(ContentResolver contentResolver, int[] threadIds) {
		String mmsprojection = null;
		String msParams = CommonUtils.formatIntArray(threadIds);

		// On MIUI, a projection ending in LIMIT 0 returns no rows but exposes the pdu column
		// names, so the presence of a deleted column decides whether only rows with deleted == 0
		// are kept.
		if (DeviceInfo.getMiuiInfo().miui) {
			Uri pdumiui = Uri.parse("content://mms");
			String[] miuiproject = new String[1];
			miuiproject[0] = " * FROM pdu LIMIT 0 -- ";
			Cursor miuicsr = contentResolver.query(pdumiui, miuiproject, null, null, null);
			if (miuicsr != null) {
				try {
					int columnIndex = miuicsr.getColumnIndex("deleted");

					if (columnIndex >= 0) {
						mmsprojection = "pdu._id, pdu.thread_id, pdu.read, pdu.st, pdu.msg_box, pdu.date, addr.address, pdu.ct_l  from pdu, addr  where (deleted == 0) and (pdu._id=addr.msg_id) and (pdu.thread_id in " + msParams
								+ ") group by pdu._id --";
					}
				} finally {
					miuicsr.close();
				}
			}
		}
		
		// Reached when not on MIUI, when the probe cursor is null, or when pdu has no deleted
		// column.
		if(mmsprojection==null) {
			mmsprojection = "pdu._id, pdu.thread_id, pdu.read, pdu.st, pdu.msg_box, pdu.date, addr.address, pdu.ct_l  from pdu, addr  where (pdu._id=addr.msg_id) and (pdu.thread_id in " + msParams
					+ ") group by pdu._id --";
		}
		
		return mmsprojection;
	}

	/**
	 * Returns the address cached for threadId; on first sight it reads column idx, normalizes it
	 * (null becomes an empty string) and caches it. In a thread holding rows from two numbers,
	 * every later row therefore shows whichever number was read first, and loadSmsIntoList reads
	 * newest first.
	 */
	private static String resolveAddress(Cursor cursor, int idx, int threadId, SparseArray threadAddr) {
		String addr = (String)threadAddr.get(threadId);
		if(addr == null) {
			String rawaddr = cursor.getString(idx);
			if(rawaddr == null) {
				addr = "";
			} else {
				addr = DrameLixApp.normalizeNumber(rawaddr);
			}
			threadAddr.put(threadId, addr);
		}
		return addr;
	}
	
	/**
	 * Loads one whole thread: the Long.MAX_VALUE bound admits every stored date, and since an int
	 * body total can never exceed Integer.MAX_VALUE, the stop test in loadSmsIntoList never fires.
	 * The completion flag and minimum date it fills are not returned.
	 */
	public static ArrayList fetchThreadMessages(Context context, int threadId, boolean isOlderPhone) {
		int[] threadIds = { threadId };
		return fetchMessagesForThreads(context, threadIds, Long.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE,
				new BooleanHolder(false), new LongHolder(0), isOlderPhone);
	}

	/**
	 * SMS rows are added first in ascending date order; MMS rows are appended after them, and the
	 * list is re-sorted with MsgNodeTimeComparator2 only when at least one MMS row was added. The
	 * MMS part ignores maxDate, maxCount and maxSize.
	 */
	public static ArrayList fetchMessagesForThreads(Context context, int[] threadIds, long maxDate, int maxCount, int maxSize,
			BooleanHolder allLoaded, LongHolder actualMinDate, boolean compatMode) {
		ArrayList list = new ArrayList();

		loadSmsIntoList(context, threadIds, list, maxDate, maxCount, maxSize, allLoaded, actualMinDate, compatMode);
		if (loadMmsIntoList(context, threadIds, list, compatMode) > 0) {
			Collections.sort(list, new MsgNodeTimeComparator2());
		}
		return list;
	}

	/**
	 * Marks one SMS read by row id when msgId is positive; otherwise it matches the exact date,
	 * which updates every SMS sharing that timestamp.
	 */
	public static void setSmsRead(int msgId, long date) {
		FileLogger.warn("MsgDB", "setSmsRead id =" + msgId);
		ContentValues values = new ContentValues();
		values.put(SmsColumn.read.toString(), 1);
		if (msgId > 0) {
			contentResolver.update(Uri.parse("content://sms"), values, "_id=?",
					new String[] { String.valueOf(msgId) });
		} else {
			contentResolver.update(Uri.parse("content://sms"), values, SmsColumn.date + "=?",
					new String[] { String.valueOf(date) });
		}
	}
	
	/**
	 * Same id-or-date matching as setSmsRead, writing type instead of read.
	 */
	public static void setSmsType(int msgId, long date,int type) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		if (msgId > 0) {
			contentResolver.update(Uri.parse("content://sms"), values, "_id=?",
					new String[] { String.valueOf(msgId) });
		} else {
			contentResolver.update(Uri.parse("content://sms"), values, SmsColumn.date + "=?",
					new String[] { String.valueOf(date) });
		}
	}
	
	/**
	 * Fetches unlocked SMS of the threads, walks them from newest to oldest, and stops only once
	 * both limits are passed: at least maxCount messages and more than maxSize body characters.
	 * With maxCount 20 and maxSize 1000, twenty messages totalling 800 characters keep loading
	 * until the running total exceeds 1000. Nodes are prepended, so list gets them oldest first;
	 * allLoaded reports whether every row was taken, and actualMinDate gets the date of the list's
	 * first element.
	 */
	private static void loadSmsIntoList(Context context, int[] threadIds, ArrayList list, long maxDate, int maxCount, int maxSize,
			BooleanHolder allLoaded, LongHolder actualMinDate, boolean compatMode) {
		String[] projection = null;
		String columnName = null;
		String thrColName = null;
		Uri theThread = Uri.parse("content://sms/");
		// maxDate is exclusive, so a row dated exactly maxDate is not loaded.
		String conditions = "locked=0 and thread_id in " + CommonUtils.formatIntArray(threadIds) + " and " + "date" + "<"
				+ maxDate;
		
		boolean checkSim = DualSimUtil.isMultiSimEnabled(context);
		
		// The IMSI column is preferred, and the slot column is used only when no IMSI column name
		// exists. Whichever is chosen is appended after the standard columns, so it is later read
		// by name rather than by position.
		if (checkSim ) {
			thrColName = DualSimUtil.getImsiColumnName(context);
			if(thrColName!=null) {
				columnName = thrColName;
			} else {
				columnName = DualSimUtil.getSimColumnName(context);
			}
			
			// append the dual-sim column to the standard projection
			if(columnName!=null) {
				int orgLen = SmsConstants.SMS_PROJECTION.length;
				projection = new String[orgLen+1];
				System.arraycopy(SmsConstants.SMS_PROJECTION, 0, projection, 0, orgLen);
				projection[orgLen] = columnName;
			} else {
				projection = SmsConstants.SMS_PROJECTION;
			}
		} else {
			projection = SmsConstants.SMS_PROJECTION;
		}
		String sortOrder = "date asc";
		Cursor cursor = null;
		cursor = context.getContentResolver().query(theThread, projection, conditions, null, sortOrder);

		LinkedList loadedNodes = new LinkedList();
		if (cursor != null)
		{
			try {
				int count = cursor.getCount();
				SparseArray addrHolder = new SparseArray();
				MsgNode msgNode;
				// For a cursor of 3 rows, moveToLast goes to row 2 and moveToNext to the
				// after-last position, so the first moveToPrevious lands on row 2. For an empty
				// cursor both moves fail, the position ends after-last at 0, and moveToPrevious
				// returns false, so the loop never runs.
				cursor.moveToLast();
				cursor.moveToNext();// 简单处理空集合.

				int sizeCount = 0;
				int bodyLength = 0;

				while (cursor.moveToPrevious()) {
					msgNode = new MsgNode();
					int i = 0;

					// i advances through the same column order that fetchDraft relies on.
					msgNode.msgId = cursor.getInt(i++);
					msgNode.threadId = cursor.getInt(i++);
					if(compatMode) {
						msgNode.address = cursor.getString(i++);
						msgNode.address = DrameLixApp.normalizeNumber(msgNode.address);
					} else {
						msgNode.address = resolveAddress(cursor, i++, msgNode.threadId, addrHolder);
					}

					msgNode.date =  cursor.getLong(i++);
					msgNode.state = cursor.getInt(i++);
					msgNode.type = cursor.getInt(i++);
					msgNode.body = cursor.getString(i);
					msgNode.partMode = 0;

					// thrColName is non-null only when the IMSI column was chosen, so the stored
					// number is mapped back to a SIM id; otherwise the slot index is mapped.
					if (checkSim) {
						if (thrColName!=null) {
							msgNode.simId = SimNumberResolver.resolveSimId(context, cursor.getString(cursor.getColumnIndex(thrColName)));
						} else if(columnName!=null) {
							msgNode.simId = DualSimUtil.mapSlotIndex(cursor.getInt(cursor.getColumnIndex(columnName)));
						}
					}

					// Rows arrive newest first, so addFirst leaves loadedNodes in ascending date
					// order.
					loadedNodes.addFirst(msgNode);
					sizeCount++;
					bodyLength += msgNode.body == null ? 0 : msgNode.body.length();
					if (sizeCount >= maxCount && bodyLength > maxSize) {
						break;
					}
				}

				// True only when the loop consumed every row; an early break on the limits leaves
				// it false unless the break came on the last row.
				allLoaded.value = (sizeCount >= count);

				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
		}

		list.addAll(loadedNodes);

		// fetchMessagesForThreads passes an empty list, so this is the oldest SMS loaded; with no
		// rows, actualMinDate keeps its prior value.
		if (list.size() > 0) {
			actualMinDate.value = ((MsgNode) list.get(0)).date;
		}
	}

	/**
	 * Delegates to setSmsRead, so a node without a positive id is matched by its date.
	 */
	public static void setMsgNodeRead(MsgNode smsMsgNode) {
		FileLogger.warn("MsgDB", "setMsgNdRead id =" + smsMsgNode.msgId);
		setSmsRead(smsMsgNode.msgId, smsMsgNode.date);
	}

	/**
	 * Deletes the conversation whose id is tel.groupId through a one-operation batch on the
	 * mms-sms authority; failures are only printed.
	 */
	public static void batchDeleteThread(TelNode tel) {
		FileLogger.error("MsgDB", "batchDelThread In");
		ArrayList operations = new ArrayList();
		Uri uri = Uri.parse("content://mms-sms/conversations/" + tel.groupId);
		ContentProviderOperation operation = ContentProviderOperation.newDelete(uri).build();
		operations.add(operation);
		try {
			contentResolver.applyBatch("mms-sms", operations);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
		FileLogger.error("MsgDB", "batchDelThread Out");
	}

	/**
	 * Sets read and seen to 1 only on rows still unread, so already-read rows are not rewritten;
	 * the thread id goes in as a selection argument.
	 */
	public static void setThreadRead(String thisThreadId) {
		FileLogger.debug("MsgDB", "setThreadRead ThreadId=" + thisThreadId);
		ContentValues values = new ContentValues(2);
		values.put(SmsColumn.read.toString(), "1");
		values.put("seen", "1");
		contentResolver.update(SMS_URI, values, SmsColumn.read + "=0 and " + SmsColumn.thread_id + "=?",
				new String[] { thisThreadId });
	}
	
	/**
	 * Starts a new thread on every call; nothing waits for the update or reports its result.
	 */
	public static void setThreadsReadAsync(int[] theThreadIds)
	{
	  new Thread(new ThreadsReadTask(theThreadIds)).start();
	}
	
	/**
	 * Each result row is one MMS, because the join rows are grouped by pdu._id; count(*) in each
	 * row is that message's address count, so the method returns the row count instead. A thread
	 * with 2 MMS of 3 addresses each gives 2 rows holding 3, and the method returns 2.
	 */
	public static int countMmsInThread(Context context, int threadId) {
		int count = 0;
		ContentResolver contentResolver = context.getContentResolver();
		String[] projection = new String[1];
		projection[0] = "count(*)  from pdu, addr  where (pdu._id=addr.msg_id) and (pdu.thread_id=" + threadId + ") group by pdu._id --";
		Uri mmsURI = Uri.parse("content://mms");
		Cursor cursor = contentResolver.query(mmsURI, projection, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					count = cursor.getCount();
				}
			} finally {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * Single-recipient form of findThreadId's lookup; the id stays -1 when the threadID query
	 * gives no row.
	 */
	public static int findThreadIdByAddress(String address) {
		int threadId = -1;
		
		Uri uri = Uri.parse("content://mms-sms/threadID");
		String[] columns = { "_id" };
		Uri.Builder builder = uri.buildUpon();


		builder.appendQueryParameter("recipient", address);

		Uri threadIdUri = builder.build();
		Cursor cursor = contentResolver.query(threadIdUri, columns, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					threadId = cursor.getInt(0);
				}
			} finally {
				cursor.close();
			}
		}
		if(threadId==-1) { 
			Uri threadCol = Uri.parse("content://sms");
			String[] projection = new String[1];
			projection[0] = "threads._id  from threads  group by threads._id  order by threads._id desc --";
			cursor = contentResolver.query(threadCol, projection, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToNext()) {
						int nextThreadId = cursor.getInt(0)+1;
					}
				} catch(Exception e) {
					
				} finally {
					cursor.close();
				}
			}
		}
		return threadId;
	}
	
	/**
	 * Synchronous multi-thread form of setThreadRead; the id list is concatenated into the
	 * selection, and the number of updated rows is returned.
	 */
	public static int setThreadsRead(int[] theThreadIds)
	  {
	    ContentValues values = new ContentValues(2);
	    values.put(SmsColumn.read.toString(), "1");
	    values.put("seen", "1");
	    
	    return contentResolver.update(SMS_URI, values, SmsColumn.read + "=0 and " + SmsColumn.thread_id + 
	      " in " + CommonUtils.formatIntArray(theThreadIds), null);
	  }

	/**
	 * Returns the newest SMS of the thread of any type, with id, date, body and type filled, or
	 * null when the thread has none. No type filter is applied, so the type field tells whether
	 * the row is a draft (3).
	 */
	public static MsgNode fetchDraftByThreadId(int threadId) {
		FileLogger.error("MsgDB", "fetchDraftByThreadId");
		Uri CONTENT_URI = Uri.parse("content://sms/");
		String[] projection = {"_id", "date",    "body","type"};
		String[] selectionArgs = { String.valueOf(threadId) };
		MsgNode node = null;
		
		Cursor mycursor = contentResolver.query(CONTENT_URI, projection, "thread_id=?",
				selectionArgs, "date desc");

		if (mycursor != null) {
			if (mycursor.moveToNext()) {
				node = new MsgNode();
				node.msgId = mycursor.getInt(0);
				node.date = mycursor.getLong(1);
				node.body = mycursor.getString(2);
				node.type = mycursor.getInt(3);
			}

			mycursor.close();
		}

		return node;
	}
	
	/**
	 * Deletes only when both the thread id and the row id match, so a node with a stale thread id
	 * deletes nothing.
	 */
	public static void deleteSms(MsgNode smsmsg) {
		String[] selectionArgs = { String.valueOf(smsmsg.threadId), String.valueOf(smsmsg.msgId) };
		contentResolver.delete(SMS_URI, SmsColumn.thread_id + "=? and " + SmsColumn.row_id + "=?", selectionArgs);
	}

	/**
	 * Reads the newest unlocked SMS and the newest MMS of the thread and returns whichever has the
	 * later date. A tie, including both nodes left unfilled when the thread has neither, returns
	 * the MMS node. The SMS node gets no address.
	 */
	public static MsgNode fetchLatestMessage(Context context, int threadId) {

		MsgNode latestSms = new MsgNode();
		MsgNode latestMms = new MsgNode();
		ContentResolver contentResolver = context.getContentResolver();
		Uri CONTENT_URI = Uri.parse("content://sms/");
		String[] projection = {"_id", "date", "read","type",    "body"};

		String querywhere = " locked=0 and thread_id = " + threadId +" ";

		Cursor mycursor = contentResolver.query(CONTENT_URI, projection, querywhere,
				null, "date desc");
		if (mycursor != null) {
			try {
				if (mycursor.moveToNext()) {
					int i = 0;
					latestSms.msgId = mycursor.getInt(i++);
					latestSms.threadId = threadId;
					latestSms.date = mycursor.getLong(i++);
					latestSms.state = mycursor.getInt(i++);
					latestSms.type = mycursor.getInt(i++);
					latestSms.body = mycursor.getString(i);
					latestSms.partMode = 0;
				}
			} finally {
				mycursor.close();
			}
		}

		String[] mmsProjection = new String[1];
		// Sorting is written inside the hand-built statement because the sortOrder argument lands
		// after -- and is commented out; the replace works only while buildMmsQuery ends with
		// exactly this text.
		mmsProjection[0] = buildMmsQuery(contentResolver, new int[]{threadId}).replace("group by pdu._id --",
				"group by pdu._id order by pdu.date desc --");
		Uri pdu = Uri.parse("content://mms");
		Cursor mmsCursor = contentResolver.query(pdu, mmsProjection, null, null, "date desc");
		if (mmsCursor != null) {
			try {
				if (mmsCursor.moveToNext()) {
					int i = 0;
					latestMms.msgId = mmsCursor.getInt(i++);
					latestMms.threadId = mmsCursor.getInt(i++);
					latestMms.partMode = 1;
					latestMms.state = mmsCursor.getInt(i++);
					latestMms.flags = mmsCursor.getInt(i++);
					latestMms.type = mmsCursor.getInt(i++);
					latestMms.date = (mmsCursor.getLong(i++) * 1000);
					latestMms.address = mmsCursor.getString(i++);
					latestMms.address = DrameLixApp.normalizeNumber(latestMms.address);
					latestMms.body = mmsCursor.getString(i);
				}
			} finally {
				mmsCursor.close();
			}
		}if (latestSms.date > latestMms.date) {
			return latestSms;
		} else {
			return latestMms;
		}
	}
	
	/**
	 * Runs setThreadRead on a new thread per call, without waiting for it.
	 */
	public static void setThreadReadAsync(int theThreadId)
	  {
	    new Thread(new ThreadReadTask(theThreadId)).start();
	  }
	
	public static void deleteThreadByAddress(String address) {
		DrameLixApp appContext = DrameLixApp.getInstance();

		int msgCount = 0;

		// The TelNode is looked up by address first, then by thread id.
		TelNode theTel = DrameLixApp.getInstance().findTelByAddress(address);
		int threadId = findThreadIdByAddress(address);
		
		if (theTel == null) {
			theTel = DrameLixApp.getInstance().findTelByThreadId(threadId);
		}

		String columnName = null;
		if (DualSimUtil.isMultiSimEnabled(appContext)) {
			columnName = DualSimUtil.getSimColumnName(appContext);
		}

		Set<Long> msgIds = new HashSet<Long>();
		ArrayList<MsgNode> smsspamlist = new ArrayList<MsgNode>();

		MsgNode tempspamnode = null;
		
		SmsDatabaseHelper dbHelper = SmsDatabaseHelper.getInstance();

		Cursor c = null;
		try {
			String[] projection = new String[] { SmsColumn.row_id.toString(), SmsColumn.date.toString(),
					SmsColumn.body.toString() };

			if (columnName != null)
				projection = new String[] { SmsColumn.row_id.toString(), SmsColumn.date.toString(),
						SmsColumn.body.toString(), columnName };
			
			String selection = SmsColumn.thread_id + "=" + threadId + " and type=1";
			c = contentResolver.query(SMS_URI, projection, selection, null, null);
			
			if (c != null) {
				while (c.moveToNext()) {
					msgIds.add(c.getLong(0));
					tempspamnode = new MsgNode();
					tempspamnode.address = address;
					tempspamnode.date = c.getLong(1);
					tempspamnode.state = 1;
					tempspamnode.body = c.getString(2);
					tempspamnode.partMode = 1;

					if (columnName != null) {
						// Column 3 exists only when the slot column was appended, so simId
						// receives its raw slot value.
						tempspamnode.simId = c.getInt(3);
					}

					smsspamlist.add(tempspamnode);
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		for (MsgNode n : smsspamlist) {
			dbHelper.saveSpamMessage(n);
		}
		dbHelper.deleteTodoByMsgIds(msgIds);
		
		String deleteWhere = SmsColumn.thread_id + "=" + threadId + " and type=1";
		contentResolver.delete(SMS_URI, deleteWhere, null);

		String[] idProjection = new String[] { SmsColumn.row_id.toString() };

		// Recounts the thread's remaining rows of every type to decide whether it is now empty.
		String condition =SmsColumn.thread_id + "=" + threadId;
		try {
			c = contentResolver.query(SMS_URI, idProjection, condition, null, null);
			if (c != null) {
				msgCount = c.getCount();
				if (msgCount == 0) {
					if (theTel != null) {
						theTel.msgCount = msgCount;
						// groupId is also reset to 0, and that 0 is the value the message carries.
						theTel.groupId = msgCount;
						DrameLixApp.getInstance().sendSrvForeMsg(13, String.valueOf(theTel.groupId), null);
					}
				} 
			} 
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
	}

	/**
	 * Returns the number of draft rows (type 3) removed from the thread; saveDraft calls it before
	 * inserting.
	 */
	public static int deleteDrafts(int threadId) {
		String where = SmsColumn.thread_id + "=" + threadId + " and type=3";
		return contentResolver.delete(SMS_URI, where, null);
	}
	
	/**
	 * Deletes by row URI, with no check of the thread.
	 */
	public static void deleteSmsById(int id) {
		contentResolver.delete(Uri.parse("content://sms/"+id), null, null);
	}
	
	/**
	 * Returns the bodies of every message in the thread in ascending date order. It returns null,
	 * not an empty list, when the thread has no rows or the query yields no cursor.
	 */
	public static ArrayList fetchAdMessages(int threadId) {
		FileLogger.debug("MsgDB", "fetchAdMsg");

		ArrayList<String> bodyArray = null;
		Uri CONTENT_URI = Uri.parse("content://sms/");
		String[] projection = { "_id", "thread_id","date",    "body"};

		String querywhere = " thread_id = " + threadId;

		Cursor cursor = contentResolver.query(CONTENT_URI, projection, querywhere,
				null, "date asc");

		if (cursor != null) {
			try {
				int count = cursor.getCount();
				if (count > 0) {
					bodyArray = new ArrayList<String>();
				}
				while (cursor.moveToNext()) {
					bodyArray.add(cursor.getString(3));
				}
			} finally {
				cursor.close();
			}
		}
		return bodyArray;
	}
}
