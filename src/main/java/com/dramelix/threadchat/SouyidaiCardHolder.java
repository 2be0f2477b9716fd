/*
 * Shows an SMS with recognized transaction fields as a card in the chat thread. bindViews finds
 * the views once, sizes the surface from the screen's short side and saves the amount colour and
 * left icon background so each bind can restore them; bindData then fills text, links, label
 * styling and the unread and selection indicators for one message. Long presses on the surface or
 * text go through SouyidaiLongClickListener to the adapter, and setupGestures wires double taps on
 * both views.
 */
package com.dramelix.threadchat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.bean.MergedMsgNode;
import com.dramelix.bean.TelNode;
import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.link.LinkListener;
import com.dramelix.link.LinkType;
import com.dramelix.link.LinkifyHelper;
import com.dramelix.util.DeviceInfo;
import com.dramelix.util.LayoutUtil;

import java.util.HashSet;
import java.util.Set;

class SouyidaiCardHolder extends ChatItemHolder {
    /**
     * Receives item actions from long presses and close requests from the to-do indicator.
     */
    final ChatItemActions adapter;
    private final LinkListener callbacks;
    private ImageView   selectionIndicator;
    private View        contentView;
    private LinearLayout surface;
    private TextView    transTypeView;
    private TextView    transTimeView;
    private TextView    transAmountView;
    MagnifyTextView     smsText;
    private ImageView   simIcon;
    private TextView    datetimeView;
    private TextView    todoIndicator;
    private ImageView leftIcon;
    private ColorStateList defaultAmountColors;
    private Drawable defaultLeftIconBackground;
    
    /**
     * Shared by all instances; each bindData adds the message id as a string, so a rebound row
     * adds nothing new.
     */
    private static Set<String> seenKeys = new HashSet<String>();
    
    SouyidaiCardHolder(ChatItemActions adapter, LinkListener callbacks) {
        this.adapter = adapter;
        this.callbacks = callbacks;
    }
    
    void bindViews(View base) {
        contentView = base.findViewById(R.id.souyidai_view);
        leftIcon = (ImageView) base.findViewById(R.id.souyidai_left_iv);
        selectionIndicator = (ImageView) base.findViewById(R.id.souyidai_selectionIndicator);
        surface = (LinearLayout) base.findViewById(R.id.souyidai_surface);
        
        transTypeView = (TextView) surface.findViewById(R.id.souyidai_trans_type);
        transTimeView = (TextView) surface.findViewById(R.id.souyidai_trans_time);
        transAmountView = (TextView) surface.findViewById(R.id.souyidai_trans_amount);
        // Captured before any bind changes them, so bindData can reset a recycled row to the
        // layout's colour and icon before applying label styling.
        defaultAmountColors = transAmountView.getTextColors();
        defaultLeftIconBackground = leftIcon.getBackground();
        
        
        smsText = (MagnifyTextView) base.findViewById(R.id.souyidai_sms_text);
        simIcon = (ImageView) base.findViewById(R.id.souyidai_iv_sim_num);
        datetimeView = (TextView) base.findViewById(R.id.souyidai_sms_datetime);
        todoIndicator = (TextView) base.findViewById(R.id.souyidai_todo_indicator);
        todoIndicator.setOnClickListener(new TodoClickListener(this.adapter));
        final Context appContext = base.getContext();
        
        // Surface width is the screen's short side minus a fixed offset; e.g. a 1080 px side and a
        // 60.4 px offset give 1019.6, and the int cast below keeps 1019.
        float width = DeviceInfo.getInstance(appContext).shortSide
                - appContext.getResources().getDimension(R.dimen.chatlist_souyidai_surface_width_offset);
        
        // Assumes the surface sits in a RelativeLayout; another parent type would make this cast
        // fail.
        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) surface.getLayoutParams();
        params.width = (int) width;
        
        
        surface.setLayoutParams(params);
        
    }
    
    void bindData(TelNode telNode, MergedMsgNode mergedNode, final int position, boolean isModeSelect,
            boolean isSelectEnabled, boolean isSelected, boolean showSimIcon) {
        // recogn is read below without a check, so this card needs a message with recognized
        // transaction fields.
        ContentRecognHelper.SYDRecogn recogn = mergedNode.sydRecogn;
        smsText.setText(mergedNode.body);
        LayoutUtil.linkifyTextView(smsText);
        // Type 1 gets the inbox link colour; any other type uses the sent colour.
        final String color = mergedNode.type == 1 ?
                smsText.getResources().getString(R.string.link_color_inbox) :
                smsText.getResources().getString(R.string.link_color_sent);
        // Phone numbers, web addresses and shortcut replies are ORed into one link mask.
        int linkifyMask = LinkType.PhoneNumber.getValue() | LinkType.WebAddr.getValue()
                | LinkType.ShortcutReply.getValue();
        
        LinkifyHelper.linkifyWithListener(smsText, linkifyMask, color, !isModeSelect, callbacks, mergedNode.replyRecogns);
        
        // One listener serves both the surface and the text, so either long press reports the same
        // position and node.
        SouyidaiLongClickListener longClickListener = new SouyidaiLongClickListener(this, isModeSelect, position, mergedNode);
        
        surface.setOnLongClickListener(longClickListener);
        smsText.setOnLongClickListener(longClickListener);
        
        
        ChatMessageUtils.setCardIcon(simIcon, mergedNode.type, showSimIcon, mergedNode.simId);
        
        this.datetimeView.setText(ChatMessageUtils.formatMsgTime(mergedNode.date));
        
        transTypeView.setText(recogn.strMoneyReason);
        transTimeView.setText(recogn.strTimeStr);
        transAmountView.setText(recogn.strMoney);
        // Reset before the label check so a recycled row does not keep the previous message's
        // colour or icon.
        transAmountView.setTextColor(defaultAmountColors);
        leftIcon.setBackgroundDrawable(defaultLeftIconBackground);
        
        // Only these two labels set the amount colour and the icon. Any other label uses the
        // layout's default colour and icon.
        if(transTypeView.getText().equals("回款")){
        	
        	transAmountView.setTextColor(0xFF40B24A);
        	leftIcon.setBackgroundResource(R.drawable.souyidai_left_huikuan_bg);
        } else if(transTypeView.getText().equals("提现")){
        	
        	transAmountView.setTextColor(0xFFF87B30);
        	leftIcon.setBackgroundResource(R.drawable.souyidai_left_tixian_bg);
        	
        }
        if (mergedNode.hasUnread) todoIndicator.setVisibility(View.VISIBLE);
        else todoIndicator.setVisibility(View.GONE);
        
        // The checkbox is hidden when selection is off; when on, its image follows isSelected.
        if (isSelectEnabled) {
            selectionIndicator.setVisibility(View.VISIBLE);
            if (isSelected) {
                selectionIndicator.setImageResource(R.drawable.checkbox_on);
            } else {
                selectionIndicator.setImageResource(R.drawable.checkbox_off);
            }
        } else {
            selectionIndicator.setVisibility(View.GONE);
        }
        
        seenKeys.add(String.valueOf(mergedNode.msgId));
    }
    
    /**
     * Needs bindViews first, because smsText and surface are null before it; a null listener is
     * tolerated, since DoubleTapHandler skips it.
     */
    protected void setupGestures() {
        // Double taps on either the text or the surface zoom the same text view.
        GestureBinder.bindDoubleTap(smsText, smsText, listener);
        GestureBinder.bindDoubleTap(surface, smsText, listener);
    }
}
