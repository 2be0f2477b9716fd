/*
 * Shows the pending messages of one contact, with quick replies, single- or dual-SIM sending,
 * delete, copy and opening of the full conversation; an empty or "000000" address shows failed
 * messages with a resend button instead. onCreate picks the mode and fills adapter or
 * errorAdapter, and separate listener classes call back into the methods here. Reply-option,
 * thread and link taps are posted to handler as delayed messages 1000, 1001 and 1002, and a thread
 * open is dropped while a reply or link message is pending. close passes a state code to
 * promptMain and clears contact.
 */
package com.dramelix.prompt;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.SplashActivity;
import com.dramelix.bean.MsgNode;
import com.dramelix.bean.MsgNodeEx;
import com.dramelix.bean.TelNode;
import com.dramelix.dualsim.DualSimUtil;
import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.kernel.ContentRecognHelper.ReplyRecogn;
import com.dramelix.kernel.PeopleRecognizer;
import com.dramelix.kernel.RecResult;
import com.dramelix.net.KpiMgr;
import com.dramelix.util.AvatarLoader;
import com.dramelix.util.FileLogger;
import com.dramelix.util.KeyboardStateCallback;
import com.dramelix.util.KeyboardVisibilityListener;
import com.dramelix.util.LayoutUtil;
import com.dramelix.util.QuickReplyHelper;
import com.dramelix.util.QuickTypeResult;
import com.dramelix.util.ReplyCallback;
import com.dramelix.util.SmsMessageStore;
import com.dramelix.util.ValidCallback;
import com.dramelix.widget.PopupQuickType;
import com.dramelix.widget.PopupSuggestion;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class PromptPage extends Activity implements AdapterView.OnItemLongClickListener, ReplyCallback, ValidCallback, KeyboardStateCallback {
	public static String EXTRA_ADDRESS = "Address";

	/**
	 * Empty or "000000" selects the failed-message layout; onResume reuses this number to find
	 * contact again after close cleared it.
	 */
	private String address;
	/**
	 * In normal mode the TelNode matched by address, in error mode promptMain.currentNode; null
	 * after close.
	 */
	public TelNode contact;
	/**
	 * True once the flipper has moved to the input editor, which keeps doOnReplyItemClick from
	 * flipping it a second time.
	 */
	boolean replyEditShown;
	public PromptMain promptMain;
	/**
	 * Row index taken from the long-pressed view's tag in onCreateContextMenu; reset to -1 after
	 * each menu choice.
	 */
	private int selectedIndex;

	public int contentWidth;

	DrameLixApp app;
	ViewFlipper flipper;
	View flipperAboveView;
	EditText messageEdit;
	private LayoutParams replyItemParams;
	private ImageView iconView;
	private TextView nameText;
	private TextView telText;
	private ImageView callButton;
	private ImageView closeButton;
	private TextView deleteButton;
	private TextView replyButton;
	TextView sendButton;
	private TextView dualSend1Button;
	private TextView dualSend2Button;
	private View blessButton;
	private ListView pageList;

	PopupSuggestion suggestionPopup;
	PopupWindow replyTipsPopup;
	PopupQuickType recognPopup;
	String pendingText;

	private View iseeButton;
	private TextView resendButton;

	private LinearLayout replyTipsLayout;

	private HorizontalScrollView replyScrollView;

	private LinearLayout replyContainer;

	LinearLayout dualSendLayout;

	View replyEditLayout;

	/**
	 * Set only in normal mode, errorAdapter only in error mode; update and onBackPressed branch on
	 * which one exists.
	 */
	PromptPageAdapter adapter;

	private PromptAdapter errorAdapter;

	long checkTime;

	int pendingCount = 0;

	private boolean keyboardVisible = false;

	Handler handler = new PromptPageHandler(this);

	private KeyboardVisibilityListener layoutHelper;

	/**
	 * Keeps the whole body unless the sender address starts with "12520" and is longer than that;
	 * then the text after the first colon is kept, so "Ann:hi" gives "hi", and a body without a
	 * colon stays whole since indexOf returns -1.
	 */
	private String getContentText(MsgNodeEx lastItem) {
		String contentText = lastItem.body;
		if (lastItem.address.startsWith("12520") && lastItem.address.length() > 5) {
			int idx = lastItem.body.indexOf(":");
			contentText = lastItem.body.substring(idx + 1);
		}
		return contentText;
	}

	/**
	 * Strips prefix once from the start of str; an empty prefix or a non-matching str returns str
	 * as is, so "86123" with prefix "86" gives "123".
	 */
	public static final String trimPrefix(String prefix, String str) {
		return prefix.length() > 0 && str.startsWith(prefix) ? str.substring(prefix.length()) : str;
	}

	/**
	 * Fills the reply-tips popup with one tappable text per recognition and shows it above the
	 * flipper if it is not already visible. A null quickTypeResult, as passed by onReplyClick,
	 * also records the analytics event.
	 */
	private void showReplyRecogns(ReplyRecogn[] recogns, final String msgText, final QuickTypeResult quickTypeResult) {
		if (quickTypeResult == null) {
			KpiMgr.getInstance().submitUrl("ABF");
			MobclickAgent.onEvent(this, "ABF");
		}

		Rect tempRect = new Rect();

		flipper.getLocalVisibleRect(tempRect);

		int[] location = new int[2];
		flipper.getLocationInWindow(location);

		// The popup is built on the first call; later calls reuse it and only clear the old
		// options.
		if (replyTipsLayout == null) {
			initReplyPopup();
		} else {
			replyContainer.removeAllViews();
		}

		// A 2-pixel divider goes between neighbours only, so three options give five children:
		// text, divider, text, divider, text.
		final int count = recogns.length;
		final PopupWindow originalPopup = replyTipsPopup;
		for (int i = 0; i < count; i++) {
			final ReplyRecogn r = recogns[i];
			TextView textView = new TextView(this);
			textView.setText(r.RecStr);
			textView.setTextColor(Color.parseColor("#368aff"));
			textView.setLayoutParams(replyItemParams);
			textView.setPadding(40, 10, 40, 10);
			textView.setTextSize(16f);
			textView.setOnClickListener(new ReplyOptionClickListener(this, quickTypeResult, msgText, r));
			replyContainer.addView(textView);
			if (i < count - 1) {
				View divider = new View(this);
				LayoutParams params = new LayoutParams(2, LayoutParams.MATCH_PARENT);
				divider.setLayoutParams(params);
				divider.setBackgroundColor(Color.parseColor("#cfcfcf"));
				divider.setPadding(0, 4, 0, 4);
				replyContainer.addView(divider);
			}
		}
		if (!originalPopup.isShowing()) {
			if (dualSendLayout != null && dualSendLayout.getVisibility() == View.VISIBLE) {
			}
			// show the popup right above the flipper
			originalPopup.getContentView().measure(0, 0);
			// The popup's top is placed its measured height above the flipper's top in the window:
			// a flipper at y 900 and a 120-pixel popup give y 780.
			int height = originalPopup.getContentView().getMeasuredHeight();
			originalPopup.showAtLocation(flipper, Gravity.TOP | Gravity.LEFT, location[0], location[1] - height);

			promptMain.addPopup(originalPopup);
		}
	}

	/**
	 * Hands the contact's number to app.openBlessSms before close, which would otherwise have
	 * already cleared contact.
	 */
	protected void closeAndDelete() {
		app.openBlessSms(PromptPage.this, contact.phoneNumber);
		close(0);
	}

	/**
	 * Delegates to promptMain with the state code and then sets contact to null, so callers must
	 * read contact before calling this.
	 */
	public void close(int state) {
		FileLogger.debug("PromptPage", "onClose In");
		promptMain.closeCurrentPage(state);
		contact = null;
	}

	/**
	 * Shows the bless button only inside the period LayoutUtil checks, and then only for group
	 * contacts or numbers that reduce to 11 digits. Needs contact and blessButton set.
	 */
	private void updateBlessVisibility() {
		if (LayoutUtil.isWithinAug2015Window()) {

			String phoneNumberRaw = contact.phoneNumber;
			// group type
			if (contact.isGroupType()) {
				blessButton.setVisibility(View.VISIBLE);
				return;
			}

			if (phoneNumberRaw.startsWith("106")) {
				blessButton.setVisibility(View.GONE);
			} else {

				// remove all kinds of prefix
				String phoneNumber = phoneNumberRaw;
				// Prefixes are stripped in this order, each at most once, so a 13-digit number
				// starting with "86" drops to 11 digits and shows the button.
				phoneNumber = trimPrefix("+86", phoneNumber);
				phoneNumber = trimPrefix("86", phoneNumber);
				phoneNumber = trimPrefix("12520", phoneNumber);

				// validate mobile phone number
				if (phoneNumber.length() == 11) {
					blessButton.setVisibility(View.VISIBLE);
				} else {
					blessButton.setVisibility(View.GONE);
				}
			}

		} else {
			blessButton.setVisibility(View.GONE);
		}

	}

	/**
	 * contentWidth is the screen width minus the avatar width minus 60 dp; on a 1080-pixel screen
	 * with density 3 and a 120-pixel avatar that is 1080 - 120 - 180 = 780.
	 */
	private void initLayoutData() {
		FileLogger.debug("PromptPage", "initLayoutData In");
		Resources res = app.getResources();
		int avatarWidth = res.getDimensionPixelSize(R.dimen.prompt_item_image_width);
		DisplayMetrics dMetrics = res.getDisplayMetrics();
		int screenWidth = dMetrics.widthPixels;
		contentWidth = (int) (screenWidth - avatarWidth - 60 * dMetrics.density);
		FileLogger.error(
				"PromptPage",
				"initLayoutData out ww=" + contentWidth + " imageww=" + avatarWidth + " sww+"
						+ (screenWidth));
	}

	/**
	 * Must run after setContentView and after contact is set, since the avatar, name and number
	 * come from it. blessButton, dualSendLayout and sendButton are found before
	 * updateBlessVisibility and updateSendButton use them.
	 */
	private void initViews() {
		pageList = (ListView) findViewById(R.id.prompt_page_list);
		replyEditShown = false;
		// find the replyView and set animations
		flipper = (ViewFlipper) findViewById(R.id.prompt_page_flipper);
		flipperAboveView = findViewById(R.id.prompt_page_flipper_above_view);
		flipper.setInAnimation(AnimationUtils.loadAnimation(PromptPage.this, R.anim.push_up_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(PromptPage.this, R.anim.push_up_out));

		// set listeners on header buttons
		iconView = (ImageView) findViewById(R.id.prompt_page_icon);
		AvatarLoader.getInstance().showAvatar(contact, iconView);
		nameText = (TextView) findViewById(R.id.prompt_page_text_name);
		telText = (TextView) findViewById(R.id.prompt_page_text_tel);
		closeButton = (ImageView) findViewById(R.id.prompt_page_btn_close);
		callButton = (ImageView) findViewById(R.id.prompt_page_btn_call);

		deleteButton = (TextView) findViewById(R.id.prompt_btn_del);
		replyButton = (TextView) findViewById(R.id.prompt_btn_reply);
		sendButton = (TextView) findViewById(R.id.prompt_btn_send);
		replyEditLayout = findViewById(R.id.prompt_bottom_replay_edit_layout);

		dualSendLayout = (LinearLayout) findViewById(R.id.prompt_btn_send_dual_layout);
		dualSend1Button = (TextView) findViewById(R.id.prompt_btn_dual_send1);
		dualSend2Button = (TextView) findViewById(R.id.prompt_btn_dual_send2);
		blessButton = findViewById(R.id.prompt_message_btn_bless);

		updateBlessVisibility();

		sendButton.setOnTouchListener(new PressHighlightTouchListener(this));
		blessButton.setOnClickListener(new ActionClickListener(this));

		messageEdit = (EditText) findViewById(R.id.prompt_message_edit);
		updateSendButton();
		messageEdit.addTextChangedListener(new InputTextWatcher(this));

		nameText.setText(contact.name);
		if (contact.isSent()) {
			telText.setText(contact.phoneNumber);
		} else {
			telText.setVisibility(View.GONE);
		}

		callButton.setOnClickListener(new ListModeClickListener(this));
		closeButton.setOnClickListener(new UpgradeClickListener(this));
		deleteButton.setOnClickListener(new DeleteConversationClickListener(this));

		dualSend1Button.setOnClickListener(new SendClickListener(this));

		dualSend2Button.setOnClickListener(new SendAlternateClickListener(this));
		sendButton.setOnClickListener(new ToggleInputClickListener(this));

		replyButton.setOnClickListener(new ExpandInputClickListener(this));
	}

	/**
	 * Sends the visible text of the newest message for remote recognition, passing this page as
	 * the ReplyCallback whose onReplyReceived shows the quick-type popup.
	 */
	private void requestContentRecogn() {
		String msgText = getContentText(adapter.lastItem());
		QuickReplyHelper.getInstance().sendReplyRequest(msgText, (ReplyCallback) this);
	}

	/**
	 * Builds the popup as a layout holding a horizontal scroller holding replyContainer;
	 * replyItemParams is shared by the layout, the container and every option view, so changing it
	 * affects all of them.
	 */
	private void initReplyPopup() {
		replyTipsLayout = new LinearLayout(this);

		replyTipsPopup = new PopupWindow(replyTipsLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		replyItemParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		replyItemParams.gravity = Gravity.CENTER;
		replyTipsLayout.setLayoutParams(replyItemParams);
		replyTipsLayout.setPadding(80, 0, 80, 0);

		replyTipsLayout.setBackgroundResource(R.drawable.prompt_reply_tips_bg);

		replyScrollView = new HorizontalScrollView(this);

		replyContainer = new LinearLayout(this);
		replyContainer.setLayoutParams(replyItemParams);

		replyScrollView.addView(replyContainer);
		replyTipsLayout.addView(replyScrollView);
		replyTipsPopup.setFocusable(true);
		replyTipsPopup.setOutsideTouchable(true);
		// a background is needed so that an outside touch dismisses the popup
		replyTipsPopup.setBackgroundDrawable(new BitmapDrawable());

		replyTipsPopup.setAnimationStyle(R.style.prompt_reply_tips_anim);

	}

	/**
	 * Runs local recognition on the newest message and keeps, in order, only entries with text and
	 * no number: four results of which two carry a number give two. Returns null rather than an
	 * empty array when nothing qualifies.
	 */
	private ReplyRecogn[] getReplyRecogns() {
		MsgNodeEx lastMsg = adapter.lastItem();
		RecResult[] recResults = ContentRecognHelper.getInstance(DrameLixApp.getInstance()).GetListWithSTypeByBoxIndex(lastMsg.body,
				0L, 0, "7");
		ReplyRecogn[] recogns = ContentRecognHelper.getInstance(DrameLixApp.getInstance()).GetReplyRecognFromList(recResults, 0);
		int count = 0;
		if (recogns != null) {
			for (int i = 0; i < recogns.length; i++) {
				if (recogns[i].RecStr != null && TextUtils.isEmpty(recogns[i].strNumber)) {
					count++;
				}
			}
		}
		if (count > 0) {
			ReplyRecogn[] newRecogns = new ReplyRecogn[count];
			int j = 0;
			for (int i = 0; i < recogns.length; i++) {
				if (recogns[i].RecStr != null && TextUtils.isEmpty(recogns[i].strNumber)) {
					newRecogns[j] = recogns[i];
					j++;
				}
			}
			return newRecogns;
		}
		return null;
	}

	/**
	 * Shows "send" when there is input and "cancel" when there is none; in
	 * dual-SIM mode switches the SIM buttons between enabled and disabled.
	 */
	final void updateSendButton() {
		// When the dual-SIM row is visible only the two SIM buttons change, otherwise only
		// sendButton does; the text colour is the same in both states.
		if (messageEdit.getText().length() > 0) {
			if (dualSendLayout != null && dualSendLayout.getVisibility() == View.VISIBLE) {
				dualSend1Button.setBackgroundResource(R.drawable.bgselector_chatlist_sendmsg_sim1);
				dualSend2Button.setBackgroundResource(R.drawable.bgselector_chatlist_sendmsg_sim2);
			} else {

				sendButton.setTextColor(0xFF2FBF6E);
				sendButton.setText("发送");
			}
		} else {
			if (dualSendLayout != null && dualSendLayout.getVisibility() == View.VISIBLE) {
				dualSend1Button.setBackgroundResource(R.drawable.simcard1_sendmsg_disable);
				dualSend2Button.setBackgroundResource(R.drawable.simcard2_sendmsg_disable);
			} else {
				sendButton.setText("取消");
				sendButton.setTextColor(0xFF2FBF6E);
			}
		}
	}

	/**
	 * Restores the number line only when onResume had made it INVISIBLE and the contact now
	 * reports an error; a GONE line from initViews is left as is.
	 */
	private void refreshHeader() {
		if (telText.getVisibility() == View.INVISIBLE && contact.isError()) {
			nameText.setText(contact.name);
			telText.setVisibility(View.VISIBLE);
			telText.setText(contact.phoneNumber);
		}
	}

	/**
	 * Sends the message again, then, in error mode only, removes it from the failed list and
	 * relabels the button with the remaining count, for example "全部重发(3)" for three; when none
	 * remain the activity finishes.
	 */
	public void onResendRemoved(MsgNode msgNode) {
		app.sendMsgNode(msgNode);
		if (errorAdapter != null) {
			errorAdapter.msgList.remove(msgNode);
			int nCount = errorAdapter.getCount();
			if (nCount > 0) {
				if (nCount > 1) {
					resendButton.setText("全部重发" + "(" + nCount + ")");
				} else {
					resendButton.setText("重发");
				}
				errorAdapter.notifyDataSetChanged();
				pageList.setSelection(errorAdapter.getCount() - 1);
			} else {
				finish();
			}
		}
	}

	@Override
	public void onReplyReceived(QuickTypeResult result) {
		if (recognPopup == null) {
			recognPopup = PopupQuickType.create(this);
		}
		QuickReplyHelper.showQuickTypePopup(this, recognPopup, messageEdit, result);

		handler.sendEmptyMessageDelayed(10000, 5000L);

	}

	@Override
	public void onValidReceived(ArrayList validResults) {
		if (suggestionPopup == null) {
			suggestionPopup = PopupSuggestion.create(this);
		}
		QuickReplyHelper.showValidPopup(this, suggestionPopup, messageEdit, validResults);
	}

	/**
	 * Re-places showing popups only when visibility actually changed against the stored value,
	 * which starts false and is updated last so each call compares with the previous state.
	 */
	@Override
	public void onKeyboardVisibilityChanged(boolean isVisible) {
		if (suggestionPopup != null && suggestionPopup.isShowing() && keyboardVisible != isVisible) {
			suggestionPopup.showAfterLayout(messageEdit);
		}
		if (recognPopup != null && recognPopup.isShowing() && keyboardVisible != isVisible) {
			recognPopup.dismiss();
			recognPopup.showOnView(messageEdit);
		}

		keyboardVisible = isVisible;
	}

	protected void clearAndClose() {
		app.sendSrvForeMsg(19, null, null);
		close(2);
	}

	/**
	 * Removes the message at selectedIndex; deleting the last one passes true to app.deleteMsgNode
	 * and closes the page, otherwise the list is refreshed. The index must be valid for
	 * contact.messages.
	 */
	protected void deleteMessage(int selectedIndex) {
		MsgNode removed = contact.messages.remove(selectedIndex);
		if (contact.messages.size() == 0) {
			app.deleteMsgNode(removed, true);
			close(0);
		} else {
			app.deleteMsgNode(removed, false);
			adapter.notifyDataSetChanged();
		}
	}

	public void onReplyItemClick(String replyText, String number) {
		FileLogger.debug("PromptPage", "onReplyItemClick In");
		// Debounce: only the last click within 500 ms is handled. obj is {replyText, number}, in that
		// order.
		handler.removeMessages(1000);
		Message msg = new Message();
		msg.what = 1000;
		msg.obj = new String[] { replyText, number };
		handler.sendMessageDelayed(msg, 500);
	}

	protected void saveAllMessages() {
		if (contact != null) {
			if (contact.messages != null && contact.messages.size() > 0) {
				for (MsgNode node : contact.messages) {
					app.sendMsgNode(node);
				}
			}
		}
		close(2);
	}

	/**
	 * simSlot is stored in the new node's simId; a value of 0 lets DualSimUtil pick the slot after
	 * saving.
	 */
	protected void sendMessage(int simSlot) {
		if (suggestionPopup != null && suggestionPopup.isShowing()) {
			suggestionPopup.dismiss();
		}

		// The text is captured before the field is cleared below; an empty field is only cleared
		// and nothing is sent.
		final String text = messageEdit.getText().toString();

		QuickReplyHelper.saveLogQuickSend(getContentText(adapter.lastItem()), text);

		int holidayInfo = PeopleRecognizer.getInstance().getHolidayInfo(text, System.currentTimeMillis(), 0);

		if (holidayInfo == 600320) {
			KpiMgr.submitUrl("ACL");
		}

		messageEdit.setText("");
		int count = text.length();
		if (count > 0) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("__ct__", String.valueOf(text.length()));
			MobclickAgent.onEvent(this, "c1-2", params);
			KpiMgr.submitDelayed("c1-2", text.length());
			// Builds an outgoing message; the node is only saved and sent when contact is set.
			MsgNode msgNode = new MsgNode();
			msgNode.threadId = 0;
			msgNode.kind = -1;
			msgNode.msgId = simSlot;
			msgNode.partMode = 0;
			msgNode.state = 1;
			msgNode.flags = -1;
			msgNode.type = 4;
			if (contact != null) {

				msgNode.address = contact.phoneNumber;

				msgNode.threadId = contact.groupId;
				// A missing thread id is looked up by address and cached back into contact.groupId
				// for later sends.
				if (msgNode.threadId == 0) {
					msgNode.threadId = SmsMessageStore.findThreadIdByAddress(msgNode.address);
					contact.groupId = msgNode.threadId;
				}
				msgNode.name = contact.name;
				msgNode.body = text;

				msgNode.simId = simSlot;
				msgNode.date = System.currentTimeMillis();
				msgNode.msgId = SmsMessageStore.saveSms(msgNode.threadId, msgNode.address, msgNode.body, msgNode.date, msgNode.type,
						msgNode.state, msgNode.simId);
				if (msgNode.simId == 0) {
					DualSimUtil.fillSimSlot(this, msgNode);
				}
				app.sendMsgNode(msgNode);
				close(0);

			}
		}
	}

	/**
	 * With no number the reply is appended to the typed text ("Sure " plus "ok" gives "Sure ok")
	 * and the flipper moves to the editor only the first time; with a number the chat for that
	 * number opens with the reply text and the page closes.
	 */
	public void doOnReplyItemClick(String replyText, String number) {
		FileLogger.debug("PromptPage", "doOnReplyItemClick In");
		KpiMgr.getInstance().submitUrl("ABE");
		MobclickAgent.onEvent(this, "ABE");
		if (TextUtils.isEmpty(number)) {
			if (replyEditShown == false) {
				replyEditShown = true;
				// Hiding dualSendLayout makes updateSendButton drive sendButton instead of the SIM
				// buttons.
				dualSendLayout.setVisibility(View.GONE);
				replyEditLayout.requestLayout();
				flipper.requestLayout();
				flipper.showNext();
			}
			Editable inputText = messageEdit.getText();
			messageEdit.setText(inputText + replyText);
		} else {
			app.openChat(this, number, replyText);
			close(0);
		}
	}

	protected void sendAsType() {
		sendMessage(2);
	}

	/**
	 * Replaces any queued open with one 200 ms later carrying threadId in arg1; nothing is queued
	 * while a reply-option (1000) or link (1002) message is pending, so a tap that triggered one
	 * of those does not also open the thread.
	 */
	public void openThreadDelayed(int threadId) {
		FileLogger.debug("PromptPage", "openThread In");
		if (handler.hasMessages(1000) || handler.hasMessages(1002)) {
			return;
		}
		handler.removeMessages(1001);
		Message msg = new Message();
		msg.what = 1001;
		msg.arg1 = threadId;
		handler.sendMessageDelayed(msg, 200);

	}

	protected void sendAsTypeOne() {
		sendMessage(1);
	}

	/**
	 * Opens the conversation through SplashActivity with a view intent on the mms-sms conversation
	 * URI and closes with state 0; openThreadAndCount builds the same intent but removes the page
	 * from promptMain instead of closing.
	 */
	public void doOpenThread(int threadId) {
		FileLogger.debug("PromptPage", "doOpenThread In");
		Intent intent = new Intent(PromptPage.this, SplashActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("content://mms-sms/conversations/" + threadId));
		intent.putExtra("Sogou_Action", "Sogou_Prompt_Thread");
		startActivity(intent);
		close(0);
	}

	/**
	 * Uses local recognition when it yields options and only falls back to the remote request when
	 * getReplyRecogns returns null.
	 */
	protected void onReplyClick() {
		ReplyRecogn[] recogns = getReplyRecogns();
		if (recogns != null && recogns.length > 0) {
			showReplyRecogns(recogns, null, null);
		} else {
			requestContentRecogn();
		}
	}

	public void openThreadAndCount(int threadId) {
		Intent intent = new Intent(PromptPage.this, SplashActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("content://mms-sms/conversations/" + threadId));
		intent.putExtra("Sogou_Action", "Sogou_Prompt_Thread");
		startActivity(intent);
		promptMain.removeCurrentPage(threadId);
	}

	/**
	 * Collects messages dated before now into a separate list, so contact.messages is not changed
	 * while iterated, and deletes them. If every message went, the page closes with state 4;
	 * otherwise only the rest stay listed.
	 */
	protected void resendExpired() {
		checkTime = System.currentTimeMillis();
		if (contact != null) {
			if (contact.messages != null) {
				ArrayList<MsgNode> expiredMessages = new ArrayList<MsgNode>();
				for (MsgNode node : contact.messages) {
					if (node.date < checkTime) {
						expiredMessages.add(node);
					}
				}
				app.deleteMessages(expiredMessages, contact.getDisplayName());
				if (expiredMessages.size() == contact.messages.size()) {
					close(4);
				} else {
					contact.messages.removeAll(expiredMessages);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	public void onItemLinkClick() {
		FileLogger.debug("PromptPage", "onItemLinkClick In");
		handler.removeMessages(1002);
		handler.sendEmptyMessageDelayed(1002, 500);
	}

	/**
	 * Reloads whichever adapter exists and scrolls to the last row; the error page also refreshes
	 * the resend label, for example "全部重发(2)" for two and "重发" for one or none.
	 */
	public void update() {
		FileLogger.debug("PromptPage", "update +++In");
		if (adapter != null) {
			refreshHeader();
			adapter.reloadItems();
			adapter.notifyDataSetChanged();
			pageList.setSelection(adapter.getCount() - 1);
		} else if (errorAdapter != null) {
			errorAdapter.buildList();
			if (resendButton != null) {
				int nCount = errorAdapter.getCount();
				if (nCount > 1) {
					resendButton.setText("全部重发" + "(" + nCount + ")");
				} else {
					resendButton.setText("重发");
				}
			}
			errorAdapter.notifyDataSetChanged();
			pageList.setSelection(errorAdapter.getCount() - 1);
		}
		FileLogger.debug("PromptPage", "update +++Out");
	}

	/**
	 * Error mode and the "000000" address go through clearAndClose with state 2; any other page
	 * closes with state 1.
	 */
	@Override
	public void onBackPressed() {

		FileLogger.debug("PromptPage", "onBackPressed In");
		KpiMgr.getInstance().submitAsync(this, "b89");
		MobclickAgent.onEvent(this, "b89");
		if (errorAdapter != null || address.equals("000000")) {
			clearAndClose();
		} else {
			close(1);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0: { // delete message
			deleteMessage(selectedIndex);
			break;
		}
		case 1: { // delete conversation
			resendExpired();
			break;
		}
		case 2: { // copy message text
			MsgNode copied = contact.messages.get(selectedIndex);
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(copied.body);
			break;
		}
		}
		selectedIndex = -1;
		return super.onContextItemSelected(item);
	}

	/**
	 * address decides the mode; a normal address with no matching TelNode finishes the activity
	 * before any layout or keyboard listener is set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getIntent() != null) {
			address = getIntent().getStringExtra(EXTRA_ADDRESS);
		}
		app = DrameLixApp.getInstance();
		promptMain = app.promptMain;
		initLayoutData();
		// an empty address or "000000" opens the failed-message page
		if (!TextUtils.isEmpty(address) && !address.equals("000000")) {
			for (TelNode item : app.promptMain.telNodes) {
				// PhoneNumberUtils.compare matches numbers loosely, so formatting differences
				// between the stored and the passed number still match.
				if (PhoneNumberUtils.compare(item.phoneNumber, address)) {
					contact = item;
					break;
				}
			}
			if (contact == null) {
				finish();
				return;
			}
			// The layout variant depends on contact.lastTime falling in the period LayoutUtil
			// checks; both variants must contain the views initViews looks up.
			if (contact != null && LayoutUtil.isWithin2014Window(contact.lastTime)) {
				setContentView(R.layout.activity_prompt_page_chunjie);
			} else {
				setContentView(R.layout.activity_prompt_page);
			}

			initViews();
			adapter = new PromptPageAdapter(this, app);
			adapter.reloadItems();
			pageList.setAdapter(adapter);

			// keep the list items from taking focus
			pageList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		} else {
			// Error mode skips initViews, so messageEdit, telText and the send controls stay null
			// here.
			contact = app.promptMain.currentNode;
			setContentView(R.layout.activity_prompt_page_error);
			pageList = (ListView) findViewById(R.id.prompt_page_list);
			errorAdapter = new PromptAdapter(this, app);
			errorAdapter.buildList();
			pageList.setAdapter(errorAdapter);

			iseeButton = findViewById(R.id.prompt_btn_isee);
			resendButton = (TextView) findViewById(R.id.prompt_btn_resend);
			int nCount = errorAdapter.getCount();
			if (nCount > 1) {
				resendButton.setText("全部重发");
			} else {
				resendButton.setText("重发");
			}
			iseeButton.setOnClickListener(new BackClickListener(this));
			resendButton.setOnClickListener(new CancelClickListener(this));

		}

		layoutHelper = new KeyboardVisibilityListener(findViewById(R.id.prompt_page));
		layoutHelper.setListener(this);
	}

	/**
	 * Each row view must carry its Integer position as its tag; selectedIndex is read from it.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		selectedIndex = (Integer) v.getTag();
		menu.add(0, 0, 0, "删除");
		menu.add(0, 1, 0, "删除会话");
		menu.add(0, 2, 0, "复制");
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		FileLogger.error("PromptPage", "Prompt item long click!");
		return false;
	}

	@Override
	public void onPause() {
		FileLogger.debug("PromptPage", "onPause In");
		super.onPause();

		MobclickAgent.onPause(this);
		if (suggestionPopup != null) {
			suggestionPopup.restoreAndDismiss(messageEdit);
		}
		if (recognPopup != null && recognPopup.isShowing()) {
			recognPopup.dismiss();
		}
	}

	/**
	 * contact is null again after close, so it is looked up by address before
	 * promptMain.sendPageState reads its groupId.
	 */
	@Override
	public void onResume() {
		FileLogger.debug("PromptPage", "onResume In");
		super.onResume();
		MobclickAgent.onResume(this);
		if (contact == null) {
			for (TelNode node : app.promptMain.telNodes) {
				if (PhoneNumberUtils.compare(node.phoneNumber, address)) {
					contact = node;
					break;
				}
			}
		}

		this.promptMain.sendPageState(contact.groupId);
		// Only the normal layout has telText; a non-sent contact hides it as INVISIBLE, which
		// refreshHeader later checks.
		if (!TextUtils.isEmpty(address) && !address.equals("000000")) {
			if (contact.isSent()) {
				telText.setText(contact.phoneNumber);
			}

			else {
				telText.setVisibility(View.INVISIBLE);
			}
		}

	}

}
