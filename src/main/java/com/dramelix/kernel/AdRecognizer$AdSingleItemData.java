package com.dramelix.kernel;

import java.io.Serializable;

/*
 * single item 
 */
public class AdRecognizer$AdSingleItemData implements Serializable{

	/**
	 * Keep this value fixed so serialized instances stay readable.
	 */
	private static final long serialVersionUID = 5209351146010071114L;
 public String mSingleType;
 public String mSingleTitle;
 public String mSingleAbstract;
 public String mSinglePicUrl;
 public String mSingleClickUrl;
 public String mSingleId;
}
