/*
 * Fills a merged-message card in the chat list: a framed card with a top bar tinted from a sender
 * avatar, the SMS body, a title and key/value rows built from the node's recognition items, a
 * date, a SIM icon, an unread marker, a selection checkbox and an optional ad strip. initViews
 * must run before bind, since bind uses the views it looks up. Static state is shared by every
 * holder: the cached logo and its color, and per-type sets of message ids that count distinct
 * messages bound since clearRecognSets. Long clicks and ad taps go to small listener classes that
 * keep a reference back to this holder.
 */
package com.dramelix.threadchat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.bean.MergedMsgNode;
import com.dramelix.bean.TelNode;
import com.dramelix.kernel.AdRecognizer;
import com.dramelix.kernel.CommonRecognSubItem;
import com.dramelix.link.LinkListener;
import com.dramelix.util.AvatarLoader;
import com.dramelix.util.BitmapUtil;
import com.dramelix.util.DeviceInfo;
import com.dramelix.util.LayoutUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

class MergedMsgCardHolder extends ChatItemHolder
{
  /**
   * Shared by every card holder: found once from the thread's avatars, then reused until
   * resetCache sets it back to null.
   */
  private static Bitmap cachedLogo = null;
  private static int topBarColor = -9998180;
  MagnifyTextView smsTextView;
  private ImageView simIconView;
  private ImageView selectionIndicator;
  private ImageView watermaskView;
  private RelativeLayout framedSurface;
  private View topBar;
  private TextView titleView;
  private TextView dateTimeView;
  private TextView todoIndicator;
  private LinearLayout keyValuePairsLayout;
  private LinearLayout adLayout;
  private TextView adTextView;
  final ChatItemActions callbacks;
  
  
  /**
   * Each set holds the ids of messages whose title item has that recognition type; being sets,
   * rebinding the same message adds nothing, and types 10 and 22 share one set.
   */
  private static Set recogType14Keys = new HashSet();
  private static Set recogType17Keys = new HashSet();
  private static Set recogType20Keys = new HashSet();
  private static Set recogType16Keys = new HashSet();
  private static Set recogType10And22Keys = new HashSet();
  private static Set adHitKeys = new HashSet();
  
  /**
   * Drops one character from the end when text ends with a non-empty suffix, so it matches the
   * suffix length only for one-character suffixes; e.g. ("，", "A，") gives "A", and text without
   * the suffix is returned unchanged.
   */
  public static final String trimSuffix(String suffix, String text)
  {
    int offset = text.length();
    if ((suffix.length() > 0) && (text.endsWith(suffix)))
    {
      offset--;
      text = text.substring(0, offset);
    }
    return text;
  }
  
  MergedMsgCardHolder(ChatItemActions callbacks, LinkListener linkListener)
  {
    this.callbacks = callbacks;
  }
  
  /**
   * A color of 0 makes bind skip the top-bar tint until a new logo is found and its color
   * computed.
   */
  static void resetCache()
  {
    cachedLogo = null;
    topBarColor = 0;
  }
  
  static void clearRecognSets()
  {
    recogType14Keys.clear();
    recogType17Keys.clear();
    recogType20Keys.clear();
    recogType16Keys.clear();
    recogType10And22Keys.clear();
    adHitKeys.clear();
  }
  
  static long getType14Count()
  {
    return recogType14Keys.size();
  }
  
  static long getType17Count()
  {
    return recogType17Keys.size();
  }
  
  static long getType20Count()
  {
    return recogType20Keys.size();
  }
  
  static long getType16Count()
  {
    return recogType16Keys.size();
  }
  
  static long getType10And22Count()
  {
    return recogType10And22Keys.size();
  }
  
  static long getAdHitCount()
  {
    return adHitKeys.size();
  }
  
  @SuppressLint("InflateParams")
  void bind(Context context, MergedMsgNode node, int position, boolean readOnly, boolean dimSelected, boolean selected, boolean fastScrolling, ChatThread chatThread)
  {    
    // The search runs only while nothing is cached: first the thread's primary node, then each
    // node in list order, stopping at the first avatar; if none has one, the search repeats on the
    // next bind.
    if (cachedLogo == null)
    {
      cachedLogo = AvatarLoader.getInstance().getCachedAvatar(chatThread.getPrimaryNode());
      if (cachedLogo == null)
      {
        Iterator it = chatThread.getNodeList().iterator();
        while (it.hasNext())
        {
          TelNode tNode = (TelNode)it.next();
          cachedLogo = AvatarLoader.getInstance().getCachedAvatar(tNode);
          if (cachedLogo != null)
            break;
        }
      }
      if (cachedLogo != null) {
        topBarColor = BitmapUtil.dominantColor(cachedLogo);
      }
    }
    /*
     * 设置水印图标
     * **/
    if (cachedLogo != null)
    {
      // On API 19 and later the watermark gets negative top and right margins of 10dp, e.g. 20px
      // at density 2, shifting it up and to the right.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
      {
        float dens = context.getResources().getDisplayMetrics().density;
        int logoSize = (int)(10.0F * dens);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)watermaskView.getLayoutParams();
        lp.setMargins(0, -logoSize, -logoSize, 0);
        watermaskView.setLayoutParams(lp);
      }
      watermaskView.setImageBitmap(cachedLogo);
      GestureBinder.dimImage(watermaskView);
    }
    if (topBarColor != 0) {
      topBar.setBackgroundColor(topBarColor);
    }
    /*
     * 设置短信内容
     * */
    smsTextView.setText(node.body);
    LayoutUtil.linkifyTextView(smsTextView);
   /*
    * 设置sim卡标识图标
    * */
    ChatMessageUtils.setCardIcon(simIconView, node.type, fastScrolling, node.simId);
    /*
     * 设置时间值
     * */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    dateTimeView.setText(formatter.format(new Date(node.date)));
    
    LayoutInflater inflater = LayoutInflater.from(context);
    
    // tempRegoStr keeps the text of the last title item, or stays empty if there is none, and is
    // matched against ad hit types below.
    int nParticularItem = node.commonRecogns.length;
    boolean hasTitleItem = false;
    String tempRegoStr = "";
    
    //type=1 为标题项, 其余为键值对项
    for (int i = 0; i < nParticularItem; i++)
    {
    	CommonRecognSubItem cri = node.commonRecogns[i];
    	// Bit 1 of nType marks the title item; its recognition type decides which set records the
    	// message id.
    	if ((cri.nType & 1) == 1)
    	{
    		hasTitleItem = true;
    		tempRegoStr = cri.sText;
    		if (cri.nRecognType == 14) {
    			recogType14Keys.add(node.msgId);
    		} else if (cri.nRecognType == 17) {
    			recogType17Keys.add(node.msgId);
    		} else if (cri.nRecognType == 20) {
    			recogType20Keys.add(node.msgId);
    		} else if (cri.nRecognType == 16) {
    			recogType16Keys.add(node.msgId);
    		} else if (cri.nRecognType == 10) {
    			recogType10And22Keys.add(node.msgId);
    		} else if (cri.nRecognType == 22) {
    			recogType10And22Keys.add(node.msgId);
    		}
    		titleView.setText(cri.sText);
    	}
    	else 
    	{
    		// Rows skip the title's slot: for [title, k1, k2], i=1 uses row 0 and i=2 uses row 1.
    		// The test below holds only when that row index equals the child count, so one row is
    		// inflated and appended at a time, and rows already present are reused across binds.
    		int nWhatPosItem = ((hasTitleItem) ? i - 1 : i);
    		if (i+((hasTitleItem) ? 0 : 1) > keyValuePairsLayout.getChildCount())
    		{
    			View itemView = inflater.inflate(R.layout.vr_commom_item, null);
    			keyValuePairsLayout.addView(itemView);
    		}

    		RelativeLayout item = (RelativeLayout) keyValuePairsLayout.getChildAt(nWhatPosItem);
    		TextView tempRecognValue = (TextView)item.findViewById(R.id.vr_common_item_value_tv);
    		TextView tempRecognKey = (TextView)item.findViewById(R.id.vr_common_item_key_tv);
    		// Value colors are applied only when bits 2 and 4 are both clear, and bit 8 takes
    		// precedence over bit 0x40.
    		if (((cri.nType & 2) != 2) && ((cri.nType & 4) != 4))
    		{
    			if ((cri.nType & 8) == 8) {
    				tempRecognValue.setTextColor(-13011977);
    			} else if ((cri.nType & 0x40) == 64) {
    				tempRecognValue.setTextColor(-5920321);
    			}
    		}
    		tempRecognKey.setText(cri.sTitle);
    		tempRecognValue.setText(trimSuffix("，",cri.sText));
    		LayoutUtil.linkifyTextView(tempRecognValue);
    	}
    }

    // Rows past those in use are hidden; a title needs no row, so n items fill n-1 rows, e.g. n=3
    // with a title and 4 children hides rows 3 and 2.
    if (hasTitleItem)
    {
    	for (int i = keyValuePairsLayout.getChildCount() - 1; i >= nParticularItem - 1; i--) {
    		keyValuePairsLayout.getChildAt(i).setVisibility(View.GONE);
    	}
    }
    else
    {
    	// With no title item, the first entry's label minus a trailing ASCII or full-width colon
    	// becomes the title; this reads commonRecogns[0], so the array must not be empty.
    	String firstTitle = node.commonRecogns[0].sTitle;
    	if ((firstTitle.endsWith(":")) || (firstTitle.endsWith("："))) {
    		firstTitle = firstTitle.substring(0, firstTitle.length() - 1);
    	}
    	titleView.setText(firstTitle);
    	for (int i = keyValuePairsLayout.getChildCount() - 1; i >= nParticularItem; i--) {
    		keyValuePairsLayout.getChildAt(i).setVisibility(View.GONE);
    	}
    }
    
    if (node.hasUnread) {
      todoIndicator.setVisibility(View.VISIBLE);
    } else {
      todoIndicator.setVisibility(View.GONE);
    }
    // Both long-click listeners get this bind's position and node, replacing those left from the
    // recycled view's previous item.
    smsTextView.setOnLongClickListener(new TextLongClickListener(this, readOnly, position, node));
    this.framedSurface.setOnLongClickListener(new SurfaceLongClickListener(this, readOnly, position, node));
    if (dimSelected)
    {
      selectionIndicator.setVisibility(View.VISIBLE);
      if (selected) {
        selectionIndicator.setImageResource(R.drawable.checkbox_on);
      } else {
        selectionIndicator.setImageResource(R.drawable.checkbox_off);
      }
    }
    else
    {
      selectionIndicator.setVisibility(View.GONE);
    }
    
    ArrayList<AdRecognizer.AdData> areaAdData = AdRecognizer.getInstance().getData();
    // An ad matches when one of its hit types equals the title text; break leaves only the inner
    // loop, so a later matching ad overwrites the text and click listener.
    for (int i=0; i<areaAdData.size(); i++)
    {
    	AdRecognizer.AdData singleAdData = areaAdData.get(i);
    	for (int j=0; j<singleAdData.mAdHitTypeList.size(); j++)
    	{
    		Object hitType = singleAdData.mAdHitTypeList.get(j);
    		if (tempRegoStr != null && tempRegoStr.equals(hitType))
    		{
    			adLayout.setVisibility(View.VISIBLE);
    			if (!adHitKeys.contains(node.msgId)) {
    			     adHitKeys.add(node.msgId);
    			}
    			adTextView.setText(singleAdData.mADPopText);
    			adLayout.setOnClickListener(new AdClickListener2(this, singleAdData, context, node));
    			break;
    		}
    	}
    }
  }
  
  void initViews(View itemView)
  {
    this.selectionIndicator = ((ImageView)itemView.findViewById(R.id.vr_common_selectionIndicator));
    this.framedSurface = ((RelativeLayout)itemView.findViewById(R.id.vr_common_framed_surface));
    this.topBar = this.framedSurface.findViewById(R.id.vr_common_top_bar);
    this.watermaskView = ((ImageView)this.framedSurface.findViewById(R.id.vr_common_watermask));
    this.titleView = ((TextView)this.framedSurface.findViewById(R.id.vr_common_title_tv));
    this.dateTimeView = ((TextView)this.framedSurface.findViewById(R.id.vr_common_datetime_tv));
    this.keyValuePairsLayout = ((LinearLayout)this.framedSurface.findViewById(R.id.vr_common_key_value_pairs_ly));
    this.smsTextView = ((MagnifyTextView)this.framedSurface.findViewById(R.id.vr_common_sms_text));
    this.simIconView = ((ImageView)itemView.findViewById(R.id.vr_common_iv_sim_num));
    this.todoIndicator = ((TextView)itemView.findViewById(R.id.vr_common_todo_indicator));
    this.adLayout = ((LinearLayout)itemView.findViewById(R.id.vr_common_ad_layout));
    this.adTextView = ((TextView)itemView.findViewById(R.id.vr_common_ad_text));
    this.todoIndicator.setOnClickListener(new TodoClickListener(this.callbacks));
    Context context = itemView.getContext();
    DeviceInfo di = DeviceInfo.getInstance(context);
    // The card spans the short screen side minus the margin on both sides, e.g. 1080 - 2*24 = 1032
    // px, and is offset by one margin on the left.
    float framedWidth = di.shortSide - 2.0F * context.getResources().getDimension(R.dimen.chatlist_train_ticket_l_r_margin);
    RelativeLayout.LayoutParams framedParams = (RelativeLayout.LayoutParams)framedSurface.getLayoutParams();
    framedParams.width = (int)framedWidth;
    framedParams.leftMargin = ((int)context.getResources().getDimension(R.dimen.chatlist_train_ticket_l_r_margin));
    this.framedSurface.setLayoutParams(framedParams);
  }
  
  protected void updateTextBounds()
  {
    // Double taps on the text or anywhere on the frame both go to the same text view and the
    // holder's listener.
    GestureBinder.bindDoubleTap(this.smsTextView, this.smsTextView, this.listener);
    GestureBinder.bindDoubleTap(this.framedSurface, this.smsTextView, this.listener);
  }
  
}
