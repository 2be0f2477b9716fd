/*
 * Caches the child views of one conversation row and fills them from a TelNode, either as a normal
 * conversation through bind or as the stranger group entry through bindStranger. A row view is
 * attached first with bindViews or bindWithListener, which look up the views and store this holder
 * as the view's tag. bind remembers the node, bind time and time-string length, so a later bind on
 * the same holder updates only changed state. The shared static lastRefreshTime, set by
 * markRefreshTime, forces every holder's next bind back to a full update.
 */
package com.dramelix.ui;

import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.bean.TelNode;
import com.dramelix.threadchat.ChatThread;
import com.dramelix.util.AvatarLoader;
import com.dramelix.util.ChatTimeFormatter;

class ConversationRowHolder {
    private ImageView photoView;
    private View draftIconView;
    private TextView nameText;
    private TextView msgText;
    private TextView dateText;
    private ImageView topIconView;
    private TextView unreadNumText;
    private RelativeLayout bgLayout;
    private CheckBox checkBox;
    private ImageView strangerEnterIcon;

    /**
     * Wall-clock time of the last bind; compared with lastRefreshTime to choose between a partial
     * and a full update.
     */
    private long lastBindTime = 0;
    /**
     * Shared by every holder; once markRefreshTime runs, any holder bound before it takes the full
     * update path on its next bind.
     */
    public static long lastRefreshTime = 0;
    /**
     * Last checkbox state applied, so the drawable is swapped only on change; it starts false, so
     * a first bind with checked false sets no drawable.
     */
    private boolean checked = false;
    /**
     * Length of the last shown time string, used to skip re-measuring the name width when it has
     * not changed.
     */
    private int textLength = 0;

    /**
     * Node from the previous bind, which need not be the node bound now; null until the first
     * bind, which forces a full update.
     */
    private TelNode boundNode = null;

    /**
     * Stamps the current time so that each holder whose last bind is not later than this takes the
     * full update path next time.
     */
    public static void markRefreshTime() {
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Shows count as the badge text when visible; otherwise hides the badge and leaves the count
     * unused.
     */
    private void setUnreadCount(boolean visible, int count) {
        if (visible) {
            unreadNumText.setText(String.valueOf(count));
            unreadNumText.setVisibility(View.VISIBLE);
        } else {
            unreadNumText.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the unread badge and pin icon. A hidden node shows sortIndex as its badge when
     * positive, so sortIndex 3 shows "3" and 0 hides it; any other node shows unreadCount only
     * when it is starred and above zero.
     */
    private void bindStatus(TelNode node) {
        boolean hidden = TelNode.isHidden(node);
        if (hidden) {
            boolean avail = node.sortIndex > 0;
            setUnreadCount(avail, node.sortIndex);
        } else {
            boolean hasUnread = (TelNode.isStarred(node) && node.unreadCount > 0);
            setUnreadCount(hasUnread, node.unreadCount);
        }

        boolean isPinned = TelNode.isPinned(node);
        boolean isUnread = node.isUnread();
        // On a recent bind the pin icon changes only if the pin state differs from boundNode, and
        // the message text is left to bind.
        if (isRecentlyBound()) {
            // 最近绑定，只需要对状态变化的控件进行修改
            if (isPinned != TelNode.isPinned(boundNode)) {
                topIconView.setVisibility(isPinned ? View.VISIBLE : View.GONE);
            }
        } else {
            topIconView.setVisibility(isPinned ? View.VISIBLE : View.GONE);

            // On a full update an unread node also gets the fixed escaped text and color -1073763
            // here; bind sets the same text again afterwards.
            if (isUnread) {
                msgText.setText("\u77ed\u4fe1\u53d1\u9001\u5931\u8d25");
                msgText.setTextColor(-1073763);
            }
        }
    }

    /**
     * Used by bindStranger: hides the pin icon, shows an empty badge when hasUnread, and on
     * isError sets the fixed escaped text and color -1073763. The node argument is not read.
     */
    private void updateErrorState(TelNode node, TextView unreadNum, ImageView topIcon, TextView msgView, boolean hasUnread, boolean isError) {

        topIcon.setVisibility(View.GONE);
        if (hasUnread) {
            unreadNum.setText("");
            unreadNum.setVisibility(View.VISIBLE);
        } else {
            unreadNum.setVisibility(View.GONE);
        }

        if (isError) {
            msgView.setText("\u77ed\u4fe1\u53d1\u9001\u5931\u8d25");
            msgView.setTextColor(-1073763);
        }
    }

    /**
     * Looks up the row's child views by id, resets the pin icon to hidden and the photo to the
     * stranger button image, makes the photo unclickable, and stores this holder as the view's
     * tag. strangerEnterIcon, which bindStranger sets, is looked up only here.
     */
    void bindViews(View view) {

        /*拿出控件*/
        photoView = (ImageView) view.findViewById(R.id.main_news_photo_image);
        draftIconView = view.findViewById(R.id.main_item_draft_icon);
        nameText = (TextView) view.findViewById(R.id.main_news_text_name);
        msgText = (TextView) view.findViewById(R.id.main_news_text_msg);
        dateText = (TextView) view.findViewById(R.id.main_news_text_date);
        topIconView = (ImageView) view.findViewById(R.id.main_top_icon);
        unreadNumText = (TextView) view.findViewById(R.id.unread_num_textview);
        bgLayout = (RelativeLayout) view.findViewById(R.id.main_item_bg_layout);
        checkBox = (CheckBox) view.findViewById(R.id.main_item_checkbox);

        topIconView.setVisibility(View.GONE);
        photoView.setImageResource(R.drawable.main_strangers_btn);
        strangerEnterIcon = (ImageView) view.findViewById(R.id.main_enter_strage_group);
        photoView.setClickable(false);

        view.setTag(this);
    }

    /**
     * editing controls whether the checkbox is visible. The checkbox drawable is swapped only when
     * checked differs from the cached value.
     */
    void bind(TelNode node, int position, boolean checked, int contentWidth, Paint dateTextPaint, boolean editing) {//这里对控件的属性进行赋值
        // The checkbox is visible only in editing mode.
        if (editing) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        if (checked != this.checked) {
            if (checked) {
                checkBox.setButtonDrawable(R.drawable.checkbox_on);
            } else {
                checkBox.setButtonDrawable(R.drawable.checkbox_off);
            }
            this.checked = checked;
        }
        // Badge and pin state come first; the message text they may set is overwritten just below.
        bindStatus(node);

        TelNode n = null;
        // When the node belongs to a thread, the avatar comes from the thread's flagged node if it
        // has one, otherwise from the node itself.
        ChatThread thread = node.getThread();
        if (null != thread) {
            n = thread.findFlaggedNode();
        }
        AvatarLoader.getInstance().showAvatar(null == n ? node : n, photoView);
        // The photo is tagged with the row's own node, not the flagged node used for the avatar.
        photoView.setTag(node);
        // Text priority: the fixed escaped string for an unread node, then the no-subject label
        // when body is null, otherwise the node's extra label.
        boolean unREad = node.isUnread();
        boolean noSubject = node.body == null;
        if (unREad) {
            msgText.setText("\u77ed\u4fe1\u53d1\u9001\u5931\u8d25");
        } else if (noSubject) {
            msgText.setText("（无主题）");
        } else {
            msgText.setText(node.extra.label);
        }

        // On a recent bind the text color changes only when the unread state differs from
        // boundNode; otherwise the color from the previous bind stays.
        if (isRecentlyBound()) {
            // 最近绑定，只需要对状态变化的控件进行修改
            if (unREad != boundNode.isUnread()) {
                if (unREad) {
                    msgText.setTextColor(-1073763);
                } else {
                    if (node.snippetCount == 2) {

                        msgText.setTextColor(-6710887);
                    } else {

                        msgText.setTextColor(-6710887);
                    }
                }
            }
        } else {
            // On a full update an unread node gets color -1073763 and any other node -6710887;
            // both snippetCount branches set the same value.
            if (unREad) {
                if (unREad) {
                    msgText.setTextColor(-1073763);
                }
            } else {
                if (node.snippetCount == 2) {

                    msgText.setTextColor(-6710887);
                } else {

                    msgText.setTextColor(-6710887);
                }
            }
        }

        // The draft icon shows only for nodes with attachments that are not unread; for example,
        // attachCount 2 and not unread shows it, and attachCount 0 hides it.
        boolean hasAttach = node.attachCount > 0;
        boolean mDraft = hasAttach && !node.isUnread();
        draftIconView.setVisibility(mDraft ? View.VISIBLE : View.GONE);

        // The formatted time feeds both the date view and the width budget for the name below.
        String displayTime = ChatTimeFormatter.getDisplayTime(node.lastTime);
        dateText.setText(displayTime);
        int timeTextLen = displayTime.length();
        // The name's max width is recomputed only on a full bind or when the time string length
        // changes. For example, a contentWidth of 300 with the time measured at 80 px leaves 220
        // px for the name.
        if (!isRecentlyBound() || timeTextLen != textLength) {
            int nameTextWidth = contentWidth
                    - (int) dateTextPaint.measureText(displayTime);
            nameText.setMaxWidth(nameTextWidth);
        }
        // The name is set on every bind, whether full or partial.
        nameText.setText(node.name);

        // Recorded last, so the next bind compares against this node, this time and this
        // time-string length.
        boundNode = node;
        lastBindTime = System.currentTimeMillis();
        textLength = timeTextLen;
    }

    /**
     * Looks up the same child views as bindViews, but attaches listener to the photo instead of
     * resetting the pin icon and photo image; strangerEnterIcon is not looked up here.
     */
    void bindWithListener(TelNode node, View view, View.OnClickListener listener) {
        photoView = (ImageView) view.findViewById(R.id.main_news_photo_image);
        draftIconView = view.findViewById(R.id.main_item_draft_icon);
        nameText = (TextView) view.findViewById(R.id.main_news_text_name);
        msgText = (TextView) view.findViewById(R.id.main_news_text_msg);
        dateText = (TextView) view.findViewById(R.id.main_news_text_date);
        topIconView = (ImageView) view.findViewById(R.id.main_top_icon);
        unreadNumText = (TextView) view.findViewById(R.id.unread_num_textview);
        bgLayout = (RelativeLayout) view.findViewById(R.id.main_item_bg_layout);
        checkBox = (CheckBox) view.findViewById(R.id.main_item_checkbox);
        photoView.setOnClickListener(listener);
        view.setTag(this);
    }

    /**
     * Always does a full update from the given flags and never records boundNode, lastBindTime or
     * textLength, so it leaves the partial-update state of bind untouched.
     */
    void bindStranger(TelNode node, boolean checked, boolean hasUnread, boolean isError, boolean editing) {
        if (editing) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        strangerEnterIcon.setVisibility(View.VISIBLE);//设置右侧箭头
        // The checkbox drawable is swapped only when checked differs from the cached value, as in
        // bind.
        if (checked != this.checked) {//选中
            if (checked) {
                checkBox.setButtonDrawable(R.drawable.checkbox_on);
            } else {
                checkBox.setButtonDrawable(R.drawable.checkbox_off);
            }
            this.checked = checked;
        }
        //--------------设置显示项-------------------//
        updateErrorState(node, unreadNumText, topIconView, msgText, hasUnread, isError);//未读消息个数
        AvatarLoader.getInstance().showServiceAvatar(photoView);//显示头像

        // A null body wins over isError, so the no-subject label shows even on error; otherwise
        // isError picks the main_send_error string over the extra label.
        if (node.body == null) {
            msgText.setText("（无主题）");
        } else {
            if (isError) {//短信错误设置
                msgText.setText(R.string.main_send_error);
            } else {
                msgText.setText(node.extra.label);//显示摘要
            }
        }

        if (isError) {//摘要字体颜色
            msgText.setTextColor(-1073763);
        } else {
            msgText.setTextColor(-6710887);
        }

        // The stranger row hides its date and shows a fixed string resource as the name instead of
        // the node's name.
        dateText.setVisibility(View.GONE);//时间显示
        nameText.setText(R.string.main_activity_stange_group);
        // The draft icon shows for a node with attachments unless isError is set.
        boolean hasAttach = node.attachCount > 0;
        if (hasAttach && !isError) {
            draftIconView.setVisibility(View.VISIBLE);
        } else {
            draftIconView.setVisibility(View.GONE);
        }
        if (isError) {
            msgText.setTextColor(-1073763);
        } else {

            if (node.snippetCount == 2) {

                msgText.setTextColor(-6710887);
            } else {

                msgText.setTextColor(-6710887);
            }
        }
    }

    /**
     * Also needs a previous node; a bind in the same millisecond as the refresh mark counts as not
     * recent.
     */
    private boolean isRecentlyBound() {
        // bound after the last refresh mark
        return lastBindTime > lastRefreshTime && boundNode != null;
    }

}
