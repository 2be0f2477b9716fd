package com.dramelix.kernel;

/**
 * One item of a common recognition card. nType holds the ContentRecognHelper.COM_SUB_TYPE_*
 * bits: with COM_SUB_TYPE_TITLE set, sText is the card title; otherwise sTitle is the key and
 * sText the value found in the message. nRecognType is the card's recognition type (14, 16, 17,
 * 20, 10, 22 ...).
 */
public class CommonRecognSubItem {
	public int nType;
	public int nRecognType;
	public String sTitle = "";
	public String sText = "";
}
