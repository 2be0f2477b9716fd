/*
 * Defines bit flags for lookup events on an incoming call, such as querying or hitting a local
 * table, the cloud, contacts, official numbers, self-marked numbers or the built-in brand table.
 * It also keeps a fixed list that pairs these flags with string keys for statistics.
 */
package com.evrovan.sledog.framework.telephony.query;

import android.util.Pair;

import java.util.ArrayList;

/**
 * 行为统计
 * */
public class NumberQueryHitActions {
	/**
	 * Each flag is a distinct power of two, so several can be ORed into one int and tested with &;
	 * e.g. ACTION_HIT_CLOUD | ACTION_HIT_OFFICIAL is 32 + 128 = 160.
	 */
	public final static int ACTION_QUERY_PERSIONALITY = 1;
	public final static int ACTION_HIT_PERSIONALITY = 1 << 1;
	
	public final static int ACTION_HIT_INCREAMENT = 1 << 2;
	
	public final static int ACTION_QUERY_UNIVERSALITY = 1 << 3;
	public final static int ACTION_HIT_UNIVERSALITY = 1 << 4;
	
	public final static int ACTION_HIT_CLOUD = 1 << 5;
	
	/**联系人**/
	public final static int ACTION_HIT_CONTACT = 1 << 6;
	
	/**官方号码**/
	public final static int ACTION_HIT_OFFICIAL = 1 << 7;
	
	/**自己标记的号码**/
	public final static int ACTION_HIT_SELF_MARKED = 1 << 8;
	
	/**内置品牌库**/
	public final static int ACTION_HIT_INNER_BRAND = 1 << 9;
	
	public final static int ACTION_HIT_CHACHE = 1 << 10;
	
	/**电话来时行为统计数组**/
	public final static ArrayList IN_CALL_ACTION_ARRAY;
	
	static{
		// Filled once when the class loads, in flag order; each Pair holds a flag and the key
		// paired with it.
		IN_CALL_ACTION_ARRAY = new ArrayList<Pair<Integer,String>>();
		IN_CALL_ACTION_ARRAY.add(new Pair(ACTION_QUERY_PERSIONALITY,"lNumQ_C"));
		IN_CALL_ACTION_ARRAY.add(new Pair(ACTION_HIT_PERSIONALITY,"lNum_C"));
		IN_CALL_ACTION_ARRAY.add(new Pair(ACTION_HIT_INCREAMENT,"lNumAdd_C"));
		IN_CALL_ACTION_ARRAY.add(new Pair(ACTION_QUERY_UNIVERSALITY,"lNumQDef_C"));
		IN_CALL_ACTION_ARRAY.add(new Pair(ACTION_HIT_UNIVERSALITY,"lNumDef_C"));
		IN_CALL_ACTION_ARRAY.add(new Pair(ACTION_HIT_CLOUD,"cmkCall_C"));
		IN_CALL_ACTION_ARRAY.add(new Pair(ACTION_HIT_CONTACT,"CB"));
		IN_CALL_ACTION_ARRAY.add(new Pair(ACTION_HIT_OFFICIAL,"offiCall_C"));
		IN_CALL_ACTION_ARRAY.add(new Pair(ACTION_HIT_SELF_MARKED,"smkCall_C"));
		IN_CALL_ACTION_ARRAY.add(new Pair(ACTION_HIT_INNER_BRAND,"brd_rfd_C"));
	}
	
	
}
