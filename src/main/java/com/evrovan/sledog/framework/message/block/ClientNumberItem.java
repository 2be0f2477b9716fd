package com.evrovan.sledog.framework.message.block;

/**
 * One row of the client number file. A trailing "*" is already stripped from number, and isPre
 * records that it was there.
 */
public class ClientNumberItem {
	/**item主叫号码*/
	public String number;
	/**item主叫号码是否支持超级前缀匹配*/
	public boolean isPre;
	
	/**其他属性*/
	public int type;
	/**客户名称*/
	public String name;
}
// type相关说明
//	0	白名单
//	1	黑名单
//	99	不在黑白名单中
