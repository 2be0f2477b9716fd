/*
 * Immutable result of one filter: a weight summed by FilterMessageService, a reason code, and a
 * pingback flag that every filter shown sets to 0.
 */
package com.evrovan.sledog.framework.message.block;

public class MessageFilerDict {
	private int weight;
	private int info;
	private int pingbackFlag;
	public MessageFilerDict(int weight,int info,int pingBackFlag){
		this.weight = weight;
		this.info = info;
		this.pingbackFlag = pingBackFlag;
	}
	public int getInfo() {
		return info;
	}
	public int getPingbackFlag() {
		return pingbackFlag;
	}
	public int getWeight() {
		return weight;
	}
}
