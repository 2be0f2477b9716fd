/*
 * Builds and shows a long-press menu for one chat message, held by holder, and a forward submenu
 * reached from it. showMenu inflates the main layout, wires delete, forward and copy to this
 * object's onClick, and adds an optional recognize button and a more button. It then shows a
 * full-width PopupWindow at y = offset. Choosing forward dismisses the main menu and runs
 * showForwardMenu, whose buttons hand this object to the share and SMS listeners. Both windows
 * report to onDismiss, and ChatMessageUtils.setEnabled is true from showMenu until a dismiss.
 */
package com.dramelix.threadchat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dramelix.R;
import com.dramelix.kernel.PeopleRecognizer;
import com.dramelix.net.KpiMgr;
import com.dramelix.util.LayoutUtil;
import com.dramelix.util.PhoneOwnerProfile;
import com.umeng.analytics.MobclickAgent;

/**
 * Popup menu for a chat message item, with a forward submenu.
 */
class MessagePopupMenu implements View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * Created only by showForwardMenu and null until forward is chosen; the listeners that dismiss
     * it rely on that call having run.
     */
    PopupWindow forwardMenu;
    MsgItemHolder holder;
    /**
     * Passed to setThreadOperationTime when the message is forwarded by SMS.
     */
    int itemId;
    /**
     * Created in showMenu; isMenuShowing and onClick dereference it, so showMenu must run first.
     */
    PopupWindow menu;
    private final float widthRatio = 0.67F;
    private final int dimColor = 855638016;
    private final DisplayMetrics displayMetrics;
    ChatListActivity activity;

    public MessagePopupMenu(
            ChatListActivity activity, MsgItemHolder holder, int itemId) {
        this.activity = activity;
        this.holder = holder;
        this.itemId = itemId;
        this.displayMetrics = new DisplayMetrics();
        ((WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(this.displayMetrics);
    }

    @SuppressLint({"InflateParams"})
    private void showForwardMenu() {
        View v = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.chatlist_popmenu_forward, null);
        // The visible panel takes 67% of the screen width, e.g. 1080 px gives (int) 723.6 = 723
        // px, while the window itself spans the full width so the background drawable covers the
        // rest.
        v.findViewById(R.id.chatlist_popmenu_forward_maincontent)
                .getLayoutParams().width = ((int) (this.displayMetrics.widthPixels * 0.67F));
        Button title = (Button) v.findViewById(R.id.chatlist_popmenu_forward_title)
                .findViewById(R.id.chat_popmenuitem);
        title.setText("转发到");
        title.setTextColor(-13648018);
        Button forwardWeixin = (Button) v.findViewById(
                R.id.chatlist_popmenu_forward_weixin)
                .findViewById(R.id.chat_popmenuitem);
        forwardWeixin.setText("微信");
        forwardWeixin.setOnClickListener(new WeixinForwardClickListener(this));
        Button forwardMessage = (Button) v.findViewById(
                R.id.chatlist_popmenu_forward_msg)
                .findViewById(R.id.chat_popmenuitem);
        forwardMessage.setText("短信");
        forwardMessage.setOnClickListener(new SmsForwardClickListener(this));
        int offset = LayoutUtil.getVisibleTop(this.activity);
        this.forwardMenu = new PopupWindow(this.activity);
        this.forwardMenu.setContentView(v);
        this.forwardMenu.setWidth(this.displayMetrics.widthPixels);
        // Height is the screen height minus the visible top, e.g. 1920 - 75 = 1845 px, and
        // showAtLocation places the window at y = offset so it fills the area below that top.
        this.forwardMenu.setHeight(this.displayMetrics.heightPixels - offset);
        this.forwardMenu.setFocusable(true);
        this.forwardMenu.setTouchable(true);
        this.forwardMenu.setOutsideTouchable(true);
        ColorDrawable darkenBackground = new ColorDrawable(this.dimColor);
        // A background drawable together with focusable and outside-touchable lets the popup close
        // on outside touches and the back key.
        this.forwardMenu.setBackgroundDrawable(darkenBackground);
        this.forwardMenu.setAnimationStyle(R.style.chatlist_popmenu_animation);
        this.forwardMenu.setOnDismissListener(this);
        this.forwardMenu.showAtLocation(holder.view, 0, 0, offset);
        // The listener is attached after showing; it closes only the forward window, which then
        // triggers onDismiss.
        v.setOnClickListener(new ForwardDismissClickListener(this));
    }

    @SuppressLint({"InflateParams"})
    public void showMenu() {
        // Turned on while the menu is open; onDismiss sets it back to false.
        ChatMessageUtils.setEnabled(true);
        int offset = LayoutUtil.getVisibleTop(this.activity);
        View v = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.chatlist_popmenu, null);

        v.findViewById(R.id.chatlist_popmenu_maincontent)
                .getLayoutParams().width = ((int) (this.displayMetrics.widthPixels * 0.67F));
        Button deleteBtn = (Button) v.findViewById(R.id.chatlist_popmenu_item01);
        deleteBtn.setOnClickListener(this);
        Button forwardBtn = (Button) v.findViewById(R.id.chatlist_popmenu_item02);
        forwardBtn.setOnClickListener(this);
        Button copyBtn = (Button) v.findViewById(R.id.chatlist_popmenu_item03);
        copyBtn.setOnClickListener(this);
        // The recognize button stays hidden unless the owner profile has the keyword and
        // bodyRecognize returns 0 or more; a count of 0 still shows the button, but
        // RecognizeClickListener then ignores taps.
        if (PhoneOwnerProfile.hasReportCaseKeyword(this.activity)) {
            int count = PeopleRecognizer.getInstance()
                    .bodyRecognize(this.holder.node.body);
            if (count >= 0) {
                View recButtonLy = v.findViewById(R.id.chatlist_popmenu_recog_ly);
                recButtonLy.setVisibility(View.VISIBLE);
                Button recogBtn = (Button) recButtonLy
                        .findViewById(R.id.chatlist_popmenu_item_recog);
                recogBtn.setText("识别(" + count + ")");
                recogBtn.setOnClickListener(new RecognizeClickListener(this, count));
            }
        }
        Button moreBtn = (Button) v.findViewById(R.id.chatlist_popmenu_more_ly)
                .findViewById(R.id.chat_popmenuitem);
        moreBtn.setText("更多...");
        moreBtn.setOnClickListener(new MoreClickListener(this));
        this.menu = new PopupWindow(this.activity);
        this.menu.setContentView(v);
        this.menu.setWidth(this.displayMetrics.widthPixels);
        this.menu.setHeight(this.displayMetrics.heightPixels - offset);
        this.menu.setFocusable(true);
        this.menu.setTouchable(true);
        this.menu.setOutsideTouchable(true);
        ColorDrawable darkenBackground = new ColorDrawable(this.dimColor);
        this.menu.setBackgroundDrawable(darkenBackground);
        this.menu.setAnimationStyle(R.style.chatlist_popmenu_animation);
        this.menu.setOnDismissListener(this);
        this.menu.showAtLocation(holder.view, 0, 0, offset);
        v.setOnClickListener(new MenuDismissClickListener(this));
    }

    boolean isMenuShowing() {
        return this.menu.isShowing();
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        // On API level 10 and below, the content is made INVISIBLE before the popup closes.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            this.menu.getContentView()
                    .setVisibility(View.INVISIBLE);
        }
        String kpiEvent = null;
        // Forward dismisses the main menu and opens the submenu; copy and delete act on
        // holder.position and set a KPI code that is then sent to KpiMgr and MobclickAgent. Any
        // other id reports nothing.
        switch (viewID) {
            case R.id.chatlist_popmenu_item02:
                this.menu.dismiss();
                showForwardMenu();
                break;
            case R.id.chatlist_popmenu_item03:
                kpiEvent = "b48";
                this.activity.copyMsgText(this.holder.position);
                break;
            case R.id.chatlist_popmenu_item01:
                kpiEvent = "b46";
                this.activity.deleteMsg(this.holder.position);
                break;
        }
        if (kpiEvent != null) {
            KpiMgr.submitUrl(kpiEvent);
            MobclickAgent.onEvent(this.activity, kpiEvent);
        }
        // Runs in every case, including after forward, where the menu is already closed and
        // PopupWindow.dismiss has no effect.
        this.menu.dismiss();
    }

    @Override
    public void onDismiss() {
        // Runs when either window closes, so it also fires when the main menu closes on the way to
        // the forward menu.
        if (this.holder.text != null) {
            this.holder.text.linkifyRecognized(this.holder.node.replyRecogns);
        }
        ChatMessageUtils.setEnabled(false);
    }
}
