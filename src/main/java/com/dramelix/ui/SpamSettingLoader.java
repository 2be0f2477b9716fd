/*
 * Background job for SpamSetting that reports through setting.handler: one progress message per
 * restored record, then one finished message after spam is cleared.
 */
package com.dramelix.ui;

import android.os.Message;

import com.dramelix.bean.ChatRecord;
import com.dramelix.os.SmsDatabaseHelper;

import java.util.ArrayList;

 /**
  * Restores every stored spam record to the inbox, then clears spam from the database.
  */
 class SpamSettingLoader implements Runnable
{
    SpamSettingLoader(SpamSetting spamsetting) {
        setting = spamsetting;
    }

    @Override
	public void run()
    {
    	ArrayList<ChatRecord> mList = SmsDatabaseHelper.getInstance().getAllSpam();
    	if(mList != null)
    	{
			for(int i=0; i<mList.size(); i++)
			{
				ChatRecord record = mList.get(i);
				setting.app.restoreSpamMsg(record.date, record.address, record.body, record.simId);
				Message message = new Message();
				message.what = 0;
				// arg1 is the zero-based record index, so three records send arg1 values of 0, 1
				// and 2 before the what 1 message.
				message.arg1 = i;
				setting.handler.sendMessage(message);
			}    	
			// Runs only after every record has been restored; a null list skips both the clear and
			// the finished message.
			SmsDatabaseHelper.getInstance().clearSpam();
			
			Message message = new Message();
			message.what = 1;
			setting.handler.sendMessage(message);
		}
    }

    final SpamSetting setting;
}
