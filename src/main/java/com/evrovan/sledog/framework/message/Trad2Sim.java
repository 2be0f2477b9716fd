package com.evrovan.sledog.framework.message;

import java.util.HashMap;
import java.util.Map;

/**
 * Traditional to simplified Chinese, one character to one, for the spam keyword match: common
 * characters of message texts.
 */
public class Trad2Sim {
	public static final Map<String, String> T2SMAP = new HashMap<String, String>();

	/**
	 * Pairs of characters, traditional then simplified.
	 */
	private static final String PAIRS =
			"發发貸贷優优銀银門门開开關关號号電电話话們们個个來来時时會会對对從从點点學学國国過过"
			+ "這这還还進进車车長长買买賣卖價价錢钱費费資资幣币幫帮務务業业證证辦办紅红獎奖贏赢"
			+ "獲获禮礼現现將将為为與与專专網网聯联係系員员應应給给線线請请詢询問问額额無无擔担"
			+ "風风險险億亿萬万樓楼廣广傳传統统機机場场農农藥药醫医療疗飛飞運运動动產产實实際际"
			+ "獨独歡欢熱热讓让認认識识較较頭头條条節节氣气東东區区縣县鄉乡鎮镇書书報报紙纸積积"
			+ "兌兑換换單单據据稅税貨货樣样碼码驗验戶户帳账賬账轉转匯汇撥拨娛娱樂乐賭赌遊游戲戏"
			+ "規规則则總总經经濟济設设計计財财貿贸裝装飾饰鑽钻語语讀读寫写聽听說说記记詞词義义"
			+ "愛爱親亲屬属嬰婴兒儿幾几歲岁壽寿難难處处罰罚違违願愿簽签約约協协議议勢势態态圖图"
			+ "畫画歷历類类項项標标準准確确廠厂鐵铁鋼钢錯错誤误誠诚譽誉質质黃黄綠绿藍蓝顏颜"
			+ "減减滿满館馆燈灯廳厅訂订購购選选擇择觀观視视頻频訊讯簡简體体蘭兰"
			+ "閉闭間间陽阳陰阴隊队雙双雞鸡髮发鬥斗麗丽龍龙";

	public static synchronized void pushT2S() {
		for (int i = 0; i + 1 < PAIRS.length(); i += 2) {
			T2SMAP.put(PAIRS.substring(i, i + 1), PAIRS.substring(i + 1, i + 2));
		}
	}
}
