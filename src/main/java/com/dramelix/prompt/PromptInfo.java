/*
 * Plain record of a prompt's type and status codes and its message node.
 */
package com.dramelix.prompt;

import com.dramelix.bean.MsgNode;

public class PromptInfo
{
	public int type;

	public int status;

	public MsgNode node;
}
