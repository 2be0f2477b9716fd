/*
 * Wraps the HMTManager SDK for number region lookup and spam classification of incoming SMS.
 * isSpam combines several inputs: the per-address filter type stored by SmsDatabaseHelper,
 * public-number recognition, a ten-second window since the address's last spam time, and the SDK
 * classifier. When it rejects, it writes the SDK rank into the MsgNode. processSpamMsg then saves
 * the node to the spam table and removes it from the SMS store.
 */
package com.dramelix.hmt;

import com.evrovan.hmt.sdk.manager.HMTManager;
import com.evrovan.hmt.sdk.result.ResultStatus;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.MsgNode;
import com.dramelix.kernel.PubNumRecognizer;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.FileLogger;
import com.dramelix.util.SmsMessageStore;

/**
 * Singleton wrapper around HMTManager. The constructor calls init with the application instance,
 * so create it only through getInstance.
 */
public class HmtAdapter {
	private static HmtAdapter instance;
    private static final String TAG="HmtAdapter";
    private HMTManager hmtManager;  

    public HmtAdapter() {
    	FileLogger.debug(TAG,"HmtAdapter");
        hmtManager = HMTManager.getInstance();
        hmtManager.init(DrameLixApp.getInstance());
     }

    /**
     * Synchronized so that concurrent first calls build the adapter, and initialise HMTManager,
     * only once.
     */
    public static synchronized  HmtAdapter getInstance() {
        if (instance == null)
            instance = new HmtAdapter();
        return instance;
    }

    /**
     * Starts the HMT SDK (MsgHandler message 4, a few seconds after the app starts): the first
     * getInstance runs init, which loads the number and spam data in the background.
     */
    public static void readHmtFile() {
        FileLogger.debug(TAG,"readHmtFile");
        getInstance();
    }

    /**
     * 获取电话归属地信息
     */
    public String getTelLocation(String number) {
    	FileLogger.debug(TAG,"getTelLocation");
        String telLocation = null;
        try {
            // Any exception from the SDK is swallowed after a stack trace, so callers get null
            // when the lookup throws.
            telLocation = hmtManager.getRegionName2(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return telLocation;
    }

    /**
     * 短信过滤
     * 1.不是公共号码 不是在白名单内
     * 2.短信在黑名单内
     * 3.再加上10s时间内多条短信 (注意只基于号码判断) 
     */    
    public boolean isSpam(MsgNode msgNode) {
		FileLogger.debug(TAG,"isSpam body=" +msgNode.body);
        boolean isRejected = false;
        // A filter type of -1 is treated as no entry and triggers the retry below. Type 1 skips
        // every check, so the message is kept. Type 0 forces rejection further down.
        int type=SmsDatabaseHelper.getInstance().getSpamFilterType(msgNode.address);
     
        if(msgNode.address.startsWith("+86") && type==-1) { 
        	// Retries with the address minus its +86 prefix, e.g. +8612345 becomes 12345, so
        	// entries stored in either form are found.
        	String number=msgNode.address.substring(3,msgNode.address.length());
        	type=SmsDatabaseHelper.getInstance().getSpamFilterType(number); 
        }

        if(type!=1) {
	        boolean ispublic = PubNumRecognizer.getInstance().isPublicRecog(msgNode.address);      
	        // Public numbers are let through unless their filter type is 0.
	        if(ispublic) {
	        	if(type!=0) {
	        		return false;
	        	}
	        }
	        
	        long base=SmsDatabaseHelper.getInstance().getLastSpamTime(msgNode.address);
	        // True when this message arrives less than 10 000 after the last recorded spam time
	        // for the address; e.g. base 1000 and date 9000 give 8000, which is inside the window.
	        boolean isTimeBehave = (msgNode.date-base)<(10*1000);
	
	        FileLogger.debug(TAG,"ispublic type=" + ispublic); 
	        FileLogger.debug(TAG,"ispublic type=" + type);
	        try {
	        	ResultStatus re=hmtManager.classifyMessage(msgNode.address, msgNode.body);
	        	// Rejects when the type forces it, when the SDK classification succeeds, or when
	        	// the message falls in the time window. The rank comes from classify, fed the SDK
	        	// result code. An exception leaves isRejected false.
	        	if(type==0 || re.success || isTimeBehave) {
		            msgNode.rank = hmtManager.classify(msgNode.address, msgNode.body, re.code);
		            FileLogger.debug(TAG,"isSpam type=" + msgNode.rank);
		            isRejected=true;
	        	}
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
        }

        return isRejected;
    }

    public void processSpamMsg(MsgNode msgNode) {
        FileLogger.debug(TAG,"processSpamMsg");
        // The message is saved before any deletion. Deletion only happens for a positive msgId,
        // and a positive threadId selects deleteSms with the whole node.
        SmsDatabaseHelper.getInstance().saveSpamMessage(msgNode);
        if (msgNode.msgId > 0) {
        	SmsMessageStore.deleteSmsById(msgNode.msgId);
            if (msgNode.threadId > 0)
            	SmsMessageStore.deleteSms(msgNode);
            else
            	SmsMessageStore.deleteSmsById(msgNode.msgId);	
        }
    }
}
