/*
 * Downloads one data file on a worker thread started by DataUpdater.startDownload, saves it under
 * the app data directory, loads it into the matching recognizer, and records its version. The work
 * has two phases: the first opens the connection, then picks and clears the target file. The
 * second copies the response body, hands a new stream on the saved file to PublicPeopleRecgonize
 * or AdRecognizer, and marks success. The version passed in reaches SettingManager only if that
 * load finishes without an IOException.
 */
package com.dramelix.server;

import com.dramelix.DrameLixApp;
import com.dramelix.kernel.AdRecognizer;
import com.dramelix.kernel.PublicPeopleRecgonize;
import com.dramelix.setting.SettingManager;
import com.dramelix.util.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DataDownloadTask implements Runnable {

	private final String url;
	private final String dataType;
	private final Long version;
	final DataUpdater owner;
	
	DataDownloadTask(DataUpdater owner, String url, String dataType, Long version)
	{
		this.owner = owner;
		this.url = url;
		this.dataType = dataType;
		this.version = version;
	}
	
    @Override    
	public void run() {
		
		InputStream is = null;
        FileOutputStream outputStream = null;
		File file = null;
		// Set to true only at the end of the copy-and-load phase; the finally block checks it.
		boolean succeeded = false;
        try    
        {    
            URL u = new URL(url);    
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();    
            conn.setConnectTimeout(5000);    
            conn.setRequestMethod("GET");    
            // With any other status, is stays null and the second phase does nothing.
            if (conn.getResponseCode() == 200)    
            {    
                is = conn.getInputStream();   
                
                String path = new String();
                
                if (dataType.equals("PublicData")) {   
                	path = StorageUtil.getDataDir(DrameLixApp.getInstance()) + File.separator + "app_data.txt";
                } else if (dataType.equals("AdData")) {
                	path = StorageUtil.getDataDir(DrameLixApp.getInstance()) + File.separator + "AdData";
                }
                
                file = new File(path);
                // The previous file is deleted here, before any bytes of the new one are read.
                if (file.exists()) {
                	file.delete();   
                }

            }    
        }catch(IOException e)
        {
        	e.printStackTrace();
        	
        }

        try {
			// Both are non-null only after a 200 response and a resolved target file.
			if (is != null && file != null) {
				file.createNewFile();
				outputStream = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len;
				
			    // Copies the body in 1024-byte chunks until read returns -1 at end of stream.
			    while((len = is.read(buffer)) != -1 ){ 
			          outputStream.write(buffer, 0, len);
			     }
			    // Reads back the saved file, so the recognizer loads exactly the bytes that were
			    // persisted.
			    FileInputStream fis = new FileInputStream(file);
			    // Every dataType other than "PublicData" is loaded as ad data.
			    if (dataType.equals("PublicData")) {
			    	PublicPeopleRecgonize.getInstance().initAppData(fis);
			    } else {
			    	AdRecognizer.getInstance().initAdData(fis);
			    }
			    succeeded = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed whether or not the copy succeeded.
			try {
				if (is != null) {
					is.close();
				}
				
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// the version is recorded only when the download succeeded
			if (succeeded) {
				SettingManager sm = SettingManager.getInstance(DrameLixApp.getInstance());
				if (dataType.equals("PublicData")) {
					sm.setPublicVersion(version);
				} else {
					sm.setAdDataVersion(version);
				}
			}
		}
	}

}
