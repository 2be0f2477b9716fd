package com.evrovan.sledog.framework.telephony.region;

import android.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fixed-line area codes of China and their regions. A region name is the province followed by the
 * city ("广东深圳"); a municipality is its own name ("北京").
 */
public class RegionCodes {
	private static final String[][] REGIONS = {
			{ "010", "北京", "北京" }, { "020", "广东", "广州" }, { "021", "上海", "上海" },
			{ "022", "天津", "天津" }, { "023", "重庆", "重庆" }, { "024", "辽宁", "沈阳" },
			{ "025", "江苏", "南京" }, { "027", "湖北", "武汉" }, { "028", "四川", "成都" },
			{ "029", "陕西", "西安" }, { "0311", "河北", "石家庄" }, { "0351", "山西", "太原" },
			{ "0371", "河南", "郑州" }, { "0411", "辽宁", "大连" }, { "0431", "吉林", "长春" },
			{ "0451", "黑龙江", "哈尔滨" }, { "0471", "内蒙古", "呼和浩特" }, { "0510", "江苏", "无锡" },
			{ "0512", "江苏", "苏州" }, { "0531", "山东", "济南" }, { "0532", "山东", "青岛" },
			{ "0551", "安徽", "合肥" }, { "0571", "浙江", "杭州" }, { "0574", "浙江", "宁波" },
			{ "0591", "福建", "福州" }, { "0592", "福建", "厦门" }, { "0731", "湖南", "长沙" },
			{ "0755", "广东", "深圳" }, { "0756", "广东", "珠海" }, { "0757", "广东", "佛山" },
			{ "0769", "广东", "东莞" }, { "0771", "广西", "南宁" }, { "0791", "江西", "南昌" },
			{ "0851", "贵州", "贵阳" }, { "0871", "云南", "昆明" }, { "0891", "西藏", "拉萨" },
			{ "0898", "海南", "海口" }, { "0931", "甘肃", "兰州" }, { "0951", "宁夏", "银川" },
			{ "0971", "青海", "西宁" }, { "0991", "新疆", "乌鲁木齐" } };

	private final Map<String, String> mRegions = new LinkedHashMap<String, String>();
	private final Set<String> mProvinces = new LinkedHashSet<String>();

	public RegionCodes() {
		for (String[] region : REGIONS) {
			String name = region[1].equals(region[2]) ? region[1] : region[1] + region[2];
			mRegions.put(region[0], name);
			mProvinces.add(region[1]);
		}
	}

	/**
	 * An area code is "0" and 2 or 3 more digits.
	 */
	public static boolean checkRegionCode(String code) {
		if (code == null || code.length() < 3 || code.length() > 4 || code.charAt(0) != '0') {
			return false;
		}
		for (int i = 1; i < code.length(); i++) {
			if (!Character.isDigit(code.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Null for an unknown code.
	 */
	public String getRegion(String code) {
		return mRegions.get(code);
	}

	/**
	 * Every region as a Pair of code and name.
	 */
	public List<Pair<String, String>> getReginList() {
		List<Pair<String, String>> list = new ArrayList<Pair<String, String>>();
		for (Map.Entry<String, String> entry : mRegions.entrySet()) {
			list.add(new Pair<String, String>(entry.getKey(), entry.getValue()));
		}
		return list;
	}

	public String[] getProvinceList() {
		return mProvinces.toArray(new String[mProvinces.size()]);
	}
}
