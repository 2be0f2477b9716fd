/*
 * On a long press it reports b145, records the node as the owner's selection and moves the popup
 * arrow toward the last touch. It then shows the owner's popup above that touch point. The touch
 * point comes from touchRawX and touchRawY, which the touch listeners set on each finger-down.
 */
package com.dramelix.prompt;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.dramelix.bean.MsgNodeEx;
import com.dramelix.net.KpiMgr;
import com.dramelix.util.FileLogger;
import com.umeng.analytics.MobclickAgent;

class PromptItemLongPressListener implements	View.OnLongClickListener {
	final MsgNodeEx node;
	final PromptPageAdapter owner;

	PromptItemLongPressListener(PromptPageAdapter owner, MsgNodeEx node) {
		this.owner = owner;
		this.node = node;
	}

	@Override
	public boolean onLongClick(View v) {
		FileLogger.error("PromptPage", "Prompt item text long click***********");
		KpiMgr.getInstance().submitUrl("b145");
		MobclickAgent.onEvent(owner.page, "b145");
		owner.selectedNode = node;
		View contentView = v.getRootView();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) owner.arrowView.getLayoutParams();
		// The arrow is centred by default. For example, with popupHalfWidth 200 and arrowWidth 20
		// it sits at 190, near the left edge at 90 and near the right edge at 290.
		int left = owner.popupHalfWidth - (owner.arrowWidth) / 2;
		if (owner.touchRawX <= owner.popupHalfWidth) {
			left = owner.popupHalfWidth / 2 - (owner.arrowWidth / 2);
		} else if (owner.touchRawX > (owner.screenWidth - owner.popupHalfWidth)) {
			left = owner.popupHalfWidth / 2 + owner.popupHalfWidth - (owner.arrowWidth / 2);
		}
		lp.leftMargin = left;
		owner.arrowView.setLayoutParams(lp);
		if (!owner.popupWindow.isShowing()) {
			// Popup x is touchRawX minus popupHalfWidth, which centres it on the touch. Its y is
			// touchRawY minus popupHeight, which puts it above the touch. A popup that is already
			// showing is not moved.
			owner.popupWindow.showAtLocation(contentView, Gravity.LEFT|Gravity.TOP,
					owner.touchRawX - owner.popupHalfWidth, owner.touchRawY - owner.popupHeight);
		}
		// Returning true consumes the long click, so no ordinary click follows it.
		return true;
	}

}
