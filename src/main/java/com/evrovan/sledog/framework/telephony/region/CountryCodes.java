package com.evrovan.sledog.framework.telephony.region;

import java.util.HashMap;
import java.util.Map;

/**
 * International calling codes (ITU-T E.164) and country names.
 */
public class CountryCodes {
	private static final String[][] COUNTRIES = {
			{ "1", "美国/加拿大" }, { "7", "俄罗斯" }, { "20", "埃及" }, { "27", "南非" },
			{ "30", "希腊" }, { "31", "荷兰" }, { "32", "比利时" }, { "33", "法国" },
			{ "34", "西班牙" }, { "39", "意大利" }, { "41", "瑞士" }, { "43", "奥地利" },
			{ "44", "英国" }, { "45", "丹麦" }, { "46", "瑞典" }, { "47", "挪威" },
			{ "48", "波兰" }, { "49", "德国" }, { "51", "秘鲁" }, { "52", "墨西哥" },
			{ "54", "阿根廷" }, { "55", "巴西" }, { "56", "智利" }, { "57", "哥伦比亚" },
			{ "60", "马来西亚" }, { "61", "澳大利亚" }, { "62", "印度尼西亚" }, { "63", "菲律宾" },
			{ "64", "新西兰" }, { "65", "新加坡" }, { "66", "泰国" }, { "81", "日本" },
			{ "82", "韩国" }, { "84", "越南" }, { "86", "中国" }, { "90", "土耳其" },
			{ "91", "印度" }, { "92", "巴基斯坦" }, { "95", "缅甸" }, { "98", "伊朗" },
			{ "351", "葡萄牙" }, { "353", "爱尔兰" }, { "358", "芬兰" }, { "380", "乌克兰" },
			{ "852", "中国香港" }, { "853", "中国澳门" }, { "855", "柬埔寨" }, { "856", "老挝" },
			{ "880", "孟加拉国" }, { "886", "中国台湾" }, { "966", "沙特阿拉伯" },
			{ "971", "阿联酋" }, { "972", "以色列" }, { "976", "蒙古" }, { "977", "尼泊尔" } };

	private final Map<String, CountryInfo> mCountries = new HashMap<String, CountryInfo>();

	public CountryCodes() {
		for (String[] country : COUNTRIES) {
			mCountries.put(country[0], new CountryInfo(country[0], country[1]));
		}
	}

	/**
	 * Null for an unknown code.
	 */
	public CountryInfo getCountry(String code) {
		return mCountries.get(code);
	}
}
