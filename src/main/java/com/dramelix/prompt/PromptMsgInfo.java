/*
 * A mutable record pairing a message node with a position and a type code.
 */
package com.dramelix.prompt;

import com.dramelix.bean.MsgNode;

public class PromptMsgInfo {
	public MsgNode node;
	public int position;
    public int type;
}
