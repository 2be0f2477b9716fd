package com.dramelix.kernel;

import java.io.Serializable;
import java.util.ArrayList;

/*
* multiple item 
*/
public class AdRecognizer$AdMulItemData implements Serializable{

	/**
	 * Keep this value fixed so serialized instances stay readable.
	 */
	private static final long serialVersionUID = 2118664871548461133L;
 public String mType;
 public String mMajorTitle;
 public String mMajorAbstract;
 public String mMajorPicUrl;
 public String mMajorClickUrl;
 public String mMajorId;
 /**
  * Holds AdRecognizer$AdSubItemData entries from "subdata", in source order.
  */
 public ArrayList mAdSubitemDatas = new ArrayList();
}
