/*
 * Reads recognition rule tables from an SQLite database and hands each row to a
 * ContentRecognHelper through paired Add and Push calls. LoadMainTable16Ex walks the main table in
 * nIndex order; for each row it adds a manager, loads that type's rules from mainruletable in
 * priority order, and pushes the manager. A rule with an enabled result creator loads its
 * sub-rules between AddRecResultCreater and PushRecResultCreater. Common recognitions nest their
 * sub-rows the same way, while the pre-recognition table is flat. Every loader reads columns by
 * position, closes its cursor in finally, and logs and swallows exceptions, so a failure stops
 * only the remaining rows of that table.
 */
package com.dramelix.kernel;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dramelix.util.FileLogger;

public class ADBHelper extends SQLiteOpenHelper {

	private static final String TABLE_MAIN = "maintable";

	/**
	 * Receiver of every loaded row; set once in the constructor.
	 */
	ContentRecognHelper helper = null;

	public ADBHelper(Context context, String name,
			ContentRecognHelper ContentRecognHelper, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		helper = ContentRecognHelper;
	}

	/**
	 * No tables are created here, so the queries below only succeed against a database file that
	 * already contains them.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public Cursor GetCommonRecognTable() {
		return this.getReadableDatabase().rawQuery(
				"select * from commonrecogntable", null);
	}

	public Cursor GetMainTable() {
		Cursor cursor = this.getReadableDatabase().rawQuery(
				"select * from " + TABLE_MAIN + " order by nIndex asc", null);
		return cursor;
	}

	public Cursor GetPrecognTable() {
		Cursor cursor = this.getReadableDatabase().rawQuery(
				"select * from prerecogntable", null);
		return cursor;
	}

	/**
	 * Returns the rules of one recognition type, in ascending priority; the type is bound as a
	 * query argument rather than concatenated.
	 */
	public Cursor GetRuleTable(int nTableIndex) {
		Cursor cursor = this.getReadableDatabase().rawQuery(
				"select * from mainruletable where nRType = ?  order by nPriority asc",
				new String[] { Integer.toString(nTableIndex) });
		return cursor;
	}

	public Cursor GetSubCommonRecognTable(int nCommonRecoginID) {
		return this.getReadableDatabase().rawQuery(
				"select * from commonsubrecogntable where nCommonrecognID = ?",
				new String[] { Integer.toString(nCommonRecoginID) });
	}

	public Cursor GetSubRuleTable(int nMainRuleID) {
		Cursor cursor = this.getReadableDatabase().rawQuery(
				"select * from subruletable where nMainRuleID = ?",
				new String[] { Integer.toString(nMainRuleID) });
		return cursor;
	}

	/**
	 * Column positions are fixed by the query order: 0 rule id, 1 type, 2 priority, 3 type passed
	 * on push, then expression, extract rule, keyword, key type, check value, add-on flag, creator
	 * flag and creator text.
	 */
	public void LoadBaseRecognRule16Ex(int nTableIndex) {
		Cursor cursor = null;
		try {
			cursor = GetRuleTable(nTableIndex);
			while (cursor.moveToNext()) {
				int nMainRuleID = cursor.getInt(0);
				int nRType = cursor.getInt(1);
				int nPriority = cursor.getInt(2);
				int nRuleRType = cursor.getInt(3);
				String szOriginExtractExp = cursor.getString(4);
				int nExtractRule = cursor.getInt(5);
				String szKeyWord = cursor.getString(6);
				int nKeyType = cursor.getInt(7);
				int nCheckValue = cursor.getInt(8);
				int nAddonCheck = cursor.getInt(9);
				int nEnableRecResultCreater = cursor.getInt(10);
				String szRecResultCreater = cursor.getString(11);

				// Only the exact value 1 enables the add-on check; any other number leaves it off.
				boolean bAddonCheck = false;
				if (nAddonCheck == 1)
					bAddonCheck = true;

				helper.AddBaseRecognRule(nRType, szOriginExtractExp,
						nExtractRule, szKeyWord, nKeyType, nPriority,
						bAddonCheck, nCheckValue);
				
				// The sub-rules load between adding and pushing the creator, and all of this
				// happens before the rule itself is pushed.
				if (nEnableRecResultCreater == 1){//有子结果处理规则
					helper.AddRecResultCreater(szRecResultCreater);
					LoadSubBaseRecognRule16Ex(nMainRuleID);
					helper.PushRecResultCreater();
				}	
				
				helper.PushBaseRecognRule(nRuleRType);
			}
		} catch (Exception e) {
			FileLogger.logException("ContentRecognHelper", e);
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
		}
	}

	public void LoadCommonRecogn16Ex() {
		Cursor cursor = null;
		try {
			cursor = GetCommonRecognTable();
			while (cursor.moveToNext()) {
				int nID = cursor.getInt(0);
				int nType = cursor.getInt(1);
				int nSubCount = cursor.getInt(2);

				// Add, load the sub-rows, then push, the same bracket used for main-table
				// managers.
				helper.AddCommonRecogn(nType, nSubCount);
				LoadSubCommonRecogn16Ex(nID);
				helper.PushCommonRecogn();
			}
		} catch (Exception e) {
			FileLogger.logException("ContentRecognHelper", e);
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
		}
	}

	public void LoadMainTable16Ex() {
		Cursor cursor = null;
		try {
			cursor = GetMainTable();
			while (cursor.moveToNext()) {
				int nIndex = cursor.getInt(0);
				int nType = cursor.getInt(1);
				int nVersion = cursor.getInt(2);
				String szComment = cursor.getString(3);
				boolean bEnable = (cursor.getInt(4) == 1);

				helper.AddBaseRecognMgr(nType, bEnable);
				// The main row's type selects its rule group through mainruletable.nRType.
				LoadBaseRecognRule16Ex(nType);
				helper.PushBaseRecognMgr();
			}

		} catch (Exception e) {
			FileLogger.logException("ContentRecognHelper", e);
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
		}
	}

	public void LoadPrecognTable16Ex() {
		Cursor cursor = null;
		try {
			cursor = GetPrecognTable();
			while (cursor.moveToNext()) {
				int nID = cursor.getInt(0);
				int nRType = cursor.getInt(1);
				String szOriginKey = cursor.getString(2);
				String szOriginKeyExtractBegin = cursor.getString(3);

				// The table is flat: each row is added directly, with no push step.
				helper.AddPreRecognTypeRule(nRType, szOriginKey,
						szOriginKeyExtractBegin);

			}
		} catch (Exception e) {
			FileLogger.logException("ContentRecognHelper", e);
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
		}
	}

	public void LoadSubBaseRecognRule16Ex(int nMainRuleID) {
		Cursor cursor = null;
		try {
			cursor = GetSubRuleTable(nMainRuleID);
			while (cursor.moveToNext()) {
				int nID = cursor.getInt(0);
				int nSubIdx = cursor.getInt(1);
				int nRType = cursor.getInt(2);
				String szExp = cursor.getString(3);
				int nCheckValue = cursor.getInt(4);
				int nEnableMinValue = cursor.getInt(5);

				// Sub-rules carry no push of their own; the enclosing creator's push in
				// LoadBaseRecognRule16Ex closes them.
				helper.AddSubBaseRecognRule(nRType, nCheckValue, szExp,
						nEnableMinValue);

			}
		} catch (Exception e) {
			FileLogger.logException("ContentRecognHelper", e);
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
		}
	}

	public void LoadSubCommonRecogn16Ex(int nCommonRecognID) {
		Cursor cursor = null;
		try {
			cursor = GetSubCommonRecognTable(nCommonRecognID);
			while (cursor.moveToNext()) {
				int nID = cursor.getInt(0);
				int nCommonRecognID1 = cursor.getInt(1);
				int nIndex = cursor.getInt(2);
				int nNeedCheck = cursor.getInt(3);
				String szComment = cursor.getString(4);
				int nEnableMinValue = cursor.getInt(5);
				String szPreKeyWord = cursor.getString(6);

				// Passes the parent id read from column 1 rather than the method argument.
				helper.AddSubCommonRecogn(nCommonRecognID1, nNeedCheck,
						szComment, nEnableMinValue, szPreKeyWord);

			}
		} catch (Exception e) {
			FileLogger.logException("ContentRecognHelper", e);
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
		}
	}

}
