/*
 * Opens the reply input: records "b87", sets replyEditShown, focuses the edit box, forces portrait
 * when in landscape, and switches to the dual-send layout when both SIMs are in service. It then
 * moves the flipper forward and calls onReplyClick.
 */
package com.dramelix.prompt;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;

import com.dramelix.R;
import com.dramelix.dualsim.DualSimUtil;
import com.dramelix.net.KpiMgr;
import com.dramelix.util.LayoutUtil;
import com.umeng.analytics.MobclickAgent;

class ExpandInputClickListener implements View.OnClickListener {
	final PromptPage page;

	ExpandInputClickListener(PromptPage page) {
		this.page = page;
	}

    @Override
    public void onClick(View view) {
		KpiMgr.getInstance().submitUrl("b87");
		MobclickAgent.onEvent(page, "b87");

        page.replyEditShown = true;
        page.messageEdit.requestFocus();

        // Only a landscape device is forced to portrait; in portrait the requested orientation is
        // left unchanged.
        if (page.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            page.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // With both SIMs in service, the single send button is hidden and dualSendLayout is shown
        // instead; ToggleInputClickListener hides that layout again when collapsing.
        if (DualSimUtil.isBothSimsInService(page)) {
            page.sendButton.setVisibility(View.GONE);
            page.dualSendLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) page.messageEdit.getLayoutParams();
            // The same 7dp margin is applied to both sides of the edit box.
            layoutParams.rightMargin = LayoutUtil.dpToPx(page, 7.0F);
            layoutParams.leftMargin = layoutParams.rightMargin;
            page.messageEdit.setLayoutParams(layoutParams);
            page.messageEdit.setBackgroundResource(R.drawable.chat_inputbox);
            int m = LayoutUtil.dpToPx(page, 3.0F);
            // Padding is three times the 3dp unit on the left, top and bottom, and zero on the
            // right.
            page.messageEdit.setPadding(m * 3, m * 3, 0, m * 3);
            page.flipperAboveView.setVisibility(View.GONE);
            page.replyEditLayout.requestLayout();
        }

        page.flipper.requestLayout();
        // showNext moves the flipper to its next child; ToggleInputClickListener calls showNext
        // again when it collapses the input.
        page.flipper.showNext();

        page.onReplyClick();
    }
}
