/*
 * Stand-in for the device's own providers, which Robolectric does not have: SMS (content://sms),
 * MMS (content://mms), MMS-SMS (content://mms-sms: conversations, canonical-addresses, threadID),
 * contacts (content://com.android.contacts) and the call log (content://call_log). It is used by
 * the tests and the start runner only and is not built into the app (pom.xml adds stubs/providers
 * to the test sources alone).
 * One ContentProvider over an in-memory SQLite database with the platform's tables and column
 * names (sms, threads, canonical_addresses, pdu, addr, part, contacts, raw_contacts, data, calls).
 * Like the platform's providers it builds its SQL as one line, "SELECT <projection> FROM <table>
 * WHERE (<the URI's condition>) AND (<selection>) ORDER BY <sort>", so the raw projections and
 * selections the app sends (" * FROM sms LIMIT 0 -- ", "read=0 and type=1 ) group by thread_id
 * -- (") run as they do on a phone. Sending an SMS to a new address makes its thread, and every
 * change to the SMS keeps the threads' counts, snippets, dates and read flags up to date. The
 * data file holds no MMS: the MMS tables are there for the app's queries and stay empty.
 * DeviceProviders.install() loads device-data.txt (beside this file) and registers the provider
 * for all five authorities.
 */
package com.android.providers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

public class DeviceProviders extends ContentProvider {
	private static final String[] AUTHORITIES = { "sms", "mms", "mms-sms", ContactsContract.AUTHORITY,
			CallLog.AUTHORITY };
	private static final String NAME = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;
	private static final String PHONE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
	private static final String PHOTO = ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE;
	private static final Uri SMS_URI = Uri.parse("content://sms");
	private static final Uri MMS_SMS_URI = Uri.parse("content://mms-sms/");

	/** Makes the provider, loads device-data.txt into it and registers it for all its authorities. */
	public static DeviceProviders install() {
		DeviceProviders provider = new DeviceProviders();
		ProviderInfo info = new ProviderInfo();
		info.authority = TextUtils.join(";", AUTHORITIES);
		provider.attachInfo(RuntimeEnvironment.getApplication(), info);
		provider.load(DeviceProviders.class.getResourceAsStream("device-data.txt"));
		for (String authority : AUTHORITIES) {
			ShadowContentResolver.registerProviderInternal(authority, provider);
		}
		return provider;
	}

	// the display name of raw contact r: the name parts the way the edit screen writes them, else data1
	private static final String RAW_NAME = "SELECT coalesce(nullif(ifnull(n.data3,'')||ifnull(n.data5,'')||ifnull(n.data2,''),''),"
			+ " n.data1) FROM raw_contacts r JOIN data n ON n.raw_contact_id=r._id WHERE r.contact_id=contacts._id"
			+ " AND r.deleted=0 AND n.mimetype='" + NAME + "' ORDER BY r._id LIMIT 1";
	private static final String CONTACT_DATA = "SELECT d._id FROM raw_contacts r JOIN data d ON d.raw_contact_id=r._id"
			+ " WHERE r.contact_id=contacts._id AND r.deleted=0 AND d.mimetype=";

	private static final String[] SCHEMA = {
		"CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, person INTEGER, date INTEGER,"
			+ " date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0, status INTEGER DEFAULT -1,"
			+ " type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT, service_center TEXT,"
			+ " locked INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1, error_code INTEGER DEFAULT 0, creator TEXT,"
			+ " seen INTEGER DEFAULT 0)",
		"CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER DEFAULT 0,"
			+ " message_count INTEGER DEFAULT 0, recipient_ids TEXT, snippet TEXT, snippet_cs INTEGER DEFAULT 0,"
			+ " read INTEGER DEFAULT 1, archived INTEGER DEFAULT 0, type INTEGER DEFAULT 0, error INTEGER DEFAULT 0,"
			+ " has_attachment INTEGER DEFAULT 0)",
		"CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)",
		"CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, date INTEGER,"
			+ " date_sent INTEGER DEFAULT 0, msg_box INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0,"
			+ " m_id TEXT, sub TEXT, sub_cs INTEGER, ct_t TEXT, ct_l TEXT, m_type INTEGER, m_size INTEGER, st INTEGER,"
			+ " tr_id TEXT, locked INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1, text_only INTEGER DEFAULT 0)",
		"CREATE TABLE addr (_id INTEGER PRIMARY KEY, msg_id INTEGER, contact_id INTEGER, address TEXT, type INTEGER,"
			+ " charset INTEGER)",
		"CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, seq INTEGER DEFAULT 0, ct TEXT,"
			+ " name TEXT, chset INTEGER, cd TEXT, fn TEXT, cid TEXT, cl TEXT, _data TEXT, text TEXT)",
		"CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, times_contacted INTEGER DEFAULT 0,"
			+ " last_time_contacted INTEGER DEFAULT 0, starred INTEGER DEFAULT 0)",
		"CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
			+ " deleted INTEGER DEFAULT 0, version INTEGER DEFAULT 1, account_name TEXT, account_type TEXT,"
			+ " times_contacted INTEGER DEFAULT 0, last_time_contacted INTEGER DEFAULT 0, starred INTEGER DEFAULT 0)",
		"CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
			+ " is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0, data_version INTEGER DEFAULT 0,"
			+ " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT,"
			+ " data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, data13 TEXT, data14 TEXT, data15 BLOB)",
		"CREATE VIEW view_contacts AS SELECT *, display_name AS display_name_alt, display_name AS sort_key,"
			+ " display_name AS sort_key_alt, _id AS lookup FROM (SELECT contacts.*, (" + RAW_NAME + ") AS display_name,"
			+ " (" + CONTACT_DATA + "'" + PHOTO + "' ORDER BY d._id LIMIT 1) AS photo_id,"
			+ " EXISTS (" + CONTACT_DATA + "'" + PHONE + "') AS has_phone_number FROM contacts)",
		"CREATE VIEW view_data AS SELECT data.*, raw_contacts.contact_id AS contact_id, raw_contacts.version AS version,"
			+ " raw_contacts.account_name AS account_name, raw_contacts.account_type AS account_type, c.display_name,"
			+ " c.display_name_alt, c.sort_key, c.sort_key_alt, c.photo_id, c.lookup, c.has_phone_number,"
			+ " c.times_contacted, c.last_time_contacted, c.starred FROM data"
			+ " JOIN raw_contacts ON data.raw_contact_id=raw_contacts._id AND raw_contacts.deleted=0"
			+ " JOIN view_contacts c ON c._id=raw_contacts.contact_id",
		"CREATE VIEW view_phone_lookup AS SELECT contact_id AS _id, display_name, data1 AS number, data2 AS type,"
			+ " data3 AS label, data4 AS normalized_number, photo_id, lookup, has_phone_number, times_contacted,"
			+ " last_time_contacted, starred FROM view_data WHERE mimetype='" + PHONE + "'",
		"CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER, duration INTEGER,"
			+ " type INTEGER, new INTEGER DEFAULT 1, name TEXT, numbertype INTEGER, numberlabel TEXT,"
			+ " countryiso TEXT, is_read INTEGER DEFAULT 0, presentation INTEGER DEFAULT 1)",
	};

	// what a change of the messages does to their threads (as the platform's updateThread)
	private static final String UPDATE_THREADS = "UPDATE threads SET"
			+ " message_count=(SELECT count(*) FROM sms WHERE thread_id=threads._id AND type!=3),"
			+ " date=ifnull((SELECT max(date) FROM sms WHERE thread_id=threads._id), date),"
			+ " snippet=(SELECT body FROM sms WHERE thread_id=threads._id ORDER BY date DESC, _id DESC LIMIT 1),"
			+ " read=NOT EXISTS (SELECT 1 FROM sms WHERE thread_id=threads._id AND read=0),"
			+ " error=EXISTS (SELECT 1 FROM sms WHERE thread_id=threads._id AND type=5)";
	private static final String DELETE_EMPTY_THREADS = "DELETE FROM threads WHERE _id NOT IN"
			+ " (SELECT thread_id FROM sms WHERE thread_id NOT NULL UNION SELECT thread_id FROM pdu WHERE thread_id NOT NULL)";

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	private static final int SMS = 1, SMS_ID = 2, SMS_BOX = 3, SMS_BOX_ID = 4, MMS = 5, MMS_ID = 6, MMS_PART = 7,
			MMS_PART_ID = 8, MMS_MSG_PART = 9, MMS_MSG_ADDR = 10, CONVERSATIONS = 11, CONVERSATION = 12,
			CANONICAL_ADDRESSES = 13, CANONICAL_ADDRESS = 14, THREAD_ID = 15, CONTACTS = 16, CONTACT = 17,
			CONTACT_PHOTO = 18, RAW_CONTACTS = 19, RAW_CONTACT = 20, DATA = 21, DATA_ID = 22, PHONES = 23,
			PHONE_ID = 24, PHONE_LOOKUP = 25, CALLS = 26, CALL = 27;
	static {
		MATCHER.addURI("sms", null, SMS);
		MATCHER.addURI("sms", "#", SMS_ID);
		MATCHER.addURI("sms", "*", SMS_BOX);
		MATCHER.addURI("sms", "*/#", SMS_BOX_ID);
		MATCHER.addURI("mms", null, MMS);
		MATCHER.addURI("mms", "#", MMS_ID);
		MATCHER.addURI("mms", "part", MMS_PART);
		MATCHER.addURI("mms", "part/#", MMS_PART_ID);
		MATCHER.addURI("mms", "#/part", MMS_MSG_PART);
		MATCHER.addURI("mms", "#/addr", MMS_MSG_ADDR);
		MATCHER.addURI("mms-sms", "conversations", CONVERSATIONS);
		MATCHER.addURI("mms-sms", "conversations/#", CONVERSATION);
		MATCHER.addURI("mms-sms", "canonical-addresses", CANONICAL_ADDRESSES);
		MATCHER.addURI("mms-sms", "canonical-address/#", CANONICAL_ADDRESS);
		MATCHER.addURI("mms-sms", "threadID", THREAD_ID);
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", CONTACT_PHOTO);
		MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
		MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts/#", RAW_CONTACT);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/#", DATA_ID);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones/#", PHONE_ID);
		MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
		MATCHER.addURI(CallLog.AUTHORITY, "calls", CALLS);
		MATCHER.addURI(CallLog.AUTHORITY, "calls/#", CALL);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		for (String sql : SCHEMA) {
			db.execSQL(sql);
		}
		return true;
	}

	/** {table or view, the condition the URI's path adds or null} for reading (write false) or writing. */
	private String[] target(Uri uri, boolean write) {
		List<String> path = uri.getPathSegments();
		String last = path.isEmpty() ? null : path.get(path.size() - 1);
		String data = write ? "data" : "view_data";
		switch (MATCHER.match(uri)) {
		case SMS: return new String[] { "sms", null };
		case SMS_ID: return new String[] { "sms", "_id=" + last };
		case SMS_BOX: return new String[] { "sms", "type=" + box(last) };
		case SMS_BOX_ID: return new String[] { "sms", "type=" + box(path.get(0)) + " AND _id=" + last };
		case MMS: return new String[] { "pdu", null };
		case MMS_ID: return new String[] { "pdu", "_id=" + last };
		case MMS_PART: return new String[] { "part", null };
		case MMS_PART_ID: return new String[] { "part", "_id=" + last };
		case MMS_MSG_PART: return new String[] { "part", "mid=" + path.get(0) };
		case MMS_MSG_ADDR: return new String[] { "addr", "msg_id=" + path.get(0) };
		case CONVERSATIONS: return new String[] { "threads", null };
		case CONVERSATION: return new String[] { "sms", "thread_id=" + last };
		case CANONICAL_ADDRESSES: return new String[] { "canonical_addresses", null };
		case CANONICAL_ADDRESS: return new String[] { "canonical_addresses", "_id=" + last };
		case THREAD_ID: return new String[] { "threads", "_id=" + threadFor(uri.getQueryParameters("recipient")) };
		case CONTACTS: return new String[] { write ? "contacts" : "view_contacts", null };
		case CONTACT: return new String[] { write ? "contacts" : "view_contacts", "_id=" + last };
		case CONTACT_PHOTO: return new String[] { "view_data",
				"_id=(SELECT photo_id FROM view_contacts WHERE _id=" + path.get(1) + ")" };
		case RAW_CONTACTS: return new String[] { "raw_contacts", null };
		case RAW_CONTACT: return new String[] { "raw_contacts", "_id=" + last };
		case DATA: return new String[] { data, null };
		case DATA_ID: return new String[] { data, "_id=" + last };
		case PHONES: return new String[] { data, "mimetype='" + PHONE + "'" };
		case PHONE_ID: return new String[] { data, "mimetype='" + PHONE + "' AND _id=" + last };
		case PHONE_LOOKUP:
			// the number's last seven digits, as the platform's loose number match
			String digits = last.replaceAll("[^0-9]", "");
			digits = digits.substring(Math.max(0, digits.length() - 7));
			return new String[] { "view_phone_lookup", digits.isEmpty() ? "0"
					: "replace(replace(number,' ',''),'-','') LIKE '%" + digits + "'" };
		case CALLS: return new String[] { "calls", null };
		case CALL: return new String[] { "calls", "_id=" + last };
		default: throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	private static int box(String name) {
		int type = java.util.Arrays.asList("all", "inbox", "sent", "draft", "outbox", "failed", "queued").indexOf(name);
		if (type < 0) {
			throw new IllegalArgumentException("Unknown URI content://sms/" + name);
		}
		return type;
	}

	// as SQLiteQueryBuilder joins them: (the URI's condition) AND (selection)
	private static String where(String uriWhere, String selection) {
		if (TextUtils.isEmpty(selection)) {
			return uriWhere == null ? null : "(" + uriWhere + ")";
		}
		return uriWhere == null ? "(" + selection + ")" : "(" + uriWhere + ") AND (" + selection + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] target = target(uri, false);
		String where = where(target[1], selection);
		if (TextUtils.isEmpty(sortOrder) && target[0].matches("sms|pdu|threads|calls")) {
			sortOrder = "date DESC";
		}
		StringBuilder sql = new StringBuilder("SELECT ");
		sql.append(projection == null ? "*" : TextUtils.join(", ", projection));
		sql.append(" FROM ").append(target[0]);
		if (where != null) {
			sql.append(" WHERE ").append(where);
		}
		if (!TextUtils.isEmpty(sortOrder)) {
			sql.append(" ORDER BY ").append(sortOrder);
		}
		return db.rawQuery(sql.toString(), selectionArgs);
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
		int match = MATCHER.match(uri);
		long id;
		if (match == SMS || match == SMS_BOX) {
			if (match == SMS_BOX) {
				v.put("type", box(uri.getLastPathSegment()));
			}
			Long threadId = v.getAsLong("thread_id");
			String address = v.getAsString("address");
			if ((threadId == null || threadId == 0) && !TextUtils.isEmpty(address)) {
				v.put("thread_id", threadFor(Collections.singletonList(address)));
			}
			if (!v.containsKey("date")) {
				v.put("date", System.currentTimeMillis());
			}
			Integer type = v.getAsInteger("type");
			if (!v.containsKey("read") && (type == null || type != 1)) {
				v.put("read", 1);
			}
			id = db.insertOrThrow("sms", null, v);
			db.execSQL(UPDATE_THREADS);
			notifyMessages();
			return ContentUris.withAppendedId(SMS_URI, id);
		} else if (match == RAW_CONTACTS) {
			// a new raw contact makes a new contact of its own
			v.put("contact_id", db.insertOrThrow("contacts", "starred", new ContentValues()));
			id = db.insertOrThrow("raw_contacts", "deleted", v);
			notifyContacts();
			return ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id);
		} else if (match == DATA || match == PHONES) {
			if (match == PHONES) {
				v.put("mimetype", PHONE);
			}
			id = db.insertOrThrow("data", null, v);
			db.execSQL("UPDATE raw_contacts SET version=version+1 WHERE _id=" + v.getAsLong("raw_contact_id"));
			notifyContacts();
			return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
		} else if (match == CALLS) {
			id = db.insertOrThrow("calls", null, v);
			getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
			return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id);
		}
		throw new IllegalArgumentException("Cannot insert into " + uri);
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String[] target = target(uri, true);
		String where = where(target[1], selection);
		if (target[0].equals("data")) {
			bumpVersions(where, selectionArgs);
		}
		int count = db.update(target[0], values, where, selectionArgs);
		changed(target[0], false);
		return count;
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = MATCHER.match(uri);
		String[] target = target(uri, true);
		String where = where(target[1], selection);
		int count;
		if (match == CONVERSATIONS || match == CONVERSATION) {
			// a conversation goes with its messages, SMS and MMS
			String threadWhere = match == CONVERSATION ? "thread_id=" + uri.getLastPathSegment() : null;
			count = db.delete("sms", where(threadWhere, selection), selectionArgs);
			String mms = where(threadWhere, selection);
			exec("DELETE FROM part WHERE mid IN (SELECT _id FROM pdu" + (mms == null ? "" : " WHERE " + mms) + ")", selectionArgs);
			exec("DELETE FROM addr WHERE msg_id IN (SELECT _id FROM pdu" + (mms == null ? "" : " WHERE " + mms) + ")", selectionArgs);
			count += db.delete("pdu", mms, selectionArgs);
		} else if (match == RAW_CONTACTS || match == RAW_CONTACT) {
			// a raw contact goes with its data, and its contact when it was the last of it
			exec("DELETE FROM data WHERE raw_contact_id IN (SELECT _id FROM raw_contacts"
					+ (where == null ? "" : " WHERE " + where) + ")", selectionArgs);
			count = db.delete("raw_contacts", where, selectionArgs);
			db.execSQL("DELETE FROM contacts WHERE _id NOT IN (SELECT contact_id FROM raw_contacts)");
		} else {
			if (target[0].equals("data")) {
				bumpVersions(where, selectionArgs);
			}
			count = db.delete(target[0], where, selectionArgs);
		}
		changed(target[0], true);
		return count;
	}

	private void bumpVersions(String where, String[] selectionArgs) {
		exec("UPDATE raw_contacts SET version=version+1 WHERE _id IN (SELECT raw_contact_id FROM data"
				+ (where == null ? "" : " WHERE " + where) + ")", selectionArgs);
	}

	private void exec(String sql, String[] args) {
		if (args == null) {
			db.execSQL(sql);
		} else {
			db.execSQL(sql, args);
		}
	}

	private void changed(String table, boolean deleted) {
		if (table.matches("sms|pdu|part|addr|threads")) {
			db.execSQL(UPDATE_THREADS);
			if (deleted) {
				db.execSQL(DELETE_EMPTY_THREADS);
			}
			notifyMessages();
		} else if (table.equals("calls")) {
			getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
		} else {
			notifyContacts();
		}
	}

	private void notifyMessages() {
		getContext().getContentResolver().notifyChange(SMS_URI, null);
		getContext().getContentResolver().notifyChange(MMS_SMS_URI, null);
	}

	private void notifyContacts() {
		getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
		// Robolectric tells only the observers of the URI and its ancestors: the contacts' own too
		getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
	}

	/** The thread of these recipients, made (with their canonical addresses) if there is none. */
	private synchronized long threadFor(List<String> recipients) {
		TreeSet<Long> ids = new TreeSet<Long>();
		for (String recipient : recipients) {
			ids.add(canonicalId(recipient));
		}
		String recipientIds = TextUtils.join(" ", ids);
		Cursor c = db.rawQuery("SELECT _id FROM threads WHERE recipient_ids=?", new String[] { recipientIds });
		try {
			if (c.moveToFirst()) {
				return c.getLong(0);
			}
		} finally {
			c.close();
		}
		ContentValues thread = new ContentValues();
		thread.put("recipient_ids", recipientIds);
		thread.put("date", System.currentTimeMillis());
		thread.put("type", ids.size() > 1 ? 1 : 0);
		return db.insertOrThrow("threads", null, thread);
	}

	private long canonicalId(String address) {
		Cursor c = db.rawQuery("SELECT _id, address FROM canonical_addresses", null);
		try {
			while (c.moveToNext()) {
				String known = c.getString(1);
				if (address.equals(known) || (!address.contains("@") && PhoneNumberUtils.compare(address, known))) {
					return c.getLong(0);
				}
			}
		} finally {
			c.close();
		}
		ContentValues row = new ContentValues();
		row.put("address", address);
		return db.insertOrThrow("canonical_addresses", null, row);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	// device-data.txt: contact, sms and call lines (see the file); messages are stored in date order
	private void load(InputStream in) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		List<ContentValues> messages = new ArrayList<ContentValues>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			for (String line; (line = reader.readLine()) != null;) {
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\t");
				ContentValues v = new ContentValues();
				if (f[0].equals("contact")) {
					long rawId = ContentUris.parseId(insert(ContactsContract.RawContacts.CONTENT_URI, v));
					v.put("raw_contact_id", rawId);
					v.put("mimetype", NAME);
					v.put("data1", f[1]);
					v.put("data2", f[1]);
					insert(ContactsContract.Data.CONTENT_URI, v);
					v.clear();
					v.put("raw_contact_id", rawId);
					v.put("data1", f[2]);
					v.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
					insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, v);
				} else if (f[0].equals("sms")) {
					v.put("address", f[1]);
					v.put("date", format.parse(f[2]).getTime());
					v.put("type", Integer.parseInt(f[3]));
					v.put("read", Integer.parseInt(f[4]));
					v.put("seen", Integer.parseInt(f[4]));
					v.put("body", f[5]);
					messages.add(v);
				} else if (f[0].equals("call")) {
					v.put("number", f[1]);
					v.put("date", format.parse(f[2]).getTime());
					v.put("type", Integer.parseInt(f[3]));
					v.put("duration", Long.parseLong(f[4]));
					v.put("new", f[3].equals("3") ? 1 : 0);
					// the name the phone saw for the number when the call came
					Cursor c = query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, f[1]),
							new String[] { "display_name" }, null, null, null);
					if (c.moveToFirst()) {
						v.put("name", c.getString(0));
					}
					c.close();
					insert(CallLog.Calls.CONTENT_URI, v);
				} else {
					throw new IllegalArgumentException("device-data.txt: unknown line " + line);
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new IllegalStateException("device-data.txt", e);
		} catch (ParseException e) {
			throw new IllegalStateException("device-data.txt", e);
		}
		Collections.sort(messages, new Comparator<ContentValues>() {
			@Override
			public int compare(ContentValues a, ContentValues b) {
				return a.getAsLong("date").compareTo(b.getAsLong("date"));
			}
		});
		for (ContentValues v : messages) {
			insert(SMS_URI, v);
		}
	}
}
