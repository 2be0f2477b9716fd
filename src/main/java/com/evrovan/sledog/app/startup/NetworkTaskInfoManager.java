/*
 * Builds a fixed table of network tasks when the class loads and hands the entries out by index.
 * Each entry picks production or test values from two-element arrays, index 0 for production and
 * index 1 for test, according to mBeTestNet. Its position is stored in a public final field such
 * as DataUpdate, which callers pass to getInfo.
 */
package com.evrovan.sledog.app.startup;

import com.evrovan.sledog.framework.network.HostApiInfo;
import com.evrovan.sledog.framework.service.NetworkTaskInfo;

import java.util.ArrayList;

public final class NetworkTaskInfoManager {
	// production
	public static String DEFAULT_HOST_OFFICIAL="api.numberservice.example";
	// test
	public static String DEFAULT_HOST_TEST="203.0.113.29";
	
	
	private static NetworkTaskInfoManager INST;
	static{
		INST=new NetworkTaskInfoManager();
	}
	
	/**
	 * Field initializers run in declaration order inside the constructor, so this list and
	 * mBeTestNet must be declared before the task fields that add to it.
	 */
	private ArrayList mTaskInfoList=new ArrayList();
	private boolean mBeTestNet=false;
	
	
	private NetworkTaskInfoManager(){
	}	
	
	private int addTaskInfo(String [] hosts,String[] apiName,String coreDataName,int[] interval){
		String host = mBeTestNet?hosts[1]:hosts[0];
		String api =  mBeTestNet?apiName[1]:apiName[0];
		int intervalValue = mBeTestNet?interval[1]:interval[0];
	
		mTaskInfoList.add(new NetworkTaskInfo(new HostApiInfo(host, api), coreDataName,intervalValue));
		// The returned index is the entry's list position: 0 for DataUpdate and 1 for
		// UpdateSuccess.
		return mTaskInfoList.size()-1;
	}
	
	private int addTaskInfo(String [] hosts,String[] apiName,String coreDataName,int[] interval,int priority,int timeOut){
		String host = mBeTestNet?hosts[1]:hosts[0];
		String api =  mBeTestNet?apiName[1]:apiName[0];
		int intervalValue = mBeTestNet?interval[1]:interval[0];
	
		mTaskInfoList.add(new NetworkTaskInfo(new HostApiInfo(host, api), coreDataName,intervalValue,priority,timeOut));
		return mTaskInfoList.size()-1;
	}
	
	private int addTaskInfo_Api(String[] apiName,String coreDataName){
		String [] hosts = new String[]{DEFAULT_HOST_OFFICIAL,DEFAULT_HOST_TEST};
		// Default intervals are in milliseconds: 86,400,000 (24 hours) for production and 10,000
		// (10 seconds) for test. DataUpdate instead passes its own 43,200,000 (12 hours).
		int interval[] = new int[]{24*60*60*1000,10*1000};
		return addTaskInfo(hosts,apiName,coreDataName,interval);
	}
	
	/**
	 * When the caller gives no priority or timeout, zero is passed for both.
	 */
	private int addTaskInfo_Api_Interval(String[] apiName,String coreDataName,int[] interval){
		return addTaskInfo_Api_Interval(apiName,coreDataName,interval,0,0);
	}
	
	private int addTaskInfo_Api_Interval(String[] apiName,String coreDataName,int[] interval,int priority,int timeout){
		String [] hosts = new String[]{DEFAULT_HOST_OFFICIAL,DEFAULT_HOST_TEST};
		return addTaskInfo(hosts,apiName,coreDataName,interval,priority,timeout);
	}
	
	
	// begin taskinfo ---------------
	public final int DataUpdate =addTaskInfo_Api_Interval(new String[]{"query_update.php","/query_update.php"},  "lUpdateTime" 
			,new int[]{12*60*60*1000,10*1000});
	
	public final int UpdateSuccess =addTaskInfo_Api(new String[]{"reportDownload.php","/reportDownload.php"}, "" );
	// end taskinfo ---------------
	
	public static NetworkTaskInfoManager getInst(){
		return INST;
	}
	
	public NetworkTaskInfo getInfo(int index){
		// An index that no task field produced makes the list throw IndexOutOfBoundsException.
		return (NetworkTaskInfo) mTaskInfoList.get(index);
	}	
	
	
}
