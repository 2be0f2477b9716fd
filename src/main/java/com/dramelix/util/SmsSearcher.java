package com.dramelix.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.dramelix.smsmms.ContactInfo;
import com.dramelix.smsmms.ContactsManager;
import com.dramelix.smsmms.MmsItem;

import java.util.Vector;

/**
 * 短信检索工具类
 * 提供短信联系人名称解析和关键字搜索功能
 */
public class SmsSearcher {

	private static final String SMS_URI_ALL = "content://sms/";


	/**
	 * 根据联系人ID和电话号码解析短信联系人的显示名称
	 * @param thradid 联系人ID (短信 person 列)
	 * @param number 电话号码
	 * @return 联系人姓名，找不到返回电话号码
	 */
	public static String resolveSmsName(String thradid, String number) {
		String name = null;

		if (thradid != null) {
			ContactInfo contactinfo = ContactsManager.getInstance().getContactById(Integer.parseInt(thradid));
			if (contactinfo != null && contactinfo.name != null) {
				name = contactinfo.name;
				return name;
			} else {
				ContactInfo contactByNumber = ContactsManager.getInstance().getContactByNumber(number);
				if (contactByNumber != null && contactByNumber.name != null) {
					name = contactByNumber.name;
				}

			}
		} else {
			ContactInfo contactByNumber = ContactsManager.getInstance().getContactByNumber(number);
			if (contactByNumber != null && contactByNumber.name != null) {
				name = contactByNumber.name;
			}
		}

		if (name != null) {
			return name;
		} else {
			return number;
		}
	}

	/**
	 * 根据关键字搜索短信
	 * @param context 上下文
	 * @param key 搜索关键字
	 * @param smsList 结果容器，搜索到的MmsItem添加到此Vector
	 */
	public static void searchSmsByKey(Context context, String key,Vector smsList) {
		try {

			ContentResolver cr = context.getContentResolver();
			String[] projection = new String[] { "_id", "address", "person", "body", "date", "type", "thread_id", "read" };
			Uri uri = Uri.parse(SMS_URI_ALL);

			Cursor cur = cr.query(uri, projection, "body like ?", new String[] { "%" + key + "%" }, "date desc");
			if (cur != null) {
				try {
					if (cur.moveToFirst()) {
						// 获取指定列的索引
						int idx1 = cur.getColumnIndex("_id");
						int idx2 = cur.getColumnIndex("person");
						int idx3 = cur.getColumnIndex("address");
						int idx4 = cur.getColumnIndex("body");
						int idx5 = cur.getColumnIndex("date");
						int idx6 = cur.getColumnIndex("type");
						int idx7 = cur.getColumnIndex("thread_id");
						int idx8 = cur.getColumnIndex("read");
						do 
						{
							int mms_id = cur.getInt(idx1);
							String threadid = cur.getString(idx2);
							String number = cur.getString(idx3);
							String body = cur.getString(idx4);
							String date = cur.getString(idx5);
							long datemilli = Long.parseLong(date);
							String chatid = cur.getString(idx7);
							int thead_id = Integer.parseInt(chatid);
							int type = cur.getInt(idx6);
							boolean read = cur.getInt(idx8) == 1;
							String resolveSmsName = resolveSmsName(threadid, number);
							MmsItem item = new MmsItem(resolveSmsName,number, body, datemilli, type , thead_id, mms_id);
							// 类型3为草稿，不加入结果
							if (type != 3) 
							{
								smsList.add(item);
							}
						} while (cur.moveToNext());
					}
				} catch (Exception e) {
					FileLogger.info("SearchSmsByKey err", e.getMessage());
				} finally {
					cur.close();
				}
			}
		} catch (SQLiteException sqle) {
			FileLogger.info("SQLiteException in getSmsInPhone", sqle.getMessage());
		}
	}



}
