package com.evrovan.sledog.core.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite database that tables (BaseTable) work on.
 */
public class DB {
	private final SQLiteOpenHelper mHelper;

	public DB(SQLiteOpenHelper helper) {
		mHelper = helper;
	}

	public SQLiteDatabase getDatabase() {
		return mHelper.getWritableDatabase();
	}
}
