/*
 * Runs the main conversation-list screen: a ListView backed by MainActivityAdapter, whose current
 * mode (contact list, multi-select editing, search history, mixed search, message search or node
 * search) decides which top, search, result and bottom layouts are visible and how a tapped
 * position is read. Taps either open a chat through app.openChatWithBundle or, while
 * adapter.clickLocked is set, toggle rows into selectedList, where an archived or hidden row
 * expands into several TelNode entries. Batch actions copy selectedList into pendingList before
 * handing it, with a Handler, to the app object, and afterDelete reconciles both lists against the
 * msglist table and app.telList. Pinning and unpinning write to msglist through SmsDatabaseHelper.
 * onCreate builds the views and checks the default SMS app; onResume reloads data for the current
 * mode and refreshes the menu icon.
 */
package com.dramelix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.NodeState;
import com.dramelix.bean.TelNode;
import com.dramelix.config.SettingManager;
import com.dramelix.net.KpiMgr;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.search.MainSearchView;
import com.dramelix.search.InputMethodUtils;
import com.dramelix.smsmms.MmsItem;
import com.dramelix.threadchat.ThreadAction;
import com.dramelix.util.AvatarLoader;
import com.dramelix.util.BitmapUtil;
import com.dramelix.util.ChatTimeFormatter;
import com.dramelix.util.CommonUtils;
import com.dramelix.util.FileLogger;
import com.dramelix.util.LayoutUtil;
import com.dramelix.util.PhoneOwnerProfile;
import com.dramelix.util.SysUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own click and long-click listener for the list; initViews registers this instance on
 * listView for both.
 */
public class MainActivity extends FragmentActivity implements OnItemClickListener, OnItemLongClickListener {

	private DrameLixApp app;
	public RelativeLayout searchLayout;
	public RelativeLayout updateHintLayout =null;
	public RelativeLayout moreResultLayout; 
	private RelativeLayout topLayout;
	private RelativeLayout enterMultiLayout;
	private RelativeLayout nullLayout;
	private LinearLayout multiBottomLayout;
	private LinearLayout listLayout;
	/**
	 * True from creation and after each onResume, false after onPause; isForeground returns it.
	 */
	private boolean resumed = true;
	/**
	 * Row handed to listView.setSelection after the views are built and when multi-select mode is
	 * left.
	 */
	private int savedFirstPosition =0;
	private int savedIndex = -1;
	SettingManager settings;
	
	private SmsDatabaseHelper dbHelper = null;
	/**
	 * Reassigned from dbHelper on every call to afterDelete, moveToTop and cancelMoveToTop rather
	 * than kept open.
	 */
	private SQLiteDatabase database = null;

	final static String TAG = "MainActivity";

	// top bar
	public ListView listView;
	public  ImageView menuIcon;
	public RelativeLayout topBar;
	public TextView updateHintButton;
	
	private Button writeSmsButton;
	private Button multiExitButton;
	private Button searchButton;
	private TextView selectAllButton;

	TextView multiSetTopButton;
	private TextView multiDelButton;
	private TextView multiBlacklistButton;
	private TextView selectedCountText;

	private ImageView searchExitButton;
	private ImageView moreResultExitButton;

	public MainActivityAdapter adapter;
	MainSearchView searchView;
		
	/**
	 * Stays null until showMenu builds the popup; whether it is showing changes which menu icon
	 * showNormalTopBar and updateSpamMenu choose.
	 */
	private PopupWindow menuPopup = null;
	
	public  DownloadProgressDialog mainDataLoader;
	public SetTopProgressDialog threadQueryHandler;
	public MultiDelDialog contactLoader;
	
	/**
	 * Set in onCreate so onResume can measure the time to the first resume.
	 */
	private long startTime=0;
	public boolean firstResume = true;

	/**
	 * TelNode entries chosen in multi-select mode; an archived or hidden row adds several nodes,
	 * so its size can exceed the number of checked rows.
	 */
	public ArrayList selectedList = new ArrayList();
	/**
	 * Snapshot of selectedList taken when a batch action starts; afterDelete reads its first count
	 * entries.
	 */
	public ArrayList pendingList = new ArrayList();
	/**
	 * Copy of adapter.allChecked() as of the last refreshMultiModeUi; showMenu uses it to pick
	 * clearSelection over selectAll.
	 */
	boolean allSelected = false;

	/**
	 * Alpha 0x33 (51 of 255) for the black backdrop of the set-default popup.
	 */
	private final int maskAlpha = 0x33;
	/**
	 * Distinct names of the selected nodes; its size is the count shown, so two selected nodes
	 * with the same name count once.
	 */
	private Set selectedThreads = new HashSet();


	@Override
	protected void onNewIntent(Intent intent)
	{
		intent.getStringExtra("com.dramelix.ui.spmaFilterListActivity.add");
	}

	
	/**
	 * Shows a centred dialog from delete_pop whose content width is 72 percent of the screen
	 * width; the dialog cannot be closed by touching outside, so only its cancel and confirm views
	 * end it.
	 */
	protected void showDeleteDialog() {
		View popupWindow = null;
		LayoutInflater mLayoutInflater = (LayoutInflater)getSystemService("layout_inflater");
		popupWindow = mLayoutInflater.inflate(R.layout.delete_pop,null);
		
		DisplayMetrics dm = new DisplayMetrics();  
		WindowManager m = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
		d.getMetrics(dm); 
		View ly = popupWindow.findViewById(R.id.popmenu_maincontent);
		// Truncating cast, e.g. 1080 px wide gives 1080 * 0.72 = 777.6, stored as 777.
		ly.getLayoutParams().width = (int)(dm.widthPixels*0.72f);

		final Dialog dialog = new Dialog(this,R.style.collection_remark_add_bg);
		dialog.setContentView(popupWindow);  
		Window window = dialog.getWindow();   
		WindowManager.LayoutParams lp = window.getAttributes();   
		window.setGravity(Gravity.CENTER);
		
		dialog.setCanceledOnTouchOutside(false);  
	    
		final TextView setremark_cancel = (TextView)popupWindow.findViewById(R.id.delete_remark_cancel);
		final TextView setremark_confirm = (TextView)popupWindow.findViewById(R.id.delete_remark_confirm);

		// Both listener objects receive this activity and the dialog.
		setremark_cancel.setOnClickListener(new DismissDialogListener2(this,dialog));
		setremark_confirm.setOnClickListener(new TopConfirmClickListener(this,dialog));

		dialog.show(); 
	}
		
	/**
	 * Switches the adapter to its history list, then lays out for that mode, focuses the search
	 * field with the caret at the start, raises the soft keyboard and loads the stored search
	 * history.
	 */
	protected  void enterSearchMode() {
		// updateLayoutForMode reads the adapter's mode, so the adapter is switched before the
		// layout is chosen.
		adapter.showHistory();
		updateLayoutForMode();
		searchView.setFocusable(true);     
		searchView.setFocusableInTouchMode(true);     
		searchView.setClickable(true);
		searchView.requestFocus();      
		searchView.setCursorVisible(true);
		searchView.setSelection(0);
		InputMethodUtils.setSoftInputVisible(true, this, searchView);
		adapter.notifyDataSetChanged();
		adapter.loadHistory();
	}


	
	/**
	 * Reverses enterSearchMode: puts the adapter back in contact mode before relayout, hides the
	 * keyboard, makes the search field unfocusable, and clears its text and the stored message
	 * results.
	 */
	final void exitSearchMode()
	{// mode change normal
		adapter.setupConSearchMode();
		updateLayoutForMode();
		InputMethodUtils.setSoftInputVisible(false,getApplicationContext(),searchView);
		searchView.setFocusable(false);
		searchView.setFocusableInTouchMode(false);
		searchView.setClickable(false);
		searchView.setText("");
		adapter.searchMessages.clear();
		adapter.exitSearch();
	}

	/**
	 * Leaves multi-select mode: empties the selection, clears clickLocked so taps open chats
	 * again, restores contact mode and the normal top bar, reloads the list and scrolls back to
	 * savedFirstPosition.
	 */
	public void exitMultiMode() {
		// Removing from the end keeps every remaining index valid; the result is an empty list.
		for(int i =selectedList.size()-1; i >= 0;i--) {
			selectedList.remove(i);
		}
		adapter.clickLocked = false;
		adapter.setupConSearchMode();
		showNormalTopBar();
		updateView(false);
		listView.setSelection(savedFirstPosition);
	}

	/**
	 * Lighter exit that only unlocks clicks, empties the selection and reloads; it leaves the
	 * adapter mode, top bars and scroll position as they are.
	 */
	public void exitMultiModeAt(int pos) {
		adapter.clickLocked = false;
		for(int i =selectedList.size()-1; i >= 0;i--) {
			selectedList.remove(i);
		}
		updateView(false);
	}
	
	/**
	 * Puts the adapter in contact mode and shows only the normal top layout, hiding the
	 * multi-select header, search bar and bottom action bar.
	 */
	public void showNormalTopBar() {
		// mode change normal
		adapter.setupConSearchMode();
		topLayout.setVisibility(View.VISIBLE);
		enterMultiLayout.setVisibility(View.GONE);
		searchLayout.setVisibility(View.GONE);
		multiBottomLayout.setVisibility(View.GONE);
				
		// With the menu popup open, the highlighted icon also needs no spam to be pending; with it
		// closed, pending work alone is enough.
		if(menuPopup != null && menuPopup.isShowing())
		{
			if(!app.isSpamPending() && app.hasPendingWork()) {
				menuIcon.setImageResource(R.drawable.main_top_menu_new_ver);
			} else {
				menuIcon.setImageResource(R.drawable.main_top_menu);
			}
		} 
		else 
		{
			if(app.hasPendingWork()) {
				menuIcon.setImageResource(R.drawable.main_top_menu_new_ver);
			} else {
				menuIcon.setImageResource(R.drawable.main_top_menu);
			}
		}
	}

	
	public void afterDelete(int count) {
			FileLogger.debug("MainActivity", "afterDelAction begin");
			adapter.clickLocked = false;
			try {
				database = dbHelper.getReadableDatabase();
                for(int i = 0; i < count; i++) {
                    for(int j = 0; j < selectedList.size(); j++) {
						if(((TelNode)selectedList.get(j)).groupId == ((TelNode)pendingList.get(i)).groupId) {
		                    TelNode node = (TelNode)selectedList.get(j);
		                    if(app.hasTodoForThread(node)) {//删除信息列表表中内容
                                database.execSQL(
                                        "delete from msglist where threadid=? and tel=?",
                                        new Object[] {
                                                node.groupId,
                                                node.address});
                            }
						    for(int k=0;k<app.telList.size();k++) {
							    TelNode item = (TelNode) app.telList.get(k);
							    // The == test lets two null addresses match; equals covers equal
							    // non-null strings.
							    if(item.address == node.address || (item.address != null && item.address.equals(node.address))) {
								    item.msgCount = 0;
								    item.lastTime = 0;
								    item.attachCount = 0;
								    item.setPendingCount(0);
								    // Only the first app.telList entry with this address is reset.
								    break;
							    }
						    }
                        }
                    }
                }					
				database.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			for(int i =selectedList.size()-1; i >= 0;i--) {
				selectedList.remove(i);
			}
			updateView(false);
			FileLogger.debug("MainActivity", "afterDelAction end");
	}
	

	/**
	 * Marks every row checked, then rebuilds selectedList row by row: an archived row adds all
	 * adapter.recentNodes, a hidden row adds every app.telList node with the same name that passes
	 * the filter used by loadNodesByName, and any other row adds itself.
	 */
	public void selectAll() {
		for(int i =selectedList.size()-1; i >= 0;i--) {
			selectedList.remove(i);
		}
		adapter.setAllChecked(true);
		for(int i = 0; i < adapter.getNodes().size(); i++) {
			final TelNode node = (TelNode)adapter.getNodes().get(i);
	        ArrayList threads = dbHelper.getTodoThreadIds();
			if (TelNode.isArchived(node)) {
				for(int j = 0;j < adapter.recentNodes.size() ;j++) {
					selectedList.add(adapter.recentNodes.get(j));
				}
			} else if (TelNode.isHidden((TelNode) adapter.getNodes().get(i))) {
				String name = ((TelNode) adapter.getNodes().get(i)).name;
				ArrayList tmpList = new ArrayList();
				for (TelNode testNode : (List<TelNode>) app.telList) {
					if (!testNode.name.equals(name)) {
						continue;
					}
					if (testNode.hasContent() 
						&& (!testNode.isEmptyRecipient() || ( testNode.msgCount > 0 && testNode.body!= null && MainActivityUtils.flagIfInList(testNode,threads))) ) {
						tmpList.add(testNode);
					}
				}
				for(int j = 0;j < tmpList.size() ;j++) {
					selectedList.add(tmpList.get(j));
				}
			} else {
				selectedList.add(adapter.getNodes().get(i));
		    }
		}
		refreshAfterSelection();
	}

	/**
	 * Unchecks every row and empties selectedList; refreshAfterSelection then resets the count and
	 * button states.
	 */
	public void clearSelection() {
		adapter.setAllChecked(false);
		for(int i =selectedList.size()-1; i >= 0;i--) {
			selectedList.remove(i);
		}
		refreshAfterSelection();
	}

	/**
	 * Only in contact mode does this swap between the empty placeholder and the list, based on
	 * adapter.getCount(); other modes leave both layouts as they are.
	 */
	public void updateEmptyView() {
		if(adapter.isContactSearch()) {
			if(adapter.getCount() == 0) {
				nullLayout.setVisibility(View.VISIBLE);
				listLayout.setVisibility(View.GONE);
			} else {
				nullLayout.setVisibility(View.GONE);
				listLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Scratch list overwritten by each loadNodesByName call; toggleGroupItem and selectItemMulti
	 * read it right after filling it.
	 */
	private ArrayList tempList = new ArrayList();
	/**
	 * Collects into tempList the app.telList nodes whose name equals the given one and that pass
	 * the same content and recipient filter as selectAll.
	 */
	private void loadNodesByName(String name) {
		tempList.clear();
        ArrayList threads = dbHelper.getTodoThreadIds();
		for (TelNode node : (List<TelNode>) app.telList) {
			if (node.name.equals(name)) {
				if (node.hasContent() 
					&& (!node.isEmptyRecipient() ||( node.msgCount > 0 && node.body!= null && MainActivityUtils.flagIfInList(node,threads)) )) {
					tempList.add(node);
				}
			}
		}
	}

	public boolean isForeground() {
		return resumed;
	}

	/**
	 * Modes are tested in a fixed order (contact, editing, history or mixed, message or node
	 * search) and the first match wins; if none matches, no visibility changes. Only the history
	 * or mixed branch touches the placeholder and list layouts, forcing the list visible.
	 */
	public void updateLayoutForMode() {
		if(adapter.isContactSearch()) {
			topBar.setVisibility(View.VISIBLE);
			enterMultiLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.GONE);
			multiBottomLayout.setVisibility(View.GONE);
			writeSmsButton.setVisibility(View.VISIBLE);
			moreResultLayout.setVisibility(View.GONE);
		} else if(adapter.isEditing()) {
			topBar.setVisibility(View.GONE);
			enterMultiLayout.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
			multiBottomLayout.setVisibility(View.VISIBLE);
			writeSmsButton.setVisibility(View.GONE);
			moreResultLayout.setVisibility(View.GONE);
		} else if(adapter.isHistoryMode() || adapter.isMixedMode()) {
			nullLayout.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
			topBar.setVisibility(View.GONE);
			enterMultiLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
			multiBottomLayout.setVisibility(View.GONE);
			moreResultLayout.setVisibility(View.GONE);
			writeSmsButton.setVisibility(View.GONE);
		} else if(adapter.isMsgSearch()||adapter.isNodeSearch()) {
			topBar.setVisibility(View.GONE);
			enterMultiLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.GONE);
			multiBottomLayout.setVisibility(View.GONE);
			moreResultLayout.setVisibility(View.VISIBLE);
			writeSmsButton.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Row to scroll back to after entering multi-select; a negative value means no scroll.
	 */
	private int scrollPosition = 1;
	/**
	 * Enters multi-select from a long press: locks clicks, clears all checks and both lists,
	 * switches the layout, reloads, checks the pressed row and fills selectedList from it,
	 * expanding hidden and archived rows as toggleItem does.
	 */
	private void selectItemMulti(int pos) {
		searchView.setEditing();
		// Captured before refreshList so the reload cannot move it; e.g. first visible row 5
		// scrolls back to 4, while first visible row 0 gives -1 and skips the scroll.
		scrollPosition = listView.getFirstVisiblePosition()-1;
		adapter.clickLocked = true;
		adapter.setAllChecked(false);
		selectedList.clear();
		pendingList.clear();
		updateLayoutForMode();
		adapter.refreshList(false);
		adapter.setChecked(pos,true);
		if(TelNode.isHidden((TelNode)adapter.getNodes().get(pos)))
		{
			loadNodesByName(((TelNode)adapter.getNodes().get(pos)).name);
			for(int i = 0;i < tempList.size() ;i++) {
				selectedList.add(tempList.get(i));
			}
		} else if(TelNode.isArchived((TelNode)adapter.getNodes().get(pos))) {
			for(int i = 0;i < adapter.recentNodes.size() ;i++) {
				selectedList.add(adapter.recentNodes.get(i));
			}
		} else {
			selectedList.add(adapter.getNodes().get(pos));
		}
		refreshMultiModeUi();
		ConversationRowHolder.markRefreshTime();
		adapter.notifyDataSetChanged();
		if(scrollPosition >=0) {
			listView.setSelection(scrollPosition);
		}
	}

	private void checkNodeTop(TelNode node) {
		if(!PhoneOwnerProfile.hasSogouKeyword()) {
			return;
		}
	}
	

	/**
	 * While clickLocked is set, a tap toggles the row and relabels the pin button; otherwise it is
	 * handled by each mode check below in turn.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
		SettingManager settingManager = SettingManager.getInstanceWithContext(this);
		if (this.adapter.clickLocked) {
			this.toggleItem(pos);

			if (this.selectedList.size() > 0) {
				Iterator iterator = this.selectedList.iterator();

				while (iterator.hasNext()) {
					TelNode node = (TelNode) iterator.next();
					// The pin label stays if any selected node is neither pinned nor marked; only
					// when all are does the button offer to unpin, and an empty selection keeps
					// the pin label.
					if (!TelNode.isPinned(node) && !node.isMarked(node)) {
						this.multiSetTopButton.setText("置顶");
						return;
					}
				}

				this.multiSetTopButton.setText("取消置顶");
				return;
			}

			this.multiSetTopButton.setText("置顶");
		} else {
			if (this.adapter.isContactSearch()
					&& pos <= (this.adapter.isContactSearch() && this.adapter.hasTodo() ? 1 : 0)
							+ this.adapter.getNodes().size()) {
				if (this.adapter.hasTodo() && pos == this.adapter.getPinnedCount()) {
					Intent intent = new Intent();
					intent.setClass(this, MaintodoActivity.class);
					this.app.mainActivity.startActivity(intent);
					return;
				}

				if (this.adapter.hasTodo() && pos > this.adapter.getPinnedCount()) {
					--pos;
				}

				// An archived row with state opens MainStrangerActivity over adapter.recentNodes,
				// handed over through app.selectedList; a hidden row with state opens a chat for
				// the row node itself.
				if ((((TelNode) this.adapter.getNodes().get(pos)).extra != null)
						&& TelNode.isArchived((TelNode) this.adapter.getNodes().get(pos))) {
					Intent intent = new Intent();
					app.selectedList = this.adapter.recentNodes;
					intent.setClass(this, MainStrangerActivity.class);
					this.startActivity(intent);
				} else if ((((TelNode) this.adapter.getNodes().get(pos)).extra != null)
						&& TelNode.isHidden((TelNode) this.adapter.getNodes().get(pos))) {
					this.openChat((TelNode) this.adapter.getNodes().get(pos), 0);
				} else {
					TelNode node = (TelNode) this.adapter.getNodes().get(pos);
					// Unread count is cleared on the node before its chat opens; a message id of 0
					// asks for no particular message.
					if (node != null && node.unreadCount > 0) {
						node.unreadCount = 0;
					}

					this.openChat(node, 0);
					this.checkNodeTop(node);
				}
			}

			if (this.adapter.isNodeSearch()) {
				MmsItem msgItem = (MmsItem) this.adapter.searchMessages.get(pos);
				if (msgItem.node != null) {
					this.openChat(msgItem.node, msgItem.msgId);
					// A result whose node has no state gets a new NodeState with flags 8; an
					// existing state is left as is.
					if (msgItem.node.extra == null) {
						msgItem.node.extra = new NodeState();
						msgItem.node.extra.flags = 8;
					}

					this.checkNodeTop(msgItem.node);
				}
			}

			if (this.adapter.isMsgSearch()) {
				this.openChat((TelNode) this.adapter.searchNodes.get(pos), 0);
			}

			if (this.adapter.isHistoryMode()) {
				String keyword;
				// History is stored oldest first and shown newest first, so a history of [a, b, c]
				// maps position 0 to c; a tap on any row past the entries clears the history and
				// the stored search key.
				if (pos < this.adapter.historyList.size()) {
					keyword = (String) this.adapter.historyList.get(this.adapter.historyList.size() - 1 - pos);
					this.searchView.setText(keyword);
					this.adapter.searchKeyword = keyword;
					this.adapter.highlightKeyword = keyword;
					this.adapter.searchDeleteImage.setVisibility(View.VISIBLE);
					this.searchView.setSearching();
					this.searchView.setSelection(keyword.length());
					this.adapter.searchContacts();
					this.adapter.loadSearchMessages();
				} else {
					this.adapter.historyList.clear();
					this.adapter.historyCopy.clear();
					settingManager.setSearchKey((String) null);
				}

				this.adapter.notifyDataSetChanged();
			} else if (this.adapter.isMixedMode()) {
				this.adapter.showHistory();
				MmsItem msgItem1;
				// More than three contacts: rows 1 to 3 are contacts, row 4 calls submitSearch,
				// messages start at row 6 (index pos - 6), and row 9 refreshes the search when
				// more than three messages exist; rows 0 and 5 do nothing.
				if (this.adapter.searchNodes.size() > 3) {
					if (pos > 0 && pos < 4) {
						this.openChat((TelNode) this.adapter.searchNodes.get(pos - 1), 0);
					} else if (pos > 5) {
						msgItem1 = (MmsItem) this.adapter.searchMessages.get(pos - 6);
						if (this.adapter.searchMessages.size() > 3 && pos == 9) {
							this.adapter.refreshSearch();
							this.updateLayoutForMode();
							this.adapter.notifyDataSetChanged();
						} else if (msgItem1.node != null) {
							this.openChat(msgItem1.node, msgItem1.msgId);
							if (msgItem1.node.extra == null) {
								msgItem1.node.extra = new NodeState();
								msgItem1.node.extra.flags = 8;
							}

							this.checkNodeTop(msgItem1.node);
						}
					} else if (pos == 4) {
						this.adapter.submitSearch();
						this.updateLayoutForMode();
						this.adapter.notifyDataSetChanged();
					}
				} else if (this.adapter.searchNodes.size() > 0) {
					if (pos > 0 && pos <= this.adapter.searchNodes.size()) {
						this.openChat((TelNode) this.adapter.searchNodes.get(pos - 1), 0);
					} else if (pos >= this.adapter.searchNodes.size() + 2) {
						msgItem1 = (MmsItem) this.adapter.searchMessages
								.get(pos - this.adapter.searchNodes.size() - 2);
						if (this.adapter.searchMessages.size() > 3
								&& pos == this.adapter.searchNodes.size() + 2 + 3) {
							this.adapter.refreshSearch();
							this.updateLayoutForMode();
							this.adapter.notifyDataSetChanged();
						} else if (msgItem1.node != null) {
							this.openChat(msgItem1.node, msgItem1.msgId);
							if (msgItem1.node.extra == null) {
								msgItem1.node.extra = new NodeState();
								msgItem1.node.extra.flags = 8;
							}

							this.checkNodeTop(msgItem1.node);
						}
					}
				} else {
					// No contacts: messages start at row 1, so position 2 opens searchMessages[1];
					// position 4 refreshes the search whenever any message matched.
					msgItem1 = (pos > 0 && pos <= this.adapter.searchMessages.size())
							? (MmsItem) this.adapter.searchMessages.get(pos - 1) : null;
					if (this.adapter.searchMessages.size() > 0) {
						if (pos == 4) {
							this.adapter.refreshSearch();
							this.updateLayoutForMode();
							this.adapter.notifyDataSetChanged();
						} else if (msgItem1 != null && msgItem1.node != null) {
							this.openChat(msgItem1.node, msgItem1.msgId);
							if (msgItem1.node.extra == null) {
								msgItem1.node.extra = new NodeState();
								msgItem1.node.extra.flags = 8;
							}

							this.checkNodeTop(msgItem1.node);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Opens a chat through the app; only in node-search or mixed mode does the bundle carry the
	 * keyword to highlight and the message id to jump to.
	 */
	private void openChat(TelNode node, int messageId)
	{
		Bundle bundle = new Bundle();
        if (adapter.isNodeSearch() || adapter.isMixedMode())
        {
            bundle.putString("HighlightText", adapter.highlightKeyword);
            bundle.putInt("HighlightMsgId", messageId);
        }

        app.openChatWithBundle(this, node, bundle);
	}
	
	/**
	 * Shows a full-width popup that covers the screen below the visible top, over a dimmed black
	 * backdrop, as a prompt whose confirm view receives startIntent.
	 */
	private void showSetDefaultPopup(final Intent startIntent) {
		int visibleHeight = LayoutUtil.getVisibleTop(this);
		DisplayMetrics dm = new DisplayMetrics();
		LayoutInflater mLayoutInflater = null;
		WindowManager m = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
		d.getMetrics(dm);
		mLayoutInflater = (LayoutInflater)getSystemService("layout_inflater");
		View menuView = mLayoutInflater.inflate(R.layout.set_default_protect,null);
		TextView settext = (TextView)menuView.findViewById(R.id.setdefault_confirm);
		TextView cancletext = (TextView)menuView.findViewById(R.id.setdefault_cancel);

		PopupWindow setDefaultPopup = new PopupWindow(this);
		setDefaultPopup.setContentView(menuView);
		setDefaultPopup.setWidth(dm.widthPixels);

		// Example: 1920 px tall with a visible top of 72 gives a popup 1848 px high, placed at y =
		// 72.
		int height = dm.heightPixels-visibleHeight;
		setDefaultPopup.setHeight(height);
		
		setDefaultPopup.setFocusable(true);
		setDefaultPopup.setTouchable(true);//设置PopupWindow可触摸
		setDefaultPopup.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#000000"));
		dw.setAlpha(maskAlpha);
		setDefaultPopup.setBackgroundDrawable(dw);
		setDefaultPopup.setAnimationStyle(R.style.chatlist_popmenu_animation);
		setDefaultPopup.showAtLocation(this.listView, Gravity.NO_GRAVITY, 0, visibleHeight);

		// Both listener objects receive the popup; the confirm listener also gets the intent to
		// start.
		cancletext.setOnClickListener(new PopupDismissListener(this,setDefaultPopup));
		settext.setOnClickListener(new PopupStartActivityListener(this,setDefaultPopup,startIntent));
	}
	
	/**
	 * Request code 100 is the one checkDefaultSms uses for the change-default request.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {   
            switch (resultCode) {  
                case Activity.RESULT_OK:   
                    FileLogger.debug(TAG, "Set default for kitkat.");
                    // A follow-up prompt is shown only when CommonUtils returns an intent for this
                    // device; a KPI hit is logged first.
                    Intent intent = CommonUtils.getHuaweiProtectIntent(this);
                    if(intent!=null) {
                    	KpiMgr.submitUrl("AEP");
                    	showSetDefaultPopup(intent);
                    }
                    break;  
                    
                case Activity.RESULT_CANCELED:  
                    FileLogger.error(TAG, "Fail to set default for kitkat.");
                    break;  
                default:  
                    break;  
            }   
        } 
	}
	
	/**
	 * Checked on each resume because the default SMS app can be changed outside this app; the hint
	 * shows only on API 19 and later when this app is not the default, and any exception is
	 * printed and ignored.
	 */
	private void updateSetDefaultHint() {
		try {
			// SDK above JELLY_BEAN_MR2 means API 19 or later, where a default SMS app exists;
			// below that the hint is always hidden.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
				boolean isDefault = SysUtils.isDefaultSmsApp();
				if (!isDefault) {
					if(updateHintLayout != null){
						updateHintLayout.setVisibility(View.VISIBLE);
					}
				} else {
					if(updateHintLayout != null){
						updateHintLayout.setVisibility(View.GONE);
					}
				}
			} else {
				if(updateHintLayout != null){
					updateHintLayout.setVisibility(View.GONE);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Same check as updateSetDefaultHint, but when this app is not the default it also asks the
	 * system to make it the default; the answer arrives in onActivityResult with request code 100.
	 */
	private void checkDefaultSms() {
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
				boolean isDefault = SysUtils.isDefaultSmsApp();
				if (!isDefault) {
					if(updateHintLayout!=null){
						updateHintLayout.setVisibility(View.VISIBLE);
					}
					String packageName = this.app.getPackageName();
					Intent intent = new Intent("android.provider.Telephony.ACTION_CHANGE_DEFAULT");
					intent.putExtra("package", packageName);
					this.startActivityForResult(intent, 100);
				} else {
					if(updateHintLayout!=null){
						updateHintLayout.setVisibility(View.GONE);
					}
				}
			} else {
				if(updateHintLayout!=null){
					updateHintLayout.setVisibility(View.GONE);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inflates the layout, finds every view and wires the listeners; it reads app, so onCreate
	 * assigns app first, and it must run before any method that touches the view fields.
	 */
	private void initViews() {
		setContentView(R.layout.main_activity_new);
		LayoutUtil.applyTranslucentStatus(this);
		listView = (ListView)findViewById(R.id.main_list_new);
		nullLayout = (RelativeLayout)findViewById(R.id.main_null_layout);
		listLayout = (LinearLayout)findViewById(R.id.main_list_ly);
		multiExitButton = (Button)findViewById(R.id.main_mulNode_exit);
		topLayout = (RelativeLayout)findViewById(R.id.main_top_relativelayout);
		enterMultiLayout = (RelativeLayout)findViewById(R.id.main_enter_mulmode_select);			
		searchLayout = (RelativeLayout)findViewById(R.id.main_search_layout);
		searchExitButton = (ImageView)findViewById(R.id.main_search_exit);
		moreResultLayout = (RelativeLayout)findViewById(R.id.main_more_result_layout);
		moreResultExitButton = (ImageView)findViewById(R.id.main_more_result_exit);
		moreResultExitButton.setOnClickListener(new RefreshClickListener(this));
		// The adapter is created here and only recreated in onKeyDown if it is ever null.
		adapter = new MainActivityAdapter(this,app);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setAdapter(adapter);

		
		searchExitButton.setOnClickListener(new ShowDialogClickListener(this));


	
		// search bar
		searchView = (MainSearchView) findViewById(R.id.main_search_msg);
		searchView.setOnClickListener(new ConditionalRefreshListener(this));

	
		multiExitButton.setOnClickListener(new OpenSearchClickListener(this));
		searchButton = (Button)findViewById(R.id.main_search);
		searchButton.setOnClickListener(new HideMenuClickListener(this));
		selectAllButton = (TextView)findViewById(R.id.main_mulNode_Select);
		selectAllButton.setOnClickListener(new ToggleEditModeListener(this));
		
		selectedCountText = (TextView)findViewById(R.id.main_mulNode_select_num);
		app.mainActivity = this;
		listView.setSelection(savedFirstPosition);

		listView.setOnScrollListener(new ListScrollListener(this));
		
		writeSmsButton = (Button)findViewById(R.id.main_write_sms);
		writeSmsButton.setOnClickListener(new NewMessageClickListener(this));
		
		multiBottomLayout = (LinearLayout)findViewById(R.id.main_multi_mode_bottom_layout);
		
		multiDelButton = (TextView)findViewById(R.id.main_multi_del_btn);
		multiSetTopButton = (TextView)findViewById(R.id.main_multi_set_top_btn);
		multiBlacklistButton = (TextView)findViewById(R.id.main_multi_set_blacklist_btn);
		multiBlacklistButton.setOnClickListener(new DeleteClickListener(this));
		multiSetTopButton.setOnClickListener(new TopSelectedClickListener(this));
		multiDelButton.setOnClickListener(new StatsSelectAllListener(this));
		// top bar
		topBar = (RelativeLayout)findViewById(R.id.main_top_relativelayout);
		menuIcon = (ImageView)findViewById(R.id.main_right_image);

		updateHintLayout = (RelativeLayout)findViewById(R.id.main_update_hint_layout);
		updateHintButton = (TextView)findViewById(R.id.main_update_hint_setting_btn);
		updateHintButton.setOnClickListener(new ChangeDefaultSmsListener(this));

		
		// Only in contact mode is the normal top bar applied at startup.
		if (adapter.isContactSearch()) {
			showNormalTopBar();
			
		}
		menuIcon.setOnClickListener(new CancelSelectionListener(this));
		
	}

	
	void showMenuIcon() {
		menuIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * While clickLocked is set, the menu icon toggles between selecting all rows and clearing the
	 * selection, based on allSelected. Otherwise it logs analytics events, calls
	 * app.sendDisconnect, resets the icon and builds a new popup on every call.
	 */
	final void showMenu() {
		if(adapter.clickLocked) {
			if (allSelected) {
				KpiMgr.submitUrl("b96");
				MobclickAgent.onEvent(this, "b96");
				clearSelection();
			} else {
				KpiMgr.submitUrl("b95");
				MobclickAgent.onEvent(this, "b95");
				selectAll();
			}
		} 
		else {
			if(menuPopup != null && menuPopup.isShowing()) {
				// Same condition as the highlighted icon in showNormalTopBar, so the event fires
				// when the highlighted icon was showing.
				if(!app.isSpamPending() && app.hasPendingWork()) {
					KpiMgr.submitUrl("b125");
					MobclickAgent.onEvent(this, "b125");
				}
			} else {
				if(app.hasPendingWork()) {
					KpiMgr.submitUrl("b125");
					MobclickAgent.onEvent(this, "b125");
				}
			}
			app.sendDisconnect();
			KpiMgr.submitUrl("b2");
			MobclickAgent.onEvent(this, "b2");
			menuIcon.setImageResource(R.drawable.main_top_menu);
			menuPopup = MainActivityUtils.buildTopMenu(MainActivity.this);

			int location[] = new int [ 2 ];
			topBar.getLocationOnScreen(location); 
			int offerset = getResources().getDimensionPixelSize(R.dimen.titled_popup_menu_top_offset);
			// Anchored right and top under topBar; e.g. topBar at (0, 72), 144 px high, with a 10
			// px offset gives x = -20 and y = 206.
			menuPopup.showAtLocation(topBar,Gravity.RIGHT | Gravity.TOP,-location[0]/2-20,location[1] + topBar.getHeight() - offerset);
		} 
	}
	
	
	/**
	 * Reapplies checks after the contact list reloads: every contactNodes row whose name and
	 * address equal a selected node's is checked by index, selected nodes with no address are
	 * skipped, and selectedList itself is not changed.
	 */
	private void restoreSelection() {
		adapter.setAllChecked(false);
		if(selectedList != null && selectedList.size() > 0 && adapter.contactNodes != null && adapter.contactNodes.size() > 0) {
			for (TelNode node : (ArrayList<TelNode>)selectedList) {
				if(node.address != null) {
					for(int i =0;i< adapter.contactNodes.size();i++) {
						if(((TelNode) adapter.contactNodes.get(i)).name.equals(node.name) 
								&& ((TelNode) adapter.contactNodes.get(i)).address.equals(node.address)) {
							adapter.setChecked(i, true);
						}
					}
				}
			}
		}
	}
	/**
	 * Hands a new adapter state to the adapter and then refreshes the empty placeholder, which
	 * depends on the new count.
	 */
	void onDataChanged(AdapterState state) {
		adapter.applyState(state);
		updateEmptyView();
	}

	/**
	 * Installs the three loaded lists in the adapter; in multi-select mode the checks are
	 * reapplied because row indexes may have changed.
	 */
	void onListsLoaded(ArrayList contact, ArrayList msgSearch, ArrayList nodeSearch) {
		adapter.setLists(contact, msgSearch, nodeSearch);
		if (adapter.clickLocked) {
			restoreSelection();
		}
		updateEmptyView();
		ConversationRowHolder.markRefreshTime();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Pins a thread by inserting a (threadid, tel, actiontime) row into msglist if none exists for
	 * that pair, so repeated calls add no duplicate; the operation time is recorded either way.
	 */
	public void moveToTop(TelNode node) {
		// A node with no address takes its phoneNumber, and the change stays on the node.
		if(node.address == null) {
			node.address = node.phoneNumber;
		}

		database = dbHelper.getReadableDatabase();
		 
		KpiMgr.submitUrl("b24");
		MobclickAgent.onEvent(this, "b24");
		
		Cursor cursor = database
				.rawQuery(
						"select * from msglist where threadid=? and tel=?",
						new String[] { node.groupId + "",
								node.address + "" });
		int n = cursor.getCount();
		cursor.close();
		if (n == 0)
		{
			ContentValues cValue = new ContentValues();
			cValue.put("threadid", node.groupId);
			cValue.put("tel", node.address);
			cValue.put("actiontime", System.currentTimeMillis());
			// insert returns -1 on failure, which is only logged.
			if(database.insert("msglist", null, cValue) == -1) {
				FileLogger.debug(TAG,"mainactivity insert top val error!");
			}
		}
		dbHelper.setThreadOperationTime(node.groupId, System.currentTimeMillis(), ThreadAction.SetMoveToTop);
	}

	/**
	 * Copies the selection into pendingList and passes it with the handler and tag to
	 * app.deleteThreadsByType.
	 */
	public void sendSelected(Handler handler) {
		pendingList.clear();
		pendingList.addAll(selectedList);
		app.deleteThreadsByType(pendingList, handler, TAG);
	}
	
	/**
	 * Unpins by deleting the msglist row for the thread and address; the operation time is
	 * recorded only if the delete throws no SQLException.
	 */
	public void cancelMoveToTop(TelNode node) {
		if(node.address == null) {
			node.address = node.phoneNumber;
		}

		// cancel top node		
		database = dbHelper.getReadableDatabase();
		try {
			database.execSQL(
					"delete from msglist where threadid=? and tel=?",
					new Object[] {
							node.groupId,
							node.address });
			dbHelper.setThreadOperationTime(node.groupId, System.currentTimeMillis(), ThreadAction.CancelMoveToTop);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private int pendingIndex;
	/**
	 * Same snapshot step, passing the copy to app.deleteStrangerThreads.
	 */
	public void shareSelected(Handler handler) {
		pendingList.clear();
		pendingList.addAll(selectedList);
		app.deleteStrangerThreads(pendingList, handler);
		pendingIndex = -1;
	}
	

	/**
	 * Refills pendingList from selectedList and passes it to app.blockThreadsAsync, so later
	 * changes to the selection do not touch the list the app received.
	 */
	public void blacklistSelected(Handler handler) {

		
		for(int i =pendingList.size()-1; i >= 0;i--) {
			pendingList.remove(i);
		}
		for(TelNode node : (ArrayList<TelNode>)selectedList) {
			pendingList.add(node);
		}

		app.blockThreadsAsync(pendingList, handler);
	}

	/**
	 * Same snapshot as blacklistSelected, passing the copy to app.deleteThreads.
	 */
	public void deleteSelected(Handler handler) {
		for(int i =pendingList.size()-1; i >= 0;i--) {
			pendingList.remove(i);
		}
		for(TelNode node : (ArrayList<TelNode>)selectedList) {
			pendingList.add(node);
		}
		
		app.deleteThreads(pendingList, handler);
		pendingIndex = -1;
	}
	
	/**
	 * Reloads whatever the current mode shows; any mode not listed, such as editing or history, is
	 * reset to contact mode and reloaded as a full list.
	 */
	public void updateView(boolean refresh) {
		FileLogger.debug(TAG, "updateView in");
		if (adapter != null) {
			if (adapter.isContactSearch()) {
				updateLayoutForMode();
				adapter.refreshList(refresh);
				// As elsewhere in this activity, ConversationRowHolder.markRefreshTime runs just
				// before the rows are redrawn.
				ConversationRowHolder.markRefreshTime();
				adapter.notifyDataSetChanged();
			} else if(adapter.isMsgSearch()) {
				adapter.searchContacts();
				adapter.notifyDataSetChanged();
			} else if(adapter.isNodeSearch()) {
				adapter.refreshSearchView();
			} else if(adapter.isMixedMode()) {
				adapter.searchContacts();
				adapter.loadSearchMessages();
				adapter.notifyDataSetChanged();
			} else if(adapter.isNodeSearch()) {
				adapter.refreshSearchView();
			} else {
				adapter.setupConSearchMode();
				updateLayoutForMode();
				adapter.refreshList(refresh);
				ConversationRowHolder.markRefreshTime();
				adapter.notifyDataSetChanged();
			}
		}
		FileLogger.debug(TAG, "updateView out");
	}

	/**
	 * Like updateView but without changing the layout or mode; in contact mode it also reapplies
	 * multi-select checks, and in editing or history mode it does nothing.
	 */
	private void updateAllData(boolean refresh) {
		FileLogger.debug(TAG, "updateAllData in");
		if (adapter != null) {
			if (adapter.isContactSearch()) {
				adapter.refreshList(refresh);
				if (adapter.clickLocked) {
					restoreSelection(); 
				}
			} else if (adapter.isMixedMode()) {
				adapter.searchContacts();
				adapter.loadSearchMessages();
				adapter.notifyDataSetChanged();
			} else if(adapter.isMsgSearch()) {
				adapter.searchContacts();
				adapter.notifyDataSetChanged();
			} else if(adapter.isNodeSearch()) {
				adapter.refreshSearchView();
			}
		}
		FileLogger.debug(TAG, "updateAllData out");
	}

	/**
	 * Routes a multi-select tap by row kind; positions outside adapter.getNodes() are ignored.
	 */
	private void toggleItem(int pos) // 单击选择／取消选择handler
	{
		int size = adapter.getNodes().size();
		if (pos < 0 || pos >= size) {
			return;
		}
		TelNode node = (TelNode) adapter.getNodes().get(pos);
		if (TelNode.isArchived(node)) {
			toggleStrangerItem(pos);
		} else if(TelNode.isHidden(node)) {
			toggleGroupItem(pos);
		} else { 
			toggleSingleItem(pos);
		}
	}

	/**
	 * Unchecking removes, for each recent node, the first selected entry with the same groupId;
	 * checking appends every recent node.
	 */
	private void toggleStrangerItem(int pos) {
		if (pos < 0 || pos >= adapter.getNodes().size()) {
			return;
		}
		if (adapter.isChecked(pos)) {
			adapter.setChecked(pos, false);
			for(int i = 0;i < adapter.recentNodes.size() ;i++) {
				for(int j = 0;j < selectedList.size() ; j++) {
					if(((TelNode)selectedList.get(j)).groupId == ((TelNode)adapter.recentNodes.get(i)).groupId) {
						selectedList.remove(j);
						break;
					}
				}
			}
		} else {
			adapter.setChecked(pos, true);
			for(int i = 0;i < adapter.recentNodes.size() ;i++) {
				selectedList.add(adapter.recentNodes.get(i));
			}
		}

		refreshAfterSelection();
	}

	/**
	 * Reloads the nodes sharing this row's name into tempList, then removes or appends them by
	 * groupId, in the same way as toggleStrangerItem.
	 */
	private void toggleGroupItem(int pos) {
		if (pos < 0 || pos >= adapter.getNodes().size()) {
			return;
		}
		loadNodesByName(((TelNode) adapter.getNodes().get(pos)).name);
		if (adapter.isChecked(pos)) {
			adapter.setChecked(pos, false);
			for(int i = 0;i < tempList.size() ;i++) {
				for(int j = 0;j < selectedList.size() ; j++) {
					if(((TelNode)selectedList.get(j)).groupId == ((TelNode)tempList.get(i)).groupId) {
						selectedList.remove(j);
						break;
					}
				}
			}
		} else {
			adapter.setChecked(pos, true);
			for(int i = 0;i < tempList.size() ;i++) {
				selectedList.add(tempList.get(i));
			}
		}

		refreshAfterSelection();
	}

	/**
	 * Unchecking removes only the first selected entry with this row's groupId.
	 */
	private void toggleSingleItem(int pos) {
		if (pos < 0 || pos >= adapter.getNodes().size()) {
			return;
		}
		if (adapter.isChecked(pos)) {
			adapter.setChecked(pos, false);
			for(int i = 0;i < selectedList.size() ;i++) {
				if(((TelNode)selectedList.get(i)).groupId == ((TelNode)adapter.getNodes().get(pos)).groupId) {
					selectedList.remove(i);
					break;
				}
			}
		} else {
			adapter.setChecked(pos, true);
			selectedList.add(adapter.getNodes().get(pos));
		}
		refreshAfterSelection();
	}

	private void refreshAfterSelection() {
		showMenuIcon();
		refreshMultiModeUi();
		ConversationRowHolder.markRefreshTime();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Syncs the multi-select header and bottom bar with the selection: select-all label, pin or
	 * unpin label, selected count and the enabled look of the three action buttons.
	 */
	private void refreshMultiModeUi() {
		boolean allChecked = adapter.allChecked();
		selectedThreads.clear();
		// Counts by name, e.g. selected nodes named [Ann, Ann, Bob] show a count of 2.
		for (TelNode node : (ArrayList<TelNode>) selectedList) {
			selectedThreads.add(node.name);
		}

		if (allChecked) {
			allSelected = true;
			selectAllButton.setText("全不选");
		} else {
			allSelected = false;
			selectAllButton.setText("全选");
		}

		if (selectedList.size() > 0) {
			int i;
			for (i = 0; i < selectedList.size(); i++) {
				TelNode item = (TelNode) selectedList.get(i);
				if (!TelNode.isPinned(item) && !item.isMarked(item)) {
					multiSetTopButton.setText("置顶");
					break;
				}
			}
			if (i == selectedList.size()) {
				multiSetTopButton.setText("取消置顶");
			}
		} else {
			multiSetTopButton.setText("置顶");
		}

		int selectCount = selectedThreads.size();
		// Non-empty selection: dark grey text and clickable buttons; empty: light grey text and
		// the buttons stop taking clicks.
		if (selectCount > 0) {
			selectedCountText.setText("已选 " + selectCount + "项");
			multiDelButton.setTextColor(0xff525252);
			multiSetTopButton.setTextColor(0xff525252);
			multiBlacklistButton.setTextColor(0xff525252);
			multiDelButton.setClickable(true);
			multiSetTopButton.setClickable(true);
			multiBlacklistButton.setClickable(true);
		} else {
			selectedCountText.setText("已选0项");
			multiDelButton.setTextColor(0xffbcbcbc);
			multiSetTopButton.setTextColor(0xffbcbcbc);
			multiBlacklistButton.setTextColor(0xffbcbcbc);
			multiDelButton.setClickable(false);
			multiSetTopButton.setClickable(false);
			multiBlacklistButton.setClickable(false);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View view, int pos,	long id) {
		if (this.adapter.isContactSearch()) {
			// the todo entry cannot be selected
			if (this.adapter.hasTodo() && pos == this.adapter.getPinnedCount()) {
				return false;
			}
			if (this.adapter.hasTodo() && pos > this.adapter.getPinnedCount()) {
				--pos;
			}

			this.selectItemMulti(pos);
			if (this.selectedList.size() > 0) {
				int i;
				for (i = 0; i < this.selectedList.size(); ++i) {
					TelNode item = (TelNode) this.selectedList.get(i);
					if (!TelNode.isPinned(item) && !item.isMarked(item)) {
						this.multiSetTopButton.setText("置顶");
						break;
					}
				}

				if (i == this.selectedList.size()) {
					this.multiSetTopButton.setText("取消置顶");
				}

				// -11382190 is 0xFF525252 and -4408132 is 0xFFBCBCBC, the same colours
				// refreshMultiModeUi already applied inside selectItemMulti.
				this.multiSetTopButton.setTextColor(-11382190);
				this.multiDelButton.setTextColor(-11382190);
				this.multiBlacklistButton.setTextColor(-11382190);
			} else {
				this.multiSetTopButton.setText("置顶");
				this.multiSetTopButton.setTextColor(-4408132);
				this.multiDelButton.setTextColor(-4408132);
				this.multiBlacklistButton.setTextColor(-4408132);
			}
		}

		return true;
	}
	
	
	/**
	 * Assigns app and settings before initViews, which reads app, and runs initViews before
	 * checkDefaultSms, which reads updateHintLayout; the database helper comes last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		FileLogger.debug(TAG, "onCreate In");
		FileLogger.debug(TAG, "PROCESS pid=" + android.os.Process.myPid() + " uid=" + android.os.Process.myUid() + " tid=" + android.os.Process.myTid());
		super.onCreate(savedInstanceState);
		startTime = System.currentTimeMillis();
		firstResume = true;
		app = DrameLixApp.getInstance();
		settings = SettingManager.getInstanceWithContext(this);

		initViews();
		checkDefaultSms();
		
		dbHelper = SmsDatabaseHelper.getInstance(this);
		AvatarLoader.getInstance().cleanCache();
		FileLogger.debug(TAG, "onCreate Out");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		FileLogger.debug(TAG, "onDestroy In");
	}
	
	/**
	 * Back unwinds one level at a time: leave message or node search, then multi-select, then
	 * history or mixed search; at the top level it launches the home screen instead of finishing,
	 * and if that launch throws, the default handling applies. The menu key closes an open popup,
	 * or opens the menu only in contact mode when not searching.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = true;
		FileLogger.debug(TAG, "onKeyDown keyCode = " + keyCode + " event = " + event);
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
			FileLogger.debug(TAG, "onKeyDown 1 keyCode = " + keyCode + " event = " + event);
			// Recreates and reattaches the adapter if it is missing, so the mode checks below do
			// not hit null.
			if(adapter == null) {
				adapter = new MainActivityAdapter(this,app);
				listView.setAdapter(adapter);
			}	
            if(adapter.isMsgSearch() || adapter.isNodeSearch()) {
            	searchView.setText("");
            	adapter.exitSearch();
            	updateView(false);
            } else if(adapter.clickLocked) {
				exitMultiMode();
			} else if (adapter.isMixedMode() || adapter.isHistoryMode()) {
                exitSearchMode();
            } else {
			    Intent intent = new Intent("android.intent.action.MAIN", (Uri)null);
				intent.addCategory("android.intent.category.HOME");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				try {
				    FileLogger.error("MainActivity", "onKeyDown ->Home");
				    this.startActivity(intent);
                    DrameLixApp.getInstance().scheduleAnalyseDbCheck();
				} catch (Exception e) {
					e.printStackTrace();
				    FileLogger.error("MainActivity", "onKeyDown ->System");
					handled = super.onKeyDown(keyCode, event);
				}
			}
        }
        else {
            // Any other key, and a back event that is not ACTION_DOWN, goes to the default
            // handling.
            if(keyCode == KeyEvent.KEYCODE_MENU) {
	        	if(menuPopup != null && menuPopup.isShowing()) {
	        		menuPopup.dismiss();
	        	}
	        	else if(adapter !=null && adapter.isContactSearch() && !adapter.searching) {
        			settings.setShowRedDotGeneral(false);
                    showMenu();
                }
            } else {
				handled = super.onKeyDown(keyCode, event);
            }
	    }
        
        return handled;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem ariv) {
		super.onOptionsItemSelected(ariv);
		return true;
	}
	
	@Override
	public void onPause() {
		FileLogger.debug(TAG, "onPause in");
		super.onPause();
		// resumed is cleared before the activity is marked as in the background, so isForeground
		// reports false from here on.
		resumed = false;
		DrameLixApp.setBackgroundActivity(this);
		// Paired with MobclickAgent.onResume in onResume for session tracking.
		MobclickAgent.onPause(this);
		FileLogger.debug(TAG, "onPause out");
	}
	
	/**
	 * Refreshes the default-SMS hint, asks the app to ensure its service when app.telList is
	 * empty, registers this activity as foreground, reloads data for the current mode and updates
	 * the menu icon.
	 */
	@Override
	public void onResume() {
		FileLogger.debug(TAG, "onResume In");
		super.onResume();
		updateSetDefaultHint();
		resumed = true;
		if(app.telList == null || app.telList.size()==0){
			FileLogger.error(TAG, "onResume in TelList NULL");
			app.ensureService();
		} else {
			FileLogger.error(TAG, "onResume in TelList size="+app.telList.size());
		}
		
		SettingManager.getInstanceWithContext(this).setAppActiveAliveBackup(1);
		DrameLixApp.setForegroundActivity(this); 
		MobclickAgent.onResume(this);

		updateAllData(false);
		adapter.updateFlags();
		// firstResume is cleared here, so the timing from onCreate is taken only on the first
		// resume.
		if(firstResume) {
			long delta = System.currentTimeMillis() - startTime;
			firstResume = false;
		}
		updateSpamMenu();
		FileLogger.debug(TAG, "onResume Out");
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FileLogger.debug(TAG, "onStop In");
		// Clears the ChatTimeFormatter cache each time the screen stops.
		ChatTimeFormatter.clearCache();
	}
	
	@Override
	public void onTrimMemory(int level) {
	    super.onTrimMemory(level);
	    FileLogger.debug(TAG, "onTrimMemory: " + level);
	}

    /**
     * Updates the menu icon and, if the popup is open, its spam marker, owner avatar and name.
     * With no adapter or in multi-select mode it only calls app.checkTelList and changes nothing
     * whatever that returns.
     */
    public void updateSpamMenu()
    {
        FileLogger.debug(TAG, "updateUiForSpam in");
        if(app == null){
            FileLogger.debug(TAG, "updateUiForSpam error!");		
            return; 
        }
        if(adapter== null || adapter.clickLocked) {
        	if(app.checkTelList()) {
        		return;
        	}
        } else {
	        // The highlighted icon needs pending work and a closed or absent popup.
	        if(app.hasPendingWork() && (menuPopup ==null || (menuPopup!=null && !menuPopup.isShowing()))) {
	        	menuIcon.setImageResource(R.drawable.main_top_menu_new_ver);
	        } else {
	        	menuIcon.setImageResource(R.drawable.main_top_menu);
	        }
        	if(menuPopup != null && menuPopup.isShowing()) {
        		ImageView menuicon = (ImageView)menuPopup.getContentView().findViewById(R.id.main_menu_new_spam_image);
        		if(menuicon != null) {
            		if(app.isSpamPending()) {
            			menuicon.setVisibility(View.VISIBLE);
            		}
            		else {
            			menuicon.setVisibility(View.GONE);
            		}
        		}
        	}
            if(menuPopup !=null&&menuPopup.isShowing()) {
				View contentView = menuPopup.getContentView();

				String displayname = PhoneOwnerProfile.getOwnerDisplayName(this);
				// Avatar errors are printed and ignored so the owner name is still filled in; a
				// null bitmap leaves the old image.
				try {
					Bitmap bitmap = PhoneOwnerProfile.getOwnerAvatarRounded();
					ImageView menu_info = (ImageView)contentView.findViewById(R.id.main_menu_new_info_image);
					if (bitmap != null) {
						bitmap = BitmapUtil.circleCrop(bitmap);
						menu_info.setImageBitmap(bitmap);
					}
				} catch(Exception e) {
                    e.printStackTrace();
				}
	    		TextView userName = (TextView) contentView.findViewById(R.id.main_menu_new_info_name);
	    		// A null or blank owner name falls back to the default display-name string.
	    		if(displayname != null && displayname.trim().length()>0) {
	    			userName.setText(displayname);
	    		} else {
	    			userName.setText(R.string.mainmenu_displayname_default);
	    		}
            }
        }
        
        FileLogger.debug(TAG, "updateUiForSpam out");
    }
    
}
