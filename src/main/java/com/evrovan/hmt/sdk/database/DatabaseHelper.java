/*
 * Opens or creates the SDK's SQLite file through one shared instance and brings its schema up to
 * version 2: keyword and usermark tables first, then the count table seeded with three counters.
 * open must run before anything that uses the database. The version stored in the file decides
 * which steps run, so a file already at version 2 is left unchanged on later opens.
 */
package com.evrovan.hmt.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class DatabaseHelper {
	
	private static DatabaseHelper instance;
	
	private SQLiteDatabase database = null;
	private CountRecorder countRecorder = null;
	
	public static DatabaseHelper getInstance(){
		if(instance == null){
			instance = new DatabaseHelper();
		}
		return instance;
	}
	
	public void open(Context context){
		try {
			// Mode 0 is Context.MODE_PRIVATE.
			database = context.openOrCreateDatabase("hmtsdk.db", 0, null);
			// The recorder must exist before the upgrade runs, because seeding the counters in the
			// upgrade goes through it.
			countRecorder = new CountRecorder(database);
			upgradeIfNeeded();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}
	
	private void upgradeIfNeeded(){
		int version = database.getVersion();
		// version 0 falls through to also run the version 1 upgrade
	    switch (version)
	    {
	    case 0:
	    	createKeywordTables();
	    // A file already at version 1 only gains the count table and its seed rows; version 2 or
	    // above matches no case.
	    case 1:
	    	createCountTable();
	    	initCounters();
	    	// This runs even when a table step failed, since those steps catch their own
	    	// exceptions.
	    	database.setVersion(2);
	    }
	}
	
	private void initCounters(){
		countRecorder.initCounters();
	}
	
	private void createCountTable(){
		try{
			// The table is created in a transaction that is marked successful before
			// endTransaction, so endTransaction commits it.
			database.beginTransaction();
			database.execSQL("CREATE TABLE IF NOT EXISTS count(_id INTEGER PRIMARY KEY,name TEXT,number INTEGER)");
			database.setTransactionSuccessful();
			database.endTransaction();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void createKeywordTables(){
		try {
			database.beginTransaction();
			database.execSQL("CREATE TABLE IF NOT EXISTS keyword(_id INTEGER PRIMARY KEY,key TEXT)");
			database.execSQL("CREATE TABLE IF NOT EXISTS usermark(_id INTEGER PRIMARY KEY,number TEXT,mark TEXT)");
			database.setTransactionSuccessful();
			database.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
}
