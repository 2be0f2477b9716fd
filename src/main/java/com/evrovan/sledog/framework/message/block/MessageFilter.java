package com.evrovan.sledog.framework.message.block;

/**
 * Receives the raw body and the formatted body; type is passed through from the caller's message
 * type.
 */
public interface MessageFilter{
	public MessageFilerDict getWeight(String num, String formatedBody, String body,
			int type);
}
