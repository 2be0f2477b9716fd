/*
 * Hosts one PromptPage activity per conversation inside a ViewPager. addPage starts each TelNode's
 * page in the LocalActivityManager under its phone number and puts the page's decor view at the
 * same index in pageViews as the node has in telNodes, so the two lists must change together.
 * loadNewMessages pulls new messages from the app's message service, filters and sorts them, and
 * then adds each one to an existing page or uses it to create a new page. onResume starts a
 * ConnectWaitRunnable thread and schedules handler message 1000, and onConnectionOk wakes threads
 * that wait on this activity. Closing the last page or pressing back sends foreground message 7 to
 * the service.
 */
package com.dramelix.prompt;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.MsgNode;
import com.dramelix.bean.TelNode;
import com.dramelix.net.KpiMgr;
import com.dramelix.update.UpgradeService;
import com.dramelix.util.FileLogger;
import com.dramelix.util.LayoutUtil;
import com.dramelix.util.MsgNodeTimeComparator2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PromptMain extends ActivityGroup implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	DrameLixApp app;
	/**
	 * Highest message id kept so far. It only grows, so a non-type-5 message kept on one load is
	 * not kept again on a later load.
	 */
	private int lastMsgId = 0;
	/**
	 * Popups that pages register through addPopup. Each time a page is added, the showing ones are
	 * dismissed and the list is emptied.
	 */
	private ArrayList popupWindows = new ArrayList();
	private RelativeLayout rootLayout;
	public ViewPager pager; // 主界面ViewPager
	private PromptPagerAdapter pageAdapter; // ViewPager适配器
	ArrayList pageViews = new ArrayList(); // ViewPager页面集合
	public ArrayList<TelNode> telNodes = new ArrayList<TelNode>(); // 页面联系人集合
	/**
	 * Messages of the current load after filtering, reset by each sortNewMessages call.
	 */
	private List pendingMsgs = new ArrayList();
	/**
	 * Node of the page last loaded or selected, or null while the activity is paused.
	 */
	public TelNode currentNode;

	public boolean resumed = false;
	Handler handler = new PromptMainHandler(this);

	private void refreshPage(TelNode node) {
		FileLogger.error("PromptMain", "updateContentView addr="
				+ node.phoneNumber);
		// Looks the page up by phone number, the same id addPage started it with, and skips the
		// refresh if no such activity exists.
		PromptPage promptPage = (PromptPage) getLocalActivityManager()
				.getActivity(node.phoneNumber);

		if (promptPage != null)
			promptPage.update();
	}

	private void sortNewMessages(List msgs) {
		pendingMsgs.clear();
		Iterator i = msgs.iterator();
		while (i.hasNext()) {
			MsgNode msg = (MsgNode) i.next();
			// A type 5 message is always kept. Any other message is kept only if its id is higher
			// than every id kept so far, including earlier entries of this same list: with
			// lastMsgId 3 and ids 4, 7, 6, the code keeps 4 and 7 and drops 6.
			if (msg.type != 5 && msg.msgId > lastMsgId) {
				lastMsgId = msg.msgId;
				FileLogger.warn("PromptMain",
						"Add New id=" + msg.msgId + " body=" + msg.body);
				pendingMsgs.add(msg);
			} else if (msg.type == 5) {
				FileLogger.warn("PromptMain",
						"Add Error id=" + msg.msgId + " body=" + msg.body);
				pendingMsgs.add(msg);
			}
		}
		// Sorting happens after filtering, so the input order decides which ids pass.
		Collections.sort(pendingMsgs, new MsgNodeTimeComparator2());
	}

	private void addPage(TelNode currentNode) {
		try {
			View view;
			FileLogger.error("PromptMain",
					"addNewPage +++addr=" + currentNode.phoneNumber);
			Intent intent = new Intent(this, PromptPage.class);
			intent.putExtra(PromptPage.EXTRA_ADDRESS, currentNode.phoneNumber);

			Activity activity = getLocalActivityManager().getActivity(
					currentNode.phoneNumber);
			// Reusing a page already hosted under this number avoids starting a second activity
			// with the same id, and that page is refreshed instead.
			if (activity == null) {
				FileLogger.error("PromptMain",
						"addNewPage +++addr +++++=" + currentNode.phoneNumber);
				Window w = getLocalActivityManager().startActivity(
						currentNode.phoneNumber, intent);
				view = w.getDecorView();
			} else {
				view = activity.getWindow().getDecorView();
				PromptPage page = (PromptPage) activity;
				page.update();
			}
			// Appending keeps pageViews in step with telNodes, to which the caller has just added
			// the node.
			pageViews.add(view);
			pageAdapter.notifyDataSetChanged();

			Iterator it = popupWindows.iterator();
			while (it.hasNext()) {
				PopupWindow pw = (PopupWindow) it.next();

				if (pw != null && pw.isShowing()) {
					pw.dismiss();
				}
			}

			popupWindows.clear();
		} catch (Exception e) {
		}
	}

	private void startMessageLoader() {
		Thread messageLoaderThread = new Thread(new ConnectWaitRunnable(this));
		messageLoaderThread.start();
		FileLogger.debug("PromptMain", "onResume Out");
	}

	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.prompt_view);

		pager = (ViewPager) findViewById(R.id.prompt_view_pager);

		// LayoutTransition exists from API 11 on. Pages slide in from and out to 100 px on the
		// left.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			LayoutTransition transition = new LayoutTransition();
			ObjectAnimator appearingAnim = ObjectAnimator.ofFloat(null,
					"translationX", -100.0F, 0.0F).setDuration(500);
			ObjectAnimator disappearingAnim = ObjectAnimator.ofFloat(null,
					"translationX", 0.0F, -100.0F).setDuration(500);

			transition.setAnimator(LayoutTransition.APPEARING, appearingAnim);
			transition.setAnimator(LayoutTransition.DISAPPEARING, disappearingAnim);

			pager.setLayoutTransition(transition);
		}

		rootLayout.setOnTouchListener(new PromptMainTouchListener(this));

		pageAdapter = new PromptPagerAdapter(this);
		pager.setAdapter(pageAdapter);
		pager.setPageMargin(LayoutUtil.dipToPx(this, 20));
		// Keeps up to ten pages on each side of the current one alive.
		pager.setOffscreenPageLimit(10);
		pager.setOnPageChangeListener(this);
	}

	final void loadNewMessages() {
		FileLogger.warn("PromptMain", "addNewMsg");
		List msglist = null;

		// The error list is merged into the new list and then cleared. If the service is missing
		// the method returns without finishing, while a RemoteException leaves msglist null and
		// leads to the empty case below.
		try {
			if (app.msgServiceStub == null)
				return;
			msglist = app.msgServiceStub.getNewSmsList();
			List errorList = app.msgServiceStub.getErrorSmsList();
			msglist.addAll(errorList);
			errorList.clear();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		// With no new messages and no pages open there is nothing to show, so the activity closes.
		if (msglist == null || msglist.size() == 0) {
			FileLogger.warn("PromptMain", "addNewMsg 0 new msg!!!");
			if (pageViews.size() == 0) {
				finish();
			}
			return;
		}

		FileLogger.warn("PromptMain", "addNewMsg new msg=" + msglist.size());

		sortNewMessages(msglist);

		for (int i = 0; i < pendingMsgs.size(); i++) {
			int index = -1;
			MsgNode msgnode = (MsgNode) pendingMsgs.get(i);
			TelNode currentNode = null;
			// A non-type-5 message joins the node whose groupId equals its threadId, and a type 5
			// message joins the node with number 000000. index stays -1 when no node matches.
			for (int k = 0; k < telNodes.size(); k++) {
				if (msgnode.type != 5
						&& msgnode.threadId == telNodes.get(k).groupId) {
					currentNode = telNodes.get(k);
					if (currentNode.lastTime < msgnode.date) {
						currentNode.lastTime = msgnode.date;
					}

					index = k;
					break;
				} else if (msgnode.type == 5) {
					if (telNodes.get(k).phoneNumber
							.equals("000000")) {
						currentNode = telNodes.get(k);
						index = k;
						break;
					}
				}
			}

			// A message with no matching node gets a node from the service's contact lookup, or
			// from TelNode.fromMsg if the lookup returns null. A node found by lookup has its old
			// messages cleared, so this message becomes its first.
			if (currentNode == null) {
				if (msgnode.type != 5) {
					try {
						currentNode = app.msgServiceStub
								.getContactByMsgNode(msgnode);
						FileLogger.warn("PromptMain",
								"addNewMsg getTelNodeByMsgNode");
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					if (currentNode == null)
						currentNode = TelNode.fromMsg(msgnode);
					else if (currentNode.messages != null)
						currentNode.messages.clear();
				} else if (msgnode.type == 5) {
					currentNode = TelNode.fromAddress("000000");
				}
			}
			if (currentNode.messages == null) {
				currentNode.messages = new ArrayList();
			}
			currentNode.messages.add(msgnode);

			if (msgnode.type != 5
					&& currentNode.isPending()) {
				currentNode.updateFromMsg(msgnode);
			}

			// A node created without a thread id takes the first positive threadId it receives, so
			// later messages on that thread can match it.
			if (currentNode.groupId == 0
					&& msgnode.type != 5
					&& msgnode.threadId > 0) {
				currentNode.groupId = msgnode.threadId;
			}

			this.currentNode = currentNode;

			if (index == -1) {
				FileLogger.warn("PromptMain", "Add new Page");
				telNodes.add(currentNode);
				addPage(currentNode);

				// Only the last message of the batch moves the pager, so the pager ends on the
				// conversation of the last message in sorted order.
				if (i == pendingMsgs.size() - 1)
					pager.setCurrentItem(telNodes.size() - 1);
			} else {
				FileLogger.warn("PromptMain", "Update the Page");
				refreshPage(currentNode);

				if (i == pendingMsgs.size() - 1)
					pager.setCurrentItem(index);
			}
		}
	}

	/**
	 * Returns the pager's child view count rather than the size of pageViews.
	 */
	public int getPageCount() {
		return pager.getChildCount();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		FileLogger.warn("PromptMain", "onCreate");
		super.onCreate(savedInstanceState);
		FileLogger.error("PromptMain", "PROCESS pid=" + android.os.Process.myPid() + " uid=" + android.os.Process.myUid() + " tid=" + android.os.Process.myTid());
		this.app = DrameLixApp.getInstance();
		this.getWindow().addFlags(0x280000);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_prompt_main);
		// Publishes this activity on the application object, and finish sets it back to null.
		app.promptMain = this;
		initViews();
	}

	@Override
	public void onDestroy() {
		FileLogger.warn("PromptMain", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onPause() {
		FileLogger.warn("PromptMain", "onPause In");
		super.onPause();
		MobclickAgent.onPause(this);
		// Clears the resumed state and the current node, then sends foreground message 6 to the
		// service.
		this.resumed = false;
		this.currentNode = null;
		app.sendSrvForeMsg(6, null, null);
		FileLogger.warn("PromptMain", "onPause Out");
	}

	@Override
	public void onResume() {
		FileLogger.warn("PromptMain", "onResume");
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, "b139");
		KpiMgr.submitAsync(this, "b139");
		this.resumed = true;

		this.handler.removeMessages(1000);
		// Removing first leaves only one pending message 1000, due 8 s after the latest resume.
		this.handler.sendEmptyMessageDelayed(1000, 8000);

		// Each resume starts a new loader thread.
		startMessageLoader();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 重绘界面
		if (rootLayout != null)
			rootLayout.invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		// Relies on telNodes indexes matching pager positions, so it sends the page state for that
		// conversation's group id.
		currentNode = telNodes.get(position);
		FileLogger.error("PromptMain",
				"onPageSelected addr=" + currentNode.phoneNumber);

		sendPageState(currentNode.groupId);

		if (rootLayout != null)
			rootLayout.invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 重绘界面
		if (rootLayout != null)
			rootLayout.invalidate();

	}

	public void addPopup(PopupWindow win) {
		popupWindows.add(win);
	}

	public void removePopup(PopupWindow win) {
		popupWindows.remove(win);
	}

	/**
	 * Finds the first node whose groupId equals a nonzero threadId or whose number equals the
	 * address. It then copies the new type onto the first stored message with the same id or date
	 * and refreshes that page. The search stops at that node whether or not a message matched.
	 */
	public void updateMessage(MsgNode msg) {
		FileLogger.debug("PromptMain", "updateMsgBox In");

		Iterator i = telNodes.iterator();
		while (i.hasNext()) {
			TelNode node = (TelNode) i.next();
			if ((msg.threadId != 0 && node.groupId == msg.threadId)
					|| node.phoneNumber.equals(msg.address)) {

				if (node.messages == null)
					return;

				Iterator j = node.messages.iterator();
				while (j.hasNext()) {
					MsgNode item = (MsgNode) j.next();
					if (item.msgId == msg.msgId || item.date == msg.date) {
						item.type = msg.type;
						refreshPage(node);
						break;
					}
				}

				return;
			}
		}
	}

	/**
	 * Wakes any thread waiting on this activity's monitor, which is the lock it synchronizes on.
	 */
	public void onConnectionOk() {
		FileLogger.debug("PromptMain", "connOk in");
		synchronized (this) {
			notifyAll();
		}
	}

	public void sendPageState(int id) {
		app.sendSrvForeMsg(27,
				String.valueOf(id), null);
	}

	@Override
	public void finish() {
		this.app.promptMain = null;
		UpgradeService.requestDefaultPop();
		super.finish();
	}

	/*
	 * 关闭当前页面
	 */
	public void closeCurrentPage(int type) {
		// pageCount is read before anything is removed, so a value of 1 means the page being
		// closed is the last one.
		int index = pager.getCurrentItem();
		int pageCount = pager.getChildCount();

		if (pageViews != null && index < pageViews.size()) {
			ArrayList remaining = new ArrayList();

			// Between the two notifications the adapter sees no views at all. The remaining views
			// keep their order, and each view after index moves down one position.
			pageViews.remove(index);
			remaining.addAll(pageViews);
			pageViews.clear();
			pageAdapter.notifyDataSetChanged();
			pageViews.addAll(remaining);
			pageAdapter.notifyDataSetChanged();

			// Removing the node at the same index keeps telNodes aligned with pageViews, and its
			// hosted activity is then destroyed under the number it was started with.
			TelNode node = this.telNodes.remove(index);

			getLocalActivityManager().destroyActivity(node.phoneNumber, true);

			try {
				// The close type picks the service command, each sent with the node's group id: 0
				// sends 20, 1 sends 21, 2 sends 22 and 4 sends 28. Any other type sends nothing.
				if (type == 1)
					app.msgServiceStub
							.handleSrvMsg(21,
									String.valueOf(node.groupId), null);
				else if (type == 4)
					app.msgServiceStub
							.handleSrvMsg(28,
									String.valueOf(node.groupId), null);
				else if (type == 0)
					app.msgServiceStub
							.handleSrvMsg(20,
									String.valueOf(node.groupId), null);
				else if (type == 2)
					app.msgServiceStub
							.handleSrvMsg(22, String.valueOf(node.groupId), null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (pageCount == 1) {
				app.sendSrvForeMsg(7, null, null);
				finish();
			} else
				this.pager.getAdapter().notifyDataSetChanged();
		}
	}

	/*
	 * 关闭当前页面
	 */
	public void removeCurrentPage(int type) {
		// Removes the current page the same way as closeCurrentPage but without the empty-list
		// notification, and it sends command 23 with the close type rather than the group id.
		int index = pager.getCurrentItem();
		int pageCount = pager.getChildCount();

		this.pageViews.remove(index);

		TelNode node = this.telNodes.remove(index);

		this.getLocalActivityManager().destroyActivity(node.phoneNumber, true);

		try {
			app.msgServiceStub.handleSrvMsg(23, String.valueOf(type), null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (pageCount == 1) {
			app.sendSrvForeMsg(7, null, null);
			finish();
		} else
			this.pager.getAdapter().notifyDataSetChanged();

	}

	@Override
	public void onBackPressed() {
		FileLogger.debug("PromptMain", "onBackPressed In");

		// Tells the service first, then tears down every hosted page, then lets the default back
		// handling finish the activity.
		app.sendSrvForeMsg(7, null, null);
		this.getLocalActivityManager().removeAllActivities();
		super.onBackPressed();

		FileLogger.debug("PromptMain", "onBackPressed Out");
	}

	/**
	 * Clicks are ignored.
	 */
	@Override
	public void onClick(View view) {
	}
}
