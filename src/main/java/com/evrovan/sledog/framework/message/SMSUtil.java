/*
 * Reads the body of the newest message in the device SMS inbox through the application's
 * ContentResolver.
 */
package com.evrovan.sledog.framework.message;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.evrovan.sledog.core.sys.SledogSystem;

public class SMSUtil {
	
	public static final String SMS_URI_INBOX = "content://sms/inbox";
	
	public static String getLastReceivedSMS(String filterStr){
		String body="";
		
		ContentResolver cr = SledogSystem.getCurrent().getAppContext()
				.getContentResolver();
		String[] projection = new String[] { "_id", "address", "body", "date",
				"type" };
		// Sorting by "date desc" makes the first row the most recent inbox message.
		Cursor cur = cr.query(Uri.parse(SMS_URI_INBOX), projection,null, null, "date desc");
		try{
			// With a null cursor or an empty inbox, the initial empty string is returned.
			if (cur != null && cur.moveToFirst()) {
				body = cur.getString(cur.getColumnIndex("body"));
			}
		}catch (SQLiteException ex) {
            ex.printStackTrace();
        }finally{
            // Closed in finally so the cursor is released even after an SQLiteException.
            if(cur!=null&&!cur.isClosed()){
                cur.close();
            }
        }
		return body;
	}

}
