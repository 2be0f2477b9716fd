/*
 * On long press of the text, selects this message on the controller and moves the popup arrow near
 * the last touch point, then shows the popup anchored to the pressed view if it is hidden.
 */
package com.dramelix.prompt;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.dramelix.bean.MsgNodeEx;
import com.dramelix.net.KpiManager;
import com.dramelix.util.LogUtil;

class PromptTextLongClickListener implements View.OnLongClickListener
{
	final PromptController owner;

	private final MsgNodeEx node;

	PromptTextLongClickListener(PromptController controller, MsgNodeEx node)
	{
		super();
		owner = controller;
		this.node = node;
	}

	@Override
	public boolean onLongClick(View v)
	{
		LogUtil.debug("PromptPage", "Prompt item text long click***********");

		KpiManager.getInstance();
		KpiManager.submitKpiString("");
		com.umeng.analytics.MobclickAgent.onEvent(owner.page, "");

		owner.selectedNode = node;

		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) owner.arrowView.getLayoutParams();

		// place the arrow under the touch point, shifted near the screen edges
		int arrowMargin = owner.popupHalfWidth - owner.arrowWidth / 2;
		// Example with popupHalfWidth 200 and arrowWidth 20: the margin is 190 normally, 90 when
		// touchX is at most 200, and 290 when touchX is more than screenWidth minus 200.
		if (owner.touchX <= owner.popupHalfWidth)
		{
			arrowMargin = owner.popupHalfWidth / 2 - owner.arrowWidth / 2;
		}
		else if (owner.touchX > owner.screenWidth - owner.popupHalfWidth)
		{
			arrowMargin = owner.popupHalfWidth + owner.popupHalfWidth / 2 - owner.arrowWidth / 2;
		}

		params.leftMargin = arrowMargin;
		owner.arrowView.setLayoutParams(params);

		if (!owner.popupWindow.isShowing())
		{
			// The popup's left edge is touchX minus popupHalfWidth and its top is popupOffsetY
			// above touchY.
			owner.popupWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT, owner.touchX - owner.popupHalfWidth, owner.touchY - owner.popupOffsetY);
		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
