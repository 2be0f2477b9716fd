/*
 * Converts Chinese text to lowercase, toneless pinyin with pinyin4j, writing ü as v, and returns
 * the pieces as one space-separated string.
 */
package com.dramelix.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
	/**
	 * Reused by every call; toPinyin empties it first and returns a new String built from it.
	 */
	private static final StringBuilder buffer = new StringBuilder("");
	private static final HanyuPinyinOutputFormat converter = new HanyuPinyinOutputFormat();
	static {
		converter.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		converter.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		converter.setVCharType(HanyuPinyinVCharType.WITH_V);
	}
	public static String toPinyin(String hanzi) {
		// Null or empty input gives null; input of only spaces passes this check and gives an
		// empty string after trim.
		if (hanzi == null || hanzi.length() == 0)
			return null;
		char[] array = hanzi.trim().toCharArray();
		buffer.delete(0, buffer.length());
		try {
			for (char cc : array) {
				// 汉字转为拼音，其余非空格字符原样保留，各项以空格分隔
				if (cc >= 0x4e00 && cc <= 0x9fa5) {
					String dd[] = PinyinHelper.toHanyuPinyinStringArray(cc, converter);
					buffer.append(dd != null && dd.length > 0 ? dd[0] : String.valueOf(cc));
					buffer.append(' ');
				} else if (cc != ' ') {
					buffer.append(cc);
					buffer.append(' ');
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The result keeps a trailing space; "a b1" becomes "a b 1 ".
		return buffer.toString();
	}

}
