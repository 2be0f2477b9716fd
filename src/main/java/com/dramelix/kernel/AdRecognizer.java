/*
 * Holds advertising records parsed from a JSON file named "AdData" in the app's files root
 * directory, and exposes them through one eagerly created instance. Creating the instance reads
 * that file once; if the file is missing, the record list stays empty. Calling initAdData again
 * with any stream replaces the contents. Parsing turns each "list" entry into an AdData whose
 * AdItemData wrappers hold either an AdSingleItemData or an AdMulItemData with its AdSubItemData
 * children, and callers read the result through getData.
 */
package com.dramelix.kernel;

import com.dramelix.DrameLixApp;
import com.dramelix.download.DataFetcher;
import com.dramelix.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.io.Serializable;
import java.util.List;

public class AdRecognizer{
	/**
	 * Built when the class is first used, so that first use runs the constructor and its file
	 * read.
	 */
	public static final AdRecognizer THIS = new AdRecognizer();
	
	private ArrayList mAdData = new ArrayList();
	public static AdRecognizer getInstance() {
		return THIS;
	}
	/**
	 * Returns the live list itself; because initAdData assigns a fresh list, a reference obtained
	 * before a reload keeps the old records.
	 */
	public ArrayList getData(){
		return mAdData;
	}
	
	private AdRecognizer(){
	   // The path is the files root directory joined with "AdData"; a FileNotFoundException is
	   // swallowed, leaving the empty list from the field initializer.
	   String fileName = StorageUtils.getFilesRootDir(DrameLixApp.getInstance())+ File.separator+ "AdData";
	   try {
           initAdData(new FileInputStream(fileName));
           
       } catch (FileNotFoundException e) {
            
           
       }
	}
    
    public void initAdData(InputStream in){
     
       
        // Reads the whole stream into memory, then decodes it with the platform default charset,
        // so non-ASCII text only reads correctly when the file matches that charset.
        byte[] buffer = DataFetcher.readAll(in);
     	
     	String jsonString=new String(buffer);
     	// The field is reset before parsing and filled only after every entry parses, so a
     	// JSONException anywhere leaves it empty rather than half filled.
     	mAdData = new ArrayList();
     	
     		 JSONObject data;
			try {
				data = new JSONObject(jsonString);
			
				ArrayList parsed = new ArrayList();
				
			    // Expects a top-level "list" array whose objects carry PubName, PubPhoneNum,
			    // ADPopText and a "data" array; any missing key throws JSONException and abandons
			    // the whole parse.
			    JSONArray	list=data.getJSONArray("list");
			    for(int i=0;i<list.length();i++){
			    	JSONObject llist=list.getJSONObject(i); 
			    	AdData a_data = new AdData();
			    
			    	a_data.mName = llist.getString("PubName");
			    	a_data.mPubPhoneNum = llist.getString("PubPhoneNum");
			    	a_data.mADPopText = llist.getString("ADPopText");
			    	// AdHitType is read only when ADPopText is non-empty, so entries without popup
			    	// text need no AdHitType key and keep an empty hit-type list.
			    	if(a_data.mADPopText.length() > 0 ){
				    	String adhittype = llist.getString("AdHitType");
				    	// Splits on a literal pipe: "a|b|c" becomes three entries, and a value
				    	// without a pipe yields one entry.
				    	String[] strings = adhittype.split("\\|");
				    	for(int k = 0;k < strings.length;k++){
				    		a_data.mAdHitTypeList.add(strings[k]);
				    	}
			    	}
			    	
			    	JSONArray	datas = llist.getJSONArray("data");
			   	 	
			   	 	for( int j=0; j<datas.length();j++){
			   	 		JSONObject dd = datas.getJSONObject(j);
			   	 		String adtype = dd.getString("AdType");
			   	 		// AdType must equal "Single" or "multiple" exactly, case included; any
			   	 		// other value is skipped without error.
			   	 		if(adtype.equals("Single")){
			   	 			AdItemData  dataItem = new  AdItemData ();
			   	 			AdSingleItemData mAdSingleItemData = new AdSingleItemData();
			   	 			// The index is the position in the source "data" array, not in
			   	 			// AdDataItem, so skipped types leave gaps: types Single, Other,
			   	 			// multiple give indexes 0 and 2.
			   	 			dataItem.index = j;
			   	 			mAdSingleItemData.mSingleTitle = dd.getString("AdTitle");
			   	 			mAdSingleItemData.mSingleType = dd.getString("AdType");
			   	 			mAdSingleItemData.mSingleId = dd.getString("ID");
			   	 			mAdSingleItemData.mSingleAbstract = dd.getString("AdAbstract");
			   	 			mAdSingleItemData.mSinglePicUrl = dd.getString("Picurl");
			   	 			mAdSingleItemData.mSingleClickUrl = dd.getString("AdClickUrl");
			   	 			dataItem.mAdSingleItemData = mAdSingleItemData;
			   	 			a_data.AdDataItem.add(dataItem);
			   	 		}else if(adtype.equals("multiple")){
			   	 			AdItemData  dataItem = new  AdItemData ();
			   	 			AdMulItemData mAdMulItemData = new AdMulItemData();
			   	 			dataItem.index = j;
			   	 			mAdMulItemData.mType = dd.getString("AdType");
			   	 			mAdMulItemData.mMajorAbstract =  dd.getString("AdAbstract");
			   	 			mAdMulItemData.mMajorTitle = dd.getString("AdTitle");
			   	 			mAdMulItemData.mMajorPicUrl = dd.getString("Picurl");
			   	 			mAdMulItemData.mMajorClickUrl = dd.getString("AdClickUrl");
			   	 			mAdMulItemData.mMajorId =  dd.getString("ID");
			   	 			// Each multiple item requires a "subdata" array, whose entries map
			   	 			// Item, ItemPicUrl and ItemClickUrl to sub-item fields in source
			   	 			// order.
			   	 			JSONArray	subdatas = dd.getJSONArray("subdata");
			   	 			for(int k =0 ; k< subdatas.length();k++){
			   	 				
			   	 				JSONObject ddd = subdatas.getJSONObject(k);
			   	 				AdSubItemData adSubItemData = new AdSubItemData();
			   	 				adSubItemData.mSubTitle = ddd.getString("Item");
			   	 				adSubItemData.mSubPicUrl = ddd.getString("ItemPicUrl");
			   	 				adSubItemData.mSubClickUrl = ddd.getString("ItemClickUrl");
			   	 				mAdMulItemData.mAdSubitemDatas.add(adSubItemData);
			   	 			}
			   	 			dataItem.mAdMulItemData = mAdMulItemData;
			   	 			a_data.AdDataItem.add(dataItem);
			   	 		}
			   	 	
			   	 	}
			    
			    	
			    
			    	parsed.add(a_data);
			    }
			    mAdData.addAll(parsed);
			    
			    in.close();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
       
    }

	

	

public static class AdData {
    public String mName;
    public String mPubPhoneNum;
    public String mADPopText;
    public List mAdHitTypeList = new ArrayList();
    /**
     * AdItemData entries built from "data", in source order, only for the Single and multiple
     * types.
     */
    public ArrayList AdDataItem = new ArrayList();
}

/**
 * initAdData sets exactly one of the two payload fields, matching the item's AdType; the other
 * stays null.
 */
public static class AdItemData {
    int index;
    public AdSingleItemData mAdSingleItemData;
    public AdMulItemData mAdMulItemData;

}

/*
* multiple item 
*/
public static class AdMulItemData implements Serializable{

	private static final long serialVersionUID = 2118664871548461133L;
 public String mType;
 public String mMajorTitle;
 public String mMajorAbstract;
 public String mMajorPicUrl;
 public String mMajorClickUrl;
 public String mMajorId;
 /**
  * Holds AdSubItemData entries from "subdata", in source order.
  */
 public ArrayList mAdSubitemDatas = new ArrayList();
}

/*
 * single item 
 */
public static class AdSingleItemData implements Serializable{

	private static final long serialVersionUID = 5209351146010071114L;
 public String mSingleType;
 public String mSingleTitle;
 public String mSingleAbstract;
 public String mSinglePicUrl;
 public String mSingleClickUrl;
 public String mSingleId;
}

public static class AdSubItemData {
    public String mSubTitle;
    public String mSubPicUrl;
    public String mSubClickUrl;
}
}
