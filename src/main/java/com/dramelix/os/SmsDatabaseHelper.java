package com.dramelix.os;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Pair;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.ChatRecord;
import com.dramelix.bean.MergeGroup;
import com.dramelix.bean.MsgNode;
import com.dramelix.bean.SpamEntry;
import com.dramelix.bean.ThreadInfo;
import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.kernel.PeopleRecognizer;
import com.dramelix.threadchat.ThreadAction;
import com.dramelix.todo.TodoItem;
import com.dramelix.util.CommonUtils;
import com.dramelix.util.FileLogger;
import com.dramelix.util.InfoJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * SQLiteOpenHelper subclass with a private constructor, so the only way to get one is through the
 * two synchronized getInstance methods.
 */
public class SmsDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Lazily created singleton; whichever getInstance overload runs first fixes the Context it is
     * built with.
     */
    private static SmsDatabaseHelper instance = null;
    private final String intColumnSql = "ALTER TABLE %s ADD COLUMN %s INTEGER DEFAULT %d;";
    private final String textColumnSql = "ALTER TABLE %s ADD COLUMN %s TEXT DEFAULT NULL;";

    /**
     * Counts threadaddon rows matching the given selection by fetching only _id and taking the
     * cursor size. Any exception is swallowed and reported as 0, so a caller such as
     * setThreadOperationTime falls into its insert branch when the count query fails.
     */
    private int countThreadAddonRows(String selection, String[] selectionArgs) {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = this.getReadableDatabase().query(
                "threadaddon",
                new String[] {"_id"},
                selection,
                selectionArgs,
                null,
                null,
                null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Builds the helper from the application object the first time it is called; later calls
     * return the same object.
     */
    public static synchronized SmsDatabaseHelper getInstance() {
        if (instance == null) {
            instance = new SmsDatabaseHelper(DrameLixApp.getInstance());
        }
        return instance;
    }

    /**
     * Same singleton as the no-argument overload; ctx is only used when no instance exists yet and
     * is ignored afterwards.
     */
    public static synchronized SmsDatabaseHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new SmsDatabaseHelper(ctx);
        }
        return instance;
    }

    /**
     * Adds kpiValue to the stored counter for kpiName, creating the row when it is missing.
     * Returns 0 on success and -1 if any step throws.
     */
    public int addKpiValue(String kpiName, long kpiValue) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.query("kpidata",
                new String[]{ "kpi_key", "kpi_value" },
                "kpi_key=? ",
                new String[] {kpiName},
                null, null, null);

            // Read-modify-write: the old value is read first, then the sum is written back. For a
            // stored 5 and kpiValue 3 the row becomes 8; a missing key is inserted with 3.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long oldValue = cursor.getLong(1);
                ContentValues cv = new ContentValues();
                cv.put("kpi_value", oldValue + kpiValue);
                db.update("kpidata",
                    cv,
                    "kpi_key=? ",
                    new String[] {kpiName});
            } else {
                ContentValues cv = new ContentValues();
                cv.put("kpi_key", kpiName);
                cv.put("kpi_value", kpiValue);
                db.insert("kpidata", null, cv);
            }
        } catch (Exception ex) {
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Plain insert with no duplicate check; returns the new row id from SQLiteDatabase.insert, or
     * -1 when the insert fails.
     */
    public long insertTodo(int type, int threadId, int msgId, String body, String tel, long time, long notifyTime) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("threadid", threadId);
        values.put("msgid", msgId);
        values.put("body", body);
        values.put("tel", tel);
        values.put("time", time);
        values.put("notifytime", notifyTime);
        return this.getWritableDatabase().insert("todolist", null, values);
    }

    /**
     * Resets a thread's chat background to the "NoBackGround" marker with the given time, updating
     * an existing row or inserting a new one. Returns the number of rows updated, or the new row
     * id on insert.
     */
    public long upsertChatBgTime(int threadId, long defTime) {
        String strPathID = "NoBackGround";
        String strThreadID = String.valueOf(threadId);
        String selectionClause = "threadid=?";
        String[] selectionArgs = {strThreadID};
        long ret = 0;
        ContentValues values = new ContentValues();
        values.put("filepathid", strPathID);
        values.put("time", defTime);
        // A row counts as existing only when getChatBgPath finds a non-null filepathid for this
        // thread.
        String strPath = this.getChatBgPath(threadId);
        if (strPath != null) {
            ret = this.getWritableDatabase().update("chatbg", values, selectionClause, selectionArgs);
        } else {
            values.put("threadid", threadId);
            ret = this.getWritableDatabase().insert("chatbg", null, values);
        }
        return ret;
    }

    /**
     * Returns the stored operationtime for the pair (threadId, action), taking the first matching
     * row, or 0 when there is none or the query throws.
     */
    public long getThreadOperationTime(int threadId, ThreadAction threadAction) {
        long operationTime = 0;
        Cursor cursor = null;
        try {
            cursor = this.getReadableDatabase().query("threadaddon",
                                                      new String[] {"operationtime"},
                                                      "threadid=? and operationtype=?",
                                                      new String[] {
                                                              String.valueOf(threadId),
                                                              String.valueOf(threadAction.getValue())
                                                      },
                                                      null,
                                                      null,
                                                      null);
            if (cursor != null && cursor.moveToFirst()) {
                operationTime = cursor.getLong(0);
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return operationTime;
    }

    /**
     * Inserts without checking for an existing row; upsertChatBgTime or updateChatBgByThread
     * handle the case where one already exists.
     */
    public long insertChatBgByThread(int threadId, String strPath, long defTime) {
        ContentValues values = new ContentValues();
        values.put("threadid", threadId);
        values.put("time", defTime);
        values.put("filepathid", strPath);
        return this.getWritableDatabase().insert("chatbg", null, values);
    }

    /**
     * Same as insertChatBgByThread but keyed by phone number in the tel column, leaving threadid
     * unset.
     */
    public long insertChatBgByTel(String strTel, String strPath, long defTime) {
        ContentValues values = new ContentValues();
        values.put("tel", strTel);
        values.put("time", defTime);
        values.put("filepathid", strPath);
        return this.getWritableDatabase().insert("chatbg", null, values);
    }

    @SuppressLint("UseSparseArrays")
    public Map getMaxOperationTimes(ThreadAction[] actions) {
        Map map = new HashMap();
        Cursor cursor = null;
        if (actions != null && actions.length > 0) {
            try {
                final int len = actions.length;
                // Builds one SQL string of OR-ed equality tests. If the action values were 3 and 5
                // the text would be "select threadid, max(operationtime) from threadaddon where
                // operationtype=3 or operationtype=5 group by threadid".
                StringBuilder s = new StringBuilder();
                s.append("select ").append("threadid").append(", ");
                s.append("max(").append("operationtime").append(") ");
                s.append("from ").append("threadaddon").append(" ");
                s.append("where ");
                // Loops to len - 1 so every term but the last is followed by " or "; the last term
                // is appended after the loop without one.
                for (int i = 0; i < len - 1; i++) {
                    s.append("operationtype").append("=");
                    s.append(actions[i].getValue()).append(" or ");
                }
                s.append("operationtype").append("=");
                s.append(actions[len - 1].getValue()).append(" ");
                s.append("group by ").append("threadid");
                // There is no catch block, so a query failure propagates to the caller; the
                // finally block still closes the cursor.
                cursor = this.getReadableDatabase().rawQuery(s.toString(), null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        map.put(cursor.getInt(0), cursor.getLong(1));
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return map;
    }

    /**
     * Database schema version 14; SQLiteOpenHelper compares it with the version stored in the file
     * to decide between onCreate and onUpgrade.
     */
    private SmsDatabaseHelper(Context context) {
        super(context, "sogousms.db", null, 14);
    }

    /**
     * Applies the schema change for one target version. onUpgrade calls it once per step, so each
     * branch only has to move from version - 1 to version.
     */
    private void upgradeToVersion(SQLiteDatabase db, int version) {
        if (version == 2) {
            // Drop-and-create branches discard any rows the table already held.
            db.execSQL("DROP TABLE IF EXISTS mergesplit");
            db.execSQL(TableSchema.MERGE_SPLIT_SQL);
            db.execSQL("DROP TABLE IF EXISTS spammsg");
            db.execSQL("CREATE TABLE spammsg (_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,read INTEGER,date INTEGER,address TEXT,body TEXT,simid INTEGER);");
        } else if (version == 3) {
            db.execSQL("DROP TABLE IF EXISTS contactpinyin");
            db.execSQL("CREATE TABLE contactpinyin (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,pinyin TEXT);");
        } else if (version == 4) {
            db.execSQL("DROP TABLE IF EXISTS msgring");
            db.execSQL("CREATE TABLE msgring (_id INTEGER PRIMARY KEY AUTOINCREMENT,ringtype INTEGER DEFAULT 0,storagetype INTEGER DEFAULT 0,ringuri TEXT,ringname TEXT,data01 TEXT,data02 TEXT,data03 INTEGER,data04 INTEGER);");
        } else if (version == 5) {
            db.execSQL("DROP TABLE IF EXISTS todolist");
            db.execSQL("CREATE TABLE todolist (_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER DEFAULT 0,threadid INTEGER,msgid INTEGER,tel TEXT,time INTEGER DEFAULT 0,body TEXT,notifytime INTEGER DEFAULT 0,finished INTEGER DEFAULT 0,data01 INTEGER DEFAULT 0,data02 TEXT);");
        } else if (version == 6) {
            db.execSQL("DROP TABLE IF EXISTS threadinfo");
            db.execSQL("CREATE TABLE threadinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,thread_id INTEGER,msgcnt INTEGER,mmscnt INTEGER,unmsgcnt INTEGER,snippet_cs INTEGER,read INTEGER,attach INTEGER,error INTEGER,is_group INTEGER,sms_draft INTEGER,mms_draft INTEGER,msg_box INTEGER,replyed INTEGER,version_date TEXT,date TEXT,snippet TEXT,address TEXT);");
        } else if (version == 7) {
            db.execSQL("DROP TABLE IF EXISTS msgrecog");
            db.execSQL("CREATE TABLE msgrecog (_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER DEFAULT 0,threadid INTEGER,msgid TEXT,time INTEGER DEFAULT 0,name TEXT,addr TEXT,body TEXT,str01 TEXT,str02 TEXT,int01 INTEGER DEFAULT 0,int02 INTEGER DEFAULT 0);");
        } else if (version == 8) {
            // addIntColumn checks hasColumn first, so these steps are skipped when the table was
            // already created with the column, as onCreate does for recogname.
            this.addIntColumn(db, "recogname", "threadid", 0L);
            this.addIntColumn(db, "recogname", "msgid", 0L);
        } else if (version == 9) {
            this.addTextColumn(db, "recogname", "title");
        } else if (version == 10) {
            db.execSQL("DROP TABLE IF EXISTS SpamFilter");
            db.execSQL("CREATE TABLE SpamFilter (_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,address TEXT,date INTEGER);");
            db.execSQL("DROP TABLE IF EXISTS chatbg");
            db.execSQL("CREATE TABLE chatbg (_id INTEGER PRIMARY KEY AUTOINCREMENT,threadid INTEGER,tel TEXT,time INTEGER DEFAULT 0,filepathid TEXT);");
        } else if (version == 11) {
            db.execSQL("DROP TABLE IF EXISTS contactRemarks");
            db.execSQL("CREATE TABLE contactRemarks (_id INTEGER PRIMARY KEY AUTOINCREMENT,tel TEXT,remarks TEXT);");
            // These two tables are created without a preceding DROP, unlike the other branches.
            db.execSQL("CREATE TABLE TrainTicketBackTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,threadid INTEGER,msgid TEXT,order_num TEXT,depart_date TEXT,train_num TEXT,seat_num TEXT,data01 INTEGER DEFAULT 0,data02 INTEGER DEFAULT 0,data03 TEXT,data04 TEXT);");
            db.execSQL("CREATE TABLE TrainTicketChangeTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,threadid INTEGER,msgid TEXT,order_num TEXT,depart_date TEXT,depart_time TEXT,depart_loc TEXT,train_num TEXT,passengers TEXT,seats TEXT,data01 INTEGER DEFAULT 0,data02 INTEGER DEFAULT 0,data03 TEXT,data04 TEXT);");
            // The version 2 step already creates spammsg with simid, so this addIntColumn call
            // only adds the column where the table lacks it.
            this.addIntColumn(db, "spammsg", "simid", 0L);
        } else if (version == 12) {
            // Version 14 has no branch, so an upgrade that reaches 14 does nothing for that last
            // step.
            db.execSQL("CREATE TABLE MainListItemTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,tssid TEXT,threadid INTEGER,addr TEXT,title TEXT,type INTEGER,lastclick INTEGER,clickcount INTEGER,decay REAL,smstime INTEGER,optime INTEGER,abstract TEXT);");
        } else if (version == 13) {
            db.execSQL("CREATE TABLE faceImagepath (_id INTEGER PRIMARY KEY AUTOINCREMENT,imagename TEXT,imagepath TEXT);");
            db.execSQL("CREATE TABLE faceInagenotexit (_id INTEGER PRIMARY KEY AUTOINCREMENT,ver INTEGER DEFAULT 0,imagename TEXT);");
        }
    }

    /**
     * Deletes the group whose stored id text equals the serialization of msgIds. It must use
     * InfoJsonUtils.intArrayToString, as saveMergeGroup does, or the string comparison will not
     * match.
     */
    public void deleteMergeSplitByMsgIds(int threadId, int[] msgIds) {
        String strIds = InfoJsonUtils.intArrayToString(msgIds);
        String[] argsArr = {String.valueOf(threadId), strIds};
        this.getWritableDatabase().delete("mergesplit", "threadid=? and mergegroupmsgid=?", argsArr);
    }

    /**
     * Same delete as deleteMergeSplitByMsgIds but with the already serialized group text.
     */
    public void deleteMergeSplitByGroup(int threadId, String groupStr) {
        String[] argsArr = {String.valueOf(threadId), groupStr};
        this.getWritableDatabase().delete("mergesplit", "threadid=? and mergegroupmsgid=?", argsArr);
    }

    /**
     * Passes 0 as firstMsgDate, which makes the full overload skip its delete-by-date step.
     */
    public void saveMergeGroup(int threadId, int[] msgIds, ThreadAction mergeType, int msgBox, long lastMsgDate, String mergedText) {
        this.saveMergeGroup(threadId, msgIds, mergeType, msgBox, lastMsgDate, mergedText, 0L);
    }

    /**
     * Stores a merge group for a thread when it has at least two message ids; a single id is never
     * stored as a group.
     */
    public void saveMergeGroup(int threadId, int[] msgIds, ThreadAction mergeType, int msgBox, long lastMsgDate,
            String mergedText, long firstMsgDate) {
        if (msgIds.length > 1) {
            // A positive firstMsgDate first clears any group in this thread with the same
            // first-message date, so a regrown group replaces its older row instead of sitting
            // next to it.
            if (firstMsgDate > 0L) {
                this.deleteMergeSplitByThreadAndDate(threadId, firstMsgDate);
            }
            String groupStr = InfoJsonUtils.intArrayToString(msgIds);
            try {
                // Duplicate guard: the same serialized id list for the same thread is inserted
                // only once. Exceptions from the check or insert are swallowed.
                if (!this.mergeGroupExists(threadId, groupStr)) {
                    SQLiteDatabase db = this.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("threadid", threadId);
                    values.put("mergegroupmsgid", groupStr);
                    values.put("mergetype", mergeType.getValue());
                    values.put("msgbox", msgBox);
                    values.put("lastmsgdate", lastMsgDate);
                    values.put("mergedtext", mergedText);
                    values.put("firstmsgdate", firstMsgDate);
                    db.insert("mergesplit", null, values);
                }
            } catch (Exception ex) {
            }
        }
    }

    // Replaces the two existing groups with one group holding both id lists.
    public void saveCombinedMergeGroup(int threadId, int[] firstIds, int[] secondIds, ThreadAction mergeType, int msgBox,
            long lastMsgDate, String mergedText) {
        // The stored key is the joined list of both arrays, so it differs from either part's own
        // key.
        String groupStr = InfoJsonUtils.joinIntArrays(firstIds, secondIds);
        // A single id (the first part of a serial merge) is no group either.
        if (firstIds.length + secondIds.length > 1 && !this.mergeGroupExists(threadId, groupStr)) {
            // Only parts with more than one id can have their own mergesplit row, since single ids
            // are never saved as groups.
            if (firstIds.length > 1) {
                this.deleteMergeSplitByMsgIds(threadId, firstIds);
            }
            if (secondIds.length > 1) {
                this.deleteMergeSplitByMsgIds(threadId, secondIds);
            }
            // No firstmsgdate is written here, so the column keeps its table default. Unlike
            // saveMergeGroup this path has no try/catch, so a database error reaches the caller.
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("threadid", threadId);
            values.put("mergegroupmsgid", groupStr);
            values.put("mergetype", mergeType.getValue());
            values.put("msgbox", msgBox);
            values.put("lastmsgdate", lastMsgDate);
            values.put("mergedtext", mergedText);
            db.insert("mergesplit", null, values);
        }
    }

    public long insertTodoAndRemoveMsg(int type, int threadId, int msgId, String body, String tel, long time, long notifyTime) {
        Set msgIds = new HashSet();
        // The id is boxed as Long because deleteTodoByMsgIds casts every element to Long; an
        // Integer in the set would throw ClassCastException there.
        msgIds.add((long) msgId);
        this.deleteTodoByMsgIds(msgIds);
        return this.insertTodo(type, threadId, msgId, body, tel, time, notifyTime);
    }

    /**
     * Records a face image name under a version number in faceInagenotexit; updateFaceImageName
     * and getFaceImageName look rows up by that same ver value.
     */
    public long insertFaceNotExist(int faceversion, String facefilename) {
        ContentValues values = new ContentValues();
        values.put("ver", faceversion);
        values.put("imagename", facefilename);
        return this.getWritableDatabase().insert("faceInagenotexit", null, values);
    }

    /**
     * Insert only; updateRemarks changes an existing entry for the same tel.
     */
    public long insertContactRemarks(String tel, String remarks) {
        ContentValues values = new ContentValues();
        values.put("tel", tel);
        values.put("remarks", remarks);
        return this.getWritableDatabase().insert("contactRemarks", null, values);
    }

    public TodoItem getTodoById(long todoId) {
        TodoItem item = null;
        Cursor cursor = null;
        try {
            cursor = this.getReadableDatabase().query(
                "todolist",
                new String[] {
                    "_id",
                    "type",
                    "threadid",
                    "msgid",
                    "tel",
                    "time",
                    "notifytime",
                    "body",
                    "finished"
                },
                "_id=?",
                new String[] {
                    String.valueOf(todoId)
                },
                null,
                null,
                null);
            if (cursor != null && cursor.moveToNext()) {
                item = new TodoItem();
                item.id = cursor.getLong(0);
                item.type = cursor.getInt(1);
                item.threadId = cursor.getInt(2);
                item.msgId = cursor.getInt(3);
                item.tel = cursor.getString(4);
                item.time = cursor.getLong(5);
                item.notifyTime = cursor.getLong(6);
                item.body = cursor.getString(7);
                // finished is stored as 0 or 1 by updateTodoFinished; any non-zero value reads as
                // true.
                item.finished = cursor.getInt(8) != 0;
            }
        } catch (SQLException ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * Collects ids of threads that have at least one threadaddon row for any of seven action
     * types. The HashSet drops repeats when a thread has several such rows, and the returned list
     * follows the set's unspecified order.
     */
    public ArrayList getTodoThreadIds() {
        Cursor cursor = null;
        Set set = new HashSet();

        try {
            cursor = this.getReadableDatabase().query(
                "threadaddon",
                new String[] {"threadid"},
                "operationtype=" + ThreadAction.SetTodo.getValue() + " or " +
                "operationtype=" + ThreadAction.SetMoveToTop.getValue() + " or " +
                "operationtype=" + ThreadAction.DragMerge.getValue() + " or " +
                "operationtype=" + ThreadAction.Split.getValue() + " or " +
                "operationtype=" + ThreadAction.Forward.getValue() + " or " +
                "operationtype=" + ThreadAction.Reply.getValue() + " or " +
                "operationtype=" + ThreadAction.OutGoingCall.getValue(),
                null,
                null,
                null,
                null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    set.add(cursor.getInt(0));
                }
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ArrayList list = new ArrayList();
        list.addAll(set);
        return list;
    }

    /**
     * Removes every operation record for the thread; exceptions are ignored.
     */
    public void deleteThreadAddon(int threadId) {
        String[] whereArgs = {String.valueOf(threadId)};

        try {
            this.getWritableDatabase().delete("threadaddon", "threadid=?", whereArgs);
        } catch (Exception ex) {
        }
    }

    /**
     * Runs the same delete as deleteThreadAddon.
     */
    public void deleteThreadAddonByThread(int threadId) {
        String[] whereArgs = {String.valueOf(threadId)};

        try {
            this.getWritableDatabase().delete("threadaddon", "threadid=?", whereArgs);
        } catch (Exception ex) {
        }
    }

    /**
     * Upsert keyed by (threadid, operationtype): one row per thread and action, whose time is
     * overwritten on later calls.
     */
    public void setThreadOperationTime(int threadId, long operationTime, ThreadAction threadAction) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] whereArgs = {String.valueOf(threadId), String.valueOf(threadAction.getValue())};
        if (this.countThreadAddonRows("threadid=? and operationtype=?", whereArgs) > 0) {
            ContentValues cv = new ContentValues();
            cv.put("operationtime", operationTime);
            db.update("threadaddon", cv, "threadid=? and operationtype=?", whereArgs);
        } else {
            ContentValues cv = new ContentValues();
            cv.put("threadid", threadId);
            cv.put("operationtype", threadAction.getValue());
            cv.put("operationtime", operationTime);
            db.insert("threadaddon", null, cv);
        }
    }

    /**
     * Update only; when the thread has no chatbg row nothing is written.
     */
    public void updateChatBgByThread(int threadId, String strPath, long defTime) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] whereArgs = {String.valueOf(threadId)};
        final ContentValues cv = new ContentValues();
        cv.put("time", defTime);
        cv.put("filepathid", strPath);

        db.update("chatbg", cv, "threadid=?", whereArgs);
    }

    /**
     * Update-only counterpart keyed by tel; a missing row is left missing.
     */
    public void updateChatBgByTel(String tel, String strPath, long defTime) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] whereArgs = {String.valueOf(tel)};
        final ContentValues cv = new ContentValues();
        cv.put("time", defTime);
        cv.put("filepathid", strPath);

        db.update("chatbg", cv, "tel=?", whereArgs);
    }

    public int[] getTodoMsgIdsByThreads(int[] threadId) {
        Cursor cursor = null;
        int[] msgIds = new int[0];
        try {
            cursor = this.getReadableDatabase().query(
                "todolist",
                new String[] {
                    "msgid"
                },
                "threadid in " + CommonUtils.formatIntArray(threadId),
                null,
                null,
                null,
                null);
            if (cursor != null) {
                msgIds = new int[cursor.getCount()];
                int index = 0;
                while (cursor.moveToNext()) {
                    msgIds[index] = cursor.getInt(0);
                    ++index;
                }
            }
        } catch (SQLException ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msgIds;
    }

    /**
     * Tel-keyed version of upsertChatBgTime: writes the "NoBackGround" marker and time, updating
     * when getChatBgPathByTel finds a path and inserting otherwise.
     */
    public long upsertChatBgByTel(String strTel, long defTime) {
        String strPathID = "NoBackGround";
        String selectionClause = "tel=?";
        String[] selectionArgs = {String.valueOf(strTel)};
        long ret = 0;
        final ContentValues values = new ContentValues();
        values.put("filepathid", strPathID);
        values.put("time", defTime);
        String strPath = this.getChatBgPathByTel(strTel);
        if (strPath != null) {
            ret = this.getWritableDatabase().update("chatbg", values, selectionClause, selectionArgs);
        } else {
            values.put("tel", strTel);
            ret = this.getWritableDatabase().insert("chatbg", null, values);
        }
        return ret;
    }

    /**
     * Returns a name-to-pinyin map of every stored contact, or null when the table is empty, so
     * callers must check for null.
     */
    public HashMap getPinyinMap() {
        HashMap map = null;
        FileLogger.error("DatabaseHelper", "getPinyinList In !!!!");
        final Cursor cursor = this.getReadableDatabase().query("contactpinyin",
                                     new String[] {"name", "pinyin"},
                                     null,
                                     null,
                                     null,
                                     null,
                                     null);
        if (cursor != null) {
            try {
                FileLogger.warn("DatabaseHelper", "getPinyinList count=" + cursor.getCount());
                // The map is created only when rows exist, and the loop body runs only for rows,
                // so an empty table leaves map null without entering the loop.
                if (cursor.getCount() > 0) {
                    map = new HashMap();
                }

                while (cursor.moveToNext()) {
                    map.put(cursor.getString(0), cursor.getString(1));
                }
            } catch (Exception ex) {
                FileLogger.warn("DatabaseHelper", "getPinyinList Break !!!!");
                ex.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * Adds a nullable TEXT column only when hasColumn reports it missing, so repeating the call is
     * harmless.
     */
    private void addTextColumn(SQLiteDatabase db, String table, String column) {
        if (!this.hasColumn(db, table, column)) {
            String sql = String.format("ALTER TABLE %s ADD COLUMN %s TEXT DEFAULT NULL;", table, column);
            db.execSQL(sql);
        }
    }

    /**
     * Reads every merge group of a thread as MergeGroup objects built from the parsed id list and
     * merge type.
     */
    public List getMergeGroups(int threadId) {
        Cursor cursor = null;
        List list = new ArrayList();

        try {
            cursor = this.getReadableDatabase().query(
                "mergesplit",
                new String[] {
                    "mergegroupmsgid",
                    "mergetype"
                },
                "threadid=?",
                new String[] {
                    String.valueOf(threadId)
                },
                null,
                null,
                null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // A per-row try makes one unparsable mergegroupmsgid skip only that row, not
                    // the rest of the list.
                    try {
                        int[] msgIds = InfoJsonUtils.parseIntArray(cursor.getString(0));
                        short mergeType = cursor.getShort(1);
                        ThreadAction type = ThreadAction.None;
                        // Any mergetype value other than SmartMerge or DragMerge is read as
                        // ThreadAction.None.
                        if (mergeType == ThreadAction.SmartMerge.getValue()) {
                            type = ThreadAction.SmartMerge;
                        } else if (mergeType == ThreadAction.DragMerge.getValue()) {
                            type = ThreadAction.DragMerge;
                        }
                        MergeGroup group = new MergeGroup(msgIds, type);
                        list.add(group);
                    } catch (Exception ex) {
                    }
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Updates the image name of every faceInagenotexit row with this ver value.
     */
    public void updateFaceImageName(int faceversion, String facefilename) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] whereArgs = {String.valueOf(faceversion)};
        ContentValues cv = new ContentValues();
        cv.put("imagename", facefilename);
        db.update("faceInagenotexit", cv, "ver=?", whereArgs);
    }

    /**
     * Used by saveMergeGroup to clear any group in the thread that starts at the same
     * first-message date.
     */
    private void deleteMergeSplitByThreadAndDate(int threadId, long time) {
        String args = "threadid=? and firstmsgdate=?";
        String[] arr = new String[2];
        arr[0] = String.valueOf(threadId);
        arr[1] = String.valueOf(time);
        final String[] argsArr = arr;
        this.getWritableDatabase().delete("mergesplit", args, argsArr);
    }

    /**
     * INTEGER counterpart of addTextColumn; the default is formatted into the SQL with %d.
     */
    private void addIntColumn(SQLiteDatabase db, String table, String column, long defaultValue) {
        if (!this.hasColumn(db, table, column)) {
            String sql = String.format(Locale.CHINA, "ALTER TABLE %s ADD COLUMN %s INTEGER DEFAULT %d;", table, column, defaultValue);
            db.execSQL(sql);
        }
    }

    /**
     * A "LIMIT 0" query returns no rows, but its cursor still carries the table's column names, so
     * getColumnIndex tells whether the column exists. The table name is concatenated into the SQL,
     * and callers pass fixed names.
     */
    private boolean hasColumn(SQLiteDatabase db, String table, String column) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        boolean exists = cursor != null && cursor.getColumnIndex(column) >= 0;
        if (cursor != null) {
            cursor.close();
        }
        return exists;
    }

    public void deleteTodo(long todoId) {
        String[] whereArgs = {String.valueOf(todoId)};

        this.getWritableDatabase().delete("todolist", "_id=?", whereArgs);
    }

    /**
     * Removes every stored spam message from this address.
     */
    public void deleteSpamByAddress(String strAddress) {
        String[] whereArgs = {strAddress};

        this.getWritableDatabase().delete("spammsg", "address=?", whereArgs);
    }

    /**
     * Deletes every spam row whose date equals the value exactly, which may be more than one row.
     */
    public void deleteSpamByDate(long date) {
        String[] whereArgs = {String.valueOf(date)};
        this.getWritableDatabase().delete("spammsg", "date=?", whereArgs);
    }

    /**
     * Empties spammsg but leaves the SpamFilter entries in place.
     */
    public void clearSpam() {
        this.getWritableDatabase().delete("spammsg", null, null);
    }

    /**
     * True when a row with this thread and exact serialized group text exists. Errors are
     * swallowed and read as false, which lets the callers go ahead and insert.
     */
    private boolean mergeGroupExists(int threadId, String groupStr) {
        boolean exists = false;
        Cursor cursor = null;

        try {
            cursor = this.getReadableDatabase().query("mergesplit",
                                            new String[] {"_id"},
                                            "threadid=? and mergegroupmsgid=?",
                                            new String[] {String.valueOf(threadId), groupStr},
                                            null,
                                            null,
                                            null);
            if (cursor != null && cursor.getCount() > 0) {
                exists = true;
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

    /**
     * Deletes one msgrecog row by _id, logging and swallowing any error; delete40MsgRecog calls it
     * once per collected id.
     */
    private void deleteRecogById(int recogId) {
        String[] whereArgs = {String.valueOf(recogId)};
        try {
            this.getWritableDatabase().delete("msgrecog", "_id = ?", whereArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Update only; addresses without a contactRemarks row stay without one.
     */
    public void updateRemarks(String tel, String remarks) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] whereArgs = {tel};
        ContentValues cv = new ContentValues();
        cv.put("remarks", remarks);
        db.update("contactRemarks", cv, "tel=?", whereArgs);
    }

    public void cancelTodo(int threadId) {
        String[] whereArgs = {String.valueOf(threadId)};

        ContentValues cv = new ContentValues();
        cv.put("msgid", 0);

        this.getWritableDatabase().update("todolist", cv, "threadid=?", whereArgs);
    }

    /**
     * Same detach as cancelTodo(int) but only for the one message in the thread.
     */
    public void cancelTodo(int threadId, int msgId) {
        String[] whereArgs = {String.valueOf(threadId), String.valueOf(msgId)};

        ContentValues cv = new ContentValues();
        cv.put("msgid", 0);

        this.getWritableDatabase().update("todolist", cv, "threadid=? and msgid=?", whereArgs);
    }

    /**
     * Newest spam date from this address, taken as the first row of a date-descending query, or 0
     * when there is none.
     */
    public long getLastSpamTime(String address) {
        Cursor cursor = this.getReadableDatabase().query(
            "spammsg",
            new String[] {
                "date"
            },
            "address=? ",
            new String[] {
                address
            },
            null,
            null,
            "date desc");
        long date = 0;
        if (cursor != null) {
            try {
                FileLogger.warn("DatabaseHelper", "getLastSpamTm count=" + cursor.getCount());
                if (cursor.moveToNext()) {
                    date = cursor.getLong(0);
                }
            } catch (Exception ex) {
                FileLogger.warn("DatabaseHelper", "getLastSpamTm Break !!!!");
                ex.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return date;
    }

    /**
     * count(_id) always yields one row, so the result is 0 rather than missing when the address
     * has no unread spam.
     */
    public int getUnreadCount(String address) {
        Cursor cursor = this.getReadableDatabase().query(
            "spammsg",
            new String[] {
                "count(_id)"
            },
            "address=? and read=0 ",
            new String[] {
                address
            },
            null,
            null,
            "date desc");
        int count = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Insert only; getFaceImagePath reads the first row for a name and
     * deleteThreadAddonByImageName removes rows by name.
     */
    public long insertFaceImagePath(String facename, String facepath) {
        ContentValues values = new ContentValues();
        values.put("imagename", facename);
        values.put("imagepath", facepath);
        return this.getWritableDatabase().insert("faceImagepath", null, values);
    }

    // Deletes the oldest spam messages beyond the configured limit; a limit of 0 keeps all.
    public void trimSpamOverflow() {
        // The row limit is the int returned by appSettings.getSpamDeleteTime(). Rows are walked
        // oldest date first and deleted by the date value in column 3, which is date in the
        // spammsg layout. With a limit of 500 and 520 stored rows, excess is 20 and the loop runs
        // at most 20 deletes. saveSpamMessage calls this after every insert.
        SQLiteDatabase db = this.getReadableDatabase();
        // A limit of 0 skips all trimming, as the check below shows.
        int maxEntries = DrameLixApp.getInstance().appSettings.getSpamDeleteTime();
        FileLogger.error("DatabaseHelper", "delSpamOverflow out=" + String.valueOf(maxEntries));
        if (maxEntries != 0) {
            // The count comes first so the ordered full-table scan only runs when there is an
            // excess to remove.
            Cursor cursor = db.rawQuery("select count(_id) as cnt from spammsg", null);
            if (cursor != null) {
                try {
                    cursor.moveToNext();
                    int total = cursor.getInt(0);
                    if (total > maxEntries) {
                        int excess = total - maxEntries;
                        Cursor oldest = db.rawQuery("select *  from spammsg  order by date asc ", null);
                        if (oldest != null) {
                            int removed = 0;
                            // The loop also stops when the cursor runs out of rows before the
                            // excess count is reached.
                            while (oldest.moveToNext() && removed < excess) {
                                String[] whereArgs = {String.valueOf(oldest.getLong(3))};
                                this.getWritableDatabase().delete("spammsg", "date=?", whereArgs);
                                ++removed;
                            }
                            oldest.close();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Removes every merge group stored for the thread.
     */
    public void deleteMergeSplitByThread(int threadId) {
        String[] whereArgs = {String.valueOf(threadId)};

        this.getWritableDatabase().delete("mergesplit", "threadid=?", whereArgs);
    }

    /**
     * Returns the newest spam message from the address. A ChatRecord is always returned; with no
     * match its fields keep their defaults instead of the method returning null.
     */
    public ChatRecord getLatestSpamByAddress(String strAddress) {
        Cursor cursor = this.getReadableDatabase().query(
            "spammsg",
            new String[] {
                "type",
                "read",
                "address",
                "date",
                "body",
                "simid"
            },
            "address=? ",
            new String[] {
                strAddress
            },
            null,
            null,
            "date desc");
        ChatRecord record = new ChatRecord();
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    record.type = cursor.getInt(0);
                    record.read = cursor.getInt(1);
                    record.address = cursor.getString(2);
                    record.date = cursor.getLong(3);
                    record.body = cursor.getString(4);
                    record.simId = cursor.getInt(5);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return record;
    }

    /**
     * Every stored spam message, newest first, or null when the table is empty.
     */
    public ArrayList getAllSpam() {
        ArrayList list = null;
        final String sql = "select * from spammsg order by date desc";
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    list = new ArrayList();
                }

                while (cursor.moveToNext()) {
                    // Indexes follow the spammsg column order from CREATE TABLE: 0 _id, 1 type, 2
                    // read, 3 date, 4 address, 5 body, 6 simid. Columns added later by ALTER TABLE
                    // go to the end, so these positions hold.
                    ChatRecord record = new ChatRecord();
                    record.type = cursor.getInt(1);
                    record.read = cursor.getInt(2);
                    record.date = cursor.getLong(3);
                    record.address = cursor.getString(4);
                    record.body = cursor.getString(5);
                    record.simId = cursor.getInt(6);
                    list.add(record);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * True when the thread has a threadaddon row for any of the same seven action types used by
     * getTodoThreadIds. No catch block, so a query error propagates after the cursor is closed.
     */
    public boolean hasTodoOrSpecialOps(int threadId) {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = this.getReadableDatabase().query("threadaddon",
                                          new String[] {"_id"},
                                          "threadid=? and "
                                                  + "(" + "operationtype=" + ThreadAction.SetTodo.getValue() + " or "
                                                        + "operationtype=" + ThreadAction.SetMoveToTop.getValue() + " or "
                                                        + "operationtype=" + ThreadAction.DragMerge.getValue() + " or "
                                                        + "operationtype=" + ThreadAction.Split.getValue() + " or "
                                                        + "operationtype=" + ThreadAction.Forward.getValue() + " or "
                                                        + "operationtype=" + ThreadAction.Reply.getValue() + " or "
                                                        + "operationtype=" + ThreadAction.OutGoingCall.getValue()
                                                        + ")",
                                          new String[] {
                                                  String.valueOf(threadId),
                                          },
                                          null,
                                          null,
                                          null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count > 0;
    }

    /**
     * One record per spam address, ordered by date descending; null when there is no spam.
     */
    public ArrayList getSpamGroupedByAddress() {
        ArrayList list = null;
        // The non-grouped columns in "select * ... group by address" come from a row SQLite picks
        // within each group, so the date, body and read shown per address are not guaranteed to be
        // the newest.
        final String sql = "select * from spammsg group by address order by date desc";
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    list = new ArrayList();
                }

                while (cursor.moveToNext()) {
                    ChatRecord record = new ChatRecord();
                    record.type = cursor.getInt(1);
                    record.read = cursor.getInt(2);
                    record.date = cursor.getLong(3);
                    record.address = cursor.getString(4);
                    record.body = cursor.getString(5);
                    record.simId = cursor.getInt(6);
                    list.add(record);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                cursor.close();
            }

        }
        return list;
    }

    /**
     * Returns an address's spam oldest first, after first marking it all as read.
     */
    public ArrayList getSpamByAddress(String strAddress) {
        ArrayList list = null;
        // Marking runs before the query, so every returned record already has read = 1 and
        // getUnreadCount reports 0 for this address afterwards.
        markSpamReadByAddress(strAddress);
        Cursor cursor = this.getReadableDatabase().query(
            "spammsg",
            new String[] {
                "type",
                "read",
                "address",
                "date",
                "body",
                "simid"
            },
            "address=? ",
            new String[] {
                strAddress
            },
            null,
            null,
            "date asc");
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    list = new ArrayList();
                }
                while (cursor.moveToNext()) {
                    ChatRecord record = new ChatRecord();
                    record.type = cursor.getInt(0);
                    record.read = cursor.getInt(1);
                    record.address = cursor.getString(2);
                    record.date = cursor.getLong(3);
                    record.body = cursor.getString(4);
                    record.simId = cursor.getInt(5);
                    list.add(record);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Only rows still at read = 0 are touched, so repeat calls change nothing.
     */
    private void markSpamReadByAddress(String address) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("read", 1);
        db.update("spammsg",
            cv,
            "read=? and address=?",
            new String[] {"0", address});
    }

    /**
     * Stores one incoming spam message and then trims the table to the configured limit.
     */
    public void saveSpamMessage(MsgNode msgNode) {
        SQLiteDatabase db = this.getReadableDatabase();
        String filterTel = String.valueOf(msgNode.address);
        int filterType = this.getSpamFilterType(msgNode.address);
        // When the full address has no filter entry (-1) and starts with "+86", the
        // three-character prefix is cut off. If the shorter number has a filter of type 0, the
        // message is stored under it. For "+86123" with a type 0 filter on "123", the row's
        // address becomes "123".
        if (msgNode.address.startsWith("+86") && filterType == -1) {
            String localTel = msgNode.address.substring(3, msgNode.address.length());
            if (this.getSpamFilterType(localTel) == 0) {
                filterTel = String.valueOf(localTel);
            }
        }

        ContentValues values = new ContentValues();
        values.put("address", filterTel);
        values.put("date", msgNode.date);
        values.put("body", msgNode.body);
        // msgNode.rank goes into the type column and msgNode.state into read.
        values.put("type", msgNode.rank);
        values.put("read", msgNode.state);
        values.put("simid", msgNode.simId);

        db.insert("spammsg", null, values);
        // Trimming runs after every insert, so the table never stays above the limit for longer
        // than one save.
        this.trimSpamOverflow();
    }

    /**
     * Upserts a thread's cached summary keyed by thread_id. Infos with an empty snippet are
     * ignored, and errors are swallowed.
     */
    public void saveThreadInfo(ThreadInfo info) {
        if (!TextUtils.isEmpty(info.snippet)) {
            try {
                SQLiteDatabase db = this.getWritableDatabase();
                String[] whereArgs = {String.valueOf(info.threadId)};

                ContentValues values = ThreadInfo.toContentValues(info);
                // update returns the number of affected rows; 0 means no row existed for the
                // thread, so an insert follows.
                if (db.update("threadinfo", values, "thread_id=?", whereArgs) == 0) {
                    db.insert("threadinfo", null, values);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Removes every filter entry for the address, logging any error.
     */
    public void deleteSpamFilterByAddress(String address) {
        String[] whereArgs = {String.valueOf(address)};

        try {
            this.getWritableDatabase().delete("SpamFilter", "address=?", whereArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Upsert of a contact's pinyin keyed by name: the existence check reuses the same selection
     * that the update then applies.
     */
    public void savePinyin(String name, String pinyin) {
        SQLiteDatabase db = this.getWritableDatabase();
        final String selectionClause = "name=?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = name;
        Cursor cursor = db.query("contactpinyin",
                            new String[] {"name", "pinyin"},
                            selectionClause,
                            selectionArgs,
                            null,
                            null,
                            null);
        if (cursor != null) {
            try {
                final ContentValues values = new ContentValues();
                values.put("name", name);
                values.put("pinyin", pinyin);

                if (cursor.getCount() > 0) {
                    db.update("contactpinyin", values, selectionClause, selectionArgs);
                } else {
                    db.insert("contactpinyin", null, values);
                }
            } catch (Exception ex) {
                FileLogger.warn("DatabaseHelper", "getLastSpamTm Break !!!!");
                ex.printStackTrace();
            } finally {
                cursor.close();
            }
        }
    }

    public void deleteTodoByMsgIds(Set msgIds) {
        String[] whereArgs = new String[1];
        SQLiteDatabase db = this.getWritableDatabase();

        Iterator iterator = msgIds.iterator();
        while (iterator.hasNext()) {
            whereArgs[0] = String.valueOf((Long) iterator.next());
            db.delete("todolist", "msgid=?", whereArgs);
        }
    }

    /**
     * Removes the cached summaries of all listed threads in one statement using an IN list from
     * CommonUtils.formatIntArray.
     */
    public void deleteThreadInfoByIds(int[] threadId) {
        String whereClause = "thread_id in " + CommonUtils.formatIntArray(threadId);
        this.getWritableDatabase().delete("threadinfo", whereClause, null);
    }

    public void updateTodoNotifyTime(long todoId, long notifyTime) {
        SQLiteDatabase db = this.getWritableDatabase();
        String strID = String.valueOf(todoId);
        String[] whereArgs = new String[] {strID};

        ContentValues cv = new ContentValues();
        cv.put("notifytime", notifyTime);

        db.update("todolist", cv, "_id=?", whereArgs);
    }

    /**
     * Stores the boolean as 1 or 0, which getTodoById and getAllTodos turn back into a boolean
     * with != 0.
     */
    public void updateTodoFinished(long todoId, boolean finished) {
        SQLiteDatabase db = this.getWritableDatabase();
        String strID = String.valueOf(todoId);
        String[] whereArgs = new String[] {strID};

        ContentValues cv = new ContentValues();
        cv.put("finished", !finished ? 0 : 1);

        db.update("todolist", cv, "_id=?", whereArgs);
    }

    /**
     * Overwrites the counter for kpiName, creating the row when absent. Returns 0 on success and
     * -1 only for SQLException; other exception types propagate.
     */
    public int setKpiValue(String kpiName, long kpiValue) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.query("kpidata",
                    new String[]{ "kpi_key", "kpi_value" },
                    "kpi_key=? ",
                    new String[] {kpiName},
                    null, null, null);

            if (cursor == null || cursor.getCount() <= 0) {
                ContentValues cv = new ContentValues();
                cv.put("kpi_key", kpiName);
                cv.put("kpi_value", kpiValue);
                db.insert("kpidata", null, cv);
                return 0;
            } else {
                if (cursor.moveToFirst()) {
                    ContentValues cv = new ContentValues();
                    cv.put("kpi_value", kpiValue);
                    db.update("kpidata",
                        cv,
                        "kpi_key=? ",
                        new String[] {kpiName});
                }
            }
        } catch (SQLException ex) {
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    public void deleteThreadInfo(int threadId) {
        try {
            this.getWritableDatabase().delete("threadinfo", "thread_id=?", new String[] {String.valueOf(threadId)});
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Filter type of the newest SpamFilter row for the address. Only 0 or 1 is returned; a missing
     * row or any other stored value gives -1.
     */
    public int getSpamFilterType(String address) {
        int type = -1;
        Cursor cursor = this.getReadableDatabase().query("SpamFilter", new String[]{"type"}, "address=? ", new String[]{address}, null, null, "date desc");
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    int value = cursor.getInt(0);
                    if (value == 0 || value == 1) {
                        type = value;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        return type;
    }

    /**
     * All filter entries of one type, newest first, as SpamEntry objects; null when there are
     * none.
     */
    public ArrayList getSpamFilterByType(int type) {
        ArrayList list = null;
        Cursor cursor = this.getReadableDatabase().query(
            "SpamFilter",
            new String[] {"type", "address", "date"},
            "type=? ",
            new String[] {String.valueOf(type)},
            null,
            null,
            "date desc");
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    list = new ArrayList();
                }
                while (cursor.moveToNext()) {
                    SpamEntry entry = new SpamEntry();
                    entry.type = cursor.getInt(0);
                    entry.address = cursor.getString(1);
                    entry.date = cursor.getLong(2);
                    list.add(entry);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    // Addresses containing letters are not accepted.
    public boolean addSpamFilter(SpamEntry entry) {
        boolean added = true;
        if (Pattern.compile("[a-zA-Z]").matcher(entry.address).find()) {
            added = false;
        } else {
            this.deleteSpamFilterByAddress(entry.address);

            try {
                SQLiteDatabase db = this.getReadableDatabase();
                ContentValues values = new ContentValues();
                values.put("type", entry.type);
                values.put("address", entry.address);
                values.put("date", entry.date);
                db.insert("SpamFilter", null, values);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return added;
    }

    /**
     * The msgring table holds one setting: all rows are deleted before the new ring is inserted.
     * getMsgRing reads the highest _id.
     */
    public void saveMsgRing(int ringType, int storageType, String ringUri, String ringName) {
        this.getWritableDatabase().delete("msgring", null, null);
        ContentValues values = new ContentValues();
        values.put("ringtype", ringType);
        values.put("storagetype", storageType);
        values.put("ringuri", ringUri);
        values.put("ringname", ringName);
        this.getWritableDatabase().insert("msgring", null, values);
    }

    /**
     * Upsert keyed by (addr, priority): a name recognized again at the same priority replaces the
     * earlier row, while a new priority adds a row.
     */
    public void saveRecogName(int threadId, String addr, String name, String title, int priority, String body, long date) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] whereArgs = {addr, String.valueOf(priority)};
        ContentValues values = new ContentValues();
        values.put("addr", addr);
        values.put("name", name);
        values.put("title", title);
        values.put("priority", priority);
        values.put("body", body);
        values.put("date", date);
        values.put("threadid", threadId);
        if (db.update("recogname", values, "addr=? and priority=? ", whereArgs) == 0) {
            db.insert("recogname", null, values);
        }
    }

    /**
     * Stores one recognized ticket refund under the message id; getTrainBackMap reads these rows
     * back per thread.
     */
    public void insertTrainBack(int threadId, String msgId, ContentRecognHelper.TrainBackRecogn recogn) {
        ContentValues values = new ContentValues();
        values.put("threadid", threadId);
        values.put("msgid", msgId);
        values.put("order_num", recogn.strNumber);
        values.put("depart_date", recogn.RecDateStr);
        values.put("train_num", recogn.strTrain);
        values.put("seat_num", recogn.strSeat);
        this.getWritableDatabase().insert("TrainTicketBackTable", null, values);
    }

    /**
     * passengers and seats are stored as comma-joined text; getTrainChangeMap splits them again
     * with InfoJsonUtils.splitCommas.
     */
    public void insertTrainChange(int threadId, String msgId, ContentRecognHelper.TrainChangeRecogn recogn) {
        ContentValues values = new ContentValues();
        values.put("threadid", threadId);
        values.put("msgid", msgId);
        values.put("order_num", recogn.strNumber);
        values.put("depart_date", recogn.RecDateStr);
        values.put("depart_time", recogn.RecTimeStr);
        values.put("depart_loc", recogn.strLocation);
        values.put("train_num", recogn.strTrain);
        values.put("passengers", InfoJsonUtils.joinCommas(recogn.passengers));
        values.put("seats", InfoJsonUtils.joinCommas(recogn.seats));
        this.getWritableDatabase().insert("TrainTicketChangeTable", null, values);
    }

    /**
     * Background time of the first chatbg row for the thread, or 0 when none exists or the query
     * throws SQLException.
     */
    public long getChatBgTime(int threadId) {
        long ret = 0;
        Cursor cursor = null;
        try {
            cursor = this.getReadableDatabase().query(
                        "chatbg",
                        new String[] {
                            "time"
                        },
                        "threadid=?",
                        new String[] {
                            String.valueOf(threadId)
                        },
                        null,
                        null,
                        null);
            if (cursor != null && cursor.moveToNext()) {
                ret = cursor.getLong(0);
            }
        } catch (SQLException ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    public ArrayList getAllTodos() {
        ArrayList list = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = this.getReadableDatabase().query(
                "todolist",
                new String[] {
                    "_id",
                    "type",
                    "threadid",
                    "msgid",
                    "tel",
                    "time",
                    "notifytime",
                    "body",
                    "finished"
                },
                null,
                null,
                null,
                null,
                null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    TodoItem item = new TodoItem();
                    item.id = cursor.getLong(0);
                    item.type = cursor.getInt(1);
                    item.threadId = cursor.getInt(2);
                    item.msgId = cursor.getInt(3);
                    item.tel = cursor.getString(4);
                    item.time = cursor.getLong(5);
                    item.notifyTime = cursor.getLong(6);
                    item.body = cursor.getString(7);
                    item.finished = cursor.getInt(8) != 0;
                    list.add(item);
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the first chatbg filepathid for the thread, which may be the "NoBackGround" marker,
     * or null when there is no row or the query fails.
     */
    public String getChatBgPath(int threadId) {
        Cursor cursor = null;
        String path = null;
        try {
            cursor = this.getReadableDatabase().query(
                "chatbg",
                new String[] {
                    "filepathid"
                },
                "threadid=?",
                new String[] {
                    String.valueOf(threadId)
                },
                null,
                null,
                null);
            if (cursor != null && cursor.moveToNext()) {
                path = cursor.getString(0);
            }
        } catch (SQLException ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * First stored remark for the phone number, or null when there is none.
     */
    public String getRemarks(String tel) {
        Cursor cursor = null;
        String remarks = null;
        try {
            String[] selectionArgs = new String[]{tel};
            cursor = this.getReadableDatabase().query("contactRemarks", new String[]{"remarks"}, "tel=?", selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                remarks = cursor.getString(0);
            }
        } catch (SQLException ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return remarks;
    }

    @SuppressLint("UseSparseArrays")
    public Map getMergeTextMap() {
        Map map = new HashMap();
        Cursor cursor = this.getReadableDatabase().rawQuery(
            " select threadid, lastmsgdate, mergedtext from mergesplit  group by threadid order by lastmsgdate desc",
            null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    int threadId = cursor.getInt(0);
                    long date = cursor.getLong(1);
                    String text = cursor.getString(2);
                    map.put(threadId, new Pair<>(date, text));
                }
            } finally {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * Tel-keyed counterpart of getChatBgTime, returning 0 when no row exists.
     */
    public long getChatBgTimeByTel(String strTel) {
        long ret = 0;
        Cursor cursor = null;
        try {
            cursor = this.getReadableDatabase().query(
                        "chatbg",
                        new String[] {
                            "time"
                        },
                        "tel=?",
                        new String[] {
                            strTel
                        },
                        null,
                        null,
                        null);
            if (cursor != null && cursor.moveToNext()) {
                ret = cursor.getLong(0);
            }
        } catch (SQLException ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Returns the latest ring setting. hasRing is false when the table is empty; then the other
     * fields keep their defaults. The cursor is closed outside any finally block.
     */
    public MsgRingInfo getMsgRing() {
        final MsgRingInfo info = new MsgRingInfo();
        info.hasRing = false;
        Cursor cursor = this.getReadableDatabase().query(
            "msgring",
            new String[] {
                "ringtype",
                "storagetype",
                "ringuri",
                "ringname"
            },
            null,
            null,
            null,
            null,
            "_id desc");
        if (cursor != null) {
            if (cursor.moveToNext()) {
                info.hasRing = true;
                info.ringType = cursor.getInt(0);
                info.storageType = cursor.getInt(1);
                info.ringUri = cursor.getString(2);
                info.ringName = cursor.getString(3);
            }
            cursor.close();
        }
        return info;
    }

    /**
     * Single-thread version of getTodoMsgIdsByThreads, using a bound argument in place of an IN
     * list.
     */
    public int[] getTodoMsgIdsByThread(int threadId) {
        Cursor cursor = null;
        int[] msgIds = new int[0];
        try {
            cursor = this.getReadableDatabase().query(
                        "todolist",
                        new String[] {
                            "msgid"
                        },
                        "threadid=?",
                        new String[] {
                            String.valueOf(threadId)
                        },
                        null,
                        null,
                        null);
            if (cursor != null) {
                msgIds = new int[cursor.getCount()];
                int index = 0;
                while (cursor.moveToNext()) {
                    msgIds[index] = cursor.getInt(0);
                    ++index;
                }
            }
        } catch (SQLException ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msgIds;
    }

    /**
     * Tel-keyed counterpart of getChatBgPath; upsertChatBgByTel uses a non-null result to choose
     * update over insert.
     */
    public String getChatBgPathByTel(String strTel) {
        Cursor cursor = null;
        String path = null;
        try {
            cursor = this.getReadableDatabase().query(
                "chatbg",
                new String[] {
                    "filepathid"
                },
                "tel=?",
                new String[] {
                    strTel
                },
                null,
                null,
                null);
            if (cursor != null && cursor.moveToNext()) {
                path = cursor.getString(0);
            }
        } catch (SQLException ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    // Log entries are stored in msgrecog with type -10000.
    public ArrayList getLingLogList() {
        ArrayList list = null;
        FileLogger.error("DatabaseHelper", "getLingLogList ++++++++ In");
        SQLiteDatabase db = this.getReadableDatabase();
        String[] selectionArgs = {"-10000"};

        Cursor cursor = null;
        try {
            // The type column is INTEGER but is read back below with getString, so each map's
            // infoType holds the text form, such as "-10000".
            cursor = db.query("msgrecog", new String[]{"type", "body"}, "type=?", selectionArgs, null, null, null);
            if (cursor != null) {
                FileLogger.warn("DatabaseHelper", "getLingLogList count=" + cursor.getCount());
                if (cursor.getCount() > 0) {
                    list = new ArrayList();
                }

                while (cursor.moveToNext()) {
                    HashMap map = new HashMap();
                    String infoType = cursor.getString(0);
                    String infoBody = cursor.getString(1);
                    map.put("infoType", infoType);
                    map.put("infoBody", infoBody);
                    list.add(map);
                }
            }
        } catch (Exception ex) {
            FileLogger.warn("DatabaseHelper", "getLingLogList Break !!!!");
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Maps message id to its stored refund details for one thread. When two rows share a msgid,
     * the later row read replaces the earlier one in the map.
     */
    public Map getTrainBackMap(int threadId) {
        Cursor cursor = null;
        Map map = new HashMap();
        try {
            cursor = this.getReadableDatabase().query(
                        "TrainTicketBackTable",
                        new String[] {
                            "msgid",
                            "order_num",
                            "depart_date",
                            "train_num",
                            "seat_num"
                        },
                        "threadid=?",
                        new String[] {
                                String.valueOf(threadId)
                        },
                        null,
                        null,
                        null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String msgId = cursor.getString(0);
                    ContentRecognHelper.TrainBackRecogn recogn = new ContentRecognHelper.TrainBackRecogn();
                    recogn.strNumber = cursor.getString(1);
                    recogn.RecDateStr = cursor.getString(2);
                    recogn.strTrain = cursor.getString(3);
                    recogn.strSeat = cursor.getString(4);
                    map.put(msgId, recogn);
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * Up to 40 msgrecog rows that are not log entries, in no defined order, each as a map of
     * string values; null when there are none.
     */
    public ArrayList getSmsInfoList() {
        ArrayList list = null;
        FileLogger.error("DatabaseHelper", "getSmsInfoList ++++++++ In");
        SQLiteDatabase db = this.getReadableDatabase();
        String[] columns = new String[]{"type", "threadid", "msgid", "time", "name", "addr", "body"};
        String[] selectionArgs = new String[]{"-10000"};
        Cursor cursor = null;

        try {
            // The eighth argument is the LIMIT clause, passed as the string "40".
            cursor = db.query("msgrecog", columns, "type!=?", selectionArgs, null, null, null, Integer.toString(40));
            if (cursor != null) {
                FileLogger.warn("DatabaseHelper", "getSmsInfoList count=" + cursor.getCount());
                if (cursor.getCount() > 0) {
                    list = new ArrayList();
                }

                while (cursor.moveToNext()) {
                    cursor.getString(0);
                    HashMap map = new HashMap();
                    String infoType = cursor.getString(0);
                    String infoThreadId = cursor.getString(1);
                    String infoMsgId = cursor.getString(2);
                    String infoDate = cursor.getString(3);
                    String infoName = cursor.getString(4);
                    String infoAddress = cursor.getString(5);
                    String infoBody = cursor.getString(6);
                    map.put("infoType", infoType);
                    map.put("infoThreadId", infoThreadId);
                    map.put("infoMsgId", infoMsgId);
                    map.put("infoDate", infoDate);
                    map.put("infoName", infoName);
                    map.put("infoAddress", infoAddress);
                    map.put("infoBody", infoBody);
                    list.add(map);
                }
            }
        } catch (Exception ex) {
            FileLogger.warn("DatabaseHelper", "getMsgNumGroupByType Break !!!!");
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Maps message id to the stored change details for one thread, splitting the comma-joined
     * passenger and seat text back into lists.
     */
    public Map getTrainChangeMap(int threadId) {
        Cursor cursor = null;
        HashMap map = new HashMap();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String[] selectionArgs = new String[]{String.valueOf(threadId)};
            cursor = db.query("TrainTicketChangeTable", new String[]{"msgid", "order_num", "depart_date", "depart_time", "depart_loc", "train_num", "passengers", "seats"}, "threadid=?", selectionArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String msgId = cursor.getString(0);
                    ContentRecognHelper.TrainChangeRecogn recogn = new ContentRecognHelper.TrainChangeRecogn();
                    recogn.strNumber = cursor.getString(1);
                    recogn.RecDateStr = cursor.getString(2);
                    recogn.RecTimeStr = cursor.getString(3);
                    recogn.strLocation = cursor.getString(4);
                    recogn.strTrain = cursor.getString(5);
                    recogn.passengers = InfoJsonUtils.splitCommas(cursor.getString(6));
                    recogn.seats = InfoJsonUtils.splitCommas(cursor.getString(7));
                    map.put(msgId, recogn);
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * Log rows share msgrecog with recognition rows and are told apart only by type -10000; time
     * is the current epoch milliseconds.
     */
    public void saveLingItem(String body) {
        FileLogger.error("DatabaseHelper", "saveLingItem ++++++++ In");
        ContentValues values = new ContentValues();
        values.put("type", -10000);
        values.put("time", System.currentTimeMillis());
        values.put("body", body);
        this.getWritableDatabase().insert("msgrecog", null, values);
    }

    /**
     * First image name stored for the version number, or null when none is stored.
     */
    public String getFaceImageName(int faceversion) {
        String faceImageName = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String[] selectionArgs = new String[]{String.valueOf(faceversion)};
            cursor = db.query("faceInagenotexit", new String[]{"imagename"}, "ver=?", selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                faceImageName = cursor.getString(0);
            }
        } catch (SQLException ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return faceImageName;
    }

    /**
     * First stored path for the image name, or null when none is stored.
     */
    public String getFaceImagePath(String faceName) {
        String faceImagePath = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String[] selectionArgs = new String[]{faceName};
            cursor = db.query("faceImagepath", new String[]{"imagepath"}, "imagename=?", selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                faceImagePath = cursor.getString(0);
            }
        } catch (SQLException ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return faceImagePath;
    }

    /**
     * Deletes only the -10000 log rows, leaving recognition rows in msgrecog untouched, and logs
     * how many rows were removed.
     */
    public void cleanLingLogInfo() {
        FileLogger.warn("DatabaseHelper", "cleanLingLogInfo In");
        SQLiteDatabase db = this.getReadableDatabase();
        String[] whereArgs = {"-10000"};
        try {
            int delRowNum = db.delete("msgrecog", "type=?", whereArgs);
            FileLogger.warn("DatabaseHelper", "cleanLingLogInfo delte row=" + delRowNum);
        } catch (Exception ex) {
            FileLogger.warn("DatabaseHelper", "cleanLingLogInfo Break !!!!");
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        FileLogger.error("SQL", "onCreate");
        db.execSQL("create table msglist(_id INTEGER PRIMARY KEY AUTOINCREMENT,threadid INTEGER,name TEXT,tel TEXT,actiontime INTEGER DEFAULT 0,data01 INTEGER DEFAULT 0,data02 TEXT);");
        db.execSQL("create table collectionmsg(_id INTEGER PRIMARY KEY AUTOINCREMENT,contactid INTEGER,threadid INTEGER,msgid INTEGER,tel TEXT,name TEXT,body TEXT,time TEXT,msgtype INTEGER DEFAULT 1,data01 INTEGER DEFAULT 0,data02 TEXT);");
        db.execSQL("CREATE TABLE todolist (_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER DEFAULT 0,threadid INTEGER,msgid INTEGER,tel TEXT,time INTEGER DEFAULT 0,body TEXT,notifytime INTEGER DEFAULT 0,finished INTEGER DEFAULT 0,data01 INTEGER DEFAULT 0,data02 TEXT);");
        db.execSQL(TableSchema.MERGE_SPLIT_SQL);
        db.execSQL("CREATE TABLE threadaddon (_id INTEGER PRIMARY KEY AUTOINCREMENT,threadid INTEGER,operationtype INTEGER DEFAULT 0,operationtime INTEGER DEFAULT 0,data01 INTEGER DEFAULT 0,data02 INTEGER DEFAULT 0,data03 INTEGER DEFAULT 0,data04 INTEGER DEFAULT 0,data05 INTEGER DEFAULT 0,data06 TEXT,data07 TEXT,data08 TEXT,data09 TEXT,data10 TEXT);");
        db.execSQL("create table oftenperson(_id INTEGER PRIMARY KEY AUTOINCREMENT,contactid INTEGER,mtype INTEGER,name TEXT,tel TEXT,data01 INTEGER DEFAULT 0,data02 TEXT);");
        db.execSQL("create table stangeraction(_id INTEGER PRIMARY KEY AUTOINCREMENT,contactid INTEGER,actiontype INTEGER DEFAULT 0,actiontime INTEGER DEFAULT 0,name TEXT,tel TEXT,data01 INTEGER DEFAULT 0,data02 TEXT);");
        db.execSQL("CREATE TABLE kpidata (_id INTEGER PRIMARY KEY AUTOINCREMENT,kpi_key INTEGER,kpi_value INTEGER DEFAULT 0,kpi_name TEXT);");
        db.execSQL("CREATE TABLE recogname (_id INTEGER PRIMARY KEY AUTOINCREMENT,addr TEXT,date TEXT,priority INTEGER DEFAULT 1000000,name TEXT,body TEXT,title TEXT DEFAULT NULL,threadid INTEGER,msgid INTEGER);");
        db.execSQL("CREATE TABLE spammsg (_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,read INTEGER,date INTEGER,address TEXT,body TEXT,simid INTEGER);");
        db.execSQL("CREATE TABLE contactpinyin (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,pinyin TEXT);");
        db.execSQL("CREATE TABLE msgring (_id INTEGER PRIMARY KEY AUTOINCREMENT,ringtype INTEGER DEFAULT 0,storagetype INTEGER DEFAULT 0,ringuri TEXT,ringname TEXT,data01 TEXT,data02 TEXT,data03 INTEGER,data04 INTEGER);");
        db.execSQL("CREATE TABLE threadinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,thread_id INTEGER,msgcnt INTEGER,mmscnt INTEGER,unmsgcnt INTEGER,snippet_cs INTEGER,read INTEGER,attach INTEGER,error INTEGER,is_group INTEGER,sms_draft INTEGER,mms_draft INTEGER,msg_box INTEGER,replyed INTEGER,version_date TEXT,date TEXT,snippet TEXT,address TEXT);");
        db.execSQL("CREATE TABLE msgrecog (_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER DEFAULT 0,threadid INTEGER,msgid TEXT,time INTEGER DEFAULT 0,name TEXT,addr TEXT,body TEXT,str01 TEXT,str02 TEXT,int01 INTEGER DEFAULT 0,int02 INTEGER DEFAULT 0);");
        db.execSQL("CREATE TABLE chatbg (_id INTEGER PRIMARY KEY AUTOINCREMENT,threadid INTEGER,tel TEXT,time INTEGER DEFAULT 0,filepathid TEXT);");
        db.execSQL("CREATE TABLE SpamFilter (_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,address TEXT,date INTEGER);");
        db.execSQL("CREATE TABLE contactRemarks (_id INTEGER PRIMARY KEY AUTOINCREMENT,tel TEXT,remarks TEXT);");
        db.execSQL("CREATE TABLE TrainTicketBackTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,threadid INTEGER,msgid TEXT,order_num TEXT,depart_date TEXT,train_num TEXT,seat_num TEXT,data01 INTEGER DEFAULT 0,data02 INTEGER DEFAULT 0,data03 TEXT,data04 TEXT);");
        db.execSQL("CREATE TABLE TrainTicketChangeTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,threadid INTEGER,msgid TEXT,order_num TEXT,depart_date TEXT,depart_time TEXT,depart_loc TEXT,train_num TEXT,passengers TEXT,seats TEXT,data01 INTEGER DEFAULT 0,data02 INTEGER DEFAULT 0,data03 TEXT,data04 TEXT);");
        db.execSQL("CREATE TABLE MainListItemTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,tssid TEXT,threadid INTEGER,addr TEXT,title TEXT,type INTEGER,lastclick INTEGER,clickcount INTEGER,decay REAL,smstime INTEGER,optime INTEGER,abstract TEXT);");
        db.execSQL("CREATE TABLE faceImagepath (_id INTEGER PRIMARY KEY AUTOINCREMENT,imagename TEXT,imagepath TEXT);");
        db.execSQL("CREATE TABLE faceInagenotexit (_id INTEGER PRIMARY KEY AUTOINCREMENT,ver INTEGER DEFAULT 0,imagename TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        FileLogger.error("SQL", "onUpgrade In");
        for (int version = oldVersion + 1; version <= newVersion; ++version) {
            this.upgradeToVersion(db, version);
        }
        FileLogger.error("SQL", "onUpgrade OK!!!");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Removes every KPI counter, logging any error.
     */
    public void cleanKpi() {
        try {
            this.getWritableDatabase().delete("kpidata", null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // Removes the first 40 rows of msgrecog.
    public void delete40MsgRecog() {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] columns = new String[] {"_id"};
        int[] logID = new int[40];
        for (int i = 0; i < 40; ++i) {
            logID[i] = 0;
        }

        Cursor cursor = null;
        try {
            // No ORDER BY is given, so the 40 rows are whichever the query returns first; log rows
            // and recognition rows are mixed.
            cursor = db.query(
                "msgrecog",
                columns,
                null,
                null,
                null,
                null,
                null);
            if (cursor != null) {
                int index = 0;
                while (cursor.moveToNext() && index < 40) {
                    logID[index] = cursor.getInt(0);
                    ++index;
                }
            }
        } catch (Exception ex) {
            FileLogger.warn("DatabaseHelper", "getMsgNumGroupByType Break !!!!");
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Slots left at 0 mark fewer than 40 rows found and are skipped; the cursor is already
        // closed before these deletes run.
        for (int i = 0; i < 40; ++i) {
            int id = logID[i];
            if (id == 0) {
                continue;
            }
            this.deleteRecogById(id);
        }
    }

    /**
     * Removes the thread's msglist rows, ignoring errors.
     */
    public void deleteMsgListByThread(int threadId) {
        String[] whereArgs = {String.valueOf(threadId)};

        try {
            this.getWritableDatabase().delete("msglist", "threadid=?", whereArgs);
        } catch (Exception ex) {
        }

    }

    /**
     * Deletes faceImagepath rows with this image name, ignoring errors.
     */
    public void deleteThreadAddonByImageName(String imageName) {
        String[] whereArgs = {imageName};

        try {
            this.getWritableDatabase().delete("faceImagepath", "imagename=?", whereArgs);
        } catch (Exception ex) {
        }

    }

    /**
     * Stores one recognition result in msgrecog with the given type; the log rows with type -10000
     * use the same table.
     */
    public void saveRecogItem(int type, int threadId, String msgId, long time, String name, String addr, String body) {
        FileLogger.error("DatabaseHelper", "saveRecogItem ++++++++ In");
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("threadid", threadId);
        values.put("msgid", msgId);
        values.put("time", time);
        values.put("name", name);
        values.put("addr", addr);
        values.put("body", body);
        this.getWritableDatabase().insert("msgrecog", null, values);
    }

    /**
     * Lowest-priority-value recognition for the thread, or null when none exists. The int id is
     * concatenated into the selection, and mDate is not filled.
     */
    public PeopleRecognizer.RecogItem getRecogItemByThread(int threadId) {
        PeopleRecognizer.RecogItem item = null;
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.query("recogname",
                                       new String[] {
                                               "name",
                                               "priority",
                                               "body",
                                               "title"
                                       },
                                       "threadid=" + threadId,
                                       null,
                                       null,
                                       null,
                                       "priority asc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                item = new PeopleRecognizer.RecogItem();
                item.mName = cursor.getString(0);
                item.mPriority = cursor.getInt(1);
                item.mBody = cursor.getString(2);
                item.mTitle = cursor.getString(3);
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * Same as getRecogItemByThread but matched by address as a bound argument; the first row in
     * ascending priority wins.
     */
    public PeopleRecognizer.RecogItem getRecogItemByAddr(String address) {
        PeopleRecognizer.RecogItem item = null;
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.query("recogname",
                                       new String[] {
                                               "name",
                                               "priority",
                                               "body",
                                               "title",
                                               "addr" },
                                       "addr=? ",
                                       new String[] {address},
                                       null,
                                       null,
                                       "priority asc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                item = new PeopleRecognizer.RecogItem();
                item.mName = cursor.getString(0);
                item.mPriority = cursor.getInt(1);
                item.mBody = cursor.getString(2);
                item.mTitle = cursor.getString(3);
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * All recognized names for the address in ascending priority.
     */
    public ArrayList getRecogNamesByAddr(String address) {
        ArrayList list = null;
        Cursor cursor = null;
        try {
            cursor = this.getReadableDatabase().query(
                "recogname",
                new String[] {
                    "name",
                    "priority",
                    "body",
                    "date",
                    "addr",
                    "title"
                },
                "addr=? ",
                new String[] {
                    address },
                null,
                null,
                "priority asc");
            // null when no rows match. mDate comes from the date column.
            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList();
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    PeopleRecognizer.RecogItem item = new PeopleRecognizer.RecogItem();
                    item.mName = cursor.getString(0);
                    item.mPriority = cursor.getInt(1);
                    item.mBody = cursor.getString(2);
                    item.mDate = cursor.getLong(3);
                    item.mTitle = cursor.getString(5);
                    list.add(item);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * KPI counters ordered by kpi_key, each as a map with "Key" (string) and "Value" (int); null
     * when the table is empty.
     */
    public ArrayList getKpiList() {
        ArrayList list = null;
        final Cursor cursor = this.getReadableDatabase().query(
            "kpidata",
            new String[] {"kpi_key", "kpi_value"},
            null,
            null,
            null,
            null,
            "kpi_key");
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    list = new ArrayList();
                }

                while (cursor.moveToNext()) {
                    HashMap map = new HashMap();
                    map.put("Key", cursor.getString(0));
                    map.put("Value", cursor.getInt(1));
                    list.add(map);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Adds one to the counter: a stored 4 becomes 5 and a missing key is inserted with 1. Returns
     * 0, or -1 when any exception occurs.
     */
    public int incrementKpi(String kpiName) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.query("kpidata",
                new String[]{ "kpi_key", "kpi_value" },
                "kpi_key=? ",
                new String[] {kpiName},
                null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int oldValue = cursor.getInt(1);
                ContentValues cv = new ContentValues();
                cv.put("kpi_value", oldValue + 1);
                db.update("kpidata",
                    cv,
                    "kpi_key=? ",
                    new String[] {kpiName});
            } else {
                ContentValues cv = new ContentValues();
                cv.put("kpi_key", kpiName);
                cv.put("kpi_value", 1);
                db.insert("kpidata", null, cv);
            }
        } catch (Exception ex) {
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }
}
