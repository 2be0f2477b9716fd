/*
 * Turns the chat list's items into row views for a ListView. Each item reports one of fourteen
 * view types, and getView inflates a layout for that type on first use, stores a holder in the
 * view's tag, and reuses that holder when the view is recycled. Text bubbles (types 0 and 1) go
 * through bindItemView. It reads the owning ChatListView's modes (selection, swing, search, chat
 * type) to set text, highlighting, icons, split/merge controls, padding, and a bubble width
 * clamped to maxContentWidth. updateMaxContentWidth derives that limit from screen width and
 * dimension resources. updateMergedNode edits the shared items list after a message update and
 * refreshes the list.
 */
package com.dramelix.threadchat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.bean.MergedMsgNode;
import com.dramelix.bean.MsgNode;
import com.dramelix.bean.TelNode;
import com.dramelix.util.ImageLoader;
import com.dramelix.util.SelfProfile;

/**
 * Holds no item data of its own: counts, items, selection flags and mode switches are all read
 * from the ChatListView given at construction, so those must be updated before
 * notifyDataSetChanged is called.
 */
class MessageListAdapter extends BaseAdapter {
    final ChatListView listView;
    /**
     * Pixel width no text bubble may exceed. It is also used to size MMS download images and the
     * group-recipient line.
     */
    private int maxContentWidth;   // 气泡最大允许宽度
    /**
     * Sum of a text bubble's left and right padding in pixels. It starts at 62 and is overwritten
     * on every bindItemView call with the bound view's real padding, so width calculations use the
     * padding of whichever view was bound last.
     */
    private int horizontalPadding = 62;
    /**
     * Avatar image used for non-inbox text rows and handed to MMS binding. When it is null, the
     * text-row avatar is left as it was.
     */
    Bitmap defaultBitmap;

    MessageListAdapter(ChatListView lv) {
        super();
        listView = lv;
        // listView must already be assigned here, because the width calculation reads its activity
        // and resources.
        updateMaxContentWidth();
        CommonVrViewHolder.init();
        defaultBitmap = SelfProfile.getDefaultBitmap();
    }

    /**
     * Returns the pixel width for the bubble at i, sized to the widest text among the run of
     * adjacent items that isSameGroup links to it, plus horizontalPadding, capped at
     * maxContentWidth. It returns 0 when the item's own text is null, and the caller then leaves
     * the width alone. Example: widths 100, 180 and 150 in one group with padding 62 and a limit
     * of 600 give 180 + 62 = 242.
     */
    private int computeGroupWidth(int i, TextPaint paint) {
        String text = getTextAt(i);
        if (text == null) return 0;
        int tempWidth = (int)paint.measureText(text);
        int width = tempWidth;

        // A single text already past the limit needs no neighbour scan, since the group result
        // would be capped to the same value anyway.
        if ((tempWidth + horizontalPadding) > maxContentWidth)      // 单个气泡宽度已经达到最大宽度，直接返回
            return maxContentWidth;

        int size = listView.items.size();
        int k = i + 1;
        // Walks forward while each item is grouped with the one before it, keeping the widest
        // measured text. A null text stops the walk in this direction.
        while (k < size && isSameGroup(k - 1, k)) {     // 向下检查气泡组
            text = getTextAt(k);
            if (text == null) break;

            int textWidth = (int)paint.measureText(text);
            if (textWidth > width) width = textWidth;

            k += 1;
        }

        int j = i - 1;
        // Same walk backwards from i - 1, linking each item to the one after it.
        while (j >= 0 && isSameGroup(j, j + 1)) {   // 向上检查气泡组
            text = getTextAt(j);
            if (text == null) break;

            int textWidth = (int)paint.measureText(text);
            if (textWidth > width) width = textWidth;

            j -= 1;
        }

        // Padding is added once to the widest text, not per item, and the sum is clamped to the
        // limit.
        int finalWidth = width + horizontalPadding;
        if (finalWidth > maxContentWidth)
            finalWidth = maxContentWidth;

        return finalWidth;
    }

    /**
     * Binds one text-bubble item into a recycled or new view, using the holder filled by
     * initTextHolder. Each visibility, padding and listener is set on every path, because a
     * recycled view still carries the state of the item it showed before. Returns the same
     * convertView it was given.
     */
    private View bindItemView(int i, MergedMsgNode node, View convertView, TextViewHolder holder, int itemType) {
        // Group membership with the neighbours decides whether the avatar is shown and which width
        // rule applies below.
        boolean prevSame = isSameGroup(i - 1, i);
        boolean nextSame = isSameGroup(i, i + 1);

        // Left, right and top padding are read back from the view on each bind. This method never
        // changes them, so they stay stable across recycling, while the bottom padding is always
        // rewritten further down.
        int paddingLeft = holder.content.getPaddingLeft();
        int paddingTop = holder.content.getPaddingTop();
        int paddingRight = holder.content.getPaddingRight();
        horizontalPadding = paddingLeft + paddingRight;

        boolean isSelected;
        if (listView.selectionMode) {
            holder.selectionIndicator.setVisibility(View.VISIBLE);
            // In selection mode, selectedFlags must be non-null and cover position i, because it
            // is indexed without a check here.
            isSelected = listView.selectedFlags[i];
            if (isSelected)
                holder.selectionIndicator.setImageResource(R.drawable.checkbox_on);
            else
                holder.selectionIndicator.setImageResource(R.drawable.checkbox_off);
        }
        else
            holder.selectionIndicator.setVisibility(View.GONE);

        int[] lengths = node.getSegmentLengths();
        // The SelectionInfo tag on the content view links the widget back to this position and
        // node. It is passed to the click setup below along with the holder.
        SelectionInfo selectionInfo = new SelectionInfo();
        selectionInfo.position = i;
        selectionInfo.node = node;
        selectionInfo.textView = holder.content;
        selectionInfo.contentView = holder.content;
        holder.content.setTag(selectionInfo);

        // 根据搜索模式确定消息内容文本
        if (! TextUtils.isEmpty(listView.searchKeyword) && node.matchesSearch(listView.searchMode)) {
            holder.content.setText(highlightKeyword(node.text, listView.searchKeyword));
        }
        else {
            holder.content.setText(node.text);
        }

        if (listView.swingMode) {
            // The swing animation is loaded fresh on every bind while swing mode is on.
            Animation swing = AnimationUtils.loadAnimation(listView.getContext(), R.anim.chat_item_swing);
            holder.content.startAnimation(swing);
        }
        else {
            // Clearing matters for recycled views, which would otherwise keep swinging after swing
            // mode ends.
            holder.content.clearAnimation();
        }

        holder.content.setMagnifyViewListener(listView.activity);
        holder.content.setMsgBox(node.type);

        // Interactive behaviour is passed as the opposite of swing mode, together with the node's
        // merge flag.
        holder.content.setup(listView.activity, !listView.swingMode, node.mergeFlag);
        holder.content.setSegmentsLength(lengths);
        holder.content.setUniqueMsgId(node.getMsgId());

        // INVISIBLE rather than GONE keeps the avatar's space, so bubbles in a run stay aligned.
        // Only the first bubble of a run shows the avatar.
        if (prevSame)
            holder.chatIcon.setVisibility(View.INVISIBLE);
        else {
            holder.chatIcon.setVisibility(View.VISIBLE);
            // The contact avatar is loaded only for type 1 messages. Other types get defaultBitmap
            // near the end of this method.
            if (node.type == 1)
                ImageLoader.getInstance().load(listView.conversation.getTelNode(), holder.chatIcon);
            holder.chatIcon.setTag(node);
        }

        MessageUtils.setupTextClicks(node, i, holder, selectionInfo, listView.activity, listView.selectionMode);
        MessageUtils.setupTextStyle(holder.content, node, prevSame);
        MessageUtils.setupTextSpan(holder.content, node);
        // Both indicators are hidden first, then shown again only in the cases below, so a
        // recycled view does not keep a stale icon.
        holder.todoIndicator.setVisibility(View.GONE);
        holder.splitSmsIcon.setVisibility(View.GONE);
        if (! listView.swingMode) {
            if (node.split) {
                holder.todoIndicator.setVisibility(View.VISIBLE);
                holder.todoIndicator.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
        else if (node.hasSplits() && (! listView.selectionMode)) {  // 是否显示恢复按钮
            holder.splitSmsIcon.setVisibility(View.VISIBLE);
            // The position is stored in the tag and looked up at click time, so the click acts on
            // whatever item is at that index in the current list.
            holder.splitSmsIcon.setTag(i);
            holder.splitSmsIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer)v.getTag();
                    MergedMsgNode msg = (MergedMsgNode)listView.items.get(pos);
                    listView.activity.splitSms(msg);
                }
            });
        }

        // Bubbles in a group share the width of the widest member. A zero result from
        // computeGroupWidth (null text) leaves the width unchanged.
        if (prevSame || nextSame) {
            // 长、短气泡修改
            int width = computeGroupWidth(i, holder.content.getPaint());
            if (width > 0) {
                holder.content.setWidth(width);
            }
        }
        else {  // 单独气泡
            if (node.text != null) {
                // A lone bubble is measured text width plus padding, clamped. For example, text
                // 300 px wide with padding 62 and a limit of 600 gives 362, while text 700 px wide
                // gives 600.
                int width = (int)holder.content.getPaint().measureText(node.text) + horizontalPadding;
                if (width > maxContentWidth)
                    width = maxContentWidth;
                holder.content.setWidth(width);
            }
        }

        Resources res = listView.getResources();
        if (node.hasSplits()) {
            boolean isSmart = node.isSmartMerged();
            // needShowSplitLayout can only be true for non-smart nodes, so the padding test below
            // reduces to: smart-merged, or neither swing nor selection mode is on.
            boolean needShowSplitLayout = (!isSmart) && (!listView.swingMode) && (!listView.selectionMode);
            if (isSmart || needShowSplitLayout) {
                // 魔术气泡布局，恢复按钮高度 + 文字大小 + 文字与气泡边缘距离（bottom）
                float bottomPadding = res.getDimension(R.dimen.chatlist_splitsms_topmargin) +
                    res.getDimension(R.dimen.chatlist_splitsms_textsize) +
                    res.getDimension(R.dimen.chatlist_splitsms_bottommargin);

                holder.content.setPadding(paddingLeft, paddingTop, paddingRight, (int)bottomPadding);
            }
            else {
                // Otherwise the bottom padding is reset to the top padding, undoing any enlarged
                // padding left on a recycled view.
                holder.content.setPadding(paddingLeft, paddingTop, paddingRight, paddingTop);
            }

            if (isSmart)
                holder.smartMergeFlag.setVisibility(View.VISIBLE);
            else
                holder.smartMergeFlag.setVisibility(View.GONE);

            // The split control can be tapped only outside swing and selection modes. Its position
            // tag is read at click time, the same way as splitSmsIcon's.
            if (!listView.swingMode && !listView.selectionMode) {
                holder.splitSmsLayout.setVisibility(View.VISIBLE);
                holder.splitSmsLayout.setTag(i);
                holder.splitSmsLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (Integer) v.getTag();
                        MergedMsgNode msg = (MergedMsgNode) listView.items.get(pos);
                        listView.activity.splitSms(msg);
                    }
                });
            }
            else {
                holder.splitSmsLayout.setVisibility(View.GONE);
            }
        }
        else {
            // Nodes without splits always get symmetric vertical padding, and both merge-related
            // views are hidden.
            holder.content.setPadding(paddingLeft, paddingTop, paddingRight, paddingTop);

            holder.smartMergeFlag.setVisibility(View.GONE);
            holder.splitSmsLayout.setVisibility(View.GONE);
        }

        MessageUtils.setupSimIcon(holder.simIcon, node.type, listView.simSlot, node.subId);
        MessageUtils.setupIndicator(holder.msgIndicator, listView.chatType == TelNode.TYPE_GROUP, node);

        // Only the type 1 layout contains the recipients TextView, so the lookup is limited to
        // that item type.
        if (1 == itemType) {  // 发送消息才会有
            // 群发消息才会有
            TextView tvRecipients = (TextView)convertView.findViewById(R.id.tv_group_recipients);   // 群消息收件人
            if (listView.chatType == TelNode.TYPE_GROUP) {
                int recipients = node.getRecipientCount();
                if (recipients > 0) {
                    // The gray span covers only the prefix "已成功发送给: ", which is 8 characters, so
                    // characters 0 to 8 are gray and the recipient list keeps the default colour.
                    SpannableString text = new SpannableString("已成功发送给: " + node.recipients);
                    text.setSpan(new ForegroundColorSpan(0xFFA9A9A9), 0, "已成功发送给: ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvRecipients.setText(text);
                    // The recipients line is capped at the same width limit as the bubbles.
                    tvRecipients.setMaxWidth(maxContentWidth);
                    tvRecipients.setVisibility(View.VISIBLE);
                }
                else {
                    tvRecipients.setVisibility(View.GONE);
                }
            }
            else {
                tvRecipients.setVisibility(View.GONE);
            }
        }

        // 进入选择模式，为 itemview 添加移动动画
        if (listView.selectionMode && listView.selectionAnimating) {
            float distance = res.getDimension(R.dimen.chatlist_selection_width) +
                    res.getDimension(R.dimen.chatlist_selection_marginLeft);

            TranslateAnimation animation = new TranslateAnimation(-distance, 0, 0, 0);
            animation.setDuration(500);

            // Type 0 animates the whole row. Type 1 animates only the selection indicator.
            if (0 == itemType) {
                convertView.startAnimation(animation);
            }
            else if (1 == itemType) {
                holder.selectionIndicator.startAnimation(animation);
            }
        }

        // 非收件箱消息使用默认头像
        if (node.type != 1 && defaultBitmap != null) {
            holder.chatIcon.setImageBitmap(defaultBitmap);
        }

        return convertView;
    }

    // 计算气泡的最大允许宽度
    final void updateMaxContentWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) listView.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        Resources resources = listView.getResources();

        // A display at 240 dpi and 480 px wide uses a fixed dimension resource instead of the
        // subtraction below.
        if (dm.densityDpi == 240 && dm.widthPixels == 480) {
            maxContentWidth = (int)resources.getDimension(R.dimen.chatlist_contentview_maxWidth);
        }
        else if (listView.selectionMode) {
            // [头像往左边的距离，头像宽度，头像与气泡的距离，选择框宽度，选择框往左边的距离，选择框与气泡的距离]
            maxContentWidth = dm.widthPixels -
            resources.getDimensionPixelSize(R.dimen.chatlist_avatar_screenside_distance) -
            resources.getDimensionPixelSize(R.dimen.chatlist_avatar_width) -
            resources.getDimensionPixelSize(R.dimen.chatlist_avatar_msg_distance) -
            resources.getDimensionPixelSize(R.dimen.chatlist_selection_width) -
            resources.getDimensionPixelSize(R.dimen.chatlist_selection_marginLeft) -
            resources.getDimensionPixelSize(R.dimen.chatlist_selection_msg_dist);
        }
        else {
            // [头像往左边的距离，头像宽度，头像与气泡的距离，气泡右边往右的距离]
            maxContentWidth = dm.widthPixels -
            resources.getDimensionPixelSize(R.dimen.chatlist_avatar_screenside_distance) -
            resources.getDimensionPixelSize(R.dimen.chatlist_avatar_width) -
            resources.getDimensionPixelSize(R.dimen.chatlist_avatar_msg_distance) -
            resources.getDimensionPixelSize(R.dimen.chatlist_msg_screenside_distance);
        }
    }

    /**
     * Finds the MMS row's child views once at inflation. The msg parameter is not read here.
     */
    private void initMmsHolder(MergedMsgNode msg, View convertView, MmsViewHolder holder) {
        holder.avatar = (ImageView)convertView.findViewById(R.id.chatlist_mmsitem_avatar);
        holder.container = (ViewGroup)convertView.findViewById(R.id.chat_mmscontainer);
        holder.image = (ImageView)convertView.findViewById(R.id.chatlist_mmsimage);
        holder.text = (TextView)convertView.findViewById(R.id.chatlist_mmstext);
        holder.download = (ImageView)convertView.findViewById(R.id.chatlist_mmsdownload);
        holder.redownload = (ImageView)convertView.findViewById(R.id.chatlist_mms_redownload);
        holder.msgIndicator = (TextView)convertView.findViewById(R.id.tv_msgIndicator);

        // The download and re-download images are stretched to the bubble limit minus the
        // container's horizontal padding. The width is fixed at inflation time, so a recycled view
        // keeps it even if maxContentWidth changes later.
        int width = maxContentWidth - holder.container.getPaddingLeft() - holder.container.getPaddingRight();
        ViewGroup.LayoutParams lp = holder.download.getLayoutParams();
        lp.width = width;
        holder.download.setLayoutParams(lp);

        lp = holder.redownload.getLayoutParams();
        lp.width = width;
        holder.redownload.setLayoutParams(lp);
    }

    /**
     * Finds the text row's child views once at inflation, so later binds avoid findViewById.
     */
    private void initTextHolder(MergedMsgNode msg, View convertView, TextViewHolder holder) {
        holder.selectionIndicator = (ImageView)convertView.findViewById(R.id.selectionIndicator);
        holder.chatIcon = (ImageView)convertView.findViewById(R.id.chat_icon);
        holder.content = (SmsTextView)convertView.findViewById(R.id.tv_chatcontent);
        holder.smartMergeFlag = (ImageView) convertView.findViewById(R.id.mergesplit_smartMergeFlag);
        holder.splitSmsLayout = convertView.findViewById(R.id.chatlist_splitsms);
        holder.resendIcon = (ImageView)convertView.findViewById(R.id.chat_resend);
        holder.splitSmsIcon = (ImageView)convertView.findViewById(R.id.mergesplit_splitsms);
        holder.simIcon = (ImageView)convertView.findViewById(R.id.iv_sim_num);
        holder.msgIndicator = (TextView)convertView.findViewById(R.id.tv_msgIndicator);
        holder.todoIndicator = (TextView)convertView.findViewById(R.id.tv_todoIndicator);
        holder.gifImage = (ImageView)convertView.findViewById(R.id.chatlist_sms_iamge_gif);

        // The avatar click target is chosen only once, from the message that caused the inflation:
        // type 1 goes to the activity and anything else to the list view. A recycled view keeps
        // this choice.
        if (msg.type == 1)
            holder.chatIcon.setOnClickListener(listView.activity);
        else
            holder.chatIcon.setOnClickListener(listView);
    }

    /**
     * Applies a status change for msg to the matching item. The scan runs from the last item
     * backwards and stops at the first match. Only selectable items are cast to MergedMsgNode, so
     * header and date items are skipped.
     */
    private void updateMergedNode(MsgNode msg) {
        for (int i = listView.items.size() - 1; i >= 0; i--) {
            ChatListItem item = listView.items.get(i);
            if (item.isSelectable()) {
                MergedMsgNode mergedNode = (MergedMsgNode)item;
                if (listView.conversation.isMerged()) {
                    // In a merged conversation, items are matched by finding msg among a merged
                    // node's splits rather than by thread id.
                    MsgNode split = mergedNode.findSplit(msg);
                    if (split != null) {
                        // A merged node left with no splits and no recipients is removed from the
                        // list. The break after the refresh means no further index is visited
                        // after the removal.
                        if (mergedNode.getSplitCount() == 0 && mergedNode.getRecipientCount() == 0) {
                            listView.items.remove(i);
                        }

                        // A type 5 split is appended as its own item at the end of the list.
                        if (split.type == 5) {
                            listView.items.add(new MergedMsgNode(split, false));
                        }

                        // The adapter is notified and the list view refreshed before the loop is
                        // left.
                        notifyDataSetChanged();
                        listView.refresh();
                        break;
                    }
                }
                else if (mergedNode.threadId == msg.threadId) {
                    mergedNode.updateStatus(msg.type);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Colours only the first occurrence of keyword. For example, "hello world" with "world" gives
     * start 6 and end 11, so characters 6 to 11 are coloured. When the keyword is absent, start is
     * -1 and the text comes back without a span.
     */
    private SpannableStringBuilder highlightKeyword(String message, String keyword) {
        SpannableStringBuilder text = new SpannableStringBuilder(message);
        int start = message.indexOf(keyword);
        int end = start + keyword.length();
        if (start >= 0 && end <= message.length()) {
            ForegroundColorSpan span = new ForegroundColorSpan(listView.getResources().getColor(R.color.holo_blue_light));
            text.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    // 获取某个 item
    public ChatListItem getNode(int position) {
        return listView.items.get(position);
    }

    // 查看两个 item 是否属于同一个 group，目前总是返回 false
    private boolean isSameGroup(int i, int j) {
        // Returning false for every pair means each item is treated as its own bubble, with the
        // avatar shown.
        return false;
    }

    // 获取该 item 中的消息文本内容
    private String getTextAt(int index) {
        // Only valid for items that are MergedMsgNode. The cast throws for any other item type.
        MergedMsgNode mergedNode = (MergedMsgNode) listView.items.get(index);
        return mergedNode.text;
    }

    @Override
    public int getCount() {
        return listView.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getNode(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the list position, so it is not stable when items are inserted or removed.
        return position;
    }

    // 共14种 itemview
    @Override
    public int getViewTypeCount() {
        // BaseAdapter requires getItemViewType to return a value from 0 to one less than this
        // count, so every item's getItemType must lie in 0..13.
        return 14;
    }

    @Override
    public int getItemViewType(int position) {
        return listView.items.get(position).getItemType();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Builds or reuses the row view for position. On a fresh view, it inflates the layout for
        // the item's type and stores a new holder in the tag. On a recycled view, it takes the
        // holder back from the tag. It then binds the item through that holder.
        ChatListItem item = listView.items.get(position);
        int type = getItemViewType(position);
        TextViewHolder textViewHolder = null;
        MmsViewHolder mmsViewHolder = null;
        DateHeaderViewHolder dateHeaderViewHolder = null;
        RailwayViewHolder railwayViewHolder = null;
        BankViewHolder bankViewHolder = null;
        SouyidaiViewHolder souyidaiViewHolder = null;
        OweViewHolder oweViewHolder = null;
        AdSingleViewHolder adSingleViewHolder = null;
        PlaneViewHolder planeViewHolder = null;
        CommonVrViewHolder commonviewHolder = null;
        HeaderViewHolder headerViewHolder = null;
        AdMultiItemView adMultiItemView = null;

        View view = convertView;

        // The conversation's contact is looked up once here, for the avatar and bank/loan/debt
        // bindings below.
        TelNode tel = listView.conversation.getTelNode();
        if (convertView == null) {
            // 视图还未缓存，inflate
            switch (type) {
                case 0: {
                    textViewHolder = new TextViewHolder();
                    // Layouts are inflated with a null parent, so the root layout parameters from
                    // XML are not applied against the list.
                    view = listView.layoutInflater.inflate(R.layout.item_chat_text_left, null);
                    initTextHolder((MergedMsgNode) item, view, textViewHolder);
                    view.setTag(textViewHolder);
                    break;
                }
                case 1: {
                    textViewHolder = new TextViewHolder();
                    view = listView.layoutInflater.inflate(R.layout.item_chat_text_right, null);
                    initTextHolder((MergedMsgNode) item, view, textViewHolder);
                    view.setTag(textViewHolder);
                    break;
                }
                case 2: {
                    mmsViewHolder = new MmsViewHolder();
                    view = listView.layoutInflater.inflate(R.layout.item_chat_mms_left, null);
                    initMmsHolder((MergedMsgNode) item, view, mmsViewHolder);
                    view.setTag(mmsViewHolder);
                    break;
                }
                case 3: {
                    mmsViewHolder = new MmsViewHolder();
                    view = listView.layoutInflater.inflate(R.layout.item_chat_mms_right, null);
                    initMmsHolder((MergedMsgNode) item, view, mmsViewHolder);
                    view.setTag(mmsViewHolder);
                    break;
                }
                case 4: {
                    dateHeaderViewHolder = new DateHeaderViewHolder();
                    view = listView.layoutInflater.inflate(R.layout.item_chat_calllog, null);
                    dateHeaderViewHolder.textView = (TextView)view.findViewById(R.id.textcontent);
                    view.setTag(dateHeaderViewHolder);
                    break;
                }
                case 5: {
                    railwayViewHolder = new RailwayViewHolder(listView.activity);
                    view = listView.layoutInflater.inflate(R.layout.item_chat_railway_ticket, null);
                    railwayViewHolder.setActivity(listView.activity);
                    railwayViewHolder.bindViews(view);
                    view.setTag(railwayViewHolder);
                    break;
                }
                case 6: {
                    bankViewHolder = new BankViewHolder(listView.activity, listView.activity, listView);
                    view = listView.layoutInflater.inflate(R.layout.item_chat_bank, null);
                    bankViewHolder.setActivity(listView.activity);
                    bankViewHolder.bindViews(view);
                    view.setTag(bankViewHolder);
                    break;
                }
                case 7: {
                    souyidaiViewHolder = new SouyidaiViewHolder(listView.activity, listView.activity);
                    view = listView.layoutInflater.inflate(R.layout.souyidai, null);
                    souyidaiViewHolder.setActivity(listView.activity);
                    souyidaiViewHolder.bindViews(view);
                    view.setTag(souyidaiViewHolder);
                    break;
                }
                case 8: {
                    oweViewHolder = new OweViewHolder(listView.activity, listView.activity);
                    view = listView.layoutInflater.inflate(R.layout.item_chat_owe, null);
                    oweViewHolder.setActivity(listView.activity);
                    oweViewHolder.bindViews(view);
                    view.setTag(oweViewHolder);
                    break;
                }
                case 9: {
                    planeViewHolder = new PlaneViewHolder(listView.activity, listView.activity);
                    view = listView.layoutInflater.inflate(R.layout.item_chat_plane, null);
                    planeViewHolder.setActivity(listView.activity);
                    planeViewHolder.bindViews(view);
                    view.setTag(planeViewHolder);
                    break;
                }
                case 10: {
                    commonviewHolder = new CommonVrViewHolder(listView.activity, listView.activity);
                    view = listView.layoutInflater.inflate(R.layout.item_chat_common_vr, null);
                    commonviewHolder.setActivity(listView.activity);
                    commonviewHolder.bindViews(view);
                    view.setTag(commonviewHolder);
                    break;
                }
                case 11: {
                    headerViewHolder = new HeaderViewHolder();
                    view = listView.layoutInflater.inflate(R.layout.item_chat_from_which_addr, null);
                    headerViewHolder.textView = (TextView)view.findViewById(R.id.from_which_addr);
                    view.setTag(headerViewHolder);
                    break;
                }
                case 12: {
                    adSingleViewHolder = new AdSingleViewHolder();
                    view = listView.layoutInflater.inflate(R.layout.item_ad_single_vr, null);
                    adSingleViewHolder.bindViews(view);
                    view.setTag(adSingleViewHolder);
                    break;
                }
                case 13: {
                    adMultiItemView = new AdMultiItemView();
                    view = listView.layoutInflater.inflate(R.layout.item_multiple_layout, null);
                    adMultiItemView.bindViews(view);
                    view.setTag(adMultiItemView);
                    break;
                }

            }

        } else if (type != 2 && type != 3 && type != 4 && type != 11) {
            // 视图已经被缓存，还原holder
            switch (type) {
                case 5:
                    railwayViewHolder = (RailwayViewHolder) convertView.getTag();
                    break;
                case 6:
                    bankViewHolder = (BankViewHolder) convertView.getTag();
                    break;
                case 7:
                    souyidaiViewHolder = (SouyidaiViewHolder) convertView.getTag();
                    break;
                case 8:
                    oweViewHolder = (OweViewHolder) convertView.getTag();
                    break;
                case 9:
                    planeViewHolder = (PlaneViewHolder) convertView.getTag();
                    break;
                case 10:
                    commonviewHolder = (CommonVrViewHolder) convertView.getTag();
                    break;
                case 12:
                    adSingleViewHolder = (AdSingleViewHolder) convertView.getTag();
                    break;
                case 13:
                    adMultiItemView = (AdMultiItemView) convertView.getTag();
                    break;
                // Only types 0 and 1 reach this default, because the enclosing branch excludes 2,
                // 3, 4 and 11 and lists every other type, so the tag here is a TextViewHolder.
                default:
                    textViewHolder = (TextViewHolder) convertView.getTag();
                    break;
            }
        } else if (type == 2 || type == 3) {
            // ListView hands back a convertView only from the same view type, so the tag cast
            // matches the holder stored at inflation.
            mmsViewHolder = (MmsViewHolder) convertView.getTag();
        } else if (type == 4) {
            dateHeaderViewHolder = (DateHeaderViewHolder) convertView.getTag();
        } else if (type == 11) {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }

        switch (type) {
            case 1:
            case 0:
                view = bindItemView(position, (MergedMsgNode) item, view, textViewHolder, type);
                break;
            case 2:
                // 需要设置头像，然后继续绑定彩信内容
                ImageLoader.getInstance().load(tel, mmsViewHolder.avatar);
            // Type 2 has no break, so after loading the contact avatar it falls into this shared
            // MMS bind. Type 3 skips the avatar load.
            case 3:
                mmsViewHolder.bind(listView.activity, (MergedMsgNode) item, listView.chatType == TelNode.TYPE_GROUP, defaultBitmap);
                break;
            case 4:
                dateHeaderViewHolder.bind((DateHeaderItem) item);
                break;
            case 5:
                // Outside selection mode selectedFlags may be null, and such rows are then treated
                // as unselected.
                boolean railSelected = listView.selectedFlags == null ? false : listView.selectedFlags[position];
                railwayViewHolder.bind((MergedMsgNode) item, position, listView.swingMode, listView.selectionMode, railSelected, listView.simSlot);
                railwayViewHolder.update();
                break;
            case 6:
                boolean bankSelected = listView.selectedFlags == null ? false : listView.selectedFlags[position];
                bankViewHolder.bind(tel, (MergedMsgNode) item, position, listView.swingMode, listView.selectionMode, bankSelected, listView.simSlot);
                bankViewHolder.update();
                break;
            case 7:
                boolean souyiDaiSelected = listView.selectedFlags == null ? false : listView.selectedFlags[position];
                souyidaiViewHolder.bind(tel, (MergedMsgNode) item, position, listView.swingMode, listView.selectionMode, souyiDaiSelected, listView.simSlot);
                souyidaiViewHolder.update();
                break;
            case 8:
                boolean oweSelected = listView.selectedFlags == null ? false : listView.selectedFlags[position];
                oweViewHolder.bind(tel, (MergedMsgNode) item, position, listView.swingMode, listView.selectionMode, oweSelected, listView.simSlot);
                oweViewHolder.update();
                break;
            case 9:
                boolean isSelect = listView.selectedFlags == null ? false : listView.selectedFlags[position];
                planeViewHolder.bind((MergedMsgNode) item, position, listView.swingMode, listView.selectionMode, isSelect, listView.simSlot);
                planeViewHolder.update();
                break;
            case 10:
                boolean isSelected = listView.selectedFlags == null ? false : listView.selectedFlags[position];
                commonviewHolder.bind(listView.activity, (MergedMsgNode) item, position, listView.swingMode, listView.selectionMode, isSelected, listView.simSlot, listView.conversation);
                commonviewHolder.update();
                break;
            case 11:
                headerViewHolder.bind((TextHeaderItem) item);
                break;
            case 12:
                // The two ad types bind with only the node and the activity, so none of the list's
                // mode flags reach them.
                adSingleViewHolder.bind((MergedMsgNode) item, listView.activity);
                break;
            case 13:
                adMultiItemView.bind((MergedMsgNode) item, listView.activity);
                break;
        }

        if (type == -1)
            view = listView.layoutInflater.inflate(R.layout.item_chat_mms_left, null);
        return view;
    }
}
