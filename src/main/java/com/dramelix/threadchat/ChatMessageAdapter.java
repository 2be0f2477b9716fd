/*
 * Supplies the rows of a chat thread's list by turning each entry of listView.messages into one of
 * fourteen row layouts, chosen by the item's getViewType(). getView inflates a layout and a
 * matching holder when no view is recycled; otherwise it reads the holder back from the view's
 * tag. It then binds the item through that holder: plain text rows are bound here by bindTextItem,
 * and other row kinds are bound by their holder classes. Row state comes from flags shared on the
 * ChatListView, such as selectMode, mergeMode, checkedStates and the highlight text and id.
 * maxContentWidth, worked out in the constructor by computeMaxWidth, caps the width of text
 * bubbles, MMS controls and recipient lines, while applyMessageUpdate (reached through the static
 * notifyMessageUpdated) edits the message list in place and triggers a redraw.
 */
package com.dramelix.threadchat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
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
import com.dramelix.util.AvatarLoader;
import com.dramelix.util.PhoneOwnerProfile;

class ChatMessageAdapter extends BaseAdapter {
    /**
     * The owning list view; its messages list is the adapter's data, and its mode flags,
     * resources, inflater and activity are read on every bind.
     */
    final ChatListView listView;
    /**
     * Sum of the text view's left and right padding, added to measured text width; it starts at 62
     * and is overwritten by bindTextItem with the real padding before that method measures any
     * width.
     */
    private int itemPadding = 62;
    /**
     * Bitmap from PhoneOwnerProfile.getOwnerAvatarRounded(); it is set on the avatar of text rows
     * whose type is not 1 and passed to MMS binding, and when null those avatars are left as they
     * are.
     */
    Bitmap placeholderBitmap = null;
    /**
     * Upper bound in pixels for a bubble's width; it is 0 until computeMaxWidth runs in the
     * constructor.
     */
    private int maxContentWidth = 0;

    ChatMessageAdapter(ChatListView listView) {
        this.listView = listView;
        // Must run before any row is bound, since every width cap reads maxContentWidth.
        computeMaxWidth();
        MergedMsgCardHolder.resetCache();
        this.placeholderBitmap = PhoneOwnerProfile.getOwnerAvatarRounded();
    }

    /**
     * The result depends on selectMode at the time of the call, so a later change of mode is
     * reflected only after another call.
     */
    final void computeMaxWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) this.listView.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        Resources resources = this.listView.getResources();
        // A 240-dpi, 480-pixel-wide display takes a fixed dimension instead of the computed one.
        if (metrics.densityDpi == 240 && metrics.widthPixels == 480) {
            this.maxContentWidth = (int) resources.getDimension(R.dimen.chatlist_contentview_maxWidth);
        } else if (this.listView.selectMode) {
            // In select mode the checkbox column's width, its left margin and its gap to the
            // message are also taken off, so bubbles shrink to make room for it.
            this.maxContentWidth = (((((metrics.widthPixels - resources.getDimensionPixelSize(R.dimen.chatlist_avatar_screenside_distance)) - resources.getDimensionPixelSize(R.dimen.chatlist_avatar_width)) - resources.getDimensionPixelSize(R.dimen.chatlist_avatar_msg_distance)) - resources.getDimensionPixelSize(R.dimen.chatlist_selection_width)) - resources.getDimensionPixelSize(R.dimen.chatlist_selection_marginLeft)) - resources.getDimensionPixelSize(R.dimen.chatlist_selection_msg_dist);
        } else {
            // Screen width less the avatar inset, avatar width, avatar-to-message gap and
            // message-side inset; for example, a 1080-pixel screen with insets of 16, 48, 8 and 48
            // gives 960.
            this.maxContentWidth = (((metrics.widthPixels - resources.getDimensionPixelSize(R.dimen.chatlist_avatar_screenside_distance)) - resources.getDimensionPixelSize(R.dimen.chatlist_avatar_width)) - resources.getDimensionPixelSize(R.dimen.chatlist_avatar_msg_distance)) - resources.getDimensionPixelSize(R.dimen.chatlist_msg_screenside_distance);
        }
    }

    /**
     * Returns the width for a bubble inside a run of grouped messages: the widest text in the run
     * plus itemPadding, capped at maxContentWidth, so that every bubble in the run lines up. A
     * null body gives 0, which the caller treats as leaving the width unchanged.
     */
    private int measureGroupWidth(int position, TextPaint textPaint) {
        int length = 0;
        String messageText = getMessageText(position);
        if (messageText == null) {
            length = 0;
        } else {
            int msgWidth = (int) textPaint.measureText(messageText);
            // A message that overflows the cap on its own needs no scan of its neighbours, because
            // the run width is then the cap.
            if (this.itemPadding + msgWidth > this.maxContentWidth) {
                length = this.maxContentWidth;
            } else {
                int maxWidth = msgWidth;
                int size = this.listView.messages.size();
                int prev = position - 1;
                int next = position + 1;
                // Walks forward while each next item groups with the one before it, stopping at
                // the end of the list or at a null body.
                while (true) {
                    if (next >= size || !isSameGroup(next - 1, next)) {
                        break;
                    }
                    String nextText = getMessageText(next);
                    if (nextText == null) {
                        break;
                    } else {
                        int nextWidth = (int) textPaint.measureText(nextText);
                        if (nextWidth > maxWidth) {
                            maxWidth = nextWidth;
                        }
                        next++;
                    }
                }
                // Walks backwards from the item above in the same way.
                while (prev >= 0 && isSameGroup(prev, prev + 1)) {
                    String prevText = getMessageText(prev);
                    if (prevText == null) {
                        break;
                    } else {
                        int prevWidth = (int) textPaint.measureText(prevText);
                        if (prevWidth > maxWidth) {
                            maxWidth = prevWidth;
                        }
                        prev--;
                    }
                }
                // For example, padding 40 with widths 120, 200 and 150 in the run gives 240, which
                // is then capped.
                length = this.itemPadding + maxWidth;
                if (length > this.maxContentWidth) {
                    length = this.maxContentWidth;
                }
            }
        }
        return length;
    }

    // Consecutive messages are never grouped; each one is laid out on its own.
    private boolean isSameGroup(int positionUp, int position) {
        return false;
    }

    /**
     * Casts unconditionally, so only positions holding a MergedMsgNode may be passed.
     */
    private String getMessageText(int position) {
        return ((MergedMsgNode) this.listView.messages.get(position)).body;
    }

    /**
     * Looks up the MMS row's child views into the holder once, when the row is first inflated.
     */
    private void bindMmsViews(MergedMsgNode item, View contentView, ThreadMmsHolder mmsHolder) {
        mmsHolder.photo = (ImageView) contentView.findViewById(R.id.chatlist_mmsitem_avatar);
        mmsHolder.bubbleLayout = (ViewGroup) contentView.findViewById(R.id.chat_mmscontainer);
        mmsHolder.mmsImage = (ImageView) contentView.findViewById(R.id.chatlist_mmsimage);
        mmsHolder.mmsText = (TextView) contentView.findViewById(R.id.chatlist_mmstext);
        mmsHolder.downloadButton = (ImageView) contentView.findViewById(R.id.chatlist_mmsdownload);
        mmsHolder.errorIcon = (ImageView) contentView.findViewById(R.id.chatlist_mms_redownload);
        mmsHolder.timeView = (TextView) contentView.findViewById(R.id.tv_msgIndicator);
        // The download and error icons are stretched to the bubble's inner width; for example, a
        // cap of 600 with 24 pixels of padding on each side gives 552.
        int width = (this.maxContentWidth - mmsHolder.bubbleLayout.getPaddingLeft()) - mmsHolder.bubbleLayout.getPaddingRight();
        ViewGroup.LayoutParams layoutParams = mmsHolder.downloadButton.getLayoutParams();
        layoutParams.width = width;
        mmsHolder.downloadButton.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams errorIconParams = mmsHolder.errorIcon.getLayoutParams();
        errorIconParams.width = width;
        mmsHolder.errorIcon.setLayoutParams(errorIconParams);
    }

    /**
     * Fills the text-row holder with its child views at inflate time; the avatar's click target is
     * fixed here and is not set again when the view is recycled for another item.
     */
    private void bindTextViews(MergedMsgNode item, View contentView, SmsItemViewHolder dataHolder) {
        dataHolder.selectionIcon = (ImageView) contentView.findViewById(R.id.selectionIndicator);
        dataHolder.avatar = (ImageView) contentView.findViewById(R.id.chat_icon);
        dataHolder.contentText = (SmsTextView) contentView.findViewById(R.id.tv_chatcontent);
        dataHolder.smartMergeIcon = (ImageView) contentView.findViewById(R.id.mergesplit_smartMergeFlag);
        dataHolder.splitLabel = contentView.findViewById(R.id.chatlist_splitsms);
        dataHolder.resendButton = (ImageView) contentView.findViewById(R.id.chat_resend);
        dataHolder.splitButton = (ImageView) contentView.findViewById(R.id.mergesplit_splitsms);
        dataHolder.simIcon = (ImageView) contentView.findViewById(R.id.iv_sim_num);
        dataHolder.statusText = (TextView) contentView.findViewById(R.id.tv_msgIndicator);
        dataHolder.todoText = (TextView) contentView.findViewById(R.id.tv_todoIndicator);
        dataHolder.holidayImage = (ImageView) contentView.findViewById(R.id.chatlist_sms_iamge_gif);
        // Items of type 1 send avatar clicks to the activity, and all others send them to the list
        // view.
        if (item.type == 1) {
            dataHolder.avatar.setOnClickListener(this.listView.activity);
        } else {
            dataHolder.avatar.setOnClickListener(this.listView);
        }
    }

    /**
     * Finds the list entry affected by an updated message, searching newest first, applies the
     * change, refreshes and stops at the first match; if nothing matches, the list is left
     * unchanged and no refresh happens.
     */
    private void applyMessageUpdate(MsgNode msg) {
        for (int i = this.listView.messages.size() - 1; i >= 0; i--) {
            ChatItem chatItem = (ChatItem) this.listView.messages.get(i);
            // Only entries for which isRead() is true are candidates, and they are then treated as
            // MergedMsgNode.
            if (chatItem.isRead()) {
                MergedMsgNode mergedNode = (MergedMsgNode) chatItem;
                // Only a group send's thread holds nodes of several pending parts.
                if (this.listView.chatInfo.isPublicService()) {
                    // A non-null result means this node took the update, and the result's type
                    // decides whether a separate row is appended.
                    MsgNode updated = mergedNode.takePending(msg);
                    if (updated != null) {
                        // A node with no pending or sent messages left is dropped from the list.
                        if (mergedNode.getPendingCount() == 0 && mergedNode.getSentCount() == 0) {
                            this.listView.messages.remove(i);
                        }
                        // An updated message of type 5 is appended at the end of the list as a new
                        // row of its own.
                        if (updated.type == 5) {
                            this.listView.messages.add(new MergedMsgNode(updated, false));
                        }
                        notifyDataSetChanged();
                        // The list view is notified as well as the adapter's own observers.
                        this.listView.notifyChanged();
                        return;
                    }
                } else if (mergedNode.msgId == msg.msgId) {
                    mergedNode.setType(msg.type);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    // Lets other classes of this package apply a message update to the adapter.
    static void notifyMessageUpdated(ChatMessageAdapter adapter, MsgNode msg) {
        adapter.applyMessageUpdate(msg);
    }

    /**
     * Highlights only the first occurrence. For example, "hello world" with "world" spans 6 to 11.
     * The caller never passes an empty highlight.
     */
    private SpannableStringBuilder highlightText(String text, String highlight) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        int start = text.indexOf(highlight);
        // When the text is not found, start is -1, so the start >= 0 check below keeps the span
        // from being set.
        int end = highlight.length() + start;
        if (start >= 0 && end <= text.length()) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(this.listView.getResources().getColor(R.color.holo_blue_light)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    private View bindTextItem(int position, MergedMsgNode item, View contentView, SmsItemViewHolder dataHolder, int viewType) {
        boolean joinsPrevious = isSameGroup(position - 1, position);
        boolean joinsNext = isSameGroup(position, position + 1);
        int paddingLeft = dataHolder.contentText.getPaddingLeft();
        int paddingTop = dataHolder.contentText.getPaddingTop();
        int paddingRight = dataHolder.contentText.getPaddingRight();
        // The padding read from the actual view replaces the default value before any width is
        // computed below.
        this.itemPadding = paddingLeft + paddingRight;
        if (this.listView.selectMode) {
            dataHolder.selectionIcon.setVisibility(View.VISIBLE);
            // checkedStates is indexed by position with no null check, so it must exist whenever
            // selectMode is on.
            if (this.listView.checkedStates[position]) {
                dataHolder.selectionIcon.setImageResource(R.drawable.checkbox_on);
            } else {
                dataHolder.selectionIcon.setImageResource(R.drawable.checkbox_off);
            }
        } else {
            dataHolder.selectionIcon.setVisibility(View.GONE);
        }
        int[] partLengths = item.getPartLengths();
        // A fresh tag on each bind ties the text view to this position and item for listeners that
        // read it back.
        MsgItemHolder tag = new MsgItemHolder();
        tag.position = position;
        tag.node = item;
        tag.view = dataHolder.contentText;
        tag.text = dataHolder.contentText;
        dataHolder.contentText.setTag(tag);
        // The highlight text is highlighted only when it is non-empty and the item holds the
        // message highlightMsgId.
        if (TextUtils.isEmpty(this.listView.highlightText) || !item.hasFlag(this.listView.highlightMsgId)) {
            dataHolder.contentText.setText(item.body);
        } else {
            dataHolder.contentText.setText(highlightText(item.body, this.listView.highlightText));
        }
        if (this.listView.mergeMode) {
            // Merge mode swings every text bubble, and clearing the animation otherwise stops one
            // left running on a recycled view.
            Animation swing = AnimationUtils.loadAnimation(this.listView.getContext(), R.anim.chat_item_swing);
            dataHolder.contentText.startAnimation(swing);
        } else {
            dataHolder.contentText.clearAnimation();
        }
        dataHolder.contentText.setMagnifyViewListener(this.listView.activity);
        dataHolder.contentText.setMsgBox(item.type);
        // Links are applied only outside merge mode.
        dataHolder.contentText.applyLinks(this.listView.activity, !this.listView.mergeMode, item.replyRecogns);
        dataHolder.contentText.setSegmentsLength(partLengths);
        dataHolder.contentText.setUniqueMsgId(item.getIdsString());
        // A message joined to the one above hides its avatar but keeps the avatar's space, so the
        // bubbles stay aligned.
        if (joinsPrevious) {
            dataHolder.avatar.setVisibility(View.INVISIBLE);
        } else {
            dataHolder.avatar.setVisibility(View.VISIBLE);
            // Only type-1 rows load an avatar here; other types get placeholderBitmap at the end
            // of this method.
            if (item.type == 1) {
                AvatarLoader.getInstance().showAvatar(this.listView.chatInfo.getPrimaryNode(), dataHolder.avatar);
            }
            dataHolder.avatar.setTag(item);
        }
        ChatMessageUtils.bindResendButton(item, position, dataHolder, tag, this.listView.activity, this.listView.selectMode);
        ChatMessageUtils.setBubbleBackground(dataHolder.contentText, item, joinsPrevious);
        ChatMessageUtils.setHolidayTextColor(dataHolder.contentText, item);
        ChatMessageUtils.setHolidayAnimation(item, dataHolder.holidayImage);
        // Both controls are reset to hidden first and then shown only in the case that needs them.
        dataHolder.todoText.setVisibility(View.GONE);
        dataHolder.splitButton.setVisibility(View.GONE);
        if (!this.listView.mergeMode) {
            if (item.hasUnread) {
                dataHolder.todoText.setVisibility(View.VISIBLE);
                dataHolder.todoText.setOnClickListener(new OpenTodoClickListener(this));
            }
        } else if (item.hasMultiple() && !this.listView.selectMode) {
            dataHolder.splitButton.setVisibility(View.VISIBLE);
            dataHolder.splitButton.setTag(Integer.valueOf(position));
            dataHolder.splitButton.setOnClickListener(new SplitMsgClickListener(this));
        }
        // Grouped rows share the run's width, and a result of 0 leaves the width as it was.
        if (joinsPrevious || joinsNext) {
            int groupWidth = measureGroupWidth(position, dataHolder.contentText.getPaint());
            if (groupWidth > 0) {
                dataHolder.contentText.setWidth(groupWidth);
            }
        } else if (item.body != null) {
            // A single row gets its text width plus padding, capped; for example, padding 40 and
            // text 300 gives 340, while text 700 with a 600 cap gives 600.
            int textWidth = (int) dataHolder.contentText.getPaint().measureText(item.body);
            int width = this.itemPadding + textWidth;
            if (width > this.maxContentWidth) {
                width = this.maxContentWidth;
            }
            dataHolder.contentText.setWidth(width);
        }
        Resources resources = this.listView.getResources();
        if (item.hasMultiple()) {
            // Multi-part items reserve bottom padding for the split label when they are
            // smart-merged or when neither merge nor select mode is on; the reserve is the label's
            // top margin, text size and bottom margin added together.
            boolean smartMerge = item.isSmartMerge();
            boolean padForSplitLabel = smartMerge || (!this.listView.mergeMode && !this.listView.selectMode);
            if (padForSplitLabel) {
                dataHolder.contentText.setPadding(paddingLeft, paddingTop, paddingRight, (int) (resources.getDimension(R.dimen.chatlist_splitsms_topmargin) + resources.getDimension(R.dimen.chatlist_splitsms_textsize) + resources.getDimension(R.dimen.chatlist_splitsms_bottommargin)));
            } else {
                // Otherwise the bottom padding mirrors the top padding.
                dataHolder.contentText.setPadding(paddingLeft, paddingTop, paddingRight, paddingTop);
            }
            if (smartMerge) {
                dataHolder.smartMergeIcon.setVisibility(View.VISIBLE);
            } else {
                dataHolder.smartMergeIcon.setVisibility(View.GONE);
            }
            // The split label is shown and clickable only outside merge and select modes.
            if (this.listView.mergeMode || this.listView.selectMode) {
                dataHolder.splitLabel.setVisibility(View.GONE);
            } else {
                dataHolder.splitLabel.setVisibility(View.VISIBLE);
                dataHolder.splitLabel.setTag(Integer.valueOf(position));
                dataHolder.splitLabel.setOnClickListener(new SplitCancelClickListener(this));
            }
        } else {
            dataHolder.contentText.setPadding(paddingLeft, paddingTop, paddingRight, paddingTop);
            dataHolder.smartMergeIcon.setVisibility(View.GONE);
            dataHolder.splitLabel.setVisibility(View.GONE);
        }
        ChatMessageUtils.setCardIcon(dataHolder.simIcon, item.type, this.listView.useCompactLayout, item.simId);
        ChatMessageUtils.setStatusText(dataHolder.statusText, this.listView.chatSubId == TelNode.TYPE_GROUP, item);
        // View type 1 rows show a recipients line only in a TYPE_GROUP chat with at least one sent
        // part.
        if (1 == viewType) {
            TextView recipientsView = (TextView) contentView.findViewById(R.id.tv_group_recipients);
            if (this.listView.chatSubId != TelNode.TYPE_GROUP || item.getSentCount() <= 0) {
                recipientsView.setVisibility(View.GONE);
            } else {
                String recipientsText = "已成功发送给: " + item.name;
                SpannableString spannableString = new SpannableString(recipientsText);
                // Only the fixed prefix gets the grey color.
                spannableString.setSpan(new ForegroundColorSpan(-5658199), 0, "已成功发送给: ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                recipientsView.setText(spannableString);
                // The line is capped at the same width as the bubbles.
                recipientsView.setMaxWidth(this.maxContentWidth);
                recipientsView.setVisibility(View.VISIBLE);
            }
        }
        // When select mode is on and selectionReady is set, rows slide in from the left by the
        // checkbox column's width plus its margin over 500 ms; type 0 slides the whole row, while
        // type 1 slides only the checkbox.
        if (this.listView.selectMode && this.listView.selectionReady) {
            float selectionWidth = resources.getDimension(R.dimen.chatlist_selection_width);
            TranslateAnimation translateAnimation = new TranslateAnimation(-(selectionWidth + resources.getDimension(R.dimen.chatlist_selection_marginLeft)), 0.0f, 0.0f, 0.0f);
            translateAnimation.setDuration(500L);
            if (viewType == 0) {
                contentView.startAnimation(translateAnimation);
            } else if (viewType == 1) {
                dataHolder.selectionIcon.startAnimation(translateAnimation);
            }
        }
        if (item.type != 1 && this.placeholderBitmap != null) {
            dataHolder.avatar.setImageBitmap(this.placeholderBitmap);
        }
        return contentView;
    }

    /**
     * The position indexes straight into the list, so it must lie between 0 and getCount() - 1.
     */
    public ChatItem getMessageNode(int position) {
        return (ChatItem) this.listView.messages.get(position);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.listView.messages.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return getMessageNode(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items are inserted or removed.
        return position;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getViewTypeCount() {
        // Matches view types 0 to 13 handled in getView; each item's getViewType must fall in that
        // range for recycling to hand back a view of the same layout.
        return 14;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getItemViewType(int position) {
        return ((ChatItem) this.listView.messages.get(position)).getViewType();
    }

    @Override
    @SuppressLint({"InflateParams"})
    public View getView(int position, View contentView, ViewGroup parent) {
        ChatItem chatItem = (ChatItem) this.listView.messages.get(position);
        int viewType = getItemViewType(position);
        // The chat's primary participant, used for incoming MMS avatars and for several card
        // bindings.
        TelNode participant = this.listView.chatInfo.getPrimaryNode();
        SmsItemViewHolder smsItemViewHolder = null;
        ThreadMmsHolder threadMmsHolder = null;
        CallRecordHolder callRecordHolder = null;
        TrainTicketHolder trainTicketHolder = null;
        BankMsgHolder bankMsgHolder = null;
        SouyidaiCardHolder souyidaiCardHolder = null;
        OweViewHolder oweViewHolder = null;
        PlaneTicketHolder planeTicketHolder = null;
        MergedMsgCardHolder mergedMsgCardHolder = null;
        ItemTextHolder itemTextHolder = null;
        AdCardHolder adCardHolder = null;
        AdItemHolder adItemHolder = null;
        // With a null parent, the layout root's attributes are not turned into layout params, and
        // the list assigns its own when it adds the row.
        if (contentView == null) {
            switch (viewType) {
                case 0:
                    smsItemViewHolder = new SmsItemViewHolder();
                    contentView = this.listView.inflater.inflate(R.layout.item_chat_text_left, (ViewGroup) null);
                    bindTextViews((MergedMsgNode) chatItem, contentView, smsItemViewHolder);
                    contentView.setTag(smsItemViewHolder);
                    break;
                case 1:
                    smsItemViewHolder = new SmsItemViewHolder();
                    contentView = this.listView.inflater.inflate(R.layout.item_chat_text_right, (ViewGroup) null);
                    bindTextViews((MergedMsgNode) chatItem, contentView, smsItemViewHolder);
                    contentView.setTag(smsItemViewHolder);
                    break;
                case 2:
                    threadMmsHolder = new ThreadMmsHolder();
                    contentView = this.listView.inflater.inflate(R.layout.item_chat_mms_left, (ViewGroup) null);
                    bindMmsViews((MergedMsgNode) chatItem, contentView, threadMmsHolder);
                    contentView.setTag(threadMmsHolder);
                    break;
                case 3:
                    threadMmsHolder = new ThreadMmsHolder();
                    contentView = this.listView.inflater.inflate(R.layout.item_chat_mms_right, (ViewGroup) null);
                    bindMmsViews((MergedMsgNode) chatItem, contentView, threadMmsHolder);
                    contentView.setTag(threadMmsHolder);
                    break;
                case 4:
                    callRecordHolder = new CallRecordHolder();
                    contentView = this.listView.inflater.inflate(R.layout.item_chat_calllog, (ViewGroup) null);
                    callRecordHolder.label = (TextView) contentView.findViewById(R.id.textcontent);
                    contentView.setTag(callRecordHolder);
                    break;
                case 5:
                    trainTicketHolder = new TrainTicketHolder(this.listView.activity);
                    contentView = this.listView.inflater.inflate(R.layout.item_chat_railway_ticket, (ViewGroup) null);
                    trainTicketHolder.setListener(this.listView.activity);
                    trainTicketHolder.bindViews(contentView);
                    contentView.setTag(trainTicketHolder);
                    break;
                case 6:
                    bankMsgHolder = new BankMsgHolder(this.listView.activity, this.listView.activity, this.listView);
                    contentView = this.listView.inflater.inflate(R.layout.item_chat_bank, (ViewGroup) null);
                    bankMsgHolder.setListener(this.listView.activity);
                    bankMsgHolder.bindViews(contentView);
                    contentView.setTag(bankMsgHolder);
                    break;
                case 7:
                    souyidaiCardHolder = new SouyidaiCardHolder(this.listView.activity, this.listView.activity);
                    contentView = this.listView.inflater.inflate(R.layout.souyidai, (ViewGroup) null);
                    souyidaiCardHolder.setListener(this.listView.activity);
                    souyidaiCardHolder.bindViews(contentView);
                    contentView.setTag(souyidaiCardHolder);
                    break;
                case 8:
                    oweViewHolder = new OweViewHolder(this.listView.activity, this.listView.activity);
                    contentView = this.listView.inflater.inflate(R.layout.item_chat_owe, (ViewGroup) null);
                    oweViewHolder.setListener(this.listView.activity);
                    oweViewHolder.bindViews(contentView);
                    contentView.setTag(oweViewHolder);
                    break;
                case 9:
                    planeTicketHolder = new PlaneTicketHolder(this.listView.activity, this.listView.activity);
                    contentView = this.listView.inflater.inflate(R.layout.item_chat_plane, (ViewGroup) null);
                    planeTicketHolder.setListener(this.listView.activity);
                    planeTicketHolder.bindViews(contentView);
                    contentView.setTag(planeTicketHolder);
                    break;
                case 10:
                    mergedMsgCardHolder = new MergedMsgCardHolder(this.listView.activity, this.listView.activity);
                    contentView = this.listView.inflater.inflate(R.layout.item_chat_common_vr, (ViewGroup) null);
                    mergedMsgCardHolder.setListener(this.listView.activity);
                    mergedMsgCardHolder.initViews(contentView);
                    contentView.setTag(mergedMsgCardHolder);
                    break;
                case 11:
                    itemTextHolder = new ItemTextHolder();
                    contentView = this.listView.inflater.inflate(R.layout.item_chat_from_which_addr, (ViewGroup) null);
                    itemTextHolder.textView = (TextView) contentView.findViewById(R.id.from_which_addr);
                    contentView.setTag(itemTextHolder);
                    break;
                case 12:
                    adCardHolder = new AdCardHolder();
                    contentView = this.listView.inflater.inflate(R.layout.item_ad_single_vr, (ViewGroup) null);
                    adCardHolder.bindViews(contentView);
                    contentView.setTag(adCardHolder);
                    break;
                case 13:
                    adItemHolder = new AdItemHolder();
                    contentView = this.listView.inflater.inflate(R.layout.item_multiple_layout, (ViewGroup) null);
                    adItemHolder.bindViews(contentView);
                    contentView.setTag(adItemHolder);
                    break;
                default:
                    break;
            }
        } else if (chatItem.isRead()) {
            switch (viewType) {
                case 5:
                    trainTicketHolder = (TrainTicketHolder) contentView.getTag();
                    break;
                case 6:
                    bankMsgHolder = (BankMsgHolder) contentView.getTag();
                    break;
                case 7:
                    souyidaiCardHolder = (SouyidaiCardHolder) contentView.getTag();
                    break;
                case 8:
                    oweViewHolder = (OweViewHolder) contentView.getTag();
                    break;
                case 9:
                    planeTicketHolder = (PlaneTicketHolder) contentView.getTag();
                    break;
                case 10:
                    mergedMsgCardHolder = (MergedMsgCardHolder) contentView.getTag();
                    break;
                case 12:
                    adCardHolder = (AdCardHolder) contentView.getTag();
                    break;
                case 13:
                    adItemHolder = (AdItemHolder) contentView.getTag();
                    break;
                default:
                    smsItemViewHolder = (SmsItemViewHolder) contentView.getTag();
                    break;
            }
        } else if (chatItem.isHeader()) {
            threadMmsHolder = (ThreadMmsHolder) contentView.getTag();
        } else if (chatItem.isPinned()) {
            callRecordHolder = (CallRecordHolder) contentView.getTag();
        } else if (viewType == 11) {
            itemTextHolder = (ItemTextHolder) contentView.getTag();
        }
        switch (viewType) {
            case 0:
            case 1:
                bindTextItem(position, (MergedMsgNode) chatItem, contentView, smsItemViewHolder, viewType);
                break;
            case 2:
                AvatarLoader.getInstance().showAvatar(participant, threadMmsHolder.photo);
                // falls through: incoming MMS items also get the common MMS binding
            case 3:
                threadMmsHolder.bind(this.listView.activity, (MergedMsgNode) chatItem, this.listView.chatSubId == TelNode.TYPE_GROUP, this.placeholderBitmap);
                break;
            case 4:
                callRecordHolder.bind((CallRecordItem) chatItem);
                break;
            case 5:
                // checkedStates may be null here, in which case the row is bound as unchecked.
                trainTicketHolder.bindData((MergedMsgNode) chatItem, position, this.listView.mergeMode, this.listView.selectMode, this.listView.checkedStates == null ? false : this.listView.checkedStates[position], this.listView.useCompactLayout);
                trainTicketHolder.clearSeen();
                break;
            case 6:
                bankMsgHolder.bind(participant, (MergedMsgNode) chatItem, position, this.listView.mergeMode, this.listView.selectMode, this.listView.checkedStates == null ? false : this.listView.checkedStates[position], this.listView.useCompactLayout);
                bankMsgHolder.refreshLayout();
                break;
            case 7:
                souyidaiCardHolder.bindData(participant, (MergedMsgNode) chatItem, position, this.listView.mergeMode, this.listView.selectMode, this.listView.checkedStates == null ? false : this.listView.checkedStates[position], this.listView.useCompactLayout);
                souyidaiCardHolder.setupGestures();
                break;
            case 8:
                oweViewHolder.bindNode(participant, (MergedMsgNode) chatItem, position, this.listView.mergeMode, this.listView.selectMode, this.listView.checkedStates == null ? false : this.listView.checkedStates[position], this.listView.useCompactLayout);
                oweViewHolder.bindGestures();
                break;
            case 9:
                planeTicketHolder.bindNode((MergedMsgNode) chatItem, position, this.listView.mergeMode, this.listView.selectMode, this.listView.checkedStates == null ? false : this.listView.checkedStates[position], this.listView.useCompactLayout);
                planeTicketHolder.applyTheme();
                break;
            case 10:
                mergedMsgCardHolder.bind(this.listView.activity, (MergedMsgNode) chatItem, position, this.listView.mergeMode, this.listView.selectMode, this.listView.checkedStates == null ? false : this.listView.checkedStates[position], this.listView.useCompactLayout, this.listView.chatInfo);
                mergedMsgCardHolder.updateTextBounds();
                break;
            case 11:
                itemTextHolder.bindItem((TextOnlyChatItem) chatItem);
                break;
            case 12:
                adCardHolder.bindData((MergedMsgNode) chatItem, this.listView.activity);
                break;
            case 13:
                adItemHolder.bindAd((MergedMsgNode) chatItem, this.listView.activity);
                break;
            default:
                break;
        }
        // A view type of -1 gets a freshly inflated MMS layout instead of the bound view.
        return viewType == -1 ? this.listView.inflater.inflate(R.layout.item_chat_mms_left, (ViewGroup) null) : contentView;
    }
}
