/*
 * Immutable SMS record holding sender, body, timestamp, id and SIM slot, all set once in the
 * constructor and read through getters.
 */
package com.evrovan.sledog.framework.message;

public class MessageItem {
	
	private int id;
	private String sender;
	private String body;
	private long time;
	private int simId = 0;
	
	
	public MessageItem(String sender, String body, long time,int id,int simId) {
		this.sender = sender;
		this.body = body;
		this.time = time;
		this.id = id;
		this.simId = simId;
	}
	
	public String getBody() {
		return body;
	}
	public int getId() {
		return id;
	}
	public String getSender() {
		return sender;
	}
	
	public int getSimId(){
		return simId;
	}
	
	public long getTime() {
		return time;
	}
}
