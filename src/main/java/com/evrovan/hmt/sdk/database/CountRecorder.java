/*
 * Seeds the count table with named counters, each starting at number 0, through a database handle
 * supplied by its creator.
 */
package com.evrovan.hmt.sdk.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class CountRecorder {

	private SQLiteDatabase database = null;
	
	public CountRecorder(SQLiteDatabase database){
		this.database = database;
	}
	
	public void initCounters(){
		insertCount("call");
		insertCount("hit_local");
		insertCount("hit_net");
	}
	
	/**
	 * Adds a new row with the given name and a zero number; no existing row with that name is
	 * looked up first.
	 */
	public void insertCount(String name){
		try{
			ContentValues initialValues = new ContentValues();
			initialValues.put("name", name);
			initialValues.put("number", 0);
			database.insert("count","_id",initialValues);
		}catch(SQLiteException e){
			e.printStackTrace();
		}
	}
	
}
