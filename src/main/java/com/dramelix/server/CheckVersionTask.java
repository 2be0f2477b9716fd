/*
 * Runs on a worker thread started by DataUpdater.startCheck, asks the update server whether newer
 * data of one type exists, and reports the parsed reply to the owner's Handler. The version stored
 * in SettingManager goes into the query string. A 200 reply is parsed by
 * DataUpdater.parseUpdateInfo into an UpdateInfo and posted as a Message, and then the current
 * time is stored for that data type. Any failure is printed and the run ends without sending a
 * message.
 */
package com.dramelix.server;

import android.os.Message;

import com.dramelix.DrameLixApp;
import com.dramelix.setting.SettingManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class CheckVersionTask implements Runnable {
	/**
	 * Supplies both the JSON parser and the Handler that receives the result.
	 */
	final DataUpdater owner;
	private final String dataType;
	
	CheckVersionTask(DataUpdater owner, String dataType)
	{
		this.owner = owner;
		this.dataType = dataType;
	}
	
    @Override    
	public void run() {
        try    
        {    
     	   	SettingManager sm = SettingManager.getInstance(DrameLixApp.getInstance());
            String url = new String();
            
            // Only the exact string "PublicData" selects the public endpoint; every other value
            // queries the ad endpoint with the ad data version.
            if (dataType.equals("PublicData")) {
            	url = "http://update.example/pubnumber/info.php?ver=" + sm.getPublicVersion();
            } else {
            	url = "http://update.example/api/publicmsg.php?ver=" + sm.getAdDataVersion();
            }
           
            URL u = new URL(url);    
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();    
            try {
            conn.setConnectTimeout(5000);    
            conn.setRequestMethod("GET");    
            // Any other status code sends no message and stores no timestamp.
            if (conn.getResponseCode() == 200) {    
                InputStream is = conn.getInputStream();   
                UpdateInfo info;
                try {
                    info = owner.parseUpdateInfo(is);
                } finally {
                    is.close();
                }
                Message msg = new Message();

                // A dataType that matches neither known string leaves what at its default of 0.
                if (dataType.equals("PublicData")) {
                	msg.what = 0x2001;
                } else if (dataType.equals("AdData")) {
                	msg.what = 0x2002;
                }
                
                msg.obj = info;
                
                // handler is set only by DataUpdater's Handler constructor, so the owner must be
                // built that way.
                owner.handler.sendMessage(msg);

            	
                if (dataType.equals("PublicData")) {
                	SettingManager.getInstance(DrameLixApp.getInstance()).setNeedSendPublicData(System.currentTimeMillis());
                } else {
                	SettingManager.getInstance(DrameLixApp.getInstance()).setNeedSendPublicAd(System.currentTimeMillis());
                }
            }    
            } finally {
                // Runs whether parsing succeeds or throws.
                conn.disconnect();
            }
        }catch(Exception e)
        {
        	e.printStackTrace();
        	
        }
	}

}
