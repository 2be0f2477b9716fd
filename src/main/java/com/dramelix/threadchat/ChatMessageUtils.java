/*
 * Static helpers that render chat message rows and act on them. They pick status text, bubble
 * backgrounds, text colours and animations from a message node's type, its merged counts and the
 * holiday code its body and date yield. They also build and save outgoing messages, write
 * content-recognition results into nodes, format timestamps and drive the reply-number panel's
 * slide-in and slide-out. The only shared state is two static flags, enabled and batchMode, both
 * false by default and read and written only through their accessors here.
 */
package com.dramelix.threadchat;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.MergedMsgNode;
import com.dramelix.bean.MsgNode;
import com.dramelix.bean.TelNode;
import com.dramelix.kernel.AdRecognizer;
import com.dramelix.kernel.AdRecognizer.AdData;
import com.dramelix.kernel.AdRecognizer.AdItemData;
import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.kernel.RecResult;
import com.dramelix.ui.ContactInfoActivity;
import com.dramelix.util.CommonUtils;
import com.dramelix.util.ContactUtils;
import com.dramelix.util.SmsMessageStore;
import com.dramelix.widget.ContactMenuHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 聊天界面的工具方法：消息气泡、状态文本、快捷回复、内容识别等。
 */
public class ChatMessageUtils {
    /**
     * Process-wide switch read and written only through setEnabled and isEnabled; it starts false.
     */
    private static boolean enabled = false;
    /**
     * Process-wide batch flag read and written only through isBatchMode and setBatchMode; it
     * starts false.
     */
    private static boolean batchMode = false;
    
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
    
    /**
     * 是否处于全局启用。
     */
    public static boolean isEnabled() {
        return enabled;
    }
    
    /**
	 * 判断是否为短信地址。
	 */
    static boolean isSmsAddress(String address) {
        // Any exception thrown by the check counts as "not an SMS address", so callers only ever
        // get false, never an exception.
        boolean isSms = false;
        try {
            isSms = PhoneNumberUtils.isWellFormedSmsAddress(address);
        } catch (Exception e) {
        }
        return isSms;
    }

    /**
	 * 用其他短信应用打开编辑器。
	 */
    public static void openSmsComposer(Context context, String address) {
        // Same check as isSmsAddress, repeated inline; a thrown exception leaves isSms false and
        // leads to the invalid-number toast.
        boolean isSms = false;
        try {
            isSms = PhoneNumberUtils.isWellFormedSmsAddress(address);
        } catch (Exception e) {
        }
        
        if (isSms) {
            Uri uri = Uri.parse("smsto:" + address);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            // Resolves every activity that handles SENDTO for this smsto: URI, then walks them in
            // the returned order.
            List<ResolveInfo> lst = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
            for (ResolveInfo info : lst) {
                String cls = info.activityInfo.name;
                String pkg = info.activityInfo.packageName;
                // Skips this app's own handlers, so the first handler from another package is
                // started with an explicit component; if only this app matches, nothing is started
                // and no message is shown.
                if (!pkg.equals(context.getPackageName())) {
                    Intent explicitIntent = new Intent();
                    explicitIntent.setAction(intent.getAction());
                    explicitIntent.setData(uri);
                    explicitIntent.setComponent(new ComponentName(pkg, cls));
                    context.startActivity(explicitIntent);
                    break;
                }
            }
        } else {
            // Invalid addresses never reach the package query; the user sees the address followed
            // by an invalid-number notice.
            Toast.makeText(context, address + "是无效号码", Toast.LENGTH_LONG).show();
        }
    }

    /**
	 * 查询地址归属地（UI 展示用）。
	 */
    static String queryLocation(Context context, String address) {
        String region = "";
        // The lookup manager is initialised with the context on every call before querying, and
        // any exception yields an empty region rather than a failure.
        try {
            com.evrovan.hmt.sdk.manager.HMTManager manager = com.evrovan.hmt.sdk.manager.HMTManager.getInstance();
            manager.init(context);
            region = manager.getRegionName2(address);
        } catch (Exception e) {
            region = "";
        }
        return region;
    }

    //------------------<<<  发送中    发送失败  >>>----------------------------------
    private static SpannableString fmtError(String val) {
        SpannableString sp = new SpannableString(val);
        sp.setSpan(new android.text.style.ForegroundColorSpan(0xFFF94D4D), 0, val.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new android.text.style.StyleSpan(Typeface.NORMAL), 0, val.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * Styles the whole string light grey italic; setStatusText uses it for the sending and
     * batch-sending labels.
     */
    private static SpannableString fmtWait(String val) {
        SpannableString sp = new SpannableString(val);
        sp.setSpan(new android.text.style.ForegroundColorSpan(0xFFC3C3C3), 0, val.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new android.text.style.StyleSpan(Typeface.ITALIC), 0, val.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
    
	static TranslateAnimation createSlideAnimation(boolean isOpen) {
        return createSlideAnimation(isOpen, null);
    }
    
	/**
	 * Moves only on the Y axis, in units of the view's own height: opening slides from one height
	 * below (1.0) up to its place (0.0), closing does the reverse, over 300 ms with acceleration.
	 */
	static TranslateAnimation createSlideAnimation(boolean isOpen, Animation.AnimationListener listener) {
        TranslateAnimation result = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
                Animation.RELATIVE_TO_SELF, isOpen ? 1.0f : 0.0f, Animation.RELATIVE_TO_SELF, isOpen ? 0.0f : 1.0f);
        result.setInterpolator(new AccelerateInterpolator());
        result.setDuration(300L);
        if (listener != null) {
            result.setAnimationListener(listener);
        }
        return result;
    }

    
    
    static void bindReplyBar(Context context, View layoutReply, View.OnClickListener listen, String qkr) {
    	// Does nothing when there is no quick-reply number or the bar is already showing, so a
    	// visible bar keeps its first binding until something hides it.
    	if (TextUtils.isEmpty(qkr) || layoutReply.getVisibility() == View.VISIBLE) {
    		return;
    	}
    	layoutReply.setVisibility(View.VISIBLE);
    	TextView tv = (TextView) layoutReply.findViewById(R.id.chat_reply_num);
    	tv.setText(qkr);
    	tv = (TextView) layoutReply.findViewById(R.id.chat_reply_param);
    	setAddressInfo(tv, qkr, true);
    	tv = (TextView) layoutReply.findViewById(R.id.chat_reply_change);
    	tv.setOnClickListener(listen);
    }
    
    /**
     * Builds "( name | region | 最近 )" from whichever parts exist, for example name "A", region "B"
     * and plus true give "( A | B | 最近 )". With no name, no region and plus false the view is
     * cleared.
     */
    static void setAddressInfo(TextView tv, String address, boolean plus) {
    	Context context = tv.getContext();
        StringBuilder sb = new StringBuilder();

        String name = ContactUtils.getNameByNumber(context, address);
        if (!TextUtils.isEmpty(name)) {
        	sb.append(name);
        }
        String local = queryLocation(context, address);
        if (!TextUtils.isEmpty(local)) {
        	if (sb.length() > 0) {
            	sb.append(" | ");
        	}
            sb.append(local);
        }
        if (plus) {
            if (sb.length() > 0) {
            	sb.append(" | ");
            }
            sb.append("最近");
        }
        
        if (sb.length() > 0) {
            tv.setText("( " + sb.toString() + " )");
        } else {
        	tv.setText("");
        }
    }

    /**
     * For the last node of a merged group the text comes from the group's counts: 1 pending shows
     * sending, 3 pending shows "群发中(3)…", no pending but some sent shows the time, and otherwise
     * the node name plus a failure note. Other nodes go by their own type: 4 or 6 is sending, 1 or
     * 2 shows the time, anything else is failed.
     */
    static void setStatusText(TextView status, boolean lastNode, MergedMsgNode node) {
        if (lastNode) {
            if (node.getPendingCount() > 0) {
                if (node.getPendingCount() == 1) {
                    status.setText(fmtWait("发送中…"));
                } else {
                    status.setText(fmtWait("群发中(" + node.getPendingCount() + ")…"));
                }
            } else if (node.getSentCount() > 0) {
                status.setText(formatMsgTime(node.date));
            } else {
            	status.setText(fmtError(node.name + ", 发送失败"));
            }
        } else {
            if (node.type == 4 || node.type == 6) {
            	status.setText(fmtWait("发送中…"));
            } else if (node.type == 1 || node.type == 2) {
            	status.setText(formatMsgTime(node.date));
            } else {
            	status.setText(fmtError("发送失败"));
            }
        }
    }
    
    static void bindResendButton(MergedMsgNode node, int position, SmsItemViewHolder holder, MsgItemHolder msgHolder, MergedNodeCallback cbResend, boolean selectMode) {
        // Reset to GONE first so a holder that was bound earlier to a failed node does not keep a
        // visible button.
        holder.resendButton.setVisibility(View.GONE);
        // Outside selection mode, only nodes with a type outside 1, 2, 4 and 6 get the button, the
        // same cases setStatusText shows as failed; in selection mode no node gets one here.
        if (!selectMode) {
            if (node.type != 4
                    && node.type != 6
                    && node.type != 1
                    && node.type != 2) {
                holder.resendButton.setVisibility(View.VISIBLE);
                // The listener captures this node and list position, so a click reports exactly
                // the row that was bound.
                holder.resendButton.setOnClickListener(new ResendClickListener(cbResend, node, position));
            }
        }
    }
    
    //----------<<<  快速回复节点处理  >>>-------------------
    @SuppressLint("InflateParams")
	static void showChangeReplyNumbers(View parent, List<String> nums, View.OnClickListener listen) {
    	// The cancel control gets a listener that slides this same panel out and hides it.
    	parent.findViewById(R.id.change_reply_num_cancel).setOnClickListener(new CloseReplyClickListener(parent));
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		ViewGroup scroll = (ViewGroup) parent.findViewById(R.id.change_reply_num_linearly);
		// Old rows are cleared before rebuilding, so repeated calls do not pile up duplicates; an
		// empty list still shows the panel with no rows.
		scroll.removeAllViews();
		for (String num : nums) {
			View itemView = inflater.inflate(R.layout.item_change_reply_number, null);
			View btn = itemView.findViewById(R.id.item_change_reply_number_root);
			TextView tv = (TextView) btn.findViewById(R.id.item_change_reply_number_tv);
			tv.setText(num);
			// The number is stored as the row's tag, so the one shared listener can tell which
			// number was tapped.
			btn.setTag(num);
			btn.setOnClickListener(listen);
			scroll.addView(itemView);
		}
		// The panel is made visible before the slide-in starts, because an animation on a GONE
		// view is not drawn.
		parent.setVisibility(View.VISIBLE);
		TranslateAnimation slide = createSlideAnimation(true);
		parent.startAnimation(slide);
    }
    
    /**
     * The icon shows only for messages flagged as MMS or long; defaultId 2 picks the card2 image
     * and any other value picks card1.
     */
    static void setCardIcon(ImageView view, int address, boolean isMmsOrLong, int defaultId) {
        if (isMmsOrLong) {
            view.setVisibility(View.VISIBLE);
            if (defaultId == 2) {
            	if (address == 1) {
            		view.setImageResource(R.drawable.card2);
                } else {
                    view.setImageResource(R.drawable.card2);
                }
            } else {
                view.setImageResource(R.drawable.card1);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }
    
    static void setHolidayTextColor(SmsTextView tv, MergedMsgNode node) {
    	// Flagged nodes keep their current RGB but get alpha 0x80, for example 0xFF333333 becomes
    	// 0x80333333, so the text shows at about half opacity.
    	if (node.isFlagged()) {
    		tv.setTextColor(tv.getCurrentTextColor() & 0x00FFFFFF | 0x80000000);
    	} else {
            Resources res = tv.getResources();
            String body = (node.body == null ? "" : node.body);
	        // Incoming messages (type 1) are checked with box index 0 and all others with 1; the
	        // fallback colour differs by direction.
	        if (node.type == 1) {
                int sType = DrameLixApp.getInstance().getRecognHelper().GetHoliday(body, 0, node.date);
	            switch (sType) {
		        	case 600218:
		        		tv.setTextColor(res.getColor(R.color.chuxihou));
	            		break;
		        	case 600220:
		        		tv.setTextColor(res.getColor(R.color.chuxihou));
		        		break;
		        	case 600320:
		        		tv.setTextColor(res.getColor(R.color.chujiegif));
		        		break;
		        	default:
		        		tv.setTextColor(res.getColor(R.color.main_item_name_font_color));
		        		break;
		        }
	        } else {
                int sType = DrameLixApp.getInstance().getRecognHelper().GetHoliday(body, 1, node.date);
	            switch (sType) {
		        	case 600218:
		        		tv.setTextColor(res.getColor(R.color.chuxihou));
		        		break;
		        	case 600220:
		        		tv.setTextColor(res.getColor(R.color.chuxihou));
		        		break;
		        	case 600320:
		        		tv.setTextColor(res.getColor(R.color.chujiegif));
		        		break;
		        	default:
		        		tv.setTextColor(res.getColor(R.color.white));
		        		break;
		        }
	        }
    	}
    }

    static void setHolidayAnimation(MergedMsgNode node, ImageView iv) {
        ContentRecognHelper helper = DrameLixApp.getInstance().getRecognHelper();
        String body = node.body == null ? "" : node.body;
        // Only holiday code 600320 shows the image view, and on both directions; every other code
        // hides it.
        if (node.type == 1) {
            int sType = helper.GetHoliday(body, 0, node.date);                
            switch (sType) {
            case 600218:
                iv.setVisibility(View.GONE);
                break;
            case 600220:
                iv.setVisibility(View.GONE);
                break;
            case 600320:
                iv.setVisibility(View.VISIBLE);
                iv.setBackgroundResource(R.drawable.chunjie_gif);
                // The cast needs the drawable set just above to be a frame-animation resource;
                // starting it right away runs the animation while the row is shown.
                AnimationDrawable frameAnimation = (AnimationDrawable) iv
                        .getBackground();
                frameAnimation.start();
                break;
            default:
                iv.setVisibility(View.GONE);
                break;
            }
        } else {
            int sType = helper.GetHoliday(body, 1, node.date);
            switch (sType) {
            case 600320:
                iv.setVisibility(View.VISIBLE);
                iv.setBackgroundResource(R.drawable.chunjie_gif);
                AnimationDrawable frameAnimation = (AnimationDrawable) iv
                        .getBackground();
                frameAnimation.start();
                break;
            default:
                iv.setVisibility(View.GONE);
                break;
            }
        }
    }
    
    /**
     * 识别短信内容，并把识别结果写入节点。
     */
    public static void applyRecognition(
            ContentRecognHelper recognHelper,
            MergedMsgNode node,
            String types,
            String qkr,
            boolean batchSend) {
        // Nodes whose isRead() is false are left untouched; none of their recognition fields are
        // written.
        if (!node.isRead()) {
            return;
        }
        boolean send = node.type != 1;
        int boxIndex = send ? 1 : 0;
        // Recognition runs once against the box for this message's direction, and later
        // extractions reuse this list instead of parsing the body again.
        RecResult[] list = recognHelper.GetListWithSTypeByBoxIndex(node.body, node.date, boxIndex, types);
        node.replyRecogns = recognHelper.GetReplyRecognFromList(list, boxIndex);
        if (node.type == 1) {
            if (batchSend) {
            	String majorId = DrameLixApp.getInstance().resolveMajorId(node.body);
	            // Only when batchSend is set, incoming messages are matched to ad entries by
	            // sender number and the major id resolved from the body. The first single or multi
	            // item that matches is stored, and the method returns at once, so bank, owe, plane
	            // and common recognition are skipped for that node.
	            for (AdData ad : (ArrayList<AdData>) AdRecognizer.getInstance().getData()) {
	                if (ad.mPubPhoneNum.equals(node.address)) {
	                    for (Object entry : ad.AdDataItem) {
	                        AdItemData item = (AdItemData) entry;
	                        if (item.mAdSingleItemData != null && item.mAdSingleItemData.mSingleId.equals(majorId)) {
	                            node.adSingleItem = item.mAdSingleItemData;
	                            return;
	                        }
	                        if (item.mAdMulItemData != null && item.mAdMulItemData.mMajorId.equals(majorId)) {
	                            node.adMultiItem = item.mAdMulItemData;
	                            return;
	                        }
	                    }
	                }
	            }
            }
            // The type checks run in the order 200, 15, 11 and only the first one that passes
            // applies; for example types "11,200" fill bankRecogn and never planeRecogn.
            if (CommonUtils.isInCommaList(types, "200")) { // 银行卡
            	node.bankRecogn = recognHelper.GetBankRecognFromList(list, boxIndex);
            } else if (CommonUtils.isInCommaList(types, "15")) { // 欠费
            	node.oweRecogn = recognHelper.GetOweRecognFromList(list, boxIndex);
                if (node.oweRecogn == null) {
                    node.commonRecogns = recognHelper.GetCommonRecogn(node.body, node.date, qkr);
                }
            } else if (CommonUtils.isInCommaList(types, "11")) { // 飞机
            	node.planeRecogn = recognHelper.GetPlaneRecognFromList(list, boxIndex);
            }
            // Common recognition runs for every incoming node that gets this far, whatever the
            // type list holds.
            node.commonRecogns = recognHelper.GetCommonRecogn(node.body, node.date, qkr);
        }
    }
    
    public static boolean isBatchMode() {
		return batchMode;
	}

	public static void setBatchMode(boolean isBatch) {
		batchMode = isBatch;
	}
	
	static void setBubbleBackground(View view, MergedMsgNode node, boolean lastNode) {
		// Type 1 gets left-side drawables and its holiday code is looked up with box index 0;
		// every other type gets right-side drawables with box index 1. lastNode picks between the
		// follower and rect variants.
		if (node.type == 1){
			int sType = DrameLixApp.getInstance().getRecognHelper().GetHoliday((node.body == null ? "" : node.body), 0, node.date);
    		switch (sType) {
    		case 600908:
    			if (lastNode) {
                    view.setBackgroundResource(R.drawable.item_chat_bg_left_follower_zhongqiu);
                } else {
                    view.setBackgroundResource(R.drawable.item_chat_bg_left_rect_zhongqiu);
                }
                break;
    		case 601111:
    			if (lastNode) {
                    view.setBackgroundResource(R.drawable.item_chat_bg_left_follower_guanggun);
                } else {
                    view.setBackgroundResource(R.drawable.item_chat_bg_left_rect_guanggun);
                }
                break;	
    		case 601101:
    			if (lastNode) {
                    view.setBackgroundResource(R.drawable.item_chat_bg_left_follower_wanshengjie);
                } else {
                    view.setBackgroundResource(R.drawable.item_chat_bg_left_rect_wanshengjie);
                }
                break;
    		case 600218:
    			if (lastNode) {
                    view.setBackgroundResource(R.drawable.item_chat_bg_left_rect_chunjie);
                } else {
                    view.setBackgroundResource(R.drawable.item_chat_bg_left_follower_chunjie);
                }
                break;
    		case 600220:
    			if (lastNode) {
                    view.setBackgroundResource(R.drawable.item_chat_bg_left_rect_chunjie);
                } else {
                    view.setBackgroundResource(R.drawable.item_chat_bg_left_follower_chunjie);
                }
                break;
    		case 600320:
    			if (lastNode) {
                    view.setBackgroundResource(R.drawable.item_chat_bg_left_rect_chunjiegif);
                } else {
                    view.setBackgroundResource(R.drawable.item_chat_bg_left_follower_chunjiegif);
                }
                break;
    		default :
    			if (lastNode) {
                    view.setBackgroundResource(R.drawable.item_chat_bg_left_follower);
                } else {
                    view.setBackgroundResource(R.drawable.item_chat_bg_left_rect);
                }
    			break;
    		}
        } else {
    		int sType = DrameLixApp.getInstance().getRecognHelper().GetHoliday((node.body == null ? "" : node.body), 1, node.date);
    		switch (sType) {
    		case 600908:
    			if (lastNode) {
                    view.setBackgroundResource(R.drawable.item_chat_bg_right_follower_zhongqiu);
                } else {
                    view.setBackgroundResource(R.drawable.item_chat_bg_right_rect_zhongqiu);
                }
    			break;
    		case 601111:
    			if (lastNode) {
                    view.setBackgroundResource(R.drawable.item_chat_bg_right_follower_guanggun);
                } else {
                    view.setBackgroundResource(R.drawable.item_chat_bg_right_rect_guanggun);
                }
    			break;
    		case 601101:
    			if (lastNode) {
                    view.setBackgroundResource(R.drawable.item_chat_bg_right_follower_wanshengjie);
                } else {
                    view.setBackgroundResource(R.drawable.item_chat_bg_right_rect_wanshengjie);
                }
    			break;
    		case 600218:
    			if (lastNode) {
                    view.setBackgroundResource(R.drawable.item_chat_bg_right_rect_chunjie);
                } else {
                    view.setBackgroundResource(R.drawable.item_chat_bg_right_follower_chunjie);
                }
    			break;
    		case 600220:
    			if (lastNode) {
                    view.setBackgroundResource(R.drawable.item_chat_bg_right_rect_chunjie);
                } else {
                    view.setBackgroundResource(R.drawable.item_chat_bg_right_follower_chunjie);
                }
    			break;
    		case 600320:
    			if (lastNode) {
                    view.setBackgroundResource(R.drawable.item_chat_bg_right_rect_chunjiegif);
                } else {
                    view.setBackgroundResource(R.drawable.item_chat_bg_right_follower_chunjiegif);
                }
    			break;
    		// 这些节日使用普通气泡，不显示发送失败样式
    		case 601023:
    		case 601107:
    		case 601122:
    		case 601127:
    		case 601207:
    		case 601224:
    		case 601225:
    			if (lastNode) {
                    view.setBackgroundResource(R.drawable.item_chat_bg_right_follower);
                } else {
                    view.setBackgroundResource(R.drawable.item_chat_bg_right_rect);
                }
    			break;
    		default :
    			if (lastNode) {
    				// Only in the default case does type 5 get the failed-send bubble; the holiday
    				// codes listed above keep the normal outgoing bubble whatever the type.
    				if (node.type == 5) {
	    				view.setBackgroundResource(R.drawable.bg_sending_failed_follower);
	                } else {
	                    view.setBackgroundResource(R.drawable.item_chat_bg_right_follower);
	                }
                } else {
                	if (node.type == 5) {
	    				view.setBackgroundResource(R.drawable.bg_sending_failed);
	                } else {
	                    view.setBackgroundResource(R.drawable.item_chat_bg_right_rect);
	                }
                }
    			break;
    		}
        }
	}
	
	
	/**
	 * 创建发送中的短信节点对象，并保存该短信。
	 */
	static MsgNode buildOutgoingMsg(Context context, TelNode node, String body, String address, String name, int simIndex) {
		// chatId keeps the id from before the lookup, so addOrUpdateTel runs only when the node had no
		// thread yet, even though groupId is filled in below.
		int chatId = node.groupId;
        if (node.groupId == 0) {
        	// The thread is looked up from the raw address, while the message below stores the
        	// normalised form.
        	node.groupId = SmsMessageStore.findThreadIdByAddress(address);
        }
    	MsgNode msg = new MsgNode();
        msg.threadId = node.groupId;
        // ~0 is -1, all bits set, for both kind and flags.
        msg.kind = ~0;
        msg.partMode = 0;
        msg.state = 1;
        msg.flags = ~0;
        // Type 4 is the value setStatusText shows as sending, so the new row shows "发送中…" until
        // its type changes.
        msg.type = 4;
        msg.name = name;
        msg.address = DrameLixApp.normalizeNumber(address);
        msg.body = body;
        msg.date = System.currentTimeMillis();
        msg.simId = simIndex;
        // The message is saved before it is dispatched, so the node passed to sendMsgNode already
        // carries the store's message id.
        msg.msgId = SmsMessageStore.saveSms(msg.threadId, msg.address, msg.body, msg.date, msg.type, msg.state, msg.simId);
        
        node.msgCount++;
        DrameLixApp app = DrameLixApp.getInstance();
        if (chatId == 0) {
	        app.addOrUpdateTel(node);
        }
        app.sendMsgNode(msg);
    	return msg;
	}
    
    public static String formatMsgTime(long date) {
    	Time time = new Time(Time.getCurrentTimezone());
        time.setToNow();
        int currentYear = time.year;
        time = new Time(Time.getCurrentTimezone());
        time.set(date);
        int msgYear = time.year;
        
        // Despite its name, msgWhen holds the current time, not the message time.
        long msgWhen = System.currentTimeMillis();
        // Julian days use the local zone offset, so day boundaries follow the local zone.
        int julianDay = Time.getJulianDay(msgWhen, TimeZone.getDefault().getOffset(msgWhen) / 1000L);
        int julianDayThen = Time.getJulianDay(date, TimeZone.getDefault().getOffset(date) / 1000L);
        
        String format;
        // Timestamps at or after now get the full date. After that, day differences come first: a
        // message from 23:30 on the previous local day gives a difference of 1 and prints as "昨天
        // 23:30", even if that day was in the previous year.
        if (date >= msgWhen) {
        	format = "yyyy/MM/dd HH:mm";
        } else if (julianDay == julianDayThen) {
            format = "HH:mm";
        } else if (julianDay - julianDayThen == 1) {
            format = "昨天 HH:mm";
        } else if (julianDay - julianDayThen == 2) {
            format = "前天 HH:mm";
        } else if (msgYear < currentYear) {
        	format = "yyyy/MM/dd HH:mm";
        } else {
            format = "MM/dd HH:mm";
        }
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(date));
    }


	static void onContactClick(Context context, View root, TelNode node) {
		// Nodes with a single contact id open the contact screen with that id as the ContactId
		// extra; the app is given the node and refreshes its state before the activity starts.
		if (TelNode.isSingleId(node.type)) {
	   		 Intent intent = new Intent();
	         Bundle data = new Bundle();
	         data.putInt("ContactId", node.type);
	         intent.putExtras(data);
	         intent.setClass(context, ContactInfoActivity.class);
	         DrameLixApp.getInstance().setTelReference(node);
             DrameLixApp.getInstance().refreshTelState(node);
	         context.startActivity(intent);
	     } else if (!node.isGroupType()) {
	    	 ContactMenuHelper.showContactChoice(root, node.name, node.getFormattedAddress());
	     }
	}

}
