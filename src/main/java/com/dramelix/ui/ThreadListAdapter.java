/*
 * List adapter for the conversation rows that share one thread name. refresh rebuilds the data in
 * order: loadMessages reads msglist, reloadThreads filters and sorts the app's telList into
 * visibleItems, and initPaints computes widths and text paints. getView then binds each visible
 * TelNode into a recycled ViewHolder: badges, avatar and its click handler, snippet, attribute
 * text, date and the name's maximum width. bindItem measures text with datePaint, namePaint and
 * msgPaint, which only initPaints creates, so refresh must have run before any row is bound.
 */
package com.dramelix.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.NodeState;
import com.dramelix.bean.TelNode;
import com.dramelix.hmt.HmtAdapter;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.threadchat.ThreadAction;
import com.dramelix.util.AvatarLoader;
import com.dramelix.util.ChatTimeFormatter;
import com.dramelix.util.LayoutUtil;
import com.dramelix.util.SysUtils;
import com.dramelix.util.TelNodeComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ThreadListAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the display width in pixels.
     */
    public int itemWidth = 100;
    /**
     * itemWidth less the avatar's left and right margins, computed in initPaints; bindItem uses it
     * as the starting point for the name's width budget.
     */
    public int contentWidth = 100;
    public int dateMarginLeft = 0;
    public int datePaddingRight = 0;
    public int strangeGroupWidth = 0;
    /**
     * Extra room taken from the name's budget once the name no longer fits; see the end of
     * bindItem.
     */
    public int criticalWidth = 0;
    public Paint datePaint;
    public Paint namePaint;
    public Paint msgPaint;
    public float dateFontSize = 0;
    public float nameFontSize = 0;
    public float msgFontSize = 0;
    /**
     * Room for the snippet: itemWidth less three margins and a fifth of itemWidth. For example, a
     * width of 1080 with margins 30, 20 and 40 gives 1080 - 90 - 216 = 774.
     */
    private int msgMaxWidth = 0;
    /**
     * Draft icon width plus its right margin; ellipsize takes this off the snippet room when the
     * node has attachments.
     */
    private int draftAreaWidth = 0;

    /**
     * Nodes read from the msglist table by loadMessages, each holding only a group id, a name and
     * an address.
     */
    public ArrayList allItems = new ArrayList();
    /**
     * Rows the list shows, in TelNodeComparator order; getCount, getItem and getView all index
     * into this list.
     */
    public ArrayList visibleItems = new ArrayList();

    /**
     * One Bundle reused by every OpenContactClickListener this adapter creates.
     */
    Bundle extras = new Bundle();
    /**
     * The constructor casts the given context to this type, so any other context throws
     * ClassCastException.
     */
    MainTongMingActivity activity;
    DrameLixApp app;
    private LayoutInflater inflater;
    /**
     * reloadThreads compares this with each node's name, not with its address.
     */
    private String threadAddress;

    public ThreadListAdapter(Context context, DrameLixApp app, String address) {
        activity = (MainTongMingActivity) context;
        inflater = LayoutInflater.from(context);
        this.app = app;
        visibleItems.clear();
        Resources resources = activity.getResources();
        itemWidth = resources.getDisplayMetrics().widthPixels;
        msgMaxWidth = itemWidth
                - (int) resources.getDimension(R.dimen.main_item_avatar_margin_left)
                - (int) resources.getDimension(R.dimen.main_item_avatar_margin_right)
                - (int) resources.getDimension(R.dimen.main_item_lastbody_area_margin_right)
                - itemWidth / 5;
        int draftIconWidth = (int) resources.getDimension(R.dimen.main_item_draft_width);
        int draftIconMargin = (int) resources.getDimension(R.dimen.main_item_draft_margin_right);
        draftAreaWidth = draftIconWidth + draftIconMargin;

        threadAddress = address;
    }

    /**
     * Returns null only when the list is empty; on a non-empty list an out-of-range position
     * throws from ArrayList.get.
     */
    private TelNode getNode(int position) {
        return visibleItems.size() == 0 ? null : (TelNode) visibleItems.get(position);
    }

    /**
     * Removes one leading copy of prefix from text, so ("+86", "+86123") gives "123". An empty prefix
     * returns text unchanged.
     */
    public static final String stripPrefix(String prefix, String text) {
        if (prefix.length() > 0 && text.startsWith(prefix)) {
            text = text.substring(prefix.length());
        }
        return text;
    }

    /**
     * The unread count shows only for starred nodes with unread messages whose lastTime is not a
     * holiday by ChatTimeFormatter. Expects position to hold a node.
     */
    private void updateBadges(int position, TextView unreadText, ImageView topIcon, TextView msgText) {
        TelNode node = getNode(position);
        if (TelNode.isStarred(node) && node.unreadCount > 0) {
            unreadText.setText((new StringBuilder()).append("").append(node.unreadCount).toString());
            if (ChatTimeFormatter.isHoliday(node.lastTime)) {
                unreadText.setVisibility(View.GONE);
            } else {
                unreadText.setBackgroundResource(R.drawable.spamsms_new_bg);
                unreadText.setVisibility(View.VISIBLE);
            }
        } else {
            unreadText.setVisibility(View.GONE);
        }
        if (TelNode.isPinned(node)) {
            topIcon.setVisibility(View.VISIBLE);
        } else {
            topIcon.setVisibility(View.GONE);
        }
        // A pending node gets the send-error text in a pale red here; bindItem sets that text
        // again afterwards and recolors it a stronger red.
        if (node.hasPending()) {
            msgText.setText(R.string.main_send_error);
            msgText.setTextColor(Color.parseColor("#ef9d9d"));
        }
    }

    /**
     * Shows the number without a leading +86, always in the same dark color.
     */
    private void setPhoneText(TextView view, String number) {
        view.setText(stripPrefix("+86", number));
        view.setTextColor(Color.parseColor("#1d1d1d"));
    }

    /**
     * Fills one row from node. A null node changes nothing, so a recycled view keeps its earlier
     * content.
     */
    private void bindItem(ViewHolder holder, TelNode node, int position) {
        if (node != null) {
            holder.itemLayout.setBackgroundResource(R.drawable.main_item_card);
            // Runs before the snippet code below, so the later text and color choices for msgText
            // are the ones that show.
            updateBadges(position, holder.unreadText, holder.topIcon, holder.msgText);
            if (node.isValid()) {
                holder.avatarImage.setVisibility(View.VISIBLE);
                AvatarLoader.getInstance().showAvatar(node, holder.avatarImage);
            } else {
                AvatarLoader.getInstance().showPersonAvatar(holder.avatarImage);
            }

            // System-type nodes get the popup menu when the avatar is tapped; every other node
            // gets the contact-page handler, which itself does nothing for group nodes.
            if (node.isSystemType()) {
                holder.avatarImage.setOnClickListener(new ItemMenuClickListener(this,node, holder));
            } else {
                holder.avatarImage.setOnClickListener(new OpenContactClickListener(this,node));
            }

            // Snippet choice: a pending send error wins over the body. A body is flattened to one
            // line and cut to fit. With no body and nothing pending, the fixed no-subject
            // placeholder is shown.
            if (node.body != null) {
                if (node.hasPending()) {
                    holder.msgText.setText(R.string.main_send_error);
                } else {
                    String msgContent = LayoutUtil.stripLineBreaks(node.body);
                    // attachCount decides whether the draft icon's width comes off the room; see
                    // ellipsize.
                    msgContent = ellipsize(msgContent, node.attachCount);
                    holder.msgText.setText(msgContent);
                }
            } else if (node.hasPending()) {
                holder.msgText.setText(R.string.main_send_error);
            } else {
                holder.msgText.setText("（无主题）");
            }
            // Builds the attribute text. Error nodes always get a fixed label in parentheses, with
            // " | " and the location added when known. Contacts get phone type and location joined
            // by " | ": "(type | place)" when both exist, one of them alone when only one exists,
            // and nothing when both are null. Any other node gets an empty string.
            StringBuilder finalAddressStr = new StringBuilder();
            String location = HmtAdapter.getInstance().getTelLocation(node.address);
            if (node.isError()) {
                finalAddressStr.append("(");
                finalAddressStr.append("识别");
                if (location != null) {
                    finalAddressStr.append(" | ");
                    finalAddressStr.append(location);
                }
                finalAddressStr.append(")");
            } else if (node.isContact()) {
                String phoneType = SysUtils.getPhoneTypeLabel(node.status, node.detail);
                if (phoneType != null
                        || location != null) {
                    finalAddressStr.append("(");
                    if (phoneType != null) {
                        finalAddressStr.append(phoneType);
                    }
                    if (phoneType != null && location != null) {
                        finalAddressStr.append(" | ");
                    }
                    if (location != null) {
                        finalAddressStr.append(location);
                    }
                    finalAddressStr.append(")");
                }
            }
            String displayDate = ChatTimeFormatter.getDisplayTime(node.lastTime);
            holder.attributeText.setText(finalAddressStr.toString());
            // Shown even when the attribute text is empty.
            holder.attributeText.setVisibility(View.VISIBLE);
            holder.dateText.setText(displayDate);

            setPhoneText(holder.nameText, node.getFormattedAddress());
            
            // The draft icon shows for any attachment count above zero, unless the node is
            // pending.
            if (node.attachCount > 0 && !node.hasPending()) {
                holder.draftIcon.setVisibility(View.VISIBLE);
            } else {
                holder.draftIcon.setVisibility(View.GONE);
            }
            int color = 0;
            if (node.hasPending()) {
                color = Color.parseColor("#f51b0f");
                holder.msgText.setTextColor(color);
            } else {
                // snippetCount 2 picks a lighter grey than every other count.
                if (node.snippetCount == 2) {
                    color = Color.parseColor("#999999");
                } else {
                    color = Color.parseColor("#7f7f7f");
                }
                holder.msgText.setTextColor(color);
            }

            // Name budget: contentWidth less the measured date width and the date's margins. For
            // example, contentWidth 900, a date 120 wide and margins 20 and 10 give maxWidth 750.
            int dateWidth = (int) datePaint.measureText(displayDate);
            int totalMargins = dateMarginLeft + datePaddingRight;
            int maxWidth = contentWidth - dateWidth - totalMargins;
            int nameWidth = (int) namePaint.measureText(node.getFormattedAddress());
            int phoneTypeWidth = (int) msgPaint.measureText(finalAddressStr.toString());
            // For error nodes the attribute text shares the line, so its width counts. With
            // maxWidth 750, criticalWidth 50 and an attribute 200 wide, a name 400 wide gives 600
            // < 700 and keeps 750. A name 600 wide gives 800, which is not below 700, so the cap
            // becomes 750 - 50 - 200 = 500.
            if (node.isError()) {
                if (nameWidth + phoneTypeWidth < maxWidth - criticalWidth) {
                    holder.nameText.setMaxWidth(maxWidth);
                } else {
                    holder.nameText.setMaxWidth(maxWidth - criticalWidth - phoneTypeWidth);
                }
            } else {
                // Other nodes ignore the attribute width; a name at least maxWidth - criticalWidth
                // wide is capped at that value.
                if (nameWidth < maxWidth - criticalWidth) {
                    holder.nameText.setMaxWidth(maxWidth);
                } else {
                    holder.nameText.setMaxWidth(maxWidth - criticalWidth);
                }
            }
        }
    }

    private boolean updateReplyState(TelNode node) {
        boolean hasNewItem = false;
        if (activity.dataManager.hasTodoOrSpecialOps(node.groupId)) {
            // a reply or an outgoing call marks the thread as replied
            if (activity.dataManager.getThreadOperationTime(node.groupId, ThreadAction.Reply) > 0L
                    || activity.dataManager.getThreadOperationTime(node.groupId, ThreadAction.OutGoingCall) > 0L) {
                node.readFlag = 1;
            }
            hasNewItem = true;
        }

        return hasNewItem;
    }

    /**
     * Derives contentWidth, the date margins, criticalWidth and the three paints that bindItem
     * measures with, all from dimension resources.
     */
    private void initPaints() {
        Resources res = activity.getResources();
        contentWidth = itemWidth
                - (int) res.getDimension(R.dimen.main_item_avatar_margin_left)
                - (int) res.getDimension(R.dimen.main_item_avatar_margin_right);
        dateMarginLeft =
                (int) res.getDimension(R.dimen.main_item_date_margin_left);
        datePaddingRight =
                (int) res.getDimension(R.dimen.main_item_date_padding_right);

        datePaint = new Paint();
        dateFontSize = res.getDimension(R.dimen.main_item_date_font_size);
        datePaint.setTextSize(dateFontSize);
        namePaint = new Paint();
        nameFontSize = res.getDimension(R.dimen.main_item_name_font_size);
        namePaint.setTextSize(nameFontSize);
        String strangeGroupName =
                activity.getResources().getString(R.string.main_activity_stange_group);
        strangeGroupWidth = (int) namePaint.measureText(strangeGroupName);
        msgPaint = new Paint();
        msgFontSize = res.getDimension(R.dimen.font_9);
        msgPaint.setTextSize(msgFontSize);
        criticalWidth =
                (int) res.getDimension(R.dimen.main_item_layout_critical);
    }

    /**
     * Replaces allItems with one TelNode per msglist row, taking group id, name and address from
     * columns 1 to 3; column 0 is not read. It also stores the helper and a readable database on
     * the activity, and updateReplyState later calls activity.dataManager. If the query throws
     * SQLException, allItems stays empty.
     */
    private void loadMessages() {
        allItems.clear();
        activity.dataManager = SmsDatabaseHelper.getInstance(activity.getApplicationContext());
        activity.database = activity.dataManager.getReadableDatabase();
        Cursor cursor = null;
        try {
            // DISTINCT over every column removes only rows that are identical in all columns.
            cursor = activity.database.rawQuery("select distinct * from msglist", null);
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }

        while (cursor.moveToNext()) {
            TelNode node = new TelNode();
            int groupId = cursor.getInt(1);
            String name = cursor.getString(2);
            String address = cursor.getString(3);

            node.groupId = groupId;
            node.name = name;
            node.address = address;
            // Only a null extra is replaced, so an existing one is kept.
            if (node.extra == null) {
                node.extra = new NodeState();
            }
            allItems.add(node);
        }
        cursor.close();
    }

    /**
     * Rebuilds visibleItems from app.telList. A node is kept when its name equals threadAddress,
     * it has content, and either its recipient is not empty or it has messages, a body and a true
     * updateReplyState result. Kept nodes with unread messages get the 4 bit set in extra.flags.
     * Finally the list is sorted with TelNodeComparator.
     */
    private void reloadThreads() {
        visibleItems.clear();

        // Must run before the loop: it sets activity.dataManager, which updateReplyState calls.
        // The helper is set even when the query then fails.
        loadMessages();

        for (Iterator it = app.telList.iterator(); it.hasNext(); ) {
            TelNode node = (TelNode) it.next();
            if ((node.name != null) && node.name.equals(this.threadAddress)) {
                // updateReplyState comes last in the && chain, so it runs, and may change
                // readFlag, only for empty-recipient nodes that have content, messages and a body.
                if ((node.hasContent()) && (!node.isEmptyRecipient() || (node.msgCount > 0 && node.body != null
                        && updateReplyState(node)))) {
                    visibleItems.add(node);
                    if (node.unreadCount > 0) {
                        node.extra.flags |= 4;
                    }
                }
            }
        }

        Collections.sort(visibleItems, new TelNodeComparator());
    }


    /**
     * Cuts text to the snippet room: msgMaxWidth, less draftAreaWidth when there are attachments,
     * measured at the message font size. Text that fits is returned whole. Otherwise the prefix
     * starts at 10 characters and grows by one until it is at least as wide as the room, and no
     * ellipsis mark is added. For example, with room 500 and characters 30 wide, 16 characters
     * give 480 and 17 give 510, so 17 are kept. Text shorter than 10 characters that is still too
     * wide throws from subSequence.
     */
    public String ellipsize(String text, int attachCount) {

        Resources res = activity.getResources();
        int width = msgMaxWidth;
        if (attachCount > 0) {
            width -= draftAreaWidth;
        }
        width -= 0;
        Paint p = new Paint();
        p.setTextSize(res.getDimension(R.dimen.main_item_msg_font_size));
        int textWidth = (int) p.measureText(text);
        if (textWidth > width) {
            String prefix = "";
            int start = 0;

            prefix = prefix + text.subSequence(0, 10);
            for (int curwidth = (int) p.measureText(prefix); curwidth < width; curwidth = (int) p.measureText(prefix)) {
                start++;
                prefix = "" + text.subSequence(0, 10 + start);
            }
            text = prefix;
        }

        return text;
    }

    /**
     * Returns the live list itself, so changes made by the caller change the adapter's rows.
     */
    ArrayList getVisibleItems() {
        return visibleItems;
    }

    /**
     * Does nothing while app.telList is null. Otherwise it refreshes the app's labels, rebuilds
     * visibleItems and recomputes the paints, in that order. It does not call
     * notifyDataSetChanged.
     */
    public void refresh(boolean flag) {
        if (app.telList != null) {
            app.refreshLabels();
            reloadThreads();
            initPaints();
        }
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for any position outside visibleItems instead of throwing as getNode does.
        if (position < 0 || visibleItems.size() <= 0 || position >= visibleItems.size()) {
            return null;
        }
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so an item's id changes when the list is re-sorted.
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TelNode node = getNode(position);
        ViewHolder holder = null;
        // Inflates a row and caches its views in a ViewHolder tag only when no recycled view is
        // offered; a recycled view reuses its holder.
        if (view == null) {
            view = inflater.inflate(R.layout.main_activity_list_item_new, parent, false);
            holder = new ViewHolder();
            holder.avatarImage = (ImageView) view.findViewById(R.id.main_news_photo_image);
            holder.draftIcon = view.findViewById(R.id.main_item_draft_icon);
            holder.nameText = (TextView) view.findViewById(R.id.main_news_text_name);
            holder.msgText = (TextView) view.findViewById(R.id.main_news_text_msg);
            holder.dateText = (TextView) view.findViewById(R.id.main_news_text_date);
            holder.topIcon = (ImageView) view.findViewById(R.id.main_top_icon);
            holder.unreadText = (TextView) view.findViewById(R.id.unread_num_textview);
            holder.attributeText = (TextView) view.findViewById(R.id.main_attribute_name);
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.main_item_bg_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The position is passed along so that updateBadges can look the node up again.
        bindItem(holder, node, position);
        return view;
    }
}
