/*
 * Shows one contact's SMS messages as a list, drawing most rows as a plain text bubble and some as
 * a structured card (train, bank, plane, owe-fee, SYD-fee or common key/value) chosen from each
 * entry's recognType. reloadItems copies the contact's messages, and mergeMsgList/initMsgList join
 * split multipart messages into single entries, sort them by time and then flag to-do entries.
 * getView picks a view type, builds a row with its inflate method the first time, and rebinds
 * recycled rows with the matching bind method through a holder kept in the view tag. A shared
 * popup menu offers copy, forward and save for selectedNode, which must be set before a menu item
 * is clicked.
 */
package com.dramelix.prompt;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.MsgNode;
import com.dramelix.bean.MsgNodeEx;
import com.dramelix.dualsim.DualSimUtil;
import com.dramelix.kernel.AdRecognizer;
import com.dramelix.kernel.AdRecognizer.AdData;
import com.dramelix.kernel.CommonRecognSubItem;
import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.kernel.ContentRecognHelper.BankRecogn;
import com.dramelix.kernel.ContentRecognHelper.OweRecogn;
import com.dramelix.kernel.ContentRecognHelper.PlaneRecogn;
import com.dramelix.kernel.ContentRecognHelper.SYDRecogn;
import com.dramelix.kernel.ContentRecognHelper.TrainRecogn;
import com.dramelix.kernel.PeopleRecognizer;
import com.dramelix.kernel.RecResult;
import com.dramelix.net.KpiMgr;
import com.dramelix.util.AvatarLoader;
import com.dramelix.util.BitmapUtil;
import com.dramelix.util.FileLogger;
import com.dramelix.util.InfoJsonUtils;
import com.dramelix.util.LayoutUtil;
import com.dramelix.util.MsgNodeTimeComparator;
import com.dramelix.util.PhoneOwnerProfile;
import com.dramelix.util.PromptPositionComparator;
import com.dramelix.util.PromptTimeComparator;
import com.dramelix.util.TrainTicketUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The adapter is also the click listener for the three popup menu entries; onClick tells them
 * apart by view id.
 */
public class PromptPageAdapter extends BaseAdapter implements View.OnClickListener {
    public PromptPage page;
    /**
     * The merged and time-sorted entries the list shows; reloadItems refills this same list object
     * rather than replacing it.
     */
    public ArrayList<MsgNodeEx> items = new ArrayList<MsgNodeEx>();
    /**
     * A snapshot copy of the contact's messages taken on each reload, so later changes to
     * page.contact.messages do not touch it.
     */
    public ArrayList<MsgNode> msgList;
    DrameLixApp app;
    private LayoutInflater inflater;
    private View saveView;
    private View forwardView;
    private View copyView;
    PopupWindow popupWindow;
    /**
     * The entry the popup menu acts on; onClick and addFavorite dereference it, so it must be
     * non-null whenever the popup is showing.
     */
    MsgNodeEx selectedNode;
    View arrowView;
    int touchRawX;
    int touchRawY;
    int arrowWidth;
    /**
     * Measured popup height plus one third, worked out once in the constructor.
     */
    int popupHeight;
    /**
     * Half of the measured popup width, worked out once in the constructor.
     */
    int popupHalfWidth;
    int screenWidth;
    private View popupView;

    public PromptPageAdapter(PromptPage page, DrameLixApp app) {
        this.page = page;
        this.app = app;
        inflater = LayoutInflater.from(page);

        // The popup content is inflated and measured once, so its size is fixed before any row is
        // touched.
        popupView = inflater.inflate(R.layout.popup_prompt_item_menu, null);
        popupView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupHalfWidth = popupView.getMeasuredWidth();
        popupHeight = popupView.getMeasuredHeight();
        // Integer halving: a measured width of 301 gives 150.
        popupHalfWidth = popupHalfWidth / 2;
        // Adds a third of the height with integer division, so a measured height of 90 gives 90 +
        // 30 = 120.
        popupHeight = popupHeight + (popupHeight / 3);
        arrowView = popupView.findViewById(R.id.popup_menu_arrow);
        copyView = popupView.findViewById(R.id.popup_item_copy);
        forwardView = popupView.findViewById(R.id.popup_item_forward);
        saveView = popupView.findViewById(R.id.popup_item_save);
        copyView.setOnClickListener(this);
        forwardView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        Resources resources = this.app.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        arrowWidth = resources.getDimensionPixelSize(R.dimen.prompt_popup_menu_arrow_width);
        // The final true makes the window focusable at creation; setFocusable below sets the same
        // flag again.
        popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Giving the window a non-null background is what lets outside touches and the back key
        // dismiss it on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Wires the train card layout into the holder; it fills five passenger slots and five seat
     * slots that bindTrainHolder later shows or hides by index.
     */
    private View inflateTrainView(MsgNodeEx node, ExpandedViewHolder holder) {
        View layout = inflater.inflate(R.layout.item_prompt_train_left, null);
        holder.rootView = layout.findViewById(R.id.prompt_item_layout);
        holder.titleView = (TextView) layout.findViewById(R.id.prompt_text_train_order);
        holder.timeView = (TextView) layout.findViewById(R.id.prompt_text_train_start_station_name);
        holder.contentView = (TextView) layout.findViewById(R.id.prompt_text_train_no_name);
        holder.actionView = (TextView) layout.findViewById(R.id.prompt_text_train_start_time_first);
        holder.labelView = (TextView) layout.findViewById(R.id.prompt_text_train_start_time_second);
        // The slot arrays are created only if the holder lacks them; getView always passes a new
        // holder here, so they are always created on that path.
        if (holder.actionViews == null) {
            holder.actionViews = new TextView[5];
        }
        if (holder.detailViews == null) {
            holder.detailViews = new TextView[5];
        }
        holder.actionViews[0] = (TextView) layout.findViewById(R.id.prompt_text_train_owner_name0);
        holder.detailViews[0] = (TextView) layout.findViewById(R.id.prompt_text_train_seat_name0);
        holder.actionViews[1] = (TextView) layout.findViewById(R.id.prompt_text_train_owner_name1);
        holder.detailViews[1] = (TextView) layout.findViewById(R.id.prompt_text_train_seat_name1);
        holder.actionViews[2] = (TextView) layout.findViewById(R.id.prompt_text_train_owner_name2);
        holder.detailViews[2] = (TextView) layout.findViewById(R.id.prompt_text_train_seat_name2);
        holder.actionViews[3] = (TextView) layout.findViewById(R.id.prompt_text_train_owner_name3);
        holder.detailViews[3] = (TextView) layout.findViewById(R.id.prompt_text_train_seat_name3);
        holder.actionViews[4] = (TextView) layout.findViewById(R.id.prompt_text_train_owner_name4);
        holder.detailViews[4] = (TextView) layout.findViewById(R.id.prompt_text_train_seat_name4);
        holder.leftIcon = (ImageView) layout.findViewById(R.id.prompt_image_info_todo);
        holder.rightIcon = (ImageView) layout.findViewById(R.id.prompt_image_info_detail);
        return layout;
    }

    /**
     * Drops the last character when text ends with a non-empty suffix, so trimSuffix("，", "abc，")
     * returns "abc" and "abc" comes back unchanged; text must not be null.
     */
    final public static String trimSuffix(String suffix, String text) {
        int len = text.length();
        if (suffix.length() > 0 && text.endsWith(suffix)) {
            // Cuts exactly one character however long the suffix is, which matches the
            // one-character suffix bindCommonHolder passes.
            return text.substring(0, len - 1);
        }
        return text;
    }

    /**
     * Saves the entry to the collection and then dismisses the popup and shows a toast.
     */
    private void addFavorite(MsgNodeEx read) {
        FileLogger.error("onClick", "addFavorite");
        // A merged entry holds its parts in sourceNodes, and each part is saved as its own record;
        // a plain entry is saved from its own fields.
        if (read.sourceNodes != null && read.sourceNodes.size() > 0) {
            for (MsgNode msg : read.sourceNodes) {
                app.addCollection(page, page.contact.type, msg.threadId, msg.msgId, msg.address, msg.name, msg.body, msg.date, msg.type);
            }
        }
        else {
            app.addCollection(page, page.contact.type, read.threadId, read.msgId, read.address, read.name, read.body, read.date, read.type);
        }
        popupWindow.dismiss();
        Toast.makeText(page, "收藏成功，可到收藏箱中查看", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the bank card from the first result (index 0) of recognising the body and date with
     * the type filter "200".
     */
    private void bindBankHolder(MsgNodeEx item, PromptViewHolder holder) {
        RecResult[] recResult = PeopleRecognizer.getInstance().getLib().GetListWithSTypeByBoxIndex(item.body, item.date, 0, "200");
        BankRecogn bankRecogn = PeopleRecognizer.getInstance().getLib().GetBankRecognFromList(recResult, 0);
        holder.titleView.setText(bankRecogn.strNumber);
        holder.timeView.setText(bankRecogn.strMoneyReason);
        holder.contentView.setText(bankRecogn.strTimeStr);
        holder.actionView.setText(bankRecogn.strMoney);
        holder.labelView.setText(bankRecogn.strTotalMoney);
        holder.detailView.setText(item.body);
        // Every bind sets a new listener on the row, so a recycled row never keeps the listener of
        // the entry it showed before.
        holder.rootView.setOnClickListener(new MsgNodeClickListener(this, item));
    }

    /**
     * Fills the owe-fee card with the recognised amount after a fixed prefix, using the first
     * result for type filter "15".
     */
    private void bindOweFeeHolder(MsgNodeEx item, ImageTextViewHolder holder) {
        RecResult[] recResult = PeopleRecognizer.getInstance().getLib().GetListWithSTypeByBoxIndex(item.body, item.date, 0, "15");
        OweRecogn oweRecogn = PeopleRecognizer.getInstance().getLib().GetOweRecognFromList(recResult, 0);
        holder.titleView.setText("已欠费￥" + oweRecogn.strMoney);
        holder.bodyView.setText(item.body);
        holder.bodyView.setOnClickListener(new MsgItemClickListener(this, item));
        holder.iconView.setOnClickListener(new PromptAdjustClickListener(this));
    }

    /**
     * Fills the SYD card from the first result for type filter "19"; the body text goes into
     * countView, which also opens the entry's detail on click.
     */
    private void bindSydFeeHolder(MsgNodeEx item, TextViewHolder holder) {
        RecResult[] recResult = PeopleRecognizer.getInstance().getLib().GetListWithSTypeByBoxIndex(item.body, item.date, 0, "19");
        SYDRecogn sydRecogn = PeopleRecognizer.getInstance().getLib().GetSYDRecognFromList(recResult, 0);
        holder.titleView.setText(sydRecogn.strMoneyReason);
        holder.subtitleView.setText(sydRecogn.strTimeStr);
        holder.timeView.setText(sydRecogn.strMoney);
        holder.countView.setText(item.body);
        holder.countView.setOnClickListener(new PromptDetailClickListener(this, item));
    }

    @SuppressWarnings("deprecation")
    private void bindCommonHolder(MsgNodeEx item, ItemRowHolder holder) {
        Bitmap avatar;
        TextView textView;
        // The pre-recognition type comes from the sender name and address, and it steers which
        // fields GetCommonRecogn pulls out of the body.
        String sCommonType = ContentRecognHelper.getInstance(DrameLixApp.getInstance()).GetPreRecognType(item.name, item.address);
        CommonRecognSubItem[] CommonItem = ContentRecognHelper.getInstance(DrameLixApp.getInstance()).GetCommonRecogn(item.body, item.date, sCommonType);
        avatar = AvatarLoader.getInstance().getCachedAvatar(page.contact);
        holder.iconView.setImageBitmap(avatar);
        // setImageAlpha exists only from API 16, so older devices show the watermark at full
        // opacity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.iconView.setImageAlpha(25);
        }
        holder.divider.setBackgroundColor(BitmapUtil.dominantColor(avatar));
        // KVOrder counts the key/value rows filled so far and is also the index of the next child
        // of rightLayout to reuse.
        int KVOrder = 0;
        // The title starts hidden and is shown only if a sub-item has bit 1 of nType set.
        holder.titleView.setVisibility(View.GONE);
        int size = CommonItem.length;
        String adHitType = null;
        for (int i = 0; i < size; i++) {
            CommonRecognSubItem CommonSubItem = CommonItem[i];
            // If several sub-items carry the title bit, each one overwrites the title text and
            // adHitType, so the last one wins.
            if ((CommonSubItem.nType & 1) == 1) {
                textView = holder.titleView;
                textView.setVisibility(View.VISIBLE);
                adHitType = CommonSubItem.sText;
                // The title sub-item's nRecognType chooses which KPI code is submitted; values not
                // listed here submit nothing.
                if (CommonSubItem.nRecognType == 14) {
                    KpiMgr.submitUrl("AE4");
                } else if (CommonSubItem.nRecognType == 17) {
                    KpiMgr.submitUrl("AE6");
                } else if (CommonSubItem.nRecognType == 20) {
                    KpiMgr.submitUrl("AEC");
                } else if (CommonSubItem.nRecognType == 16) {
                    KpiMgr.submitUrl("AE8");
                } else if (CommonSubItem.nRecognType == 10) {
                    KpiMgr.submitUrl("AEA");
                } else if (CommonSubItem.nRecognType == 22) {
                    KpiMgr.submitUrl("AEA");
                }
                textView.setText(CommonSubItem.sText);
            }
            else {
                RelativeLayout layout;
                // Rows are reused from earlier binds and a new one is inflated only when every
                // existing child is already taken.
                if (KVOrder == holder.rightLayout.getChildCount()) {
                    holder.rightLayout.addView(inflater.inflate(R.layout.vr_commom_item, null));
                }
                layout = (RelativeLayout) holder.rightLayout.getChildAt(KVOrder);
                layout.setVisibility(View.VISIBLE);
                textView = (TextView) layout.findViewById(R.id.vr_common_item_value_tv);
                ((TextView) layout.findViewById(R.id.vr_common_item_key_tv)).setText(CommonSubItem.sTitle);
                // A trailing full-width comma is trimmed from each value before links are added.
                textView.setText(trimSuffix("，", CommonSubItem.sText));
                LayoutUtil.linkifyTextView(textView);
                KVOrder = KVOrder + 1;
            }
        }
        // Child rows left over from a bind that needed more rows are hidden. With 5 children and 3
        // key/value items, rows 0 to 2 show and rows 3 and 4 become GONE.
        for (int i = KVOrder; i < holder.rightLayout.getChildCount(); i++) {
            holder.rightLayout.getChildAt(i).setVisibility(View.GONE);
        }
        holder.subtitleView.setText(item.body);
        LayoutUtil.linkifyTextView(holder.subtitleView);
        holder.subtitleView.setOnClickListener(new PromptDetailTapListener(this, item));
        ArrayList<AdData> mAdDataList = AdRecognizer.getInstance().getData();
        // The ad strip is reset to hidden with no listener on every bind, so a recycled row does
        // not show a stale ad.
        holder.leftLayout.setVisibility(View.GONE);
        holder.leftLayout.setOnClickListener(null);
        // The ad strip is tried only when a title sub-item supplied adHitType.
        if (!TextUtils.isEmpty(adHitType)) {
            for (int i = 0; i < mAdDataList.size(); i++) {
                AdData ad = mAdDataList.get(i);

                for (int j = 0; j < ad.mAdHitTypeList.size(); j++) {
                    if (ad.mAdHitTypeList.get(j).equals(adHitType)) {
                        KpiMgr.submitUrl("AF0");
                        holder.leftLayout.setVisibility(View.VISIBLE);
                        holder.timeView.setText(ad.mADPopText);
                        holder.leftLayout.setOnClickListener(new AdQueryClickListener(this, ad, item));
                        // The break ends only the scan of one ad's hit types, so a later ad that
                        // also matches overwrites the text and listener, and the last matching ad
                        // wins.
                        break;
                    }
                }
            }
        }

        holder.rootView.setOnTouchListener(new PromptTouchRecorder(this));
        holder.rootView.setOnLongClickListener(new PromptItemLongPressListener(this, item));
    }

    /**
     * Fills the plane card from the first result for type filter "11".
     */
    private void bindPlaneHolder(MsgNodeEx item, PlaneHolder holder) {
        RecResult[] recResult = PeopleRecognizer.getInstance().getLib().GetListWithSTypeByBoxIndex(item.body, item.date, 0, "11");
        PlaneRecogn planeRecogn = PeopleRecognizer.getInstance().getLib().GetPlaneRecognFromList(recResult, 0);
        holder.leftTopCity.setText(planeRecogn.strBegLocation);
        holder.rightTopCity.setText(planeRecogn.strEndLocation);
        holder.leftTopTime.setText(planeRecogn.strBegTime);
        holder.rightTopTime.setText(planeRecogn.strEndTime);
        holder.leftAirportName.setText(planeRecogn.strBegAirport);
        holder.rightAirportName.setText(planeRecogn.strEndAirport);
        holder.flightNo.setText(planeRecogn.strNumber);
        holder.leftDate.setText(planeRecogn.RecDateStr);
        holder.bodyText.setText(item.body);

        // All six passenger slots are hidden first, so a recycled row keeps no names from an
        // earlier flight.
        for (int i = 0; i < holder.passengerNames.length; i++) {
            holder.passengerNames[i].setVisibility(View.GONE);
        }

        // A null passenger array leaves every slot hidden; names past the sixth are dropped.
        if (planeRecogn.passengers != null) {
            for (int i = 0; i < planeRecogn.passengers.length; i++) {
                if (i < holder.passengerNames.length) {
                    holder.passengerNames[i].setVisibility(View.VISIBLE);
                    holder.passengerNames[i].setText(planeRecogn.passengers[i]);
                }
            }
        }
        holder.bodyText.setOnClickListener(new PromptDetailPressListener(this, item));
        // The two airport names get different listener classes, each built with the same
        // recognition result.
        holder.leftAirportName.setOnClickListener(new PlaneRecognClickListener2(this, planeRecogn));
        holder.rightAirportName.setOnClickListener(new PlaneRecognClickListener(this, planeRecogn));

    }

    private void bindTextHolder(MsgNodeEx item, PromptItemHolder holder) {
        // A mode of 0 marks a single message, so the merge and split labels are hidden. Only
        // merged entries get the expand handler.
        if (item.mode == 0) {
            holder.dateText.setVisibility(View.GONE);
            holder.subtitleText.setVisibility(View.GONE);
        }
        else {
            holder.dateText.setVisibility(View.VISIBLE);
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.dateText.setOnClickListener(new MsgNodeExpandClickListener(this, item));
        }
        // The holiday id returned for the body and date chooses the title colour and the bubble
        // background below.
        int itemId = PeopleRecognizer.getInstance().getHolidayInfo(item.body, item.date, 0);
        boolean isQixi = LayoutUtil.isWithinAug20Day(item.date);
        // The same three ids (600218, 600220, 600320) choose the alternative title colour here and
        // the alternative background in the next branch.
        if (itemId != 600218 && itemId != 600220 && itemId != 600320) {
            holder.titleText.setTextColor(page.getResources().getColor(R.color.main_item_name_font_color));
        }
        else {
            holder.titleText.setTextColor(page.getResources().getColor(R.color.chuxihou));
        }
        if (itemId != 600220 && itemId != 600218 && itemId != 600320) {
            if (itemId == 600908) {
                holder.rootLayout.setBackgroundResource(R.drawable.item_chat_bg_left_follower_zhongqiu);
            }
            else if (itemId == 601101) {
                holder.rootLayout.setBackgroundResource(R.drawable.item_chat_bg_left_follower_wanshengjie);
            }
            else if (itemId == 601111) {
                holder.rootLayout.setBackgroundResource(R.drawable.item_chat_bg_left_follower_guanggun);
            }
            else if (itemId == 601127) {
                holder.rootLayout.setBackgroundResource(R.drawable.bg_left_rect_follower);
            }
            else if (itemId == 601224) {
                holder.rootLayout.setBackgroundResource(R.drawable.bg_left_rect_follower);
            }
            else if (itemId == 601225) {
                holder.rootLayout.setBackgroundResource(R.drawable.bg_left_rect_follower);
            }
            else if (itemId == 601107) {
                holder.rootLayout.setBackgroundResource(R.drawable.bg_left_rect_follower);
            }
            else if (itemId == 601122) {
                holder.rootLayout.setBackgroundResource(R.drawable.bg_left_rect_follower);
            }
            else if (itemId == 601207) {
                holder.rootLayout.setBackgroundResource(R.drawable.bg_left_rect_follower);
            }
            else if (itemId == 601222) {
                holder.rootLayout.setBackgroundResource(R.drawable.bg_left_rect_follower);
            }
            else if (itemId == 601023) {
                holder.rootLayout.setBackgroundResource(R.drawable.bg_left_rect_follower);
            }
            else {
                holder.rootLayout.setBackgroundResource(R.drawable.bg_left_rect_follower);
            }
        }
        else {
            holder.rootLayout.setBackgroundResource(R.drawable.item_chat_bg_left_rect_chunjie);
        }
        // This check runs after the holiday choice, so when isQixi is true its background replaces
        // any holiday background.
        if (isQixi) {
            holder.rootLayout.setBackgroundResource(R.drawable.ietm_left_qixi_first);
        }

        // The SIM badge appears only on multi-SIM devices; simId 2 shows the second card icon and
        // any other value, 0 included, shows the first.
        if (DualSimUtil.isMultiSimEnabled(page)) {
            holder.statusImage.setVisibility(View.VISIBLE);
            if (item.simId == 1) {
                holder.statusImage.setImageResource(R.drawable.card1);
            }
            else if (item.simId == 2) {
                holder.statusImage.setImageResource(R.drawable.card2);
            }
            else {
                holder.statusImage.setImageResource(R.drawable.card1);
            }
        }
        else {
            holder.statusImage.setVisibility(View.GONE);
        }

        holder.titleText.setOnTouchListener(new PromptTouchListener(this));
        holder.titleText.setOnClickListener(new PromptItemTextClickListener(this, item));
        holder.titleText.setOnLongClickListener(new PromptItemLongClickListener(this, item));
        holder.actionText.setOnClickListener(new PromptSettingsClickListener(this));
        // The bubble text is capped at the page's content width so long messages wrap instead of
        // widening the row.
        holder.titleText.setMaxWidth(page.contentWidth);
        // Rank 0 shows the not-yet-to-do icon and hides the to-do entry text; a nonzero rank,
        // which reloadItems sets for to-do messages, does the opposite.
        if (item.rank == 0) {
            holder.avatarImage.setVisibility(View.VISIBLE);
            holder.avatarImage.setImageResource(R.drawable.todo_left_not);
            holder.actionText.setVisibility(View.INVISIBLE);
        }
        else {
            holder.avatarImage.setVisibility(View.INVISIBLE);
            holder.actionText.setVisibility(View.VISIBLE);
        }
        holder.avatarImage.setOnClickListener(new TodoToggleClickListener(this, item, holder));
        // recognButton is null when the layout was inflated without the report keyword profile, so
        // rows built that way never show the button.
        if (holder.recognButton != null) {
            int nCount = PeopleRecognizer.getInstance().bodyRecognize(item.body);
            if (nCount > 0) {
                holder.recognButton.setVisibility(View.VISIBLE);
                // The label carries the count, so 3 recognised items give "识别(3)".
                holder.recognButton.setText("识别(" + nCount + ")");
                holder.recognButton.setOnClickListener(new MsgNodeDetailClickListener(this, item));
            }
            else {
                holder.recognButton.setVisibility(View.GONE);
            }
        }
        holder.titleText.setText(item.body);
        holder.footerText.setText(formatTime(item.date));
        // Links are processed after the text is set, so they are found in the body just bound.
        LayoutUtil.processLinks2(new PromptPopMenuCallback(this), holder.titleText, item.type);
    }

    /**
     * Fills items with merged entries for msgList. On a multi-SIM device each SIM's messages are
     * merged on their own, so parts that arrived on different SIMs are never joined.
     */
    public static void mergeMsgList(ArrayList<MsgNode> msgList, ArrayList<MsgNodeEx> items) {
        FileLogger.error("PromptPageAdapter", "tryMergeMsgList In");

        // Cleared up front so nothing from a previous call stays when items is filled again.
        items.clear();

        if (DualSimUtil.isMultiSimEnabled(DrameLixApp.getInstance()) == false) {
            FileLogger.error("PromptPageAdapter", "tryMergeMsgList NOT DualSim In");
            initMsgList(msgList, items);
        }
        else {
            FileLogger.error("PromptPageAdapter", "tryMergeMsgList DualSim In");
            ArrayList<MsgNode> msgList1 = new ArrayList<MsgNode>();
            ArrayList<MsgNode> msgList2 = new ArrayList<MsgNode>();
            ArrayList<MsgNodeEx> items1 = new ArrayList<MsgNodeEx>();
            ArrayList<MsgNodeEx> items2 = new ArrayList<MsgNodeEx>();

            for (MsgNode node : msgList) {
                // SIM id 0 is grouped with SIM 1, and every other id goes to the second group.
                if (node.simId == 1 || node.simId == 0) {
                    msgList1.add(node);
                }
                else {
                    msgList2.add(node);
                }
            }

            if (msgList1.size() > 0) {
                FileLogger.error("PromptPageAdapter", "tryMergeMsgList DualSim In List 1");
                initMsgList(msgList1, items1);
            }
            if (msgList2.size() > 0) {
                FileLogger.error("PromptPageAdapter", "tryMergeMsgList DualSim In List 2");
                initMsgList(msgList2, items2);
            }
            items.addAll(items1);
            items.addAll(items2);
            FileLogger.error("PromptPageAdapter", "tryMergeMsgList DualSim In desList size=" + items.size());
            // Each group is already sorted, but after the two are joined they are sorted again so
            // both SIMs interleave in time order.
            Collections.sort(items, new MsgNodeTimeComparator());
        }

    }

    /**
     * Compares Julian day numbers of now and contentTime (milliseconds), both using the current
     * local UTC offset, so the answer follows the device's present time zone.
     */
    public static boolean isToday(long contentTime) {

        long currTime = 0l;
        long earlierTime = 0l;
        Time currentTime = new Time();
        currentTime.setToNow();
        // normalize(true) ignores any daylight flag set before, so gmtoff matches the normalized
        // time.
        currentTime.normalize(true);
        // 按本地时区计算日期
        currTime = Time.getJulianDay(currentTime.toMillis(true), currentTime.gmtoff);
        earlierTime = Time.getJulianDay(contentTime, currentTime.gmtoff);
        return (currTime == earlierTime);
    }

    /**
     * Builds the bank card; the KPI and analytics events fire only when a new row is inflated, not
     * when a recycled row is rebound.
     */
    private View inflateBankView(MsgNodeEx item, PromptViewHolder holder) {
        KpiMgr.getInstance();
        KpiMgr.submitUrl("ABC");
        MobclickAgent.onEvent(page, "ABC");
        View layout = inflater.inflate(R.layout.item_prompt_bank_left, null);
        holder.rootView = layout.findViewById(R.id.prompt_bank_Info_layout);
        holder.titleView = (TextView) layout.findViewById(R.id.prompt_bank_text_no);
        holder.timeView = (TextView) layout.findViewById(R.id.prompt_bank_text_type);
        holder.contentView = (TextView) layout.findViewById(R.id.prompt_bank_text_date);
        holder.actionView = (TextView) layout.findViewById(R.id.prompt_bank_text_money);
        holder.labelView = (TextView) layout.findViewById(R.id.prompt_bank_text_left);
        holder.detailView = (TextView) layout.findViewById(R.id.prompt_bank_text_body);
        return layout;
    }

    /**
     * Builds the owe-fee card and submits its KPI code once per inflated row.
     */
    private View inflateOweFeeView(MsgNodeEx item, ImageTextViewHolder holder) {
        KpiMgr.getInstance();
        KpiMgr.submitUrl("ADH");
        View layout = inflater.inflate(R.layout.item_prompt_ownfee_left, null);
        holder.titleView = (TextView) layout.findViewById(R.id.prompt_ownfee_fee1);
        holder.iconView = (ImageView) layout.findViewById(R.id.prompt_ownfee_charge);
        holder.bodyView = (TextView) layout.findViewById(R.id.prompt_ownfee_body);
        return layout;
    }

    /**
     * Builds the SYD card; it submits the same KPI code as the owe-fee card.
     */
    private View inflateSydFeeView(MsgNodeEx item, TextViewHolder holder) {
        KpiMgr.getInstance();
        KpiMgr.submitUrl("ADH");
        View layout = inflater.inflate(R.layout.item_prompt_sydfee_left, null);
        holder.titleView = (TextView) layout.findViewById(R.id.prompt_syd_type);
        holder.subtitleView = (TextView) layout.findViewById(R.id.prompt_syd_time);
        holder.timeView = (TextView) layout.findViewById(R.id.prompt_syd_trans_amount);
        holder.countView = (TextView) layout.findViewById(R.id.prompt_syd_body);
        return layout;
    }

    /**
     * Builds the common card; its rootView is the framed surface found from itself, so it is the
     * same view as relativeLayout.
     */
    private View inflateCommonView(MsgNodeEx item, ItemRowHolder holder) {
        RelativeLayout relativeLayout;
        View layout = inflater.inflate(R.layout.item_prompt_common_left, null);
        relativeLayout = (RelativeLayout) layout.findViewById(R.id.vr_common_framed_surface);
        holder.rootView = relativeLayout.findViewById(R.id.vr_common_framed_surface);
        holder.divider = relativeLayout.findViewById(R.id.vr_common_top_bar);
        holder.iconView = (ImageView) relativeLayout.findViewById(R.id.vr_common_watermask);
        holder.subtitleView = (TextView) layout.findViewById(R.id.vr_common_sms_text);
        holder.titleView = (TextView) layout.findViewById(R.id.vr_common_title_tv);
        // rightLayout starts with whatever rows the layout file holds, and bindCommonHolder adds
        // more as needed.
        holder.rightLayout = (LinearLayout) relativeLayout.findViewById(R.id.vr_common_key_value_pairs_ly);
        holder.timeView = (TextView) layout.findViewById(R.id.vr_common_ad_text);
        holder.leftLayout = (LinearLayout) layout.findViewById(R.id.vr_common_ad_layout);
        return layout;
    }

    /**
     * Builds the plane card with six passenger slots; bindPlaneHolder relies on this array being
     * exactly as long as the slots filled here.
     */
    private View inflatePlaneView(MsgNodeEx item, PlaneHolder holder) {
        KpiMgr.getInstance();
        KpiMgr.submitUrl("ADD");
        View layout = inflater.inflate(R.layout.item_prompt_plane_left, null);
        holder.leftTopCity = (TextView) layout.findViewById(R.id.prompt_plane_top_left_city);
        holder.rightTopCity = (TextView) layout.findViewById(R.id.prompt_plane_top_right_city);
        holder.leftTopTime = (TextView) layout.findViewById(R.id.prompt_plane_top_left_time);
        holder.rightTopTime = (TextView) layout.findViewById(R.id.prompt_plane_top_right_time);
        holder.leftAirportName = (TextView) layout.findViewById(R.id.prompt_plane_top_left_airpot_name);
        holder.rightAirportName = (TextView) layout.findViewById(R.id.prompt_plane_top_right_airpot_name);
        holder.flightNo = (TextView) layout.findViewById(R.id.prompt_plane_top_flight_no);
        holder.leftDate = (TextView) layout.findViewById(R.id.prompt_plane_top_left_date);
        holder.bodyText = (TextView) layout.findViewById(R.id.prompt_plane_bottom_sms_body);
        holder.passengerNames = new TextView[6];
        holder.passengerNames[0] = (TextView) layout.findViewById(R.id.prompt_plane_top_name0);
        holder.passengerNames[1] = (TextView) layout.findViewById(R.id.prompt_plane_top_name1);
        holder.passengerNames[2] = (TextView) layout.findViewById(R.id.prompt_plane_top_name2);
        holder.passengerNames[3] = (TextView) layout.findViewById(R.id.prompt_plane_top_name3);
        holder.passengerNames[4] = (TextView) layout.findViewById(R.id.prompt_plane_top_name4);
        holder.passengerNames[5] = (TextView) layout.findViewById(R.id.prompt_plane_top_name5);
        return layout;
    }

    /**
     * Builds the plain text bubble, the layout used for every recognType that getItemViewType does
     * not map to a card.
     */
    private View inflateTextView(MsgNodeEx item, PromptItemHolder holder) {
        View layout = inflater.inflate(R.layout.item_promte_text_left, null);
        holder.rootLayout = (ViewGroup) layout.findViewById(R.id.prompt_item_layout);
        holder.footerText = (TextView) layout.findViewById(R.id.prompt_item_sendtime);
        holder.actionText = (TextView) layout.findViewById(R.id.prompt_item_todo_entry);
        holder.avatarImage = (ImageView) layout.findViewById(R.id.prompt_item_todo);
        holder.statusImage = (ImageView) layout.findViewById(R.id.prompt_item_sim_id);
        holder.titleText = (TextView) layout.findViewById(R.id.prompt_item_content);
        holder.subtitleText = (TextView) layout.findViewById(R.id.prompt_item_merge_text);
        holder.dateText = (TextView) layout.findViewById(R.id.prompt_item_split_text);
        holder.bodyView = layout.findViewById(R.id.prompt_item_divider);

        // The recognition button is looked up at inflation; every bind, the first included, sets
        // it for its message in bindTextHolder.
        if (PhoneOwnerProfile.hasReportCaseKeyword(page)) {
            holder.recognButton = (TextView) layout.findViewById(R.id.prompt_item_recog_button);
        }
        return layout;
    }

    /**
     * Formats a millisecond time as hour:minute for today, or with a month-day prefix on other
     * days, using the default locale and time zone.
     */
    private String formatTime(long time) {
        String formatString;
        if (isToday(time)) {
            formatString = "HH:mm";
        }
        else {
            formatString = "MM-dd HH:mm";
        }
        // A new formatter is made on each call, which keeps it off shared state.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatString);
        Date date = new Date(time);
        return dateFormat.format(date);
    }

    /**
     * Fills the train card from recognising the body. It expects passengers and seats to be
     * non-null, and it shows at most five of each.
     */
    private void bindTrainHolder(MsgNodeEx item, ExpandedViewHolder holder) {
        int i;
        String[] recogn_time;
        ImageView iconView = holder.leftIcon;
        TrainRecogn trainInfo = PeopleRecognizer.getInstance().getTrainInfo(item.body);
        holder.titleView.setText("订单号" + trainInfo.strNumber);
        holder.timeView.setText(trainInfo.strLocation);
        holder.contentView.setText(trainInfo.strTrain);
        // With 2 passengers, slots 0 and 1 are shown and filled, and slots 2 to 4 are hidden.
        for (i = 0; i < 5; i++) {
            if (i < trainInfo.passengers.length) {
                holder.actionViews[i].setVisibility(View.VISIBLE);
                holder.actionViews[i].setText(trainInfo.passengers[i]);
            }
            else {
                holder.actionViews[i].setVisibility(View.GONE);
            }
        }

        for (i = 0; i < 5; i++) {
            if (i < trainInfo.seats.length) {
                holder.detailViews[i].setVisibility(View.VISIBLE);
                holder.detailViews[i].setText(trainInfo.seats[i]);
            }
            else {
                holder.detailViews[i].setVisibility(View.GONE);
            }
        }

        // When getTrainTimes gives no result, only the recognised date and time strings are shown,
        // in an order that depends on whether that date is today.
        recogn_time = TrainTicketUtils.getTrainTimes(item.date, trainInfo.RecDateStr);
        if (recogn_time == null) {
            if (InfoJsonUtils.isDateToday(trainInfo.RecDateStr)) {
                holder.actionView.setText(trainInfo.RecTimeStr);
                holder.labelView.setText(trainInfo.RecDateStr);
            }
            else {
                holder.actionView.setText(trainInfo.RecDateStr);
                holder.labelView.setText(trainInfo.RecTimeStr);
            }
        }
        else {
            // For a date that is today, the time leads and index 1 of recogn_time goes under the
            // date; otherwise index 0 leads and the date and time go underneath.
            if (InfoJsonUtils.isDateToday(trainInfo.RecDateStr)) {
                holder.actionView.setText(trainInfo.RecTimeStr);
                holder.labelView.setText(trainInfo.RecDateStr + "\n" + recogn_time[1]);
            }
            else {
                holder.actionView.setText(recogn_time[0]);
                holder.labelView.setText(trainInfo.RecDateStr + "\n" + trainInfo.RecTimeStr);
            }
        }

        holder.timeView.setOnClickListener(new LocationRecognClickListener(this, trainInfo));
        holder.contentView.setOnClickListener(new TrainRecognClickListener(this, trainInfo));
        holder.rootView.setOnTouchListener(new PromptTouchTracker(this));
        holder.rightIcon.setOnClickListener(new PromptItemTextTapListener(this, item));
        holder.rootView.setOnLongClickListener(new PromptItemLongTapListener(this, item));
        // The to-do icon listener gets the icon view itself, read from holder.leftIcon at the top
        // of the method.
        iconView.setOnClickListener(new TodoIconClickListener(this, item, iconView));
    }

    // 将带有 (1/3) 这类分段标记的短信合并为一条
    public static void initMsgList(ArrayList<MsgNode> msgItems, ArrayList<MsgNodeEx> items) {
        items.clear();
        // The working copy is the list that joined parts are removed from, so the caller's
        // msgItems stays unchanged.
        ArrayList<MsgNode> msgItemsClone = new ArrayList<MsgNode>();
        msgItemsClone.addAll(msgItems);
        ArrayList<MsgNode> orderBuffer = new ArrayList<MsgNode>();
        ArrayList<PromptMsgInfo> infos = new ArrayList<PromptMsgInfo>();
        ArrayList<PromptMsgInfo> buffer = new ArrayList<PromptMsgInfo>();

        if (msgItemsClone.size() > 1) {
            for (MsgNode msg : msgItemsClone) {
                // The prefix must be at the start of a line: an optional 【…】 tag, then "(i/n)"
                // with ASCII or full-width parentheses and single digits. "(1/3)text" gives
                // position 1 and total 3; a two-digit "(1/12)" does not match.
                Pattern pattern = Pattern.compile("^(【\\S*】)?(\\(|（)(\\d)/(\\d)(）|\\))", Pattern.MULTILINE);
                Matcher matcher = pattern.matcher(msg.body);
                if (matcher.find()) {
                    String sum = matcher.group(0);
                    String number = matcher.group(3);
                    String count = matcher.group(4);
                    FileLogger.error("PromptPageAdapter", "initMsgList " + sum + " index=" + number + " total=" + count);
                    PromptMsgInfo promptInfo = new PromptMsgInfo();
                    promptInfo.node = msg;
                    // Both groups are single digits, so valueOf cannot fail here.
                    promptInfo.position = Integer.valueOf(number);
                    promptInfo.type = Integer.valueOf(count);
                    infos.add(promptInfo);
                }
            }
            if (infos.size() > 1) {
                Collections.sort(infos, new PromptTimeComparator());
                // Each pass removes at least firstItem from infos, so the loop ends; a single
                // leftover part stays unmerged in the working copy.
                while (infos.size() > 1) {
                    PromptMsgInfo firstItem = infos.get(0);
                    buffer.clear();
                    // firstItem is itself in infos with its own total, so it always enters the
                    // buffer first.
                    for (PromptMsgInfo curItem : infos) {
                        if (curItem.type == firstItem.type) {
                            boolean repeatIndex = false;
                            for (PromptMsgInfo repeat : buffer) {
                                // A repeated position is skipped, so a duplicate part cannot fill
                                // a slot twice.
                                if (repeat.position == curItem.position) {
                                    repeatIndex = true;
                                    break;
                                }
                            }
                            if (!repeatIndex) {
                                buffer.add(curItem);
                            }
                            // The scan stops as soon as it has as many distinct parts as the
                            // total.
                            if (buffer.size() == firstItem.type) {
                                break;
                            }
                        }
                    }
                    // Only a full set is merged. Parts "(1/2)" and "(2/2)" form one entry ordered
                    // by position; a lone "(1/2)" fails, only it is dropped from infos, and it
                    // later shows as a single message.
                    if (firstItem.type == buffer.size()) {
                        infos.removeAll(buffer);
                        Collections.sort(buffer, new PromptPositionComparator());
                        orderBuffer.clear();
                        for (PromptMsgInfo promptMsg : buffer) {
                            orderBuffer.add(promptMsg.node);
                            // Merged parts leave the working copy, so they are not listed again as
                            // single messages below.
                            msgItemsClone.remove(promptMsg.node);
                        }
                        // Every merged entry is built with the constant 2 and the parts ordered by
                        // position.
                        items.add(new MsgNodeEx(orderBuffer, 2));
                    }
                    else {
                        infos.remove(firstItem);
                    }
                }
            }
            orderBuffer.clear();
            for (MsgNode msg : msgItemsClone) {
                items.add(new MsgNodeEx(msg));
            }
            Collections.sort(items, new MsgNodeTimeComparator());
            FileLogger.error("PromptPageAdapter", "initMsgList Order sorted");
        }
        else {
            for (MsgNode msg : msgItemsClone) {
                items.add(new MsgNodeEx(msg));
            }
            Collections.sort(items, new MsgNodeTimeComparator());
        }

        // Logging after the merge: the raw count and ids, then the merged count and ids.
        FileLogger.error(" RAW", "RAW RAW=" + msgItems.size());

        for (MsgNode msg : msgItems) {
            FileLogger.error("PromptPageAdapter", "initMsgList RAWmsg id=" + msg.msgId);
        }

        FileLogger.error("PromptPageAdapter", "initMsgList DES=" + items.size());

        for (MsgNodeEx msg : items) {
            FileLogger.error("PromptPageAdapter", "initMsgList DES msg id=" + msg.msgId);
        }
    }

    /**
     * Rebuilds items from the contact's current messages and then sets rank 1 on entries whose
     * msgId appears in the contact group's to-do list.
     */
    public void reloadItems() {
        msgList = new ArrayList<MsgNode>(page.contact.messages);
        mergeMsgList(msgList, items);
        int[] todoList = app.getTodoMsgIds(page, page.contact.groupId);
        for (int todoId : todoList) {
            for (MsgNodeEx msg : items) {
                // Only the first entry with a matching id is flagged for each to-do id; ids with
                // no match are ignored.
                if (msg.msgId == todoId) {
                    msg.rank = 1;
                    break;
                }
            }
        }
    }

    /**
     * Returns null for an empty or null list.
     */
    public MsgNodeEx lastItem() {
        return items != null && items.size() > 0 ? items.get(items.size() - 1) : null;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across reloads.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // This maps recognType to view type: 3 train, 4 bank, 5 plane, 6 owe fee, 7 SYD fee and 8
        // common card. Any other recognType gets the plain text bubble (0).
        return items.get(position).recognType == 3 ? 1 :
                items.get(position).recognType == 4 ? 2 :
                        items.get(position).recognType == 5 ? 3 :
                                items.get(position).recognType == 6 ? 4 :
                                        items.get(position).recognType == 7 ? 5 :
                                                items.get(position).recognType == 8 ? 6 :
                                                        0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MsgNodeEx item = items.get(position);
        int type = getItemViewType(position);
        if (type == 1) {
            if (view == null) {
                ExpandedViewHolder holder = new ExpandedViewHolder();
                view = inflateTrainView(item, holder);
                bindTrainHolder(item, holder);
                view.setTag(holder);
            }
            else {
                bindTrainHolder(item, (ExpandedViewHolder) view.getTag());
            }
        }
        else if (type == 2) {
            if (view == null) {
                PromptViewHolder holder = new PromptViewHolder();
                view = inflateBankView(item, holder);
                bindBankHolder(item, holder);
                view.setTag(holder);
            }
            else {
                bindBankHolder(item, (PromptViewHolder) view.getTag());
            }
        }
        else if (type == 3) {
            if (view == null) {
                PlaneHolder holder = new PlaneHolder();
                view = inflatePlaneView(item, holder);
                bindPlaneHolder(item, holder);
                view.setTag(holder);
            }
            else {
                bindPlaneHolder(item, (PlaneHolder) view.getTag());
            }
        }
        else if (type == 4) {
            if (view == null) {
                ImageTextViewHolder holder = new ImageTextViewHolder();
                view = inflateOweFeeView(item, holder);
                bindOweFeeHolder(item, holder);
                view.setTag(holder);
            }
            else {
                bindOweFeeHolder(item, (ImageTextViewHolder) view.getTag());
            }
        }
        else if (type == 5) {
            if (view == null) {
                TextViewHolder holder = new TextViewHolder();
                view = inflateSydFeeView(item, holder);
                bindSydFeeHolder(item, holder);
                view.setTag(holder);
            }
            else {
                bindSydFeeHolder(item, (TextViewHolder) view.getTag());
            }
        }
        else if (type == 6) {
            if (view == null) {
                ItemRowHolder holder = new ItemRowHolder();
                view = inflateCommonView(item, holder);
                bindCommonHolder(item, holder);
                view.setTag(holder);
            }
            else {
                bindCommonHolder(item, (ItemRowHolder) view.getTag());
            }
        }
        else {
            if (view == null) {
                PromptItemHolder holder = new PromptItemHolder();
                view = inflateTextView(item, holder);
                bindTextHolder(item, holder);
                view.setTag(holder);
            }
            else {
                bindTextHolder(item, (PromptItemHolder) view.getTag());
            }
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 9;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.popup_item_copy) {
            KpiMgr.getInstance();
            KpiMgr.submitUrl("b146");
            MobclickAgent.onEvent(page, "b146");
            FileLogger.error("onClick", "Copy body=" + selectedNode.body);
            app.copyText(selectedNode.body);
            popupWindow.dismiss();
            Toast.makeText(page, "短信已复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
        else if (v.getId() == R.id.popup_item_forward) {
            KpiMgr.getInstance();
            KpiMgr.submitUrl("b147");
            MobclickAgent.onEvent(page, "b147");
            FileLogger.error("onClick", "Forward body=" + selectedNode.body);
            // Forwarding opens message composition with the body and then closes this page.
            app.startCreatMsg(page, selectedNode.body);
            popupWindow.dismiss();
            page.close(0);
        }
        else if (v.getId() == R.id.popup_item_save) {
            KpiMgr.getInstance();
            KpiMgr.submitUrl("b148");
            MobclickAgent.onEvent(page, "b148");
            FileLogger.error("onClick", "Save body=" + selectedNode.body);
            // Saving dismisses the popup and shows its toast inside addFavorite.
            addFavorite(selectedNode);
        }
    }
}
