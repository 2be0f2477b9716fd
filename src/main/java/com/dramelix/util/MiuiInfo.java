package com.dramelix.util;

/**
 * MIUI信息实体类
 * 存储MIUI系统的版本和特性信息
 */
public class MiuiInfo {
	// UI版本号
	public String uiVersionCode;
	// UI版本名称
	public String uiVersionName;
	// 是否为MIUI系统
	public boolean miui;
}
