package com.dramelix.os;

/**
 * Table definitions shared by SmsDatabaseHelper's onCreate and its upgrade.
 */
public class TableSchema {

	public static final String MERGE_SPLIT_SQL = "CREATE TABLE mergesplit (_id INTEGER PRIMARY KEY AUTOINCREMENT,threadid INTEGER,mergegroupmsgid TEXT,mergetype INTEGER,msgbox INTEGER,lastmsgdate INTEGER,mergedtext TEXT,firstmsgdate INTEGER DEFAULT 0);";
}
