/*
 * Wraps a ContentRecognLib engine in one lazily created, shared instance and turns its RecResult
 * arrays into the typed records nested here. getInstance builds the instance once. It uses a
 * downloaded analyse database when the stored version code is above the bundled threshold,
 * otherwise the file in the cache directory. The constructor then initialises the engine and lets
 * ResetDB clear it and load three tables through ADBHelper. Queries pass a string, a timestamp, an
 * INBOX or SENDBOX index and a comma-joined list of type codes to GetListWithSTypeByBoxIndex, and
 * each Get...FromList method scans the result for its numeric nRType and copies fields into a
 * record. Bank, code and train records also take their strName from the name entry (type 1 in the
 * inbox, type 6 in the send box) found in the same array.
 */
package com.dramelix.kernel;

import android.content.Context;
import android.text.TextUtils;

import com.dramelix.DrameLixApp;
import com.dramelix.config.SettingManager;
import com.dramelix.download.DownloadHelper;

public class ContentRecognHelper {
	/**
	 * Zero is also what GetHoliday and GetHolidyRecFromList return when no type 600000 record is
	 * found or the helper is not initialised.
	 */
	public static final int HOLIDAY_ERROR = 0; 
	public static final int HOLIDAY_SHIYI = 601001; 
	public static final int HOLIDAY_SHUANGJIANG = 601023; 
	public static final int HOLIDAY_CHUNJIE = 600219; 
	public static final int HOLIDAY_CHUNJIEGIF = 600320; 
	public static final int HOLIDAY_DAXUE = 601207; 
	public static final int HOLIDAY_ZHONGQIU = 600908; 
	public static final int HOLIDAY_WANSHENG = 601101; 
	public static final int HOLIDAY_CHUXI = 600218; 
	public static final int HOLIDAY_CHUXIHOU = 600220; 
	public static final int HOLIDAY_XIAOXUE = 601122; 
	public static final int HOLIDAY_LIDONG = 601107; 
	public static final int HOLIDAY_DONGZHI = 601222; 
	public static final int HOLIDAY_GUANGGUN = 601111; 
	public static final int HOLIDAY_PINGANYE = 601224; 
	public static final int HOLIDAY_GANEN = 601127; 
	public static final int HOLIDAY_SHENGDAN = 601225; 
	/**
	 * Name or title found for a message, and the base class of the train and plane records, which
	 * copy strName into it.
	 */
	public static class NameRecogn {
		public long RecTime64;
		public int nPriority;
		public int nRuleID;
		public String strName;
		public String strNumber;
		public String strLink;
		public String strTitle;
		public String strDefaultName;
		public NameRecogn(){
			// Integer.MAX_VALUE stands as priority until a RecResult value is copied in; the four
			// named strings start empty so GetName and the equals tests start from empty rather
			// than null.
			nPriority = 0x7fffffff;
			strName = "";
			strNumber = "";
			strDefaultName = "";
			strTitle = "";
			
		}
		public String GetName(){
			// Returns strName unless it is exactly empty, in which case strDefaultName is used;
			// that field is empty unless a caller assigns it.
			return "".equals(strName)?strDefaultName:strName;
		}
	}
			
	/**
	 * Money-movement record filled by GetBankRecognFromList; fields with no recognised value carry
	 * the STR_BANK_NULL placeholder instead of an empty string.
	 */
	public static class BankRecogn {
		public long RecTime64;
		public int nPriority;
		public int nRuleID;
		public String strTimeStr;
		public String strName;
		public String strNumber;
		public String strMoney;
		public String strTotalMoney;
		public String strMoneyReason;
		
		public String strDefaultName;
		public String GetName(){
			return "".equals(strName)?strDefaultName:strName;
		}
		public BankRecogn(){
			nPriority = 0x7fffffff;
			strName = "";
			strNumber = "";
			strTimeStr = "";
			// Money fields default to the "--" placeholder, the same value GetBankRecognFromList
			// writes when the engine returns an empty string.
			strMoney = STR_BANK_NULL ;
			strTotalMoney = STR_BANK_NULL;
			strMoneyReason = STR_BANK_NULL;
			strDefaultName = "";
			
		}
	}

	/**
	 * Taxi record from the first type 13 result; strTitle holds the matched text and strBody is
	 * not filled by any method here.
	 */
	public static class TaxiRecogn {
		public long RecTime64;
		public int nPriority;
		public int nRuleID;
		public String strTitle;
		public String strPhoneNumber;
		public String strNumber;
		public String strDefaultName;
		public String strBody;
		public String GetName(){
			// Unlike the other records, the display name comes from strNumber, with strDefaultName
			// used when that is empty.
			return "".equals(strNumber)?strDefaultName:strNumber;
		}
		public TaxiRecogn(){
			nPriority = 0x7fffffff;
			strTitle = "";
			strPhoneNumber = "";
			strNumber = "";
			strDefaultName = "";
		}
	}

	/**
	 * Fields here that share a name with NameRecogn (RecTime64, nPriority, nRuleID, strTitle,
	 * strNumber) hide the parent's; code holding the object as a NameRecogn reads the parent's
	 * copies, which keep their constructor defaults, while strName is inherited and shared.
	 */
	public static class TrainRecogn extends NameRecogn{
		public long RecTime64;
		public int nPriority;
		public int nRuleID;
		public String strTitle;
		public String strLocation;
		
		public String strTrain;
		public String strSeat;
		public String strNumber;
		public String RecDateStr;
		public String RecTimeStr;
		public String strPassenger;
		/**
		 * Filled by ParseTrainPassenger and ParseTrainSubItem; the train builders return null
		 * unless both arrays end up non-null.
		 */
		public String[] passengers;
		public String[] seats;
	}
	/**
	 * One type 610000 match from GetHolidayRecognFromList, with its sub type and the begin and end
	 * positions copied from the RecResult.
	 */
	public static class HolidayEggRecogn {
		public int nPriority;
		public int nRuleID;
		public int nSubType;
		public String RecStr;
		public int	nPosBeg; 
		public int	nPosEnd;
	}
	/**
	 * Declares no strNumber of its own, so assigning lpRec.strNumber in
	 * GetTrainChangeRecognFromList writes the field inherited from NameRecogn, while the other
	 * repeated fields hide the parent's.
	 */
	public static class TrainChangeRecogn extends NameRecogn{
		public long RecTime64;
		public int nPriority;
		public int nRuleID;
		public String strTitle;
		public String strLocation;
		
		public String strTrain;
		public String strSeat;
		public String RecDateStr;
		public String RecTimeStr;
		public String strPassenger;
		public String[] passengers;
		public String[] seats;
	}
	
	/**
	 * Built from the first type 110 result; strSeat takes RecResult.strNumber and strNumber is cut
	 * from the phone number.
	 */
	public static class TrainBackRecogn {
		public int nPriority;
		public int nRuleID;
		public String strTrain;
		public String strSeat;
		public String strNumber;
		public String RecDateStr;
	}
	
	/**
	 * Type 18 record; strLink is taken from RecResult.strKey.
	 */
	public static class SogouMMSRecogn {
		public long RecTime64;
		public int nPriority;
		public int nRuleID;
		public String strNumber;
		public String strLink;
	}
	/**
	 * One entry per type 7 result, in the order the engine returned them.
	 */
	public static class ReplyRecogn {
		public int nPriority;
		public int nRuleID;
		public String RecStr;
		public String strNumber;
		public int nPosBeg; 
		public int nPosEnd;
	}
	/**
	 * strMoney holds the whole matched RecStr of the last type 15 result.
	 */
	public static class OweRecogn {
		public int nPriority;
		public int nRuleID;
		public String strMoney;
	}
	/**
	 * Type 19 record built by GetSYDRecognFromList; money fields default to the "--" placeholder.
	 */
	public static class SYDRecogn {
		public long RecTime64;
		public int nPriority;
		public int nRuleID;
		public String strTimeStr;
		public String strName;
		public String strNumber;
		public String strMoney;
		public String strMoneyReason;
		public SYDRecogn(){
			nPriority = 0x7fffffff;
			strName = "";
			strNumber = "";
			strTimeStr = "";
			strMoney = STR_BANK_NULL ;
			strMoneyReason = STR_BANK_NULL;
		}
	}
	
	/**
	 * strOriVCode keeps the code as recognised, strVCode the grouped form with a space inserted by
	 * GetVCodeRecogn.
	 */
	public static class VCodeRecogn {
		public long RecTime64;
		public int nPriority;
		public int nRuleID;
		public String strName;
		public String strNumber;
		public String strType;
		public String strOriVCode;
		public String strVCode;
		public String strDefaultName;
		public VCodeRecogn(){
			nPriority = 0x7fffffff;
			strName = "";
			strNumber = "";
			strDefaultName = "";
		}
		public String GetName(){
			return "".equals(strName)?strDefaultName:strName;
		}

	}
	
	/**
	 * Not static, so an instance can only be created with an enclosing ContentRecognHelper, as
	 * GetPlaneRecognFromList does from an instance method.
	 */
	public class PlaneRecogn extends NameRecogn{
		public String strPlaneCompany;
		public String strBegLocation;
		public String strEndLocation;
		public String strBegTime;
		public String strEndTime;
		public String strBegAirport;
		public String strEndAirport;
		public String RecDateStr;
	
		public String strPassenger;
		public String[] passengers;
	}

	/**
	 * Type codes sent to the engine as a filter, joined with S_ADD; each builder compares
	 * RecResult.nRType with the same numbers, for example "5" here and nRType == 5 in
	 * GetVCodeRecogn.
	 */
	public static final String S_NameRecogn = "1";
	public static final String S_TimeRecogn = "2";
	public static final String S_LocateRecogn = "3";
	public static final String S_NotifyRecogn = "4";
	public static final String S_VCodeRecogn = "5";
	public static final String S_TitleRecogn = "6";
	public static final String S_ReplyRecogn = "7";
	public static final String S_ContactsRecogn = "8";
	public static final String S_OrderRecogn = "9";
	public static final String S_DeliveryRecogn = "10";
	public static final String S_PlaneRecogn = "11";
	public static final String S_BirthDayRecogn = "12";
	public static final String S_TaxiRecogn = "13";
	public static final String S_TicketRecogn = "14";
	public static final String S_OweRecogn = "15";
	public static final String S_TakeAwayRecogn = "16";
	public static final String S_FlowRecogn = "17";
	public static final String S_SogouMMSRecogn = "18";
	public static final String S_SYDRecogn = "19";
	public static final String S_AlipayRecogn = "20";
	public static final String S_AliLoanRecogn = "21";
	/**
	 * One filter code, yet GetBankRecognFromList accepts nRType 200, 201, 202 and 203.
	 */
	public static final String S_BankRecogn = "200";
	/**
	 * Filter used by GetHoliday; the matching builder accepts nRType 600000, while the 610000 egg
	 * type read by GetHolidayRecognFromList has no filter constant here.
	 */
	public static final String S_HolidayRecogn = "600000";
	/**
	 * Already comma-joined, so it can be appended after a name or title code; 100, 110 and 120 are
	 * the types read by the train, return-train and train-change builders.
	 */
	public static final String S_TrainRecogn = "100,110,120";
	/**
	 * Each of these values is a distinct power of two (1 to 128), so they can be combined and
	 * tested as bit flags.
	 */
	public static final int COM_SUB_TYPE_IMPORTANT = 2;
	public static final int COM_SUB_TYPE_TITLE = 1;
	public static final int COM_SUB_TYPE_NORMAL = 64;
	public static final int COM_SUB_TYPE_FONT_NORMAL = 16;
	public static final int COM_SUB_TYPE_FONT_IMPORTANT = 32;
	public static final int COM_SUB_TYPE_NET = 4;
	public static final int COM_SUB_TYPE_TEL = 8;
	public static final int COM_SUB_TYPE_OPENAPP = 128;

	public static final String S_ADD = ",";
	/**
	 * Placeholder shown for bank and SYD fields that have no recognised value.
	 */
	public static final String STR_BANK_NULL = "--";
	/**
	 * The box index selects the engine method in GetListWithSTypeByBoxIndex and the name type (1
	 * or 6) in GetNameRecFromList.
	 */
	public static final int INBOX = 0;
	public static final int SENDBOX = 1;
	
	private ContentRecognLib mLib;
	/**
	 * The single instance, created and read under the lock of the synchronized
	 * getInstance(Context).
	 */
	private static ContentRecognHelper s_lpthis;
	/**
	 * Name and code of the database the singleton loaded; both are set only inside getInstance,
	 * together with the instance.
	 */
	private static String sInUseAnalyseDbVerName = "";
	private static long sInUseAnalyseDbVerCode = 0;
	/**
	 * Turns true only after the engine is initialised and every table is loaded; the query methods
	 * check it before they touch mLib.
	 */
	private boolean bInit;

	/**
	 * Order matters: the engine must exist and be initialised with the database directory before
	 * ResetDB loads tables into it, and bInit is set last.
	 */
	private ContentRecognHelper(Context context, String kernelDir){
		bInit = false;
		mLib = new ContentRecognLib();
		mLib.Init(context, kernelDir);
		ResetDB(context, kernelDir, this);
		bInit = true;
	}
	
	/**
	 * Repeats the constructor's setup only while bInit is false, so a call on a ready helper does
	 * nothing.
	 */
	private void Init(Context context, String kernelDir){
		if(!bInit){
			mLib = new ContentRecognLib();
			mLib.Init(context, kernelDir);
			ResetDB(context, kernelDir, this);
			bInit = true;
		}
	}
	
	/**
	 * ResetAll runs before the three loads, so the main, common and pre-recognition tables are
	 * loaded in that order into an engine that has just been reset; ADBHelper receives this
	 * helper.
	 */
	public void ResetDB(Context context, String kernelDir, ContentRecognHelper helper){
		ADBHelper adb = new ADBHelper(context, kernelDir, helper, null, 1);
		ResetAll();
		adb.LoadMainTable16Ex();
		adb.LoadCommonRecogn16Ex();
		adb.LoadPrecognTable16Ex();
	}
	
	public static long getInUseAnalyseDbVerCode() {
		// A value of 0 or less means the singleton has not been built; getInstance builds it with
		// the application instance as Context and sets the field as a side effect.
		if (sInUseAnalyseDbVerCode <= 0)
			ContentRecognHelper.getInstance(DrameLixApp.getInstance());
		return sInUseAnalyseDbVerCode;
	}
	
	public static String getInUseAnalyseDbVerName() {
		// An empty name means the singleton has not been built yet, so getInstance is called to
		// set it.
		if (TextUtils.isEmpty(sInUseAnalyseDbVerName))
			ContentRecognHelper.getInstance(DrameLixApp.getInstance());
		return sInUseAnalyseDbVerName;
	}

	public static synchronized ContentRecognHelper getInstance(Context context){
		// The check and the assignment run under the method lock, so concurrent first calls build
		// one instance.
		if(s_lpthis == null){
		    SettingManager st = SettingManager.getInstance();
			// Use the downloaded analyse database only when it is newer than the bundled one
			boolean isDownLoadDB = st.getAnaDbVerCode() > 1446189784759L;
			if (isDownLoadDB) {
				s_lpthis = new ContentRecognHelper(context, DownloadHelper.getAnalyseDbPath());
				sInUseAnalyseDbVerName = st.getAnaDbVerName();
				sInUseAnalyseDbVerCode = st.getAnaDbVerCode();
			} else {
				// The bundled database, as DrameLixApp copies it into the cache directory. The version
				// name and code below are recorded for it.
				String strdirPath = context.getCacheDir().getAbsolutePath() + "/";
				s_lpthis = new ContentRecognHelper(context, strdirPath + "analyse.db");
				sInUseAnalyseDbVerName = "20151029";
				sInUseAnalyseDbVerCode = 1446189784759L;
			}
		}
		return s_lpthis;
	}

	/**
	 * path names the bundled copy; the one instance already finds it (or the downloaded one).
	 */
	public static ContentRecognHelper getInstance(Context context, String path){
		return getInstance(context);
	}

	public void ResetAll()
	{
		mLib.ResetAll();
	}

	public void PushCommonRecogn()
	{
		mLib.PushCommonRecogn();
	}

	/**
	 * This and the other Push and Add methods pass their arguments unchanged to mLib; ResetDB
	 * gives ADBHelper this helper, so they are reachable from it.
	 */
	public void AddCommonRecogn(int strkey, int type)
	{
		mLib.AddCommonRecogn(strkey, type);
	}

	public void AddSubCommonRecogn(int strkey, int type, String content, int startpos, String subkey)
	{
		mLib.AddSubCommonRecogn(strkey, type, content, startpos, subkey);
	}

	public void PushRecResultCreater()
	{
		mLib.PushRecResultCreater();
	}

	public void AddRecResultCreater(String kkkkk)
	{
		mLib.AddRecResultCreater(kkkkk);
	}

	public void PushBaseRecognMgr()
	{
		mLib.PushBaseRecognMgr();
	}

	public void AddBaseRecognMgr(int mgrid, boolean isXManage)
	{
		mLib.AddBaseRecognMgr(mgrid, isXManage);
	}

	public void PushBaseRecognRule(int mgrid)
	{
		mLib.PushBaseRecognRule(mgrid);
	}

	public void AddBaseRecognRule(int rid, String reg, int nType, String funcname, int rtype, int subtype, boolean isHiden, int adjustrule)
	{
		mLib.AddBaseRecognRule(rid, reg, nType, funcname, rtype, subtype, isHiden, adjustrule);
	}

	public void AddSubBaseRecognRule(int rid, int ruleclass, String subid, int nsubtype)
	{
		mLib.AddSubBaseRecognRule(rid, ruleclass, subid, nsubtype);
	}

	public void AddPreRecognTypeRule(int subtype, String key, String value)
	{
		mLib.AddPreRecognTypeRule(subtype, key, value);
	}

	/**
	 * Turns an empty engine result into null, so callers only test for null.
	 */
	public CommonRecognSubItem[] GetCommonRecogn(String str, long timeStamp, String strstype)
	{
		CommonRecognSubItem[] res = mLib.GetCommonRecogn(str,timeStamp, strstype);
		if (0 == res.length)
		{
			return null;
		}
		return res;
	}
	
	/**
	 * Formats every recognised result for text through CFormatHelper; null when the engine returns
	 * no list.
	 */
	public String GetRecognOutPut(String text)
	{
		RecResult[] lst = mLib.transToAllList(text);
		if (lst != null)
		{
			return CFormatHelper.Format(lst);
		}
		return null;
	}

	/**
	 * Counts results of every type; 0 when the engine returns null.
	 */
	public int GetRecognCount(String text)
	{
		int nCount = 0;
		RecResult[] lst = mLib.transToAllList(text);
		if (lst != null)
		{
			nCount = lst.length;
		}
		
		return nCount;
	}

	/**
	 * Null arguments are replaced by empty strings before the call reaches the engine.
	 */
	public String GetPreRecognType(String strType, String config)
	{
		if (null == strType)
		{
			strType = "";
		}
		if (null == config)
		{
			config = "";
		}
		return mLib.GetPreRecogn(strType, config);
	}
	
	/**
	 * Null until the constructor has finished, since mLib is only ready then.
	 */
	public String GetVesion()
	{
		if (bInit) {
			return mLib.GetVersion();
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the nSubType of the first type 600000 record, 0 when none is found, and 0 before
	 * initialisation.
	 */
	public int GetHoliday(String strNumber, int boxType, long timestamp) {
		if (bInit) {
			RecResult[] lsRec = GetListWithSTypeByBoxIndex(strNumber,  timestamp, boxType, S_HolidayRecogn);
			return GetHolidyRecFromList(lsRec, boxType);
		} else {
			return 0;
		}
	}

	/**
	 * Only INBOX (0) and SENDBOX (1) reach the engine; any other index, or a helper that is not
	 * initialised, yields null, which every builder treats as no result.
	 */
	public RecResult[] GetListWithSTypeByBoxIndex( String strNumber, long timestamp, int boxType, String strsType)
	{
		RecResult[] lsRec = null;
		switch(boxType)
		{
		case INBOX:
			if (bInit) {
				lsRec = mLib.transToListInBoxBySType(strNumber, timestamp, strsType);
			}
			break;
		case SENDBOX:
			if (bInit) {
				lsRec = mLib.transToListSendBoxBySType(strNumber, timestamp, strsType);
			}
			break;
		}
		
		return lsRec;
	}

	public TaxiRecogn GetTaxiRecogn(String strNumber, long timestamp, int boxType)
	{
		RecResult[] lsRec = GetListWithSTypeByBoxIndex(strNumber, timestamp, boxType, S_TaxiRecogn);
		return GetTaxiRecognFromList(lsRec, boxType);
	}
	
	/**
	 * Builds "1,200" for the inbox or "6,200" for the send box, so the name or title entry arrives
	 * in the same list as the bank entry.
	 */
	public BankRecogn GetBankRecogn(String strNumber, int boxType)
	{
		String strstype = "";
		if (boxType == SENDBOX)
			strstype = strstype + S_TitleRecogn + S_ADD;
		else 
			strstype = strstype + S_NameRecogn + S_ADD;
		strstype += S_BankRecogn;
		// A timestamp of 0 is passed here, as in the code, train and name queries.
		RecResult[] lsRec = GetListWithSTypeByBoxIndex(strNumber, 0, boxType, strstype);
		return GetBankRecognFromList(lsRec, boxType);
	}
    
    
    /**
     * Returns the first type 19 result only; strTimeStr is the date string followed directly by
     * the time string, with no separator.
     */
    public SYDRecogn GetSYDRecognFromList(RecResult[] lsRec, int boxType)
    {
   
        if ((null != lsRec) && (lsRec.length > 0))
        {
 
            for (int i = 0; i < lsRec.length; i++)
            {
                RecResult rs = lsRec[i];
                if (rs.nRType == 19)
                {
                	SYDRecogn lpRec = new SYDRecogn();
                    lpRec.nPriority = rs.nPriority;
                    lpRec.nRuleID = rs.nRuleID;
                    lpRec.strMoney = rs.strMoney;
                    lpRec.RecTime64 = rs.RecTime64;
                    lpRec.strNumber = rs.strNumber;
                    lpRec.strMoneyReason=rs.strMoneyReason;
                    lpRec.strTimeStr = rs.RecDateStr + rs.RecTimeStr;
                    return lpRec;
                } 
            }
        }
        return null;
    }
			
	public VCodeRecogn GetVCodeRecogn(String strNumber,  int boxType)
	{

		// Filter "1,5" for the inbox or "6,5" for the send box; the name entry found in the same
		// list supplies strName.
		String strstype = "";
		if (boxType == SENDBOX)
			strstype = strstype + S_TitleRecogn + S_ADD;
		else 
			strstype = strstype + S_NameRecogn + S_ADD;
		strstype += S_VCodeRecogn;

		RecResult[] lsRec = GetListWithSTypeByBoxIndex(strNumber, 0, boxType, strstype);
		NameRecogn nameRecogn = GetNameRecFromList(lsRec, boxType);
		if ((null != lsRec) && (lsRec.length > 0))
		{
 
			for (int i = 0; i < lsRec.length; i++)
			{
				RecResult rs = lsRec[i];
				if (rs.nRType == 5)
				{
					VCodeRecogn lpRec = new VCodeRecogn();
					lpRec.nPriority = rs.nPriority;
					lpRec.nRuleID = rs.nRuleID;
					lpRec.strType = rs.strVCodeName;
					lpRec.strOriVCode = rs.strNumber;
					int vcodeLength = lpRec.strOriVCode.length();
					String strCode = lpRec.strOriVCode;
					// Groups for display, for example "123456" becomes "123 456", "1234567"
					// becomes "123 4567" and "12345678" becomes "1234 5678".
					switch (vcodeLength) {
					case 6:
						lpRec.strVCode = strCode.substring(0, 3);
						lpRec.strVCode = lpRec.strVCode + " ";
						lpRec.strVCode = lpRec.strVCode + strCode.substring(3, 6);
						break;
					case 7:
						lpRec.strVCode = strCode.substring(0, 3);
						lpRec.strVCode = lpRec.strVCode + " ";
						lpRec.strVCode = lpRec.strVCode + strCode.substring(3, 7);
						break;
					case 8:
						lpRec.strVCode = strCode.substring(0, 4);
						lpRec.strVCode = lpRec.strVCode + " ";
						lpRec.strVCode = lpRec.strVCode + strCode.substring(4, 8);
						break;

					default:
						// Codes of any other length are shown unchanged.
						lpRec.strVCode = lpRec.strOriVCode;
						break;
					}

					
					// Only strName is copied from the name entry; its priority and title are not
					// carried over.
					if (null != nameRecogn)
					{
						lpRec.strName = nameRecogn.strName;
					}
					return lpRec;
				} 
			}
		}
		return null;
		}
		
	public TrainRecogn GetTrainRecogn(String strNumber, int boxType)
	{
		// For the inbox the filter is "1,100,110,120"; the Ex builder then accepts either type 100
		// or 120.
		String strstype = "";
		if (boxType == SENDBOX)
			strstype = strstype + S_TitleRecogn + S_ADD;
		else 
			strstype = strstype + S_NameRecogn + S_ADD;
		strstype += S_TrainRecogn;
		
		RecResult[] lsRec = GetListWithSTypeByBoxIndex(strNumber, 0, boxType, strstype);
		return GetTrainRecognFromListEx(lsRec, boxType);
	}
		
	public TrainChangeRecogn GetTrainChangeRecogn(String strNumber, int boxType)
	{
		// Uses the same filter as GetTrainRecogn, but the change builder reads only type 120.
		String strstype = "";
		if (boxType == SENDBOX)
			strstype = strstype + S_TitleRecogn + S_ADD;
		else 
			strstype = strstype + S_NameRecogn + S_ADD;
		strstype += S_TrainRecogn;
		
		RecResult[] lsRec = GetListWithSTypeByBoxIndex(strNumber, 0, boxType, strstype);
		return GetTrainChangeRecognFromList(lsRec, boxType);
	}

	public NameRecogn GetNameRecogn(String strNumber, int boxType)
	{
		// Asks only for the name type (1) or the title type (6), with no second type appended.
		String strstype = "";
		if (boxType == SENDBOX)
			strstype = S_TitleRecogn;
		else 
			strstype = S_NameRecogn;
		RecResult[] lsRec = GetListWithSTypeByBoxIndex(strNumber, 0, boxType, strstype);
		return GetNameRecFromList(lsRec, boxType);
	}

	/**
	 * Builds a ticket from a single type 100 result; two or more such results give null rather
	 * than one of them.
	 */
	public TrainRecogn GetTrainRecognFromList(RecResult[] lsRec, int boxType)
	{
		NameRecogn nameRecogn = GetNameRecFromList(lsRec, boxType);
		if ((null != lsRec) && (lsRec.length > 0))
		{
			int nCount = 0;
			for (int i = 0; i < lsRec.length; i++)
			{
				RecResult rs = lsRec[i];
				if (rs.nRType == 100)
				{
					nCount++;
				}
			}
			if (nCount > 1)
			{
				return null;
			}
			for (int i = 0; i < lsRec.length; i++)
			{
				RecResult rs = lsRec[i];
				if (rs.nRType == 100)
				{
					TrainRecogn lpRec = new TrainRecogn();
					lpRec.nPriority = rs.nPriority;
					lpRec.nRuleID = rs.nRuleID;
					lpRec.RecTime64 = rs.RecTime64;
					lpRec.RecTimeStr = rs.RecTimeStr;
					lpRec.RecDateStr = rs.RecDateStr;
					// The seat parse runs before the passenger parse, and the record is returned
					// only if both filled their arrays; otherwise the method returns null without
					// checking later entries.
					ParseTrainSubItem(lpRec, rs.strTrain);
					lpRec.strNumber = rs.strNumber;
					ParseTrainPassenger(lpRec, rs.strTitle, rs.strPassenger);
					if (null != lpRec.passengers && null != lpRec.seats)
					{
						lpRec.strLocation = rs.strLocation;
						if (null != nameRecogn)
							lpRec.strName = nameRecogn.strName;
						return lpRec;
					}
					return null;
				} 
			}
		}
		return null;	
	}
		
	/**
	 * Counts types 100 and 120 together, so a list holding one of each also gives null.
	 */
	public TrainRecogn GetTrainRecognFromListEx(RecResult[] lsRec, int boxType)
	{
		NameRecogn nameRecogn = GetNameRecFromList(lsRec, boxType);
		if ((null != lsRec) && (lsRec.length > 0))
		{
			int nCount = 0;
			for (int i = 0; i < lsRec.length; i++)
			{
				RecResult rs = lsRec[i];
				if ((rs.nRType == 100) || (rs.nRType == 120))
				{
					nCount++;
				}
			}
			if (nCount > 1)
			{
				return null;
			}
  	
			for (int i = 0; i < lsRec.length; i++)
			{
				RecResult rs = lsRec[i];
				if ((rs.nRType == 100) || (rs.nRType == 120))
				{
					TrainRecogn lpRec = new TrainRecogn();
					lpRec.nPriority = rs.nPriority;
					lpRec.nRuleID = rs.nRuleID;
					lpRec.RecTime64 = rs.RecTime64;
					lpRec.RecTimeStr = rs.RecTimeStr;
					lpRec.RecDateStr = rs.RecDateStr;
					ParseTrainSubItem(lpRec, rs.strTrain);
					lpRec.strNumber = rs.strNumber;
					ParseTrainPassenger(lpRec, rs.strTitle, rs.strPassenger);
					if ((null != lpRec.passengers) && (null != lpRec.seats))
					{
						lpRec.strLocation = rs.strLocation;
						if (null != nameRecogn)
							lpRec.strName = nameRecogn.strName;
						return lpRec;
					}
					return null;
				}
			}
		}
		return null;
	}


	public TrainBackRecogn GetTrainBackRecognFromList(RecResult[] lsRec, int boxType)
	{
		if ((null != lsRec) && (lsRec.length > 0)) {
			for (int i = 0; i < lsRec.length; i++) {
				RecResult rs = lsRec[i];
				if (rs.nRType == 110) {
					TrainBackRecogn lpRec = new TrainBackRecogn();
					lpRec.nPriority = rs.nPriority;
					lpRec.nRuleID = rs.nRuleID;
					lpRec.RecDateStr = rs.RecDateStr;
					lpRec.strTrain = rs.strTrain;
					lpRec.strSeat = rs.strNumber;
 
					// Only a phone number longer than 11 characters is cut, to characters 1
					// through 10; for example a 12-character value gives 10 characters, and
					// shorter values leave strNumber null.
					if (rs.strPhoneNumber.length() > 11)
						lpRec.strNumber = rs.strPhoneNumber.substring(1, 11);
					return lpRec;
				} 
			}
		}
		return null;
	}

	/**
	 * Returns the first type 11 result; the departure time comes from RecTimeStr, and passengers
	 * stays null when strPassenger is empty.
	 */
	public PlaneRecogn GetPlaneRecognFromList(RecResult[] lsRec, int boxType)
	{
		if ((null != lsRec) && (lsRec.length > 0))
		{
			
			for (int i = 0; i < lsRec.length; i++)
			{
				RecResult rs = lsRec[i];
				if (rs.nRType == 11)
				{
					PlaneRecogn lpRec = new PlaneRecogn();
					lpRec.nPriority = rs.nPriority;
					lpRec.nRuleID = rs.nRuleID;
					lpRec.strPlaneCompany = rs.strPlaneCompany;
					lpRec.strBegLocation = rs.strBegLocation;
					lpRec.strEndLocation = rs.strEndLocation;
					lpRec.strBegTime = rs.RecTimeStr;
					lpRec.strEndTime = rs.strEndTime;
					lpRec.strBegAirport = rs.strBegAirport;
					lpRec.strEndAirport = rs.strEndAirport;
					lpRec.strNumber = rs.strNumber;
					lpRec.RecDateStr = rs.RecDateStr;
					lpRec.strPassenger = rs.strPassenger;
					lpRec.RecTime64 = rs.RecTime64;
					ParsePlanePassenger(lpRec, lpRec.strPassenger);
					return lpRec;
				} 
			}
		}
		return null;
	}

	/**
	 * Returns the first type 13 result, with the matched text as strTitle.
	 */
	public TaxiRecogn GetTaxiRecognFromList(RecResult[] lsRec, int boxType)
	{
		if ((null != lsRec) && (lsRec.length > 0))
		{
 
			for (int i = 0; i < lsRec.length; i++)
			{
				RecResult rs = lsRec[i];
				if (rs.nRType == 13)
				{
					TaxiRecogn lpRec = new TaxiRecogn();
					lpRec.nPriority = rs.nPriority;
					lpRec.nRuleID = rs.nRuleID;
					lpRec.strTitle = rs.RecStr;
					lpRec.strNumber = rs.strNumber;
					lpRec.strPhoneNumber = rs.strPhoneNumber;
					return lpRec;
				} 
			}
		}
		return null;
	}
	
	/**
	 * Splits the train text at 次 into the train and the seat part, then makes a list of seats: for
	 * "K8次05车12A号" the train is "K8" and strSeat starts as "05车12A号".
	 */
	private void ParseTrainSubItem(TrainRecogn t, String subitem)
	{
		String[] trainsSplit = subitem.split("次");
		// Without exactly one 次, or with text on only one side of it, nothing is set and seats
		// stays null, which makes the train builders return null.
		if ((null != trainsSplit) && (2 == trainsSplit.length))
		{
			t.strTrain = trainsSplit[0];
			t.strSeat = trainsSplit[1];
			String NoCarSplit = trainsSplit[1];
			String[] AfterNoCarSplit = NoCarSplit.split("、");
			String AfterIn = "";
			// Put every car of a part into its own entry
			for (int i = 0; i < AfterNoCarSplit.length; i++)
			{
				String strSplit = AfterNoCarSplit[i];
				int nSplitIndex = 0;
				if (0 != i)
				{
					AfterIn = AfterIn + "、";
				}
				if (strSplit.contains("车"))
				{
 
					// The car number is taken to be the two characters before 车; if the part does
					// not begin with it, the text before those two characters becomes its own
					// entry.
					int carIndex = strSplit.indexOf("车");
					
					if (carIndex != 2)
					{
						AfterIn = AfterIn + strSplit.substring(0, carIndex - 2);
						AfterIn = AfterIn + "、";
						nSplitIndex = carIndex - 2;
					}
					carIndex++;
 
					// Each later 车 starts a new entry two characters earlier: in "05车12A号06车03B号"
					// the second 车 is at index 9, so the cut is at 7, giving "05车12A号" and
					// "06车03B号".
					carIndex = strSplit.indexOf("车", carIndex);
					while (-1 != carIndex)
					{
						AfterIn = AfterIn + strSplit.substring(nSplitIndex, carIndex - 2);
						AfterIn = AfterIn + "、";
						nSplitIndex = carIndex - 2;
						carIndex++;
 
						carIndex = strSplit.indexOf("车", carIndex);
					}
					
					// Appends the remainder after the last cut, which holds the final car's seats.
					if (nSplitIndex < strSplit.length())
					{
						AfterIn = AfterIn + strSplit.substring(nSplitIndex, strSplit.length());
					}
				}
				else
				{
					AfterIn = AfterIn + strSplit;
				}
			}

			// Re-splits the joined text so every car or seat is one array element.
			AfterNoCarSplit = AfterIn.split("、");
			if (null != AfterNoCarSplit)
			{
				t.seats = AfterNoCarSplit;
				// A single entry is cut at the first 。 and gets "..." when more text follows;
				// several entries show the first with "...".
				if (AfterNoCarSplit.length == 1)
				{
					t.strSeat = AfterNoCarSplit[0];
					AfterNoCarSplit = t.strSeat.split("。");
					if ((null != AfterNoCarSplit) && (AfterNoCarSplit.length > 1))
					{
						t.strSeat = AfterNoCarSplit[0] + "...";
					}
				}
				else if (AfterNoCarSplit.length > 1)
				{
					t.strSeat = AfterNoCarSplit[0] + "...";
				}
 
				String strCar = "";
				for (int i = 0; i < AfterNoCarSplit.length; i++)
				{
					String strSeat = AfterNoCarSplit[i];
					if (strSeat.contains("车"))
					{
						// Remembers the car prefix, such as "05车", and prepends it to later
						// entries that lack one, so ["05车12A号","13B号"] becomes
						// ["05车12A号","05车13B号"].
						strCar = strSeat.substring(0, strSeat.indexOf("车") + 1);
					}
					else
					{
						AfterNoCarSplit[i] = (strCar + AfterNoCarSplit[i]);
					}
					// Expand "N张无座" into N single standing-ticket entries
					if (strSeat.contains("无座"))
					{
						int index = strSeat.indexOf("无座");
						// Reads the single character two places before 无座 as the count: in "3张无座"
						// 无座 is at index 2, so the digit "3" gives count 3.
						int count = (index < 2) ? 0 : Integer.parseInt(strSeat.substring(index - 2, index - 1));
						if (count > 0)
						{
							// Replaces entry i by count entries of the car prefix plus "1张无座":
							// with ["05车12A号","3张无座"] and i = 1 the array grows to 2 + 3 - 1 = 4
							// entries, three of them "05车1张无座".
							String[] tempSeats = AfterNoCarSplit;
							AfterNoCarSplit = new String[tempSeats.length + count - 1];
							int m = 0;
							for (m = 0; m < i; m++)
							{
								AfterNoCarSplit[m] = tempSeats[m];
							}
							for (int j = 0; j < count; j++)
							{
								AfterNoCarSplit[m] = (strCar + "1张无座");
								m++;
							}
							for (; m < tempSeats.length + count - 1; m++)
							{
								AfterNoCarSplit[m] = tempSeats[(m - count + 1)];
							}
							// Moves i past the inserted entries so the loop does not examine them
							// again.
							i += count - 1;
						}

					}

				}

				t.seats = AfterNoCarSplit;
				t.strTrain = trainsSplit[0];
			}
		}
	}
	
	/**
	 * With a passenger string, a fixed notice sentence is removed wherever it appears, and the
	 * rest is split at 、 or ；, so "A、B" gives passengers ["A","B"] and title "A..."; without one,
	 * the title is the only passenger.
	 */
	private void ParseTrainPassenger(TrainRecogn t, String strTitle, String strPassenger)
	{
		if (strPassenger.compareTo("") != 0)
		{
			strPassenger = strPassenger.replace("可持二代身份证直接检票乘车或换取纸质车票后乘车", "");
			String[] strSplitPassenger = strPassenger.split("、|；");
			if (null != strSplitPassenger)
			{
				String title = null;
				if (strSplitPassenger.length == 1)
				{
					title = strSplitPassenger[0];
				}
				else if (strSplitPassenger.length > 1)
				{
					title = (strSplitPassenger[0] + "...");
				}
				t.strTitle = title;
				t.passengers = strSplitPassenger;
			}
		}
		else
		{
			String oldTitle = t.strTitle;
			t.strTitle = strTitle;
			// With no passenger text, the message title serves as both the display title and the
			// only passenger, so passengers is never left null here.
			strPassenger = strTitle;
			t.passengers = (new String[] { strPassenger });
		}
	}
	
	/**
	 * Performs the same steps as ParseTrainSubItem for a TrainChangeRecogn, which cannot share
	 * that method because neither train class extends the other.
	 */
	private void ParseTrainChangeSubItem(TrainChangeRecogn t, String subitem)
	{
		String[] trainsSplit = subitem.split("次");
		if ((null != trainsSplit) && (2 == trainsSplit.length))
		{
			t.strTrain = trainsSplit[0];
			t.strSeat = trainsSplit[1];
			String NoCarSplit = trainsSplit[1];
			String[] AfterNoCarSplit = NoCarSplit.split("、");
			String AfterIn = "";
			// Put every car of a part into its own entry
			for (int i = 0; i < AfterNoCarSplit.length; i++)
			{
				String strSplit = AfterNoCarSplit[i];
				int nSplitIndex = 0;
				if (0 != i)
				{
					AfterIn = AfterIn + "、";
				}
				if (strSplit.contains("车"))
				{
 
					int carIndex = strSplit.indexOf("车");
					
					if (carIndex != 2)
					{
						AfterIn = AfterIn + strSplit.substring(0, carIndex - 2);
						AfterIn = AfterIn + "、";
						nSplitIndex = carIndex - 2;
					}
					carIndex++;
 
					carIndex = strSplit.indexOf("车", carIndex);
					while (-1 != carIndex)
					{
						AfterIn = AfterIn + strSplit.substring(nSplitIndex, carIndex - 2);
						AfterIn = AfterIn + "、";
						nSplitIndex = carIndex - 2;
						carIndex++;
 
						carIndex = strSplit.indexOf("车", carIndex);
					}
					
					if (nSplitIndex < strSplit.length())
					{
						AfterIn = AfterIn + strSplit.substring(nSplitIndex, strSplit.length());
					}
				}
				else
				{
					AfterIn = AfterIn + strSplit;
				}
			}

			AfterNoCarSplit = AfterIn.split("、");
			if (null != AfterNoCarSplit)
			{
				t.seats = AfterNoCarSplit;
				if (AfterNoCarSplit.length == 1)
				{
					t.strSeat = AfterNoCarSplit[0];
					AfterNoCarSplit = t.strSeat.split("。");
					if ((null != AfterNoCarSplit) && (AfterNoCarSplit.length > 1))
					{
						t.strSeat = AfterNoCarSplit[0] + "...";
					}
				}
				else if (AfterNoCarSplit.length > 1)
				{
					t.strSeat = AfterNoCarSplit[0] + "...";
				}
 
				String strCar = "";
				for (int i = 0; i < AfterNoCarSplit.length; i++)
				{
					String strSeat = AfterNoCarSplit[i];
					if (strSeat.contains("车"))
					{
						strCar = strSeat.substring(0, strSeat.indexOf("车") + 1);
					}
					else
					{
						AfterNoCarSplit[i] = (strCar + AfterNoCarSplit[i]);
					}
					// Expand "N张无座" into N single standing-ticket entries
					if (strSeat.contains("无座"))
					{
						int index = strSeat.indexOf("无座");
						int count = (index < 2) ? 0 : Integer.parseInt(strSeat.substring(index - 2, index - 1));
						if (count > 0)
						{
							String[] tempSeats = AfterNoCarSplit;
							AfterNoCarSplit = new String[tempSeats.length + count - 1];
							int m = 0;
							for (m = 0; m < i; m++)
							{
								AfterNoCarSplit[m] = tempSeats[m];
							}
							for (int j = 0; j < count; j++)
							{
								AfterNoCarSplit[m] = (strCar + "1张无座");
								m++;
							}
							for (; m < tempSeats.length + count - 1; m++)
							{
								AfterNoCarSplit[m] = tempSeats[(m - count + 1)];
							}
							i += count - 1;
						}

					}

				}

				t.seats = AfterNoCarSplit;
				t.strTrain = trainsSplit[0];
			}
		}
	}
	
	/**
	 * Same rules as ParseTrainPassenger, written into a TrainChangeRecogn.
	 */
	private void ParseTrainChangePassenger(TrainChangeRecogn t, String strTitle, String strPassenger)
	{
		if (strPassenger.compareTo("") != 0)
		{
			strPassenger = strPassenger.replace("可持二代身份证直接检票乘车或换取纸质车票后乘车", "");
			String[] strSplitPassenger = strPassenger.split("、|；");
			if (null != strSplitPassenger)
			{
				String title = null;
				if (strSplitPassenger.length == 1)
				{
					title = strSplitPassenger[0];
				}
				else if (strSplitPassenger.length > 1)
				{
					title = (strSplitPassenger[0] + "...");
				}
				t.strTitle = title;
				t.passengers = strSplitPassenger;
			}
		}
		else
		{
			String oldTitle = t.strTitle;
			t.strTitle = strTitle;
			strPassenger = strTitle;
			t.passengers = (new String[] { strPassenger });
		}
	}
	
	private void ParsePlanePassenger(PlaneRecogn p, String strPassenger)
	{
		if (strPassenger.compareTo("") != 0)
		{
			// Plane passengers may also be separated by / or a comma; nothing is set when the
			// string is empty.
			String[] strSplitPassenger = strPassenger.split("、|；|/|,");
			if (null != strSplitPassenger)
			{
				p.passengers = strSplitPassenger;
			}
		}
	}

	/**
	 * The loop does not stop at a match, so the last type 1 (inbox) or type 6 (send box) entry in
	 * the list supplies the name.
	 */
	private NameRecogn GetNameRecFromList(RecResult[] lsRec, int boxType)
	{
		NameRecogn nameRecogn = null;
		int nType = 0;
		if (boxType == SENDBOX)
			nType = 6;
		else if (boxType == INBOX)
			nType = 1;

		// Any other box index leaves nType at 0 and the method returns null.
		if ((null != lsRec) && (lsRec.length > 0) && (nType != 0))
		{
			for (int i = 0; i < lsRec.length; i++)
			{
				RecResult rs = lsRec[i];
				if (rs.nRType == nType)
				{
					nameRecogn = new NameRecogn();
					nameRecogn.nPriority = rs.nPriority;
					nameRecogn.nRuleID = rs.nRuleID;
					// A non-empty strKey is preferred as the name, with a non-empty strAttribute
					// as title; otherwise the matched text RecStr is used.
					if (!rs.strKey.equals(""))
					{
						nameRecogn.strName = rs.strKey;
						if (!rs.strAttribute.equals(""))
						{
							nameRecogn.strTitle = rs.strAttribute;
						}
					} else {
						nameRecogn.strName = rs.RecStr;
					}
				} 
			}
		}
		return nameRecogn;
	}

	/**
	 * Returns the first entry of type 200 to 203, merged with the name found in the same list.
	 */
	public BankRecogn GetBankRecognFromList(RecResult[] lsRec, int boxType)
	{
		NameRecogn nameRec = GetNameRecFromList(lsRec, boxType);
		if ((null != lsRec) && (lsRec.length > 0))
		{
			for (int i = 0; i < lsRec.length; i++)
			{
				RecResult rs = lsRec[i];
				if ((rs.nRType == 200) || (rs.nRType == 201) || (rs.nRType == 202) || (rs.nRType == 203))
				{
					BankRecogn lpRec = new BankRecogn();
					lpRec.nPriority = rs.nPriority;
					lpRec.nRuleID = rs.nRuleID;
					// The sign comes from nBankType: 0 gives "+", 1 gives "-", and for example
					// type 1 with "50.00" yields "-50.00".
					if (rs.nBankType == 0)
						lpRec.strMoney = "+";
					else if (rs.nBankType == 1)
						lpRec.strMoney = "-";
					else
						lpRec.strMoney = "";
					lpRec.strMoney += rs.strMoney;
					lpRec.RecTime64 = rs.RecTime64;
					lpRec.strNumber = rs.strNumber;
					lpRec.strTotalMoney = rs.strTotalMoney;
					lpRec.strMoneyReason=rs.strMoneyReason;
					lpRec.strTimeStr = rs.RecDateStr + rs.RecTimeStr;
					// These checks read the RecResult rather than the record, so an empty amount
					// becomes "--" even after a sign was prepended.
					if (rs.strMoney.equals(""))
					{
						lpRec.strMoney = STR_BANK_NULL;
					}
					if (rs.strNumber.equals(""))
					{
						lpRec.strNumber = STR_BANK_NULL;
					}
					if (rs.strTotalMoney.equals(""))
					{
						lpRec.strTotalMoney = STR_BANK_NULL;
					}
					if (rs.strMoneyReason.equals(""))
					{
						lpRec.strMoneyReason = STR_BANK_NULL;
					}
					// A RecTime64 of 0 means no time was recognised, so the date and time text is
					// replaced by the placeholder.
					if(rs.RecTime64 == 0)
					{
						lpRec.strTimeStr = STR_BANK_NULL;
					}
					if (nameRec != null)
					{
						lpRec.strName = nameRec.strName;
					}
					return lpRec;
				} 
			}
		}
		return null;
	}

	/**
	 * Returns the sub type of the first type 600000 entry, or 0 for a null, empty or unmatched
	 * list.
	 */
	public int GetHolidyRecFromList(RecResult[] lsRec, int boxType)
    {
		if ((null == lsRec) || (lsRec.length <= 0))
			return 0;
		for (int i = 0; i < lsRec.length; i++)
        {
            RecResult rs = lsRec[i];
            if (rs.nRType == 600000)
            {
            	return rs.nSubType;
            } 
        }
		return 0;
    }
		
	/**
	 * Counts type 610000 entries first to size the array, then fills it; a non-empty list without
	 * matches gives an empty array, a null or empty list gives null.
	 */
	public HolidayEggRecogn[] GetHolidayRecognFromList(RecResult[] lsRec, int boxType)
	{
		int nCount = 0;
        if ((null != lsRec) && (lsRec.length > 0))
        {
        	for (int i = 0; i < lsRec.length; i++)
        	{
        		RecResult rs = lsRec[i];
        		if (rs.nRType == 610000)
        		{
        			nCount++;
        		}
        	}
        	HolidayEggRecogn[] lpRec = new HolidayEggRecogn[nCount];
        	nCount = 0;
        	for (int i = 0; i < lsRec.length; i++)
        	{
        		RecResult rs = lsRec[i];
        		if (rs.nRType == 610000)
        		{
    				HolidayEggRecogn res = new HolidayEggRecogn();
                    res.nPriority = rs.nPriority;
                    res.nRuleID = rs.nRuleID;
                    res.RecStr = rs.RecStr;
                    res.nPosBeg = rs.nPosBeg;
                    res.nPosEnd = rs.nPosEnd;
                    res.RecStr = rs.RecStr;
                    res.nSubType = rs.nSubType;
            		lpRec[nCount] = res;
            		nCount++;
        		}
        	}
        	return lpRec;
        }
        return null;
	}
	   
	/**
	 * Counts only type 120 entries; more than one gives null, and the first is returned only when
	 * both passengers and seats were parsed.
	 */
	public TrainChangeRecogn GetTrainChangeRecognFromList(RecResult[] lsRec, int boxType)
	{
		NameRecogn nameRecogn = GetNameRecFromList(lsRec, boxType);
		if ((null != lsRec) && (lsRec.length > 0))
		{
			int nCount = 0;
			for (int i = 0; i < lsRec.length; i++)
			{
				RecResult rs = lsRec[i];
				if (rs.nRType == 120)
				{
					nCount++;
				}
			}
			if (nCount > 1)
			{
				return null;
			}
  	
			for (int i = 0; i < lsRec.length; i++)
			{
				RecResult rs = lsRec[i];
				if (rs.nRType == 120)
				{
					TrainChangeRecogn lpRec = new TrainChangeRecogn();
					lpRec.nPriority = rs.nPriority;
					lpRec.nRuleID = rs.nRuleID;
					lpRec.RecTime64 = rs.RecTime64;
					lpRec.RecTimeStr = rs.RecTimeStr;
					lpRec.RecDateStr = rs.RecDateStr;
					ParseTrainChangeSubItem(lpRec, rs.strTrain);
					lpRec.strNumber = rs.strNumber;
					ParseTrainChangePassenger(lpRec, rs.strTitle, rs.strPassenger);
					if ((null != lpRec.passengers) && (null != lpRec.seats))
					{
						lpRec.strLocation = rs.strLocation;
						if (null != nameRecogn)
							lpRec.strName = nameRecogn.strName;
						return lpRec;
					}
					return null;
				} 
			}
		}
		return null;
	}
		
	/**
	 * The loop keeps going after a match, so the last type 15 entry wins.
	 */
	public OweRecogn GetOweRecognFromList(RecResult[] lsRec, int boxType){
		OweRecogn lpRec = null;
		if ((null != lsRec) && (lsRec.length > 0)){
			for(int i = 0; i < lsRec.length; i++){
				RecResult rs = lsRec[i];
				if (rs.nRType == 15){
					lpRec = new OweRecogn();
	                lpRec.nPriority = rs.nPriority;
	                lpRec.nRuleID = rs.nRuleID;
	                lpRec.strMoney = rs.RecStr;
				}
			}
		}
		return lpRec;
	}
	
	/**
	 * Two passes: the first sizes the array by counting type 7 entries, the second fills it in
	 * list order; a list with no match gives an empty array.
	 */
	public ReplyRecogn[] GetReplyRecognFromList(RecResult[] lsRec, int boxType)
	{
		int nCount = 0;
        if ((null != lsRec) && (lsRec.length > 0))
        {
 
            for (int i = 0; i < lsRec.length; i++)
            {
                RecResult rs = lsRec[i];
                if (rs.nRType == 7)
                {
                    nCount++;
                } 
            }
            ReplyRecogn[] lpRec = new ReplyRecogn[nCount];
            nCount = 0;
            for (int i = 0; i < lsRec.length; i++)
            {
                RecResult rs = lsRec[i];
                if (rs.nRType == 7)
                {
                	ReplyRecogn res = new ReplyRecogn();
                    res.nPriority = rs.nPriority;
                    res.nRuleID = rs.nRuleID;
                    res.strNumber = rs.strNumber;
                    res.nPosBeg = rs.nPosBeg;
                    res.nPosEnd = rs.nPosEnd;
                    res.RecStr = rs.RecStr;
            		lpRec[nCount] = res;
            		nCount++;
                } 
            }
            return lpRec;
        }
        return null;
	}
	
	/**
	 * True as soon as any type 12 entry is present; the entry's fields are not read.
	 */
	public boolean GetBirthDayRecognFromList(RecResult[] lsRec, int boxType)
	{
		if ((null != lsRec) && (lsRec.length > 0))
		{
			for (int i = 0; i < lsRec.length; i++)
			{
				RecResult rs = lsRec[i];
				if ((rs.nRType == 12)){
					return true;
				}
			}
		}
		return false;
	}
		
	/**
	 * As in GetOweRecognFromList, the last type 18 entry wins.
	 */
	public SogouMMSRecogn GetSogouMMSRecognFromList(RecResult[] lsRec, int boxType)
	{
		SogouMMSRecogn lpRec = null;
		if ((null != lsRec) && (lsRec.length > 0))
		{
			for (int i = 0; i < lsRec.length; i++)
			{
				RecResult rs = lsRec[i];
				if (rs.nRType == 18)
				{
					lpRec = new SogouMMSRecogn();
					lpRec.nPriority = rs.nPriority;
					lpRec.nRuleID = rs.nRuleID;
					lpRec.strLink = rs.strKey;
					lpRec.strNumber = rs.strNumber;
				}
			}
		}
		return lpRec;
	}
	
	public boolean GetBirthDayRecogn(String strNumber, long timestamp, int boxType)
	{
		// Unlike the other public queries, this one passes the caller's timestamp to the engine.
		RecResult[] lsRec = GetListWithSTypeByBoxIndex(strNumber, timestamp, boxType, S_BirthDayRecogn);
		return GetBirthDayRecognFromList(lsRec, boxType);
	}
}
