/*
 * Shows one conversation as a scrolling list and runs everything done to it: paged loading,
 * multi-select with batch delete, drag-to-merge of messages, long-press actions and updates for
 * new messages. The field messages is the shared model. Background work runs on
 * ThreadPools.singleExecutor with handler objects built around this view, and the package methods
 * setMessages, applyLoadResult, onTicketsChecked and onDeleteCompleted take in finished lists.
 * bind has to run first, because it creates the adapter, the loader handler and the press timer
 * the other methods use, and then starts the first load. onInterceptTouchEvent and onTouchEvent
 * share touch-down state with the timer's tick callbacks, and in select mode a boolean array kept
 * index-for-index with messages records which entries are checked.
 */
package com.dramelix.threadchat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.ThreadPools;

import com.dramelix.bean.MergedMsgNode;
import com.dramelix.bean.MsgNode;
import com.dramelix.bean.TelNode;
import com.dramelix.dualsim.DualSimUtil;
import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.net.KpiMgr;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.ui.MyCardActivity;
import com.dramelix.util.MsgSequenceUtil;
import com.dramelix.util.PhoneOwnerProfile;
import com.dramelix.util.TrainTicketUtils;
import com.dramelix.vr.BankManager;
import com.dramelix.vr.MsgMergeTask;
import com.dramelix.vr.TicketCache;
import com.dramelix.vr.TicketType;
import com.dramelix.vr.TrainTicketsActivity;
import com.dramelix.widget.LoadingDialog;
import com.dramelix.widget.ProgressPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The list is its own listener for clicks, scrolling, recognition and bank callbacks,
 * drag-and-drop and press-timer ticks, so all these paths read and write the same fields below.
 */
final class ChatListView extends ListView implements View.OnClickListener, 
	AbsListView.OnScrollListener, 
	StringLongCallback, 
	ChatActionCallback,TwoStringIntCallback, DragDropListener, TimerCallback {
	
	public final String tag = "ChatListView";
	
	/**
	 * Created in bind; updateAdapterStyle checks it for null because that method can run before
	 * bind.
	 */
	private ChatMessageAdapter adapter;
	
	/**
	 * Inflated once on first use and then re-added or removed as paging starts and ends, so the
	 * same view instance is reused.
	 */
	private LinearLayout headerView;
	private ChatListViewHandler loaderHelper;
	/**
	 * Id of the message to jump to. The first load targets it, and the loading header is only
	 * added when it is above zero.
	 */
	int highlightMsgId;
	private String threadId;
	int chatType;
	int chatSubId;
	ChatThread chatInfo;
	ChatListActivity activity;
	String sendOnLoadText;
	
	LayoutInflater inflater;
	boolean useCompactLayout = false;
	/**
	 * Passed unchanged to every backward page load built here.
	 */
	ArrayList extraList = null;

	/**
	 * Holds ChatItem entries: message items, for which isRead() is true and which are cast to
	 * MergedMsgNode, plus rows that are not messages, such as call logs and group address headers.
	 * Several methods replace the whole list, so other code must not keep a reference to it.
	 */
	List messages = new ArrayList();
	/**
	 * Once true, select-all and the train-ticket flow use the list as it is, and onScroll stops
	 * asking for older pages.
	 */
	boolean allLoaded = false;
	/**
	 * Time bound handed to each backward page load. It starts at Long.MAX_VALUE, the same bound
	 * the first load uses.
	 */
	long cursorTime = Long.MAX_VALUE;
	String highlightText = null;
	int sendOnLoadSimId;
	
	/**
	 * Any failure, such as an index out of range or an item that is not a MergedMsgNode, is
	 * swallowed, so callers get "" rather than null.
	 */
	String getBodyAt(int position) {
		String body = null;
		try {
			MergedMsgNode mergedNode = (MergedMsgNode) messages.get(position);
			body = mergedNode.body;
		} catch (Exception e) {
		}
		return body != null ? body : "";
	}
	
	/**
	 * Maps the touch to an adapter position and subtracts the header count to get a data index;
	 * with one header, position 4 is message 3. An invalid position gives a negative index and
	 * returns false. The raw screen point must fall strictly inside the text view's on-screen
	 * rectangle, so a touch on its edge does not count.
	 */
	private boolean isTouchingText(int touchX, int touchY, int rawX, int rawY) {
		int position = pointToPosition(touchX, touchY);
		int dataIndex = position - getHeaderViewsCount();
		if (dataIndex >= 0 && dataIndex < messages.size()) {
			ChatItem mmsg = (ChatItem) messages.get(dataIndex);
			if (mmsg.isRead()) {
				int firstPosition = getFirstVisiblePosition();
				View itemView = getChildAt(position - firstPosition);
				View surfaceView = itemView
						.findViewById(R.id.tv_chatcontent);
				if (surfaceView == null)
					return false;
				int location[] = new int[2];
				surfaceView.getLocationOnScreen(location);
				if (rawX > location[0]
						&& rawX < location[0] + surfaceView.getWidth()
						&& rawY > location[1]
						&& rawY < location[1] + surfaceView.getHeight()) { // in the rect of text
					return true;
				}
			}
		}
		return false;
	}
	

	// 检查是否已有带该标记的合并消息
	private boolean containsMerged(int id) {
		boolean ret = false;
		// Walks from the newest end and stops at the first hit, and it only checks message items.
		// addMergedNode uses it to skip nodes it already holds.
		for (int i = messages.size() - 1; i >= 0; --i) {
			ChatItem ckMmsg = (ChatItem) messages.get(i);
			if (ckMmsg.isRead()) {
				MergedMsgNode mKid = (MergedMsgNode) ckMmsg;
				if (mKid.hasFlag(id)) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}
	
	public ChatListView(Context context) {
		super(context);
	}

	public ChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only on Honeycomb and later, and only when a target message id is set. The same header
	 * instance is reused on each call.
	 */
	@SuppressLint("InflateParams")
	private void addLoadHeader() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && highlightMsgId > 0) {
			if (headerView == null) {
				headerView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.chatlist_header, null);
			}
			this.addHeaderView(headerView);
		}
	}
	
	private void removeLoadHeader() {
		// Guarded by the header count, so calling it when no header is attached does nothing.
		if (getHeaderViewsCount() > 0) {
			this.removeHeaderView(headerView);
		}
	}
	
	/**
	 * First page load: forward flag true and bound Long.MAX_VALUE, aimed at highlightMsgId. Drafts
	 * are included for one-to-one chats but not for groups or special train numbers. Results go
	 * back through loaderHelper, so bind must create that handler first.
	 */
	private void loadMessages() {
		ThreadLoaderBuilder loaderBuilder = new ThreadLoaderBuilder(getContext(), 
				loaderHelper, 
				chatInfo, 
				chatType, 
				chatSubId, 
				chatInfo.getDisplayName(), 
				threadId, 
				true, 
				Long.MAX_VALUE, 
				null);
		loaderBuilder.setIncludeDrafts(!chatInfo.isGroup());
		loaderBuilder.setTargetMsgId(highlightMsgId);
		if (TrainTicketUtils.isSpecialTrainNumber(threadId)) {
			loaderBuilder.setIncludeDrafts(false);
		}
		ThreadPools.singleExecutor.execute(loaderBuilder.build());
	}

	/**
	 * Set once content has arrived; until then startVoice only shows a toast.
	 */
	private boolean contentReady = false;
	final void onContentReady() {
		contentReady = true;
		activity.dismissMenuIfNeeded();
	}

	
	/**
	 * Created by startMergeMode and cleared by endMergeMode. getMergeResult and hasMergeChanges
	 * treat null as "no result".
	 */
	MergeSplitTransaction mergeSession;

	private TransactionKind getMergeResult() {
		return mergeSession != null ? mergeSession.getTransactionType() : null;
	}

	/**
	 * One flag per entry in messages, at the same index. It is created by startSelection, grown at
	 * the front by applyLoadResult and set to null by clearSelection.
	 */
	boolean[] checkedStates;

	//chat item的图标点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chatlist_mmsitem_avatar:
		case R.id.chat_icon:
			// Icon taps do nothing in merge mode, so a tap during dragging does not leave the
			// screen.
			if (!mergeMode) {
				Intent intent = new Intent();
				intent.setClass(activity, MyCardActivity.class);
				activity.startActivity(intent);
				KpiMgr.submitUrl("b37");
		        com.umeng.analytics.MobclickAgent.onEvent(activity, "b37");
			}
			break;
		default:
			break;
		}
	}
	//初始化各种数据
	void bind(ChatThread threadInfo, 
			ChatListActivity chatListActivity, 
			int highlightMsgId, 
			String highlightText, 
			String sendOnLoadText,
			int sendOnLoadSimId) {
		
			// Field order matters here: highlightMsgId must be set before addLoadHeader reads it,
			// and the adapter and loaderHelper must exist before loadMessages starts a load that
			// reports back to them.
			this.chatInfo = threadInfo;
			this.activity = chatListActivity;
			this.highlightText = highlightText == null ? "" : highlightText;
			this.highlightMsgId = highlightMsgId;
			
			TelNode primaryNode = chatInfo.getPrimaryNode();
			// The chat type comes from the primary node's groupId and the sub id from its type;
			// threadId is that node's formatted address, not a numeric id.
			this.chatType = primaryNode.groupId;
			this.chatSubId = primaryNode.type; 
			this.threadId = primaryNode.getFormattedAddress();
			
			this.sendOnLoadText = sendOnLoadText == null ? "" : sendOnLoadText;
			
			this.useCompactLayout = DualSimUtil.isMultiSimEnabled(getContext());
			
			this.sendOnLoadSimId = sendOnLoadSimId;
			addLoadHeader();
			
			inflater = LayoutInflater.from(this.activity);
			adapter = new ChatMessageAdapter(this);
			setAdapter(adapter);
			loaderHelper = new ChatListViewHandler(this.activity, this);	
			loadMessages();
			// The press timer is created after the load starts; the touch handlers call it from
			// the first touch on. The static holder state cleared next is what submitStats later
			// reports, so the counting starts over for each bound conversation.
			this.pressHandler = new CycleTimer(this);
			// 清空所有与items 动画有关的静态变量
			TrainTicketHolder.clearSeen();
			BankMsgHolder.clearSelection();
			PlaneTicketHolder.clearShownKeys();
			
			OweViewHolder.clearRecognized();
			MergedMsgCardHolder.clearRecognSets();
			AdCardHolder.clearSeen();
			AdItemHolder.clearShownAds();

	}
	
	
	/**
	 * Non-null while a batch delete runs. In select mode touches are ignored while it is set.
	 */
	private ProgressPopup deleteProgress = null;


	private ArrayList getCheckedMessages() {
		// If the flag array no longer matches the list length, for example 30 flags against 31
		// entries after an item was added, an empty list is returned instead of mixing indexes.
		ArrayList checkedMessages = new ArrayList();
		int nMessagesCount = messages.size();
		if (nMessagesCount == checkedStates.length) {
			for (int m = 0; m < nMessagesCount; ++m) {
				if (checkedStates[m]) {
					checkedMessages.add(messages.get(m));
				}
			}
		}
		return checkedMessages;
	}
	
	/**
	 * Non-null while the train-ticket load runs; isTrainBusy and the select-mode touch guard read
	 * it.
	 */
	private LoadingDialog trainBusy = null;
	void dismissBusy() {
		if (trainBusy != null) {
			trainBusy.dismiss();
			trainBusy = null;
		}
	}
	
	private void openTrainTickets() {
		Context context = getContext();
		Intent i = new Intent();
		i.setClass(context, TrainTicketsActivity.class);
		context.startActivity(i);
	}
	
	void onTicketsChecked(ArrayList checkedTickets, TicketType type) {
		// Acts only while the busy dialog is still pending, so a result that arrives after
		// dismissBusy is dropped. For train tickets, the fetched tickets are placed ahead of the
		// current messages in the static TicketCache list before the screen opens.
		if (trainBusy != null) {
			trainBusy.dismiss();
			trainBusy = null;
			if (type == TicketType.TrainTicket) {
				List newList = new ArrayList();
				newList.addAll(checkedTickets);
				newList.addAll(messages);
				TicketCache.ticketList = newList;
				openTrainTickets();
			}
		}
	}
	
	/**
	 * Running totals of entries that cannot be checked. Selection math subtracts them from the
	 * flag array length.
	 */
	private int callLogCount = 0,unreadCount = 0, dividerCount = 0;
	
	void addCounts(int callLogs, int unread, int dividers) {
		// Adds to the totals and never resets them. removeIfHeader and onDeleteCompleted are the
		// only places that lower or reset dividerCount.
		callLogCount += callLogs;
		unreadCount += unread;
		dividerCount += dividers;
	}
	
	void startVoice() {
		// Bank cards open only after the first content has arrived; before that a long toast is
		// shown.
		if (contentReady) {
			BankManager mgr = BankManager.getInstance();
			mgr.showCards(getContext(), chatInfo.getPrimaryNode());
		} else {
			Toast.makeText(getContext(), "正在加载短信", Toast.LENGTH_LONG).show();
		}
	}
	
	void startTrainTicketFlow() {
		// When everything is loaded, the live messages list itself goes into TicketCache.
		// Otherwise a busy dialog is shown and a merge task for the chat's first valid id fetches
		// tickets in the background.
		if (allLoaded) {
			TicketCache.ticketList = messages;
			openTrainTickets();
		} else {
			trainBusy = new LoadingDialog(getContext(), this);
			trainBusy.show();
			int nId = chatInfo.findFirstValidId();
			ChatListHandler2 trainHandler = new ChatListHandler2(this, TicketType.TrainTicket);
			MsgMergeTask task = new MsgMergeTask(getContext(), trainHandler, nId, chatInfo.getNumberById(nId), TicketType.TrainTicket);
			ThreadPools.singleExecutor.execute(task);
		}
	}

	boolean isTrainBusy() {
		return trainBusy != null;
	}

	/**
	 * 拖拽好了之后的处理
	 */
	private int dragPosition = -1;
	/**
	 * Both are data indexes into messages, with -1 for none. dragPosition is chosen in
	 * onInterceptTouchEvent; dropTarget is recomputed on each drag move.
	 */
	private int dropTarget = -1;
	/**
	 * Re-enables the list and clears every selection mark, then merges only if a target was found.
	 * Before: the dragged node absorbs the target and the target is removed. After: the target
	 * absorbs the dragged node and the dragged one is removed. addMerge gets ids, times and bodies
	 * read before saveMergeMode and mergePrefixes run, and recognition is run again on the merged
	 * body.
	 */
	@Override
	public void onDrop(DropPosition dropPosition) {
		this.setEnabled(true);
		for (ChatItem c : (List<ChatItem>) messages) {
			c.setSelected(false);
		}
		if (dropTarget >= 0 && dropPosition != DropPosition.None) {
			MergedMsgNode mergeToNode = (MergedMsgNode) messages
					.get(dragPosition);
			MergedMsgNode mergeFromNode = (MergedMsgNode) messages
					.get(dropTarget);
			ContentRecognHelper icechelper = ContentRecognHelper
					.getInstance(DrameLixApp.getInstance());
			Context context = getContext();
			int stride = 0;
			boolean group = chatInfo.isGroup();
			switch (dropPosition) {
			case Before:
				mergeSession.addMerge(mergeToNode.threadId,
						mergeToNode.getNodeIds(), mergeToNode.getMaxTime(),
						mergeToNode.body, mergeFromNode.getNodeIds(),
						mergeFromNode.getMaxTime(),
						mergeFromNode.body, mergeFromNode.type);
				mergeToNode.saveMergeMode(context,
						mergeToNode.threadId, mergeFromNode,
						ThreadAction.DragMerge);
				MergedMsgNode mResultnode = mergeToNode;
				mResultnode.mergePrefixes();
				TrainTicketUtils.applyRecognition(context, chatInfo.getNumber(), mResultnode);
				ChatMessageUtils.applyRecognition(icechelper, mResultnode, "200,7", icechelper.GetPreRecognType(mResultnode.body, mResultnode.address), false);			
				// In group chats the entry just before the removed item is dropped too when it is
				// a header. Example: [H0, A, H1, B] with B (3) dropped Before on A (1) removes A
				// and then H0, leaving [H1, B].
				messages.remove(dropTarget);
				stride = dropTarget - 1;
				if (group && stride >= 0 && ((ChatItem) messages.get(stride)).isVisible()) {
					messages.remove(stride);
				}
				mergeSession.setTransactionType(TransactionKind.Merge);
				break;
			case After:
				mergeSession.addMerge(mergeFromNode.threadId,
						mergeFromNode.getNodeIds(), mergeFromNode.getMaxTime(),
						mergeFromNode.body, mergeToNode.getNodeIds(),
						mergeToNode.getMaxTime(), mergeToNode.body,
						mergeToNode.type);
				mergeFromNode.saveMergeMode(context, mergeFromNode.threadId, mergeToNode, ThreadAction.DragMerge);
				MergedMsgNode mResultNode = mergeFromNode;
				mResultNode.mergePrefixes();
				TrainTicketUtils.applyRecognition(context, chatInfo.getNumber(), mResultNode);
				ChatMessageUtils.applyRecognition(icechelper, mResultNode, "200,7", icechelper.GetPreRecognType(mResultNode.body, mResultNode.address), false);
				// Same header cleanup as above, but around the removed dragged item.
				messages.remove(dragPosition);
				stride = dragPosition - 1;
				if (group && stride >= 0 && ((ChatItem) messages.get(stride)).isVisible()) {
					messages.remove(stride);
				}
				mergeSession.setTransactionType(TransactionKind.Merge);
				break;
			default:
				break;
			}
			
			KpiMgr.submitUrl("b55");
	        com.umeng.analytics.MobclickAgent.onEvent(activity, "b55");
		}
		// Runs even when nothing merged, so the cleared selection marks are redrawn.
		notifyChanged();
	}

	
	private BatchOpsBar selectionCallback = null;
	void scrollToEnd() {
		// The header offset is added so the last message is shown: 10 messages and 1 header select
		// position 10.
		int nMessageCount = messages.size();
		if (nMessageCount > 0) {
			this.setSelection((nMessageCount - 1) + this.getHeaderViewsCount());
		}
	}
	
	
	/**
	 * Set by startSelection and cleared by the first touch or select-all, so it marks a selection
	 * that has just started.
	 */
	boolean selectionReady;

    private LoadingDialog loadingDialog = null;
	void setDeleteProgress(float fraction) {
		// Only valid while a delete runs, because deleteProgress is null otherwise.
		deleteProgress.updateProgress(fraction);
	}
	
	@Override
	public void startSelection(BatchOpsBar callback) {
		// The flag array is sized to the current list with every entry unchecked. The callback is
		// stored last, so setSelectedCount calls start after setup.
		selectMode = true;
		this.adapter.computeMaxWidth();
		checkedStates = new boolean[messages.size()];
		Arrays.fill(checkedStates, false);
		checkedCount = 0;
		selectionReady = true;
		adapter.notifyDataSetChanged();
		selectionCallback = callback;
	}
	
	//开启合并模式
	void startMergeMode() {
		// The session is created before the flag is raised and is given the current list after the
		// redraw, so it starts from the nodes on screen.
		mergeSession = new MergeSplitTransaction(getContext());
		mergeMode = true;
		notifyChanged();
		mergeSession.recordNodes(messages);
	}

	void endMergeMode() {
		// Leaves mergeMode as it is; finishMergeMode is what lowers the flag.
		notifyChanged();
		mergeSession = null;
	}

	boolean isMergeMode() {
		return mergeMode;
	}

	boolean hasMergeChanges() {
		return mergeSession != null ? mergeSession.hasPending() : false;
	}

	void finishMergeMode(boolean commit) {
		// The operation time is stamped only on commit with pending changes, and separately for a
		// merge and a split result. The session's commit then runs whether or not commit was asked
		// for, so mergeSession must still be set here.
		mergeMode = false;
		if (commit && hasMergeChanges()) {
			SmsDatabaseHelper dbHelper = SmsDatabaseHelper.getInstance(activity);
			if (getMergeResult() == TransactionKind.Merge) {
				dbHelper.setThreadOperationTime(chatType, System.currentTimeMillis(), ThreadAction.DragMerge);
			}
			if (getMergeResult() == TransactionKind.Split) {
				dbHelper.setThreadOperationTime(chatType, System.currentTimeMillis(), ThreadAction.Split);
			}
		}
		// The session's list replaces the current one only if it returns one. This runs on the
		// task's worker thread, so the list is swapped on the UI thread with the adapter told.
		final List list = mergeSession.commit(commit, chatInfo.isGroup());
		if (list != null) {
			post(new Runnable() {
				@Override
				public void run() {
					messages = list;
					notifyChanged();
				}
			});
		}
	}
	
	boolean mergeMode = false;

	@Override
	public void onSecondTick() {
		// Second timer tick: if the finger is still down, has not moved and merge mode is off, the
		// long-press action runs. Setting longPressFired stops the move handler from arming a drag
		// for this gesture, and items without a text view return early.
		if (!this.touchReleased && !this.touchMoved && !mergeMode) {
			this.longPressFired = true;
			if (dragController == null && dragPosition < 0) {
				int position = pointToPosition(this.touchDownX,
						this.touchDownY);
				View itemView = getChildAt(position
						- getFirstVisiblePosition());
				SmsTextView textView = (SmsTextView) itemView
						.findViewById(R.id.tv_chatcontent);
				if (textView == null)
					return;
				MergedMsgNode mPmsgitem = (MergedMsgNode) messages
						.get(position - getHeaderViewsCount());
				textView.applyLinks(activity,
						false, mPmsgitem.replyRecogns);
				activity.onItemAction((MsgItemHolder) textView
						.getTag());
				
				KpiMgr.submitUrl("b45");
		        com.umeng.analytics.MobclickAgent.onEvent(activity, "b45");
			}
		}
	}

	/**
	 * Touch-down state shared by the intercept and touch handlers and the two timer ticks;
	 * ACTION_DOWN resets it for each gesture.
	 */
	private boolean touchReleased;
	private boolean touchMoved;
	private int touchDownX, touchDownY;
	private int rawDownX, rawDownY;
	private boolean longPressFired;
	/**
	 * Set by onFirstTick in merge mode only. With it set, the next move picks up the item under
	 * the finger as a drag.
	 */
	private boolean longPressPending;
	private SmsDragController dragController;
	//处理拖动事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean ret = true;
		// In select mode every event is intercepted, so onTouchEvent handles tap-to-toggle instead
		// of child views.
		if (selectMode) {
			ret = true;
		} else {
			switch (MotionEventCompat.getActionMasked(event)) {
			case MotionEvent.ACTION_DOWN:
				// The drag index and all press flags are reset on each down, so state from the
				// last gesture cannot leak in.
				dragPosition = -1;
				this.touchDownX = (int) event.getX();
				this.touchDownY = (int) event.getY();
				rawDownX = (int) event.getRawX();
				rawDownY = (int) event.getRawY();

				this.touchMoved = false;
				this.touchReleased = false;
				this.longPressPending = false;
				this.longPressFired = false;
				
				boolean touchingText = isTouchingText(this.touchDownX,
						this.touchDownY, rawDownX, rawDownY);
				// The press timer starts only when the touch lands on a message's text surface.
				if (touchingText) {
					pressHandler.start();
				}
				break;
			case MotionEvent.ACTION_UP:
				this.touchReleased = true;
				pressHandler.stop();
				break;
			case MotionEvent.ACTION_MOVE: {
				int nx = (int) event.getX();
				int ny = (int) event.getY();
				// Arms a drag only if the first tick set longPressPending and no long press fired.
				// The item under the finger is marked selected and a drag controller is shown at
				// the current raw point.
				if (this.longPressPending && !this.longPressFired) {
					int position = pointToPosition(nx, ny) - getHeaderViewsCount();
					if (position >= 0 && position < messages.size()) {
						final ChatItem mmsg = (ChatItem) messages.get(position);
						if (mmsg.isRead()) {
							dragPosition = position;
							int firstPosition = getFirstVisiblePosition();
							View v = getChildAt((position + getHeaderViewsCount())
									- firstPosition);
							View view = v.findViewById(R.id.tv_chatcontent);
							mmsg.setSelected(true); // 强制设置为选中
							dragController = new SmsDragController(this, view, rawDownX, rawDownY,
	                                this);
							dragController.show((int) event.getRawX(),
									(int) event.getRawY());
						}
					}
				}
				// Once a drag is armed, the gesture is taken from the children so onTouchEvent
				// gets the moves.
				if (dragPosition >= 0) {
					return true;
				}
				break;
			}
			default:
				break;
			}
			ret = super.onInterceptTouchEvent(event);
		}
		
		return ret;
	}
	private CycleTimer pressHandler;

	boolean isContentReady() {
		return contentReady;
	}
	private int lastFirstVisible = -1;
	/**
	 * onScroll reads this to ignore scrolls made by setSelection, which do not change the state
	 * away from idle.
	 */
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}
	void notifyChanged() {
		adapter.notifyDataSetChanged();
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;
		int action = MotionEventCompat.getActionMasked(event);
		if (selectMode) {
			selectionReady = false;
			// While any dialog or progress popup is up, touches are consumed and nothing is
			// toggled.
			if (loadingDialog != null || deleteProgress != null || trainBusy != null) {
				ret = true;
			} else {
				if (action == MotionEvent.ACTION_DOWN) {
					this.touchDownX = (int) event.getX();
					this.touchDownY = (int) event.getY();
					this.rawDownX = (int) event.getRawX();
					this.rawDownY = (int) event.getRawY();
				} else if (action == MotionEvent.ACTION_UP) {
					// A tap is a release within the touch slop of the down point: a 3 by 4 pixel
					// wobble gives a distance of 5, which counts when the scaled slop is larger
					// than 5.
					int dx = (int) event.getRawX() - this.rawDownX;
					int dy = (int) event.getRawY() - this.rawDownY;
					int dist = (int) Math.sqrt(dx * dx + dy * dy);
					if (dist < ViewConfiguration.get(getContext())
							.getScaledTouchSlop()) {
						int position = pointToPosition(this.touchDownX,
								this.touchDownY) - getHeaderViewsCount();
						this.toggleChecked(position);
					}
				}
				ret = super.onTouchEvent(event);
			}
		} else {
			switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				this.touchReleased = true;
				// Ending the gesture closes the drag controller. dragPosition keeps its value
				// until the next down.
				if (dragPosition >= 0) {
					dragController.dismiss();
					dragController = null;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// 移动时找到触摸点周围的消息列表中的item
				
				pressHandler.stop();

				// Any move cancels the pending press. The rest only runs during a drag.
				this.touchMoved = true;
				if (dragPosition >= 0) {
					View view = null;
					
					MergedMsgNode mDragMergedNode = (MergedMsgNode) messages
							.get(dragPosition);

					int firstPosition = getFirstVisiblePosition();
					int nChildCount = getChildCount();
					for (int nChildIndex = 0; nChildIndex < nChildCount; ++nChildIndex) {
						int nMsgIndex = nChildIndex + firstPosition - getHeaderViewsCount();
						if (nMsgIndex >= 0) {
							ChatItem msg =  (ChatItem) messages.get(nMsgIndex);
							// Visible items that cannot merge with the dragged node, or that lie
							// more than 5 entries from it, are marked selected. The dragged item
							// stays marked.
							if (!MsgSequenceUtil.canMergeChats(msg, mDragMergedNode) || Math.abs(nMsgIndex - dragPosition) > 5) {
								msg.setSelected(true);
							} else {
								msg.setSelected(false);
							}
							if (nMsgIndex == dragPosition || Math.abs(nMsgIndex - dragPosition) > 5)
								((ChatItem) messages.get(dragPosition)).setSelected(true);
						}
					}
					
					int nRawX = (int) event.getRawX();
					int nRawY = (int) event.getRawY();

					dragController.moveTo(nRawX, nRawY);
					
					///////////////////////////////////////////
					// Adjust scrolling and dropping boundaries.
					///////////////////////////////////////////
					int yMagnitude = this.dragController.getIndicatorY();
					int yExtent = this.dragController.getBottomOffset();
					// A positive top value scrolls up by that many pixels over 50 ms, but only
					// while the first visible position is within 5 of the drag; further away the
					// list is disabled. The bottom value works the same way. With neither value,
					// the list stays disabled, so it does not scroll under the finger.
					if (yMagnitude > 0) {
						if (Math.abs(firstPosition - dragPosition) > 5) {
							setEnabled(false);
						}
						else {
							setEnabled(true);
							smoothScrollBy(-yMagnitude, 50);
						}
					} else if (yExtent > 0) {
						if (Math.abs(firstPosition + nChildCount - 1 - dragPosition) > 5) {
							setEnabled(false);
						}
						else {
							setEnabled(true);
							smoothScrollBy(yExtent, 50);
						}
					} else {
						setEnabled(false);
					}
										
					///////////////////////////////////////////
					/// Find the drop target among nearby ChatItems.
					///////////////////////////////////////////		
					dropTarget = -1;
					// Takes the first visible item that can merge, is not the dragged one and is
					// within 5 entries, and whose surface gives a drop position. It tries the text
					// view, then the railway ticket surface, then the bank surface.
					DropPosition dropAt = DropPosition.None;
					for (int nChildIndex = 0; nChildIndex < nChildCount; ++nChildIndex) {
						int nMsgIndex = nChildIndex + firstPosition - getHeaderViewsCount();
						if (nMsgIndex >= 0) {
							ChatItem msg = (ChatItem) messages.get(nMsgIndex);
							if (MsgSequenceUtil.canMergeChats(msg, mDragMergedNode) 
									&& nMsgIndex != dragPosition
									&& Math.abs(nMsgIndex - dragPosition) <= 5) {
								View itemView = getChildAt(nChildIndex);
								view = itemView.findViewById(R.id.tv_chatcontent);
								if (view == null) {
									view = itemView.findViewById(R.id.railway_ticket_surface);
								}
								if (view == null) {
									view = itemView.findViewById(R.id.bank_surface);
								}
								dropAt = dragController.resolveDropPosition(view);
								if (dropAt != DropPosition.None) {
									dropTarget = nMsgIndex;
									break;
								}
							}
						}
					}
					// view can hold the last surface tested even when none matched, so the drop
					// position is checked as well before the indicator is placed on the target's
					// screen rectangle.
					if (view == null || dropAt == DropPosition.None) {
						dragController.updateIndicator(DropPosition.None, 0,
								0, 0, 0);
					} else {
						int location[] = new int[2];
						view.getLocationOnScreen(location);
						dragController.updateIndicator(dropAt, location[0],
								location[1], view.getWidth(), view.getHeight());
					}
					this.notifyChanged();
				}
				break;
			default:
				break;
			}
			ret = super.onTouchEvent(event);
		}
		return ret;
	}
	
	boolean selectMode = false;
	final void toggleSelectAll() {
		// If all are checked, everything is cleared; otherwise every flag is set, including rows
		// that are not messages, but the count leaves them out. Example: 20 entries with 2 call
		// logs, 1 unread and 3 dividers gives a count of 14.
		boolean reverse = isAllSelected();
		Arrays.fill(checkedStates, !reverse);
		if (reverse) {
			checkedCount = 0;
		} else {
			checkedCount = checkedStates.length - callLogCount - unreadCount - dividerCount;
		}
		adapter.notifyDataSetChanged();
		selectionCallback.setSelectedCount(checkedCount);
	}
	private int checkedCount = 0;
	@Override
	public int getSelectedCount() {
		return checkedCount;
	}

	@Override
	public boolean isAllSelected() {
		boolean all = false;
		// With the same numbers, 14 + 2 + 1 + 3 = 20 equals the flag array length, so it reports
		// all selected. checkedStates must not be null here.
		int checkSum = checkedCount + callLogCount + unreadCount + dividerCount;
		if (checkSum == checkedStates.length) {
			all = true;
		}
		return all;
	}

	@Override
	public void toggleChecked(int position) {
		// Only message items in range toggle; a tap on a header gives a negative index and is
		// ignored.
		if (position >= 0 && position < messages.size() && ((ChatItem) messages.get(position)).isRead()) {
			checkedStates[position] = !checkedStates[position];
			if (checkedStates[position]) {
				checkedCount++;
			} else {
				checkedCount--;
			}
			adapter.notifyDataSetChanged();
			selectionCallback.setSelectedCount(checkedCount);
		}
	}

	@Override
	public void onEvent(String strDisplayName, long datetime) {
		// Shows bank transactions for this chat's primary node at the given name and time.
		BankManager bankMgr = BankManager.getInstance();
		bankMgr.setTelNode(this.chatInfo.getPrimaryNode());
		bankMgr.showTransactions(getContext(), strDisplayName, datetime);
	}

	void removeAt(int position) {
		// The adapter is not notified, and the flag array and counters are not adjusted.
		messages.remove(position);
	}

	void removeIfHeader(int nUpdatePosition) {
		// Removes the entry only if it is a header, and lowers dividerCount so the count matches
		// the list.
		if (((ChatItem) messages.get(nUpdatePosition)).isVisible()) {
			messages.remove(nUpdatePosition);
			--dividerCount;
		}
	}

	boolean hasMessages() {
		boolean found = false;
		for (ChatItem item : (List<ChatItem>) messages) {
			if (item.isRead()) {
				found = true;
				return found;
			}
		}
		found = false;
		return found;
	}

	/**
	 * Example: 12 entries with 2 call logs and 3 dividers gives 7.
	 */
	int getMessageCount() {
		// Call-log and divider rows are not messages. Unread ones are still counted here.
		return messages.size() - callLogCount - dividerCount;
	}

	boolean isSelectableAt(int position) {
		return ((ChatItem) messages.get(position)).isSelectable();
	}

	MergedMsgNode findLastMessage() {
		// Newest first; returns null when the list holds no message item.
		for (int i = messages.size() - 1; i >= 0; --i) {
			ChatItem item = (ChatItem) messages.get(i);
			if (item.isRead()) {
				return (MergedMsgNode) item;
			}
		}
		return null;
	}

	int getLastSubId() {
		MergedMsgNode mNode = findLastMessage();
		// With no message in the list, the SIM id defaults to 0.
		return mNode != null ? mNode.simId : 0;
	}

	@Override
	public void onResult(String tname, String alias, int priority) {
		chatInfo.setDisplayName(tname);
		chatInfo.setAlias(alias);
		if (!selectMode) {
			activity.updateTitle();
		}
		
		notifyChanged();
	}

	/**
	 * Takes a data index into messages, not a list position, so callers must subtract the header
	 * count themselves.
	 */
	ChatItem getItem(int position) {
		return (ChatItem) messages.get(position);
	}

	@Override
	public void selectAll() {
		// When older pages are still missing, a loading dialog is shown and the rest is loaded
		// backward, call logs included. The dialog stays up until applyLoadResult dismisses it in
		// select mode.
		selectionReady = false;
		if (allLoaded) {
			toggleSelectAll();
		} else {
			loadingDialog = new LoadingDialog(getContext(), this);
			loadingDialog.show();
			ThreadLoaderBuilder loaderBuilder = new ThreadLoaderBuilder(activity, 
					loaderHelper,
					chatInfo, 
					chatType, 
					chatSubId, 
					chatInfo.getDisplayName(), 
					threadId, 
					false, 
					cursorTime, 
					extraList);
			loaderBuilder.setMode(SearchDirection.Backwards);
			loaderBuilder.setIncludeDrafts(false).setLimitToFirstPage(false).setIncludeCallLogs(true);
			ThreadPools.singleExecutor.execute(loaderBuilder.build());
		}
	}

	@Override
	public void clearSelection() {
		// The selection counters and checkedCount are not reset here; startSelection resets
		// checkedCount.
		selectMode = false;
		this.adapter.computeMaxWidth();
		checkedStates = null;
		adapter.notifyDataSetChanged();
		loadingDialog = null;
		selectionCallback = null;
		
	}

	@Override
	public boolean isLoading() {
		return loadingDialog != null;
	}

	@Override
	public boolean isDeleting() {
		return deleteProgress != null;
	}

	void updateAdapterStyle() {
		if (adapter != null) {
			// The adapter's placeholder bitmap becomes the owner's rounded avatar.
			adapter.placeholderBitmap = PhoneOwnerProfile.getOwnerAvatarRounded();
		}
	}

	void submitStats() {
		// Reads the static counters that bind reset and submits them as one batch under fixed
		// keys.
		Map stats = new HashMap();
		stats.put("AB9", TrainTicketHolder.seenCount());
		stats.put("ABB", BankMsgHolder.selectedCount());
		stats.put("ADE", PlaneTicketHolder.getShownCount());
		stats.put("ADI", OweViewHolder.recognizedCount());
		stats.put("AE5", MergedMsgCardHolder.getType14Count());
		stats.put("AE7", MergedMsgCardHolder.getType17Count());
		stats.put("AES", MergedMsgCardHolder.getType20Count());
		stats.put("AE9", MergedMsgCardHolder.getType16Count());
		stats.put("AEB", MergedMsgCardHolder.getType10And22Count());
		stats.put("AF0", MergedMsgCardHolder.getAdHitCount());
		stats.put("AF2", AdItemHolder.shownAdCount() + AdCardHolder.seenCount());
		KpiMgr.submitBatch(stats);
	}

	@Override
	public void deleteChecked() {
		// The progress popup starts at 10%. The task gets a copy of the list but the live flag
		// array, with results going to a DeleteHandler, and the checked count is logged for
		// analytics.
		deleteProgress = new ProgressPopup(getContext(), this);
		deleteProgress.show(0.1f);
		DeleteHandler deleteHandler = new DeleteHandler(this);
		List oldList = new ArrayList();
		oldList.addAll(messages);
		BatchDeleteTask task = 
				new BatchDeleteTask(activity, deleteHandler, this.chatInfo, oldList, checkedStates);
		ThreadPools.singleExecutor.execute(task);
		
		final HashMap<String, String> events = new HashMap<String, String>();
		events.put("__ct__", String.valueOf(checkedCount));
		com.umeng.analytics.MobclickAgent.onEvent(getContext(), "c3-3", events);
		KpiMgr.submitDelayed("c3-3", checkedCount);
	}
	
	
	@Override
	public void markCheckedAsTodo() {
		// The checked items and the contact resolver are handed to the service through static
		// setters before the service starts, so it can read them when the intent arrives.
		ArrayList checkedMessages = getCheckedMessages();
		ChatService.setPendingNodes(checkedMessages);
		ChatService.setContactResolver(chatInfo);
		Context context = getContext().getApplicationContext();
		Intent i = new Intent(getContext().getApplicationContext(),
                ChatService.class);
		i.setAction("BatchOps_SetTodo");
		context.startService(i);
		// Checked message items are flagged hasUnread here; the adapter is not notified in this
		// method.
		for (ChatItem c : (ArrayList<ChatItem>) checkedMessages) {
			if (c.isRead()) {
				((MergedMsgNode) c).hasUnread = true;
			}
		}
	}

	@Override
	public void storeChecked() {
		// Same handoff as markCheckedAsTodo, with the store action and no local flag change.
		ChatService.setPendingNodes(getCheckedMessages());
		ChatService.setContactResolver(chatInfo);
		Context context = getContext().getApplicationContext();
		Intent i = new Intent(getContext().getApplicationContext(),
                ChatService.class);
		i.setAction("BatchOps_StoreMsg");
		context.startService(i);
	}
	
	void onDeleteCompleted(List remaining) {
		// The popup is shown as complete, then dismissed and cleared, so isDeleting turns false.
		deleteProgress.updateProgress(1.0f);
		deleteProgress.dismiss();
		deleteProgress = null;
		// Example for a group: remaining [header, A, header, B] with A and B messages becomes
		// [text of A, A, text of B, B], and dividerCount is 2.
		if (chatInfo.isGroup()) {
			LinkedList newList = new LinkedList(remaining);
			Iterator itr = newList.iterator();
			while (itr.hasNext()) {
				if (((ChatItem) itr.next()).isVisible()) {
					itr.remove();
				}
			}
			// Group chats are rebuilt from scratch: old headers are dropped and one address header
			// is inserted before each message and counted in dividerCount. Non-message items are
			// not kept.
			messages.clear();
			dividerCount = 0;
			for (ChatItem item : (LinkedList<ChatItem>) newList) {
				if (item.isRead()) {
					messages.add(new TextOnlyChatItem(item.getText()));
					++dividerCount;
					messages.add(item);
				}
			}
		} else {
			messages = remaining;
		}
		// Leaves select mode through the stored callback, so selectionCallback must still be set.
		selectionCallback.exit();
	}
	
	void setMessages(List msgList, int position) {
		// Hides the keyboard and the loading header, then swaps the list. A negative position
		// scrolls to the end. A position past the end clamps to the last entry: 5 messages,
		// position 9 and 1 header select 5. The scroll listener is attached only now, so paging
		// cannot start before the first data arrives.
		activity.hideKeyboard();
		removeLoadHeader();
		messages = msgList;
		adapter.notifyDataSetChanged();
		if (position < 0) {
			scrollToEnd();
		} else {
			int setTo = -1;
			if (position >= 0 && position < messages.size()) {
				setTo = position + getHeaderViewsCount();
			} else {
				int size = messages.size();
				if (size > 0) {
					setTo = size - 1 + getHeaderViewsCount();
				}
			}
			if (setTo >= 0) {
				this.setSelection(setTo);
			}
		}
		setOnScrollListener(this);
	}
	
	void applyLoadResult(SearchDirection direction,
			ArrayList newMessages) {
		// A Backwards result is prepended to the current list; other directions leave messages as
		// it is. The passed list is changed in place and becomes the new model.
		int currentPosition = getFirstVisiblePosition();
		int nAddedSize = newMessages.size();
		switch (direction) {
		case Backwards:
			newMessages.addAll(messages);
			messages = newMessages;
			break;
		default:
			break;
		}
		removeLoadHeader();
		if (this.selectMode) {
			loadingDialog.dismiss();
			loadingDialog = null;
			// The old flags are copied to the end of a larger array so they stay on their items:
			// 30 flags plus 20 older entries gives 50 slots, with the copy starting at 20.
			boolean[] tmpStates = new boolean[messages.size()];
			Arrays.fill(tmpStates, false);
			System.arraycopy(checkedStates, 0, tmpStates, (tmpStates.length - checkedStates.length), checkedStates.length);
			checkedStates = tmpStates;
			adapter.notifyDataSetChanged();
			
			// The viewport stays on the same items by moving past the added entries.
			this.setSelection((currentPosition + nAddedSize) + getHeaderViewsCount());
		} else {
			adapter.notifyDataSetChanged();
			// Outside select mode the view lands on the newest item of the page just added.
			this.setSelection(getHeaderViewsCount() + nAddedSize - 1);
		}
	}
	

	@Override
	public void onFirstTick() {
		// First timer tick: arms a drag only in merge mode, which is why the long press on the
		// second tick runs only outside it.
		if (!this.touchReleased && !this.touchMoved && mergeMode) {
			this.longPressPending = true;
		}
	}

	void appendMerged(MergedMsgNode mNode) {
		// Group chats get an address header row before each appended message.
		if (chatInfo.isGroup()) {
			messages.add(new TextOnlyChatItem(mNode.address));
		}
		messages.add(mNode);
		adapter.notifyDataSetChanged();
		scrollToEnd();
		runRecognition(mNode);
	}
	
	private void runRecognition(ChatItem item) {
		// Recognition runs only when the primary node is transient; results go to a
		// RecogResultHandler.
		if (chatInfo.getPrimaryNode().isTransient()) {
			RecogResultHandler handler = new RecogResultHandler(this);
			PeopleRecognizeTask t = new PeopleRecognizeTask(activity,
					chatType, this.threadId, item, handler);
			ThreadPools.singleExecutor.execute(t);
		}
	}
	
	void runRecognitionBatch(ArrayList list) {
		if (chatInfo.getPrimaryNode().isTransient()) {
			RecogResultHandler handler = new RecogResultHandler(this);
			PeopleRecognizeTask t = new PeopleRecognizeTask(activity,
					chatType, this.threadId, list, handler);
			ThreadPools.singleExecutor.execute(t);
		}
		
	}
	
	void storeMessage(MsgNode mNode) {
		ChatMessageAdapter.notifyMessageUpdated(adapter, mNode);
	}
	
	void addMergedNode(MergedMsgNode mKid) {
		// Skips nodes whose msgId is already held. Ticket recognition, with backfill against the
		// current list, and content recognition run before the node is added, so the first draw
		// shows their results.
		if (!this.containsMerged(mKid.msgId)) {
			Context context = getContext();
			int nId = this.chatInfo.findFirstValidId();
			TrainTicketUtils.applyRecognitionWithBackfill(context, chatInfo.getNumberById(nId), mKid, nId, true, messages);
			ContentRecognHelper icechelper = ContentRecognHelper.getInstance(DrameLixApp.getInstance());
			String type = icechelper.GetPreRecognType(mKid.body, mKid.address);
			ChatMessageUtils.applyRecognition(icechelper, mKid, "200,7", type, false);
			if (this.chatInfo.isGroup()) {
				
				messages.add(new TextOnlyChatItem(
						mKid.address));
			}
			messages.add(mKid);

			adapter.notifyDataSetChanged();
			scrollToEnd();
			runRecognition(mKid);
		}
	}
	
	void mergeIncoming(MsgNode mNode) {
		// Looks from the newest end for a message item with pending or sent nodes in the same
		// thread and adds the node to it. Otherwise it appends a new merged node. The adapter is
		// notified only when a new item is appended.
		boolean merged = false;
		for (int nPosition = messages.size() - 1; nPosition >= 0; --nPosition) {
			final ChatItem mMsg = (ChatItem) messages.get(nPosition);
			if (mMsg.isRead()) {
				MergedMsgNode mKid = (MergedMsgNode) mMsg;
				if (mKid.getPendingCount() > 0 || mKid.getSentCount() > 0) {
					if (mNode.threadId == mKid.threadId) {
						merged = true;
						mKid.addNode(mNode, false);
						break;
					}
				}
			}
		}
		
		if (!merged) {
			messages.add(new MergedMsgNode(mNode, false, true));
			adapter.notifyDataSetChanged();
		}
	}

	MergedMsgNode findById(int id) {
		MergedMsgNode found = null;
		for (int i = messages.size() - 1; i >= 0; --i) {
			final ChatItem mMsg = (ChatItem) messages.get(i);
			// Checks every entry, not only message items.
			if (((ChatItem) messages.get(i)).hasFlag(id)) {
				found = (MergedMsgNode) mMsg;
				return found;
			}
		}
		found = null;
		return found;
	}
	
	
	public List expandMerged(int position) { //merged item position
		// Replaces the merged node at the position with its sub-nodes and re-sorts the whole list
		// by natural order. The adapter is not notified, and the flag array is not resized.
		MergedMsgNode mNode = (MergedMsgNode) messages.get(position);
		List tmpList = mNode.buildSubNodes(getContext(), chatType, mNode.address);
		List newMessages = new ArrayList();
		for (int i = 0; i < position; ++i) {
			newMessages.add(messages.get(i));
		}
		newMessages.addAll(tmpList);
		for (int i = position + 1, total = messages.size(); i < total; ++i) {
			newMessages.add(messages.get(i));
		}
		Collections.sort(newMessages);
		messages = newMessages;
		return tmpList;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Loads an older page only when the user scroll reaches the top from lower down, merge
		// mode is off and not everything is loaded. In select mode a loading dialog is shown and
		// drafts are left out; otherwise the header is shown with the same draft rules as the
		// first load.
		if (firstVisibleItem == 0 && lastFirstVisible > 0 && !mergeMode && scrollState != OnScrollListener.SCROLL_STATE_IDLE && !allLoaded) {
			if (selectMode) {
				loadingDialog = new LoadingDialog(getContext(), this);
				loadingDialog.show();
				ThreadLoaderBuilder loaderBuilder = new ThreadLoaderBuilder(activity, 
						loaderHelper,
						chatInfo, 
						chatType, 
						chatSubId, 
						chatInfo.getDisplayName(), 
						threadId, 
						false, 
						cursorTime, 
						extraList);
				loaderBuilder.setMode(SearchDirection.Backwards);
				loaderBuilder.setIncludeDrafts(false).setLimitToFirstPage(false);
				ThreadPools.singleExecutor.execute(loaderBuilder.build());
			} else {
				addLoadHeader();
				ThreadLoaderBuilder loaderBuilder = new ThreadLoaderBuilder(activity, 
						loaderHelper,
						chatInfo, 
						chatType, 
						chatSubId, 
						chatInfo.getDisplayName(), 
						threadId, 
						false, 
						cursorTime, 
						extraList);
				loaderBuilder.setMode(SearchDirection.Backwards);
				loaderBuilder.setIncludeDrafts(!chatInfo.isGroup());
				if (TrainTicketUtils.isSpecialTrainNumber(threadId)) {
					loaderBuilder.setIncludeDrafts(false);
				}
				ThreadPools.singleExecutor.execute(loaderBuilder.build());
			}
			
		}
		// Updated on every callback, so the next call can tell a new arrival at the top from
		// staying there.
		this.lastFirstVisible = firstVisibleItem;
	}
}
