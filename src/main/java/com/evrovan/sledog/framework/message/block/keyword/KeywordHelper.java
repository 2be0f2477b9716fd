/*
 * Normalises message text and scores it against the keyword map from KeywordService. formateBody
 * and elimitPunctuation keep only chars that StringUtil classes as number, letter, Chinese or
 * special, shifting chars in one high range down before classing them. formateBody also maps
 * Chinese chars through Trad2Sim. getCateMap scans each given segment from its end, matching
 * keyword suffixes and summing weights per category into a SparseIntArray.
 */
package com.evrovan.sledog.framework.message.block.keyword;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.evrovan.sledog.framework.message.StringUtil;
import com.evrovan.sledog.framework.message.StringUtil.CharType;
import com.evrovan.sledog.framework.message.Trad2Sim;

import java.util.HashMap;
import java.util.Map;

public class KeywordHelper {
	/**
	 * Greedy matching from the end: for each segment, suffixes from getLength chars down to one
	 * are looked up, the first hit is chopped off, and a miss chops one char. E.g. with segment
	 * "abcd" and only "cd" in the map at weight 30, category 2, "abcd" and "bcd" miss, "cd" hits,
	 * category 2 becomes 30, and scanning resumes on "ab". repeatMap spans the whole call, so a
	 * word seen in an earlier segment adds nothing again.
	 */
	private static void calculateWeight(String[] arrValues,
			boolean flagRemains, Map<String, DefaultKeyword> map,
			SparseIntArray categoryMap) {
		int length = arrValues.length;
		int tempLenth = 0;
		int index = 0;
		String tempBody = null;
		String substring = null;
		int weight = 0;
		int temp_weight = 0;
		HashMap<String, Integer> repeatMap = new HashMap<String, Integer>();
		for (index = 0; index < length; index++) {
			tempBody = arrValues[index];
			while (!TextUtils.isEmpty(tempBody)) {
				tempLenth = getLength(tempBody);
				for (; tempLenth > 0; tempLenth--) {
					if (tempBody.length() >= tempLenth) {
						substring = tempBody.substring(tempBody.length()
								- tempLenth, tempBody.length());
					}
					weight = getKeyWeight(substring, map, categoryMap,
							repeatMap);
					if (weight != 0) {
						if (weight > temp_weight) {
							temp_weight = weight;
							// Once a category total reaches 100 and flagRemains is false the scan
							// stops, leaving categoryMap with the totals so far.
							if (temp_weight >= 100 && !flagRemains)
								return;
						}
						break;
					}
				}
				// without a matching suffix tempLenth is 0 and one char is dropped
				tempBody = chopBody(tempLenth, tempBody);
			}
		}
	}

	private static String chopBody(int substringLenth, String originalBody) {
		if (substringLenth == 0) {
			return originalBody.substring(0, originalBody.length() - 1);
		} else {
			return originalBody.substring(0, originalBody.length()
					- substringLenth);
		}
	}

	public static String elimitPunctuation(String source) {
		char[] arrSrc = source.toCharArray();
		StringBuilder strBuilder = new StringBuilder();
		int length = source.length();
		CharType charType;
		for (int i = 0; i < length; i++) {
			charType = StringUtil.checkType(arrSrc[i]);
			if (charType == CharType.NUM || charType == CharType.LETTER
					|| charType == CharType.CHINESE
					|| charType == CharType.SPECIAL) {
				strBuilder.append(arrSrc[i]);
			} else if (arrSrc[i] > 65280 && arrSrc[i] < 65375) {
				arrSrc[i] -= 65248;
				i--;
			}
		}

		return strBuilder.toString();
	}

	public static String formateBody(String source) {
		// The traditional-to-simplified table is filled on first use; a Chinese char with no entry
		// in it is kept as is.
		if (Trad2Sim.T2SMAP.isEmpty()) {
			Trad2Sim.pushT2S();
		}
		char[] arrSrc = source.toCharArray();
		StringBuilder strBuilder = new StringBuilder();
		int length = source.length();
		CharType charType;
		for (int i = 0; i < length; i++) {
			charType = StringUtil.checkType(arrSrc[i]);
			if (charType == CharType.NUM || charType == CharType.LETTER
					|| charType == CharType.CHINESE
					|| charType == CharType.SPECIAL) {
				if (charType == CharType.CHINESE) {
					String str = t2sSingle(String.valueOf(arrSrc[i]));
					if (!TextUtils.isEmpty(str)) {
						strBuilder.append(str);
					} else {
						strBuilder.append(arrSrc[i]);
					}
				} else {
					strBuilder.append(arrSrc[i]);
				}
			} else if (arrSrc[i] > 65280 && arrSrc[i] < 65375) {
				arrSrc[i] -= 65248;
				i--;
			}
		}
		return strBuilder.toString();
	}

	/**
	 * Returns an empty map when no keywords are loaded. The flag is passed on as flagRemains and
	 * decides whether the scan goes on past a category total of 100.
	 */
	public static SparseIntArray getCateMap(String[] strSplitrs,
			boolean includeNonextCate) {
		SparseIntArray categoryMap = new SparseIntArray();
		Map<String, DefaultKeyword> map = KeywordService.getINST()
				.getDefaultMap();
		if (!(map == null || map.isEmpty())) {
			calculateWeight(strSplitrs, includeNonextCate, map, categoryMap);
		}

		return categoryMap;
	}

	/**
	 * Returns the new running total of the keyword's category, not the keyword's own weight. An
	 * empty, unknown or already-counted substring gives 0. SparseIntArray.get gives 0 for a
	 * category not seen yet.
	 */
	private static int getKeyWeight(String subStr,
			Map<String, DefaultKeyword> map, SparseIntArray categoryMap,
			HashMap<String, Integer> frepeat) {

		if (!TextUtils.isEmpty(subStr) && !frepeat.containsKey(subStr)) {
			DefaultKeyword keyword = map.get(subStr);
			if (keyword != null) {
				frepeat.put(subStr, 1);
				int weight = keyword.getWeight();
				int category = keyword.getCategory();
				if (categoryMap == null) {
					categoryMap = new SparseIntArray();
				}
				int categoryTotal = categoryMap.get(category);
				categoryMap.put(category, weight + categoryTotal);
				return weight + categoryTotal;
			}
		}
		return 0;
	}

	/**
	 * Caps the suffix length at KeywordService.KEYWORDLENGTH, which grows to the longest loaded
	 * keyword, and at the body length.
	 */
	private static int getLength(String originalBody) {
		int keywordLen = KeywordService.KEYWORDLENGTH;
		int bodyLen = originalBody.length();
		if (bodyLen >= keywordLen) {
			return keywordLen;
		}
		return bodyLen;
	}

	private static String t2sSingle(String strTrad) {
		return Trad2Sim.T2SMAP.get(strTrad);
	}
}
