package com.evrovan.sledog.core.database;

import android.database.Cursor;

import java.util.List;

/**
 * A table of a DB: runs statements and turns query rows into objects through a CursorConverter.
 */
public abstract class BaseTable {
	private final DB mDB;

	public BaseTable(DB db) {
		mDB = db;
	}

	protected void execQuery(String sql) {
		mDB.getDatabase().execSQL(sql);
	}

	protected void execQuery(String sql, Object[] bindArgs) {
		mDB.getDatabase().execSQL(sql, bindArgs);
	}

	/**
	 * The first row of the query as an object, or null when there is none.
	 */
	protected Object singleResultFromQuery(String sql, CursorConverter converter) {
		Cursor cursor = mDB.getDatabase().rawQuery(sql, null);
		try {
			return cursor.moveToFirst() ? converter.toObject(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Adds every row of the query to list.
	 */
	protected void resultListFromQuery(String sql, List list, CursorConverter converter) {
		Cursor cursor = mDB.getDatabase().rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				list.add(converter.toObject(cursor));
			}
		} finally {
			cursor.close();
		}
	}

	public interface CursorConverter {
		Object toObject(Cursor cursor);
	}
}
