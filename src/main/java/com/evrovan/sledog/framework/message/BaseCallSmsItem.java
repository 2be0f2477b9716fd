/*
 * Serializable base for dial, message and contact entries, with a check flag, id, name and number.
 */
package com.evrovan.sledog.framework.message;

import java.io.Serializable;

/**
 * 
 * 拨号,消息，电话簿 基类
 * 
 *
 */
public class BaseCallSmsItem implements Serializable {

	private static final long serialVersionUID = 7714993699728040763L;
	public boolean beCheck;
	public String id;
	public String name; // 姓名
	public String number; //号码
	
	@Override
	public String toString(){
		// A number "123" with name "Li" prints as "[callItem:number123,name:Li]".
		return "[callItem:"+"number"+number+",name:"+name+"]";
	}
	
}
