/*
 * Static helpers for the main screen. buildTopMenu assembles the top popup menu and gives each
 * item a click listener that shares the popup. The other methods serve MainActivityLoader:
 * collectThreadsWithMessages, updateNodeFlags and flagIfInList mark conversation nodes, and
 * applyCachedNames swaps in newer cached bodies. fitNodeName and fitTextToWidth cut a text to a
 * pixel width with a proportional guess, then correct it one character at a time.
 */
package com.dramelix.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.NodeState;
import com.dramelix.bean.TelNode;
import com.dramelix.config.SettingManager;
import com.dramelix.net.DeviceSettings;
import com.dramelix.net.KpiMgr;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.IntHolder;
import com.dramelix.util.PhoneOwnerProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MainActivityUtils {
	/**
	 * Inflates the menu layout and sets its indicator images from the upgrade flag, the
	 * pending-spam flag and the new-function setting. It also fills the owner card and the
	 * collection count, then returns the popup without showing it.
	 */
	static PopupWindow buildTopMenu(final MainActivity activity) {
		KpiMgr.submitAsync(activity, "AA7");//统计menu弹出次数
        final DrameLixApp app = DrameLixApp.getInstance();
        View mainView = LayoutInflater.from(activity).inflate(R.layout.main_top_menu_layout, null);
        // Both sizes wrap the content. The popup is focusable so back and menu keys reach
        // MenuKeyListener.
        final PopupWindow topPopupWindow = new PopupWindow(mainView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
        
        View topMenuLayout = mainView.findViewById(R.id.main_top_menu_layout);
        topMenuLayout.setOnKeyListener(new MenuKeyListener(topPopupWindow));
        
		ImageView newVerImage=(ImageView)mainView.findViewById(R.id.main_menu_new_ver_image);
		if(DeviceSettings.getInstance().isNeedUpgrade()){
			newVerImage.setVisibility(View.VISIBLE);
		}
		else{
			newVerImage.setVisibility(View.GONE);
		}
		   
        
        final RelativeLayout itemInfoLayout = (RelativeLayout)mainView.findViewById(R.id.main_top_menu_item_info);
        TextView newInfoName = (TextView)mainView.findViewById(R.id.main_menu_new_info_name);
        Bitmap ownerUserIcon = PhoneOwnerProfile.getOwnerAvatarEffect();
        ImageView newInfoImage=(ImageView)mainView.findViewById(R.id.main_menu_new_info_image);
        // Without an owner avatar the image keeps whatever the layout defines.
        if(ownerUserIcon!=null){
        	newInfoImage.setImageBitmap(ownerUserIcon);
        }
        String ownerUserName = PhoneOwnerProfile.getOwnerDisplayName(activity);
        // A null, blank or whitespace-only owner name falls back to the default string.
        if(ownerUserName!=null && ownerUserName.trim().length()>0){
        	newInfoName.setText(ownerUserName);
        }else{
        	newInfoName.setText(R.string.mainmenu_displayname_default);
        }
        itemInfoLayout.setOnClickListener(new MyCardClickListener(activity, topPopupWindow));

		final RelativeLayout itemStoreupLayout = (RelativeLayout)mainView.findViewById(R.id.main_top_menu_item_storeup);
		itemStoreupLayout.setOnClickListener(new CollectionClickListener(activity, topPopupWindow));

        final RelativeLayout itemSpamLayout = (RelativeLayout)mainView.findViewById(R.id.main_top_menu_item_spamsms);
        ImageView newSpamImage=(ImageView)mainView.findViewById(R.id.main_menu_new_spam_image);
        if(app.isSpamPending()){
        	newSpamImage.setVisibility(View.VISIBLE);
        }
        else{
        	newSpamImage.setVisibility(View.GONE);
        }
        itemSpamLayout.setOnClickListener(new SpamClickListener(app, activity, topPopupWindow));
        
        final RelativeLayout itemFunctionsHelpLayout = (RelativeLayout)mainView.findViewById(R.id.main_top_menu_item_functions);
        ImageView newFunctionInfoimageview =(ImageView)mainView.findViewById(R.id.main_menu_new_function_info);
        
		if(SettingManager.getInstanceWithContext(activity).isShowRedDotNewFunctionIntro())
		{
			newFunctionInfoimageview.setVisibility(View.VISIBLE);
		}
		else
		{
			newFunctionInfoimageview.setVisibility(View.GONE);
		}
		itemFunctionsHelpLayout.setOnClickListener(new FunctionHelpClickListener(activity, topPopupWindow));

		final RelativeLayout itemSetLayout=(RelativeLayout)mainView.findViewById(R.id.main_top_menu_item_set);
		itemSetLayout.setOnClickListener(new SettingClickListener(activity, topPopupWindow));

		final RelativeLayout itemTodoLayout = (RelativeLayout) mainView.findViewById(R.id.main_top_menu_item_todo);
		itemTodoLayout.setOnClickListener(new TodoClickListener(activity, topPopupWindow, app));
		
		//Collection data
		TextView countView = (TextView) mainView
				.findViewById(R.id.main_top_menu_collections_num);
		// A count of zero or less leaves the label empty instead of showing 0.
		if(app.countCollections(activity)>0){
			countView.setText(app.countCollections(activity) + "");
		}else{
			countView.setText("");
		}
		final View itemSuggestionLayout = mainView.findViewById(R.id.main_top_menu_item_suggestion);
		itemSuggestionLayout.setOnClickListener(new SuggestionClickListener(topPopupWindow, activity));
		topPopupWindow.setFocusable(true);
		topMenuLayout.setFocusableInTouchMode(true);
		//初始化ColorDrawable将弹出层背景调为全透明
		ColorDrawable cd = new ColorDrawable(Color.parseColor("#00000000"));
		topPopupWindow.setBackgroundDrawable(cd);
		return topPopupWindow;
	}
	
	/**
	 * Returns a prefix of body whose measured width ends within 7 pixels of textWidth where the
	 * text allows. Example: a 100-character body 500 pixels wide with textWidth 200 starts from
	 * 100 * 200 / 500 = 40 characters. It then steps one character at a time, down while wider
	 * than 207 and up while narrower than 193 with characters left. A body that already fits is
	 * returned whole.
	 */
	public static String fitTextToWidth(String body, Paint paint, int textWidth) {
		int length = body.length();
		int width = (int) paint.measureText(body);
		String text = body;
		if (width > textWidth) {
			length = length * textWidth / width;
			if (length > 0) {
				text = body.substring(0,length);
				width = (int) paint.measureText(text);
			}
		}

		// This branch runs only when the proportional guess is still wider than textWidth; a guess
		// up to textWidth + 7 is kept as it is.
		if (width > textWidth ) {
			while (width > textWidth + 7) {
				length -- ;
				text = body.substring(0,length);
				width = (int) paint.measureText(text);
			}
		} else {
			int bodyLength = body.length();
			while (width < textWidth - 7 && length < bodyLength) {
				length++;
				text = body.substring(0,length);
				width = (int) paint.measureText(text);
			}
		}
		return text;
	}

	/**
	 * Replaces node.body with the cached text for the node's groupId when the cached time in
	 * Pair.first is later than node.lastTime. An empty map changes nothing.
	 */
	public static  void applyCachedNames(Context context, List nodes, Paint paint, int textWidth) {
		SmsDatabaseHelper app = SmsDatabaseHelper.getInstance(context);
		Map map = app.getMergeTextMap();
		if (!map.isEmpty()) {
			Pair bodyPair = null;
			for (Object nodeObj : nodes) {
				TelNode node = (TelNode) nodeObj;
				bodyPair = (Pair) map.get(node.groupId);
				if (bodyPair != null && ((Long)bodyPair.first).longValue() > node.lastTime) {
					node.body = (String) bodyPair.second;
				}
			}
		}
	}

	/**
	 * For each distinct threadid in the msglist table, adds the first node with that groupId to
	 * threadList; ids with no matching node are skipped. Example: threads 5 and 9 matching two
	 * nodes both named A give two list entries and a count of 1.
	 */
	public static void collectThreadsWithMessages(Context context, List nodes, ArrayList threadList, IntHolder msgCount) {
		threadList.clear();
		msgCount.value = 0;

		HashSet contactSet = new HashSet();
		SmsDatabaseHelper dbHelper = SmsDatabaseHelper.getInstance(context);
		Cursor cursor = null; 
		try {
			SQLiteDatabase box = dbHelper.getReadableDatabase();
			cursor = box.rawQuery("select distinct threadid from msglist", null);
			while (cursor.moveToNext()) {
				int threadId = cursor.getInt(0);
				TelNode node = null;
				for (Object object : nodes) {
					TelNode candidate = (TelNode) object;
					if (candidate.groupId == threadId) {
						node = candidate;
						break;
					}
				}
				if (node != null) {
					threadList.add(node);
					contactSet.add(node.name);
				}
			}
		} catch (SQLException e) {
			// a failed query keeps what was collected so far
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Counting distinct names rather than threads means several threads sharing one name add
		// only one.
		msgCount.value = contactSet.size();
	}

	/**
	 * Does the same fitting as fitTextToWidth but writes the result into node.extra.label,
	 * creating the NodeState when it is missing. A node with a null body keeps its existing label.
	 */
	public static void fitNodeName(TelNode node, Paint paint, int textWidth) {
		if (node.body != null) {
			if (node.extra==null) {
				node.extra = new NodeState();
			}
			node.extra.label = node.body;
			int length=node.body.length();
			int width = (int) paint.measureText(node.body);
			if (width > textWidth) {
				length = node.body.length() * textWidth / width;
				if (length > 0) {
					node.extra.label = node.body.substring(0, length);
					width = (int) paint.measureText(node.extra.label);
				}
			}
			if (width > textWidth) {
				while (width > textWidth + 7) {
					length--;
					node.extra.label = node.body.substring(0, length);
					width = (int) paint.measureText(node.extra.label);
				}
			} else {
				int len=node.body.length();
				while (width < textWidth - 7 && length < len) {
					length++;
					node.extra.label = node.body.substring(0, length);
					width = (int) paint.measureText(node.extra.label);
				}
			}
		}
	}

	/**
	 * Overwrites the flags with bit 8, adds 4 when the node has unread messages, and adds 1 when
	 * threadList holds a node with the same groupId and an equal address. node.extra and each
	 * matching entry's address must be non-null.
	 */
	public static void updateNodeFlags(ArrayList threadList, TelNode node) {
		node.extra.flags=8;
		if (node.unreadCount > 0) {
			node.extra.flags=node.extra.flags | 4;
		}
		for (Object inObj : threadList) {
			TelNode inNode=(TelNode)inObj;
			if (inNode.groupId != node.groupId) {
				continue;
			}
			if (inNode.address.equals(node.address)) {
				node.extra.flags=node.extra.flags | 1;
			}
		}
	}

	public static void fitNodeNames(List nodes, Paint paint, int textWidth) {
		for (Object object : nodes) {
			TelNode node=(TelNode)object;
			fitNodeName(node, paint, textWidth);
		}
	} 

	/**
	 * Sets node.readFlag to 1 and returns true when the node's groupId appears in recordList. The
	 * loop does not stop at the first match, and an empty list returns false.
	 */
	public static boolean flagIfInList(TelNode node, ArrayList recordList) {
		boolean result = false;
		for (Object object : recordList) {
			Integer value = (Integer)object;
			if (value.intValue() == node.groupId) {
				node.readFlag=1;
				result = true;
			}
		}
		return result;
	}
}
