/*
 * Sorts a single char into a category by its numeric code range.
 */
package com.evrovan.sledog.framework.message;

public final class StringUtil {

	public enum CharType {
		DELIMITER, NUM, LETTER, CHINESE, OTHER,SPECIAL
	}

	/**
	 * 判断点前字符属于的类型
	 * 
	 * @param c
	 * @return NUM LETTER CHINESE OTHER DELIMITER SPECIAL
	 */
	public static CharType checkType(char c) {
		// Checks run in order and the first match wins. Examples: '5' (0x35) gives NUM, 'A' (0x41)
		// gives LETTER, fullwidth '１' (0xFF11) gives NUM, 'é' (0xE9) gives LETTER, space (0x20)
		// gives OTHER.
		if (c >= 0x4E00 && c <= 0x9FBB) {
			return CharType.CHINESE;
		}if(c>=0x2460 && c<=0x2468){
			return CharType.SPECIAL;
		}
		if (c >= 0xff00 && c <= 0xffef) {
			if (c >= 0xff21 && c <= 0xff3a || c >= 0xff41 && c <= 0xff5a) {
				return CharType.LETTER;
			} else if (c >= 0xff10 && c <= 0xff19) {
				return CharType.NUM;
			} else {
				return CharType.DELIMITER;
			}
		} else if (c >= 0x21 && c <= 0x7e) {
			if (c >= 0x30 && c <= 0x39) {
				return CharType.NUM;
			} else if ((c >= 0x41 && c <= 0x5a) || (c >= 0x61 && c <= 0x7a)) {
				return CharType.LETTER;
			} else {
				return CharType.DELIMITER;
			}
		} else if (c >= 0xa1 && c <= 0xff) {
			// Every char from 0xC0 to 0xFF counts as LETTER, including 0xD7 and 0xF7.
			if (c >= 0xc0 && c <= 0xff) {
				return CharType.LETTER;
			} else {
				return CharType.DELIMITER;
			}
		} else {
			return CharType.OTHER;
		}
	}
}
