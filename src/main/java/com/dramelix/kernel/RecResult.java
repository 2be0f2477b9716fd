package com.dramelix.kernel;

/**
 * One result of ContentRecognLib: a rule of type nRType matched the text between nPosBeg and
 * nPosEnd. Which fields are filled depends on the rule (its named groups); every string field
 * is "" when the rule gave it no value, never null, because the readers call equals and
 * compareTo on them.
 */
public class RecResult {
	public int nRType;
	public int nSubType;
	public int nPriority;
	public int nRuleID;
	public int nPosBeg;
	public int nPosEnd;
	/** 0 money in, 1 money out, 2 unknown (bank results 201, 202, 203). */
	public int nBankType = 2;
	public long RecTime64;
	public String RecStr = "";
	public String RecDateStr = "";
	public String RecTimeStr = "";
	public String strKey = "";
	public String strAttribute = "";
	public String strNumber = "";
	public String strPhoneNumber = "";
	public String strTitle = "";
	public String strLocation = "";
	public String strTrain = "";
	public String strPassenger = "";
	public String strMoney = "";
	public String strTotalMoney = "";
	public String strMoneyReason = "";
	public String strOtherReason = "";
	public String strVCodeName = "";
	public String strPlaneCompany = "";
	public String strBegLocation = "";
	public String strEndLocation = "";
	public String strBegAirport = "";
	public String strEndAirport = "";
	public String strEndTime = "";

	/**
	 * Sets the field of that name; returns false for a name that is no string field.
	 */
	boolean setField(String name, String value) {
		if (value == null)
			value = "";
		if ("RecStr".equals(name)) RecStr = value;
		else if ("RecDateStr".equals(name)) RecDateStr = value;
		else if ("RecTimeStr".equals(name)) RecTimeStr = value;
		else if ("strKey".equals(name)) strKey = value;
		else if ("strAttribute".equals(name)) strAttribute = value;
		else if ("strNumber".equals(name)) strNumber = value;
		else if ("strPhoneNumber".equals(name)) strPhoneNumber = value;
		else if ("strTitle".equals(name)) strTitle = value;
		else if ("strLocation".equals(name)) strLocation = value;
		else if ("strTrain".equals(name)) strTrain = value;
		else if ("strPassenger".equals(name)) strPassenger = value;
		else if ("strMoney".equals(name)) strMoney = value;
		else if ("strTotalMoney".equals(name)) strTotalMoney = value;
		else if ("strMoneyReason".equals(name)) strMoneyReason = value;
		else if ("strOtherReason".equals(name)) strOtherReason = value;
		else if ("strVCodeName".equals(name)) strVCodeName = value;
		else if ("strPlaneCompany".equals(name)) strPlaneCompany = value;
		else if ("strBegLocation".equals(name)) strBegLocation = value;
		else if ("strEndLocation".equals(name)) strEndLocation = value;
		else if ("strBegAirport".equals(name)) strBegAirport = value;
		else if ("strEndAirport".equals(name)) strEndAirport = value;
		else if ("strEndTime".equals(name)) strEndTime = value;
		else return false;
		return true;
	}
}
