/*
 * Callback that receives a phone number and a message text.
 */
package com.evrovan.sledog.framework.message;

public interface IMessageBlockedAction{

	public void action(String number,String message);
	
}
