/*
 * Keeps a table of apps parsed from a comma-separated text file, each app with recognition strings
 * and a list of menu items, and offers helpers to find and launch installed apps. The constructor
 * prefers app_data.txt in the files root directory and falls back to the raw resource app_data
 * when that file is missing. Lookups match a string against each app's recognition strings, and
 * getAppData(AppData) summarizes an app's first menus. The getAppInfo and startApp methods work
 * through the PackageManager and explicit component intents, using only the fields of the AppData
 * or names passed in.
 */
package com.dramelix.kernel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.util.StorageUtils;
import com.dramelix.util.FileLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PublicPeopleRecgonize {
	public static final PublicPeopleRecgonize THIS = new PublicPeopleRecgonize();
	
	/**
	 * Replaced by a new list at the start of each initAppData call.
	 */
	private ArrayList mAppData = new ArrayList();
	public static PublicPeopleRecgonize getInstance() {
		return THIS;
	}
	/**
	 * Scans in list order and returns the first app with a recognition string exactly equal to the
	 * argument. Null or empty input returns null.
	 */
	private AppData getAppDataFormRecognizer(String AppDataName){
		
		if(!TextUtils.isEmpty(AppDataName)){
			Iterator it = mAppData.iterator();
			AppData data = null;
			while(it.hasNext()){
				data = (AppData) it.next();
				Iterator interator = data.mRecognizerStr.iterator();
				
				while(interator.hasNext()){
					String appName = (String) interator.next();
					if(appName.equals(AppDataName)){
						return data;
					}
				}
			}	
		}		
		return null;
	}
	public AppData getAppData(String dis,Context context ){
		
		// The context argument is not used.
		return getAppDataFormRecognizer(dis);
	}
	public String getAppData(AppData data){
		StringBuilder sb = new StringBuilder();
		// Joins the names of the first one to three menus with commas, e.g. "Home,More"; the
		// AppData must have at least one menu or get(0) throws.
		AppMenuItemData singledata = (AppMenuItemData) data.mAppMenuItemData.get(0);
		sb.append(singledata.mMenuItemName);
		if(data.mAppMenuItemData.size() > 1){
			sb.append(",");
			singledata = (AppMenuItemData) data.mAppMenuItemData.get(1);
			sb.append(singledata.mMenuItemName );
		}
		if(data.mAppMenuItemData.size() > 2){
			sb.append(",");
			singledata = (AppMenuItemData) data.mAppMenuItemData.get(2);
			sb.append(singledata.mMenuItemName );
		}
		return sb.toString();
	}
	private PublicPeopleRecgonize(){
		InputStream in = null;
		try {
			String fileName = StorageUtils.getFilesRootDir(DrameLixApp.getInstance())+ File.separator+ "app_data.txt";
			in = new FileInputStream(fileName);
		} catch (FileNotFoundException e) {		
			in =DrameLixApp.getInstance().getResources().openRawResource(R.raw.app_data);
		}
		
		// Either stream is parsed the same way; the file in the files root takes precedence over
		// the bundled resource.
		initAppData(in);
	   
	}
	public void initAppData(InputStream in){		
		
		InputStreamReader inputReader = new InputStreamReader(in);
        BufferedReader buffReader = new BufferedReader(inputReader);
        String line;
        String[] stringBuffer;
        // m is the 1-based position of the menu being built within the current line;
        // indexErrorLine is the 1-based number of the line being parsed, logged when parsing
        // fails.
        int m = 1;// 从1开始
        int indexErrorLine = 0;
        mAppData = new ArrayList();
        try {
            while (( line = buffReader.readLine()) != null) {
            	++indexErrorLine;
            	m = 1;
            	
                stringBuffer =line.split(",");
                // Lines with three or fewer fields are skipped. Field 0 is the app name, and its
                // slash-separated parts become the recognition strings.
                if (stringBuffer.length<=3){
                    continue;
                }
                AppData appData = new AppData();
                appData.mAppName = stringBuffer[0];
                appData.mRecognizerStr =new ArrayList();
                
                String[] strings = appData.mAppName.split("/");
                appData.mRecognizerStr =new ArrayList();
                for(int i = 0 ; i < strings.length;i++){
                	appData.mRecognizerStr.add(strings[i]);
                }
                
                // Field 1 and each later count field start a group. A count of 1 means a plain
                // menu of four fields: count, name, type, info. A count n above 1 means a popup
                // menu of 2+3n fields: count, name, then n name/type/info triples. The loop stops
                // when k reaches the field count exactly or when a count is 0 or below.
                int menuNum=Integer.valueOf(stringBuffer[1]);
                int k = 1;// 当前读取的字段下标
                while(menuNum > 0){
                	
                	// Example: "A/B,1,Home,t,x,2,More,p1,t1,i1,p2,t2,i2" gives a plain menu Home
                	// at k=1. Then k=5 reads 2 and builds popup More from fields 7 to 12. k
                	// becomes 13, the field count, and the loop ends.
                	if(menuNum > 1){
                		AppMenuItemData mAppMenuItemData = new AppMenuItemData(); 
                    
                        mAppMenuItemData.mAppPoPItemData = new ArrayList(); 
                        mAppMenuItemData.mPopItemNum = menuNum;
                        mAppMenuItemData.mIndex = m;
                        
                        
                        mAppMenuItemData.mMenuItemName = stringBuffer[k+1];
                        // Popup menus get the fixed type "clickpop" and info "default"; their real
                        // entries are the triples.
                        mAppMenuItemData.mMenuItemType = "clickpop";
                        mAppMenuItemData.mMenuItemInfo = "default";
                        for(int j = 0; j < mAppMenuItemData.mPopItemNum;j++){
                        	AppPoPItemData mAppPoPItemData = new AppPoPItemData();
                        	mAppPoPItemData.mPoPItemName = stringBuffer[k + 2 + j*3];
                        	mAppPoPItemData.mPoPItemType =stringBuffer[k + 3 + j*3];
                        	mAppPoPItemData.mPoPItemInfo =stringBuffer[k + 4 + j*3];
                        
                        	mAppMenuItemData.mAppPoPItemData.add(mAppPoPItemData);
                        } 
                        
                       
                        appData.mAppMenuItemData.add(mAppMenuItemData);
                        // Skips the count, the name and the n triples to land on the next count
                        // field.
                        k = k + 2 + 3 * menuNum;
                        if( k == stringBuffer.length){
                        	break;
                        }
                        menuNum=Integer.valueOf(stringBuffer[k]);
                    
                        m++;
                        continue;
                	}
                	AppMenuItemData mAppMenuItemData = new AppMenuItemData(); 
                    
                    mAppMenuItemData.mAppPoPItemData = new ArrayList(); 
                    mAppMenuItemData.mPopItemNum = 0;
                    mAppMenuItemData.mIndex = m;
                    
                    
                    mAppMenuItemData.mMenuItemName = stringBuffer[k+1];
                    mAppMenuItemData.mMenuItemType = stringBuffer[k+2];
                    mAppMenuItemData.mMenuItemInfo = stringBuffer[k+3];
                   
                   
                    appData.mAppMenuItemData.add(mAppMenuItemData);
                    // With menuNum equal to 1 here, this advances by four fields.
                    k = k + 1 + 3 * menuNum;
                    if( k == stringBuffer.length){
                    	break;
                    }
                    menuNum=Integer.valueOf(stringBuffer[k]);
                    m++;
                }               
                
                mAppData.add(appData);
            }
            
            
            buffReader.close();
            inputReader.close();
            in.close();
        } catch (Exception e) {
        	
        	// Any exception, such as a non-numeric count or an index past the end of the line,
        	// ends parsing of the whole stream; apps from earlier lines stay in mAppData.
        	FileLogger.debug("PubNumRecognizer", "initAppData---indexErrorLine="+indexErrorLine);
        	try {
        		buffReader.close();
        	} catch (Exception ignored) {
        	}
            e.printStackTrace();
        }
		
		
	}
	
	public ResolveInfo getAppInfo(AppData data ,Context context){
	    // 用来存储获取的应用信息数据

		if(data == null || context == null){
			return null;
		}
		PackageManager pm = context.getPackageManager();
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
        // Because of the sort by display name, when a package has several launcher activities the
        // one whose label sorts first is returned.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        Iterator it = apps.iterator();
        while(it.hasNext()){
        	ResolveInfo info = (ResolveInfo) it.next();
        	// Matches on package name only; null is returned if no launcher activity belongs to
        	// that package.
        	if(data.mPackageName.equals(info.activityInfo.packageName)){
        		return info;
        	}
        }
			       
        return null;			
		
	}
	public ResolveInfo getAppInfo(String packageName,Context context) {
		// 用来存储获取的应用信息数据
		if (packageName == null || context == null) {
			return null;
		}
		PackageManager pm = context.getPackageManager();
		final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	
		List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
		Iterator it = apps.iterator();
		while(it.hasNext()){
        	ResolveInfo info = (ResolveInfo) it.next();
        	// Same search as the AppData variant, keyed directly by package name.
        	if(packageName.equals(info.activityInfo.packageName)){
        		return info;
        	}
        }
		return null;
	}
	/*利用ComponentName启动程序*/
    public boolean startApp(AppData data ,Context context){
    	boolean result = false;
    	// Builds an explicit intent for the package and activity stored in the AppData; any
    	// exception from the launch shows a short toast and returns false.
    	ComponentName componentName=new ComponentName(data.mPackageName,data.mMainActivityName);
        try {
        	Intent intent=new Intent();
        	intent.setComponent(componentName);
        	context.startActivity(intent);
        	result = true;
    	} catch(Exception e){
    		Toast.makeText(context, "没有找到应用程序", Toast.LENGTH_SHORT).show();
    	}
        
    	return result;
    }
    
	/*利用ComponentName启动程序*/
    public boolean startApp(String packageName,String activtyName ,Context context){
    	boolean result = false;
    	// Same as the AppData variant, with the package and activity passed directly.
    	ComponentName componentName=new ComponentName(packageName,activtyName);
        try {
        	Intent intent=new Intent();
        	intent.setComponent(componentName);
        	context.startActivity(intent);
        	result = true;
    	} catch(Exception e){
    		Toast.makeText(context, "没有找到应用程序", Toast.LENGTH_SHORT).show();
    	}
    	return result;
    }
public static class AppData {
    public String mAppName;          //APP名称
    public String mMainActivityName;      //执行入口的ActivityName
    public String mPackageName;     //包名
    /**
     * Parts of mAppName split on "/", which the lookup compares exactly.
     */
    public ArrayList mRecognizerStr;  //对应于App可识别的字符串
    public ArrayList mAppMenuItemData = new ArrayList(); //Menu数据集
}

public static class AppMenuItemData {
    public String mMenuItemName;           //Menu名称
    /**
     * 1-based position within the app's menus, assigned in parse order.
     */
    public int mIndex = 1;                          //当前Menu的索引
    public String mMenuItemType;           //Menu类型
    public String mMenuItemInfo;           //Menu的Intent内容
    public ArrayList mAppPoPItemData = new ArrayList(); //PoP Menu数据
    /**
     * For popup menus, the count of entries in mAppPoPItemData; 0 for plain menus.
     */
    public int mPopItemNum;                         //Pop Menu 数目
}

public static class AppPoPItemData {
    public String mPoPItemName;           //PoP Menu名称
    public String mPoPItemType;           //PoP Menu类型
    public String mPoPItemInfo;           //PoP Menu的Intent内容
}

/**
 * Fields are package-private, and PubNumRecognizer fills them from each line of its resource.
 */
public static class NumberData {
    String mAddress;
    String mName;
    String mFace;
}
}
