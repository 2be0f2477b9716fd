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
	 * @param contactId 联系人ID (短信 person 列)
	 * @param number 电话号码
	 * @return 联系人姓名，找不到返回电话号码
	 */
	public static String resolveSmsName(String contactId, String number) {
		String name = null;

		if (contactId != null) {
			ContactInfo contactinfo = ContactsManager.getInstance().getContactById(Integer.parseInt(contactId));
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
						int idIndex = cur.getColumnIndex("_id");
						int personIndex = cur.getColumnIndex("person");
						int addressIndex = cur.getColumnIndex("address");
						int bodyIndex = cur.getColumnIndex("body");
						int dateIndex = cur.getColumnIndex("date");
						int typeIndex = cur.getColumnIndex("type");
						int threadIdIndex = cur.getColumnIndex("thread_id");
						int readIndex = cur.getColumnIndex("read");
						do 
						{
							int msgId = cur.getInt(idIndex);
							String contactId = cur.getString(personIndex);
							String number = cur.getString(addressIndex);
							String body = cur.getString(bodyIndex);
							String date = cur.getString(dateIndex);
							long datemilli = Long.parseLong(date);
							String threadIdText = cur.getString(threadIdIndex);
							int threadId = Integer.parseInt(threadIdText);
							int type = cur.getInt(typeIndex);
							boolean read = cur.getInt(readIndex) == 1;
							String resolveSmsName = resolveSmsName(contactId, number);
							MmsItem item = new MmsItem(resolveSmsName,number, body, datemilli, type , threadId, msgId);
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
