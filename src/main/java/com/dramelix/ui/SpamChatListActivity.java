/*
 * Lists the spam messages stored for one address, which comes in through an intent extra. The
 * header shows a contact name or the bare number. The activity registers itself on the app object,
 * and its resumed flag, read through isForeground, together with reloadMessages let other code
 * refresh the list while it is shown. A long press opens a full-screen popup whose buttons act on
 * the pressed item's index.
 */
package com.dramelix.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.threadchat.ChatMessageUtils;
import com.dramelix.util.LayoutUtil;
import com.dramelix.util.SmsMessageStore;

public class SpamChatListActivity extends Activity{

	ChatListAdapter adapter;
	ListView listView;
	String address;
	DrameLixApp app;
	PopupWindow popupWindow;
	private boolean resumed = false;
	
	/**
	 * The contact is found by address first, then through the address's thread id. A name is shown
	 * only when one is found and it differs from the number; otherwise the address is shown as an
	 * unknown number.
	 */
	private void refreshHeader(){
		TextView stranger = (TextView)findViewById(R.id.spam_chatlist_strangerNumber);
		TextView staticTel = (TextView)findViewById(R.id.spam_chatlist_address);
		TextView staticName = (TextView)findViewById(R.id.spam_chatlist_name);
		ImageView indentify = (ImageView)findViewById(R.id.spam_chatlist_identify);
		TelNode tel = DrameLixApp.getInstance().findTelByAddress(
				address);
		if (tel == null) {
			int tid = SmsMessageStore.findThreadIdByAddress(address);
			tel = DrameLixApp.getInstance().findTelByThreadId(tid);
		}
		
		if (tel != null && !tel.name.equals(tel.phoneNumber)) {
			stranger.setVisibility(View.GONE);
			staticTel.setVisibility(View.VISIBLE);
			staticName.setVisibility(View.VISIBLE);
			indentify.setVisibility(View.GONE);
			staticName.setText(tel.name);
			staticTel.setText(address);
            if (tel.isError()) indentify.setVisibility(View.VISIBLE);
		} else {
			stranger.setVisibility(View.VISIBLE);
			staticTel.setVisibility(View.GONE);
			staticName.setVisibility(View.GONE);
			indentify.setVisibility(View.GONE);
			stranger.setText(address);
		}
	}
	
	public void showLongPressMenu(int index) {
		// The popup covers the screen below the visible top. On a 1080-pixel-wide screen, the menu
		// box inside it is (int)(1080 × 0.72) = 777 pixels wide.
		final int mtop = LayoutUtil.getVisibleTop(this);
		DisplayMetrics dm = new DisplayMetrics();  
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);  
        wm.getDefaultDisplay().getMetrics(dm);  
		popupWindow = new PopupWindow(this);
		LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = layoutInflater.inflate(R.layout.spam_chatlist_long_menu, null);
		View main = popView.findViewById(R.id.spam_chatlist_long_menu_main);
		ViewGroup.LayoutParams lp = main.getLayoutParams();
		lp.width = (int)(dm.widthPixels * 0.72f);
		popupWindow.setContentView(popView);
		popupWindow.setWidth(dm.widthPixels);
		popupWindow.setHeight(dm.heightPixels - mtop);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		ColorDrawable bg = new ColorDrawable(Color.parseColor("#000000"));
		// An alpha of 51 out of 255 darkens the content behind the popup by about one fifth.
		bg.setAlpha(51);
		popupWindow.setBackgroundDrawable(bg);
		popupWindow.setAnimationStyle(R.style.chatlist_popmenu_animation);
		popupWindow.showAtLocation(listView, Gravity.NO_GRAVITY, 0, mtop);
		
		// Tapping anywhere on the popup's root view closes it, while each button gets a listener
		// bound to the pressed item's index.
		popView.setOnClickListener(new SpamListCloseListener(this));
		Button del = (Button)popView.findViewById(R.id.spam_chatlist_long_menu_delete);
		del.setOnClickListener(new SpamItemDeleteListener(this,index));
		Button share = (Button)popView.findViewById(R.id.spam_chatlist_long_menu_repost);
		share.setOnClickListener(new SpamItemShareListener(this,index));
		Button copy = (Button)popView.findViewById(R.id.spam_chatlist_long_menu_copy);
		copy.setOnClickListener(new SpamItemCopyListener(this,index));
		Button retore = (Button)popView.findViewById(R.id.spam_chatlist_long_menu_recover);
		retore.setOnClickListener(new SpamItemRestoreListener(this, index));
		ChatMessageUtils.setEnabled(true);
	}
	
	public boolean isForeground() {
		return resumed;
	}
	
	/**
	 * Items are reloaded from the database for the same address. A null result hides the list, and
	 * a non-null one sets the adapter again and shows the list.
	 */
	public void reloadMessages() {
		adapter.items = SmsDatabaseHelper.getInstance().getSpamByAddress(address);
		if(adapter.items!=null){
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_spam_chatlist);
		app = DrameLixApp.getInstance();
		app.spamChatListActivity = this;
		Bundle bundle = getIntent().getExtras();
		// The address is read from the launch intent's extras, and both the header and every query
		// are keyed by it.
		address = bundle.getString("com.dramelix.ui.spam.data.dddress");
		
		View back = findViewById(R.id.spam_chatlist_back);
		back.setOnClickListener(new SpamListBackListener(this));
		
		adapter = new ChatListAdapter(this,SmsDatabaseHelper.getInstance().getSpamByAddress(address));
		
		listView = (ListView)findViewById(R.id.spam_chatlist_list);
		listView.setAdapter(adapter);
		// The list is scrolled to the last item, for example index 4 when there are 5 messages, so
		// the newest message is in view.
		if(adapter.getCount()>0){
			listView.setSelection(adapter.getCount()-1);
		}
	}
	
	
	@Override
	public void onPause(){
		super.onPause();
		resumed = false;
	}
	
	@Override
	public void onResume(){
		// The flag is set before the refresh, so isForeground already reads true while the list
		// and the header are being redrawn.
		resumed = true;
		adapter.notifyDataSetChanged();
		refreshHeader();
		super.onResume();
	}
	
}
