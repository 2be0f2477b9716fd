package com.dramelix.util;

public class PinyinUtils {
	private static final StringBuilder buffer = new StringBuilder("");
	private static final a.a.a.a.b converter = new a.a.a.a.b();
	static {
		converter.a(a.a.a.a.a_2.b);
		converter.a(a.a.a.a.c.b);
		converter.a(a.a.a.a.d.b);
	}
	/**
	 * Null or empty input gives null; otherwise every kept character becomes a token plus a space,
	 * e.g. "a b" gives "a b ".
	 */
	public static String toPinyin(String hanzi) {
		if (hanzi == null || hanzi.length() == 0)
			return null;
		char[] array = hanzi.trim().toCharArray();
		// The buffer is static and reused, so it is emptied first.
		buffer.delete(0, buffer.length());
		try {
			for (char cc : array) {
				// 汉字转为拼音，其余非空格字符原样保留，各项以空格分隔
				if (cc >= 0x4e00 && cc <= 0x9fa5) {
					String dd[] = a.a.a.e.a(cc, converter);
					// Only the first element of the returned array is used.
					buffer.append(dd[0]);
					buffer.append(' ');
				} else if (cc != ' ') {
					buffer.append(cc);
					buffer.append(' ');
				}
			}
		} catch (a.a.a.a.a.a_2 e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return buffer.toString();
	}

}
