/*
 * Pairs a node with a weak reference to the view that asked for its avatar.
 */
package com.dramelix.util;

import com.dramelix.bean.TelNode;

import java.lang.ref.WeakReference;

public class AvatarRequest {
	public TelNode node;
	public WeakReference viewRef;
}
