/*
 * Shows one collected entry: sender name, address, avatar, linkified content, save time and
 * remark, plus a popup menu of actions toggled by the Menu key. threadId 0 marks the user's own
 * note: the owner's avatar and name are shown and the menu offers edit but hides reply and show.
 * Other entries hide edit instead. collectionData is the shared state. onActivityResult replaces
 * it with the entry returned by the add screen, and onResume refreshes its name from the contact
 * lookups each time the screen comes back, then rebinds the avatar click.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;
import com.dramelix.ui.CollectionListActivityAdapter.CollectionData;
import com.dramelix.util.AvatarLoader;
import com.dramelix.util.BitmapUtil;
import com.dramelix.util.LayoutUtil;
import com.dramelix.util.PhoneOwnerProfile;

import java.util.Timer;

public class CollectionEditActivity extends FragmentActivity{
	private Button rightImageButton;
	CollectionData collectionData;
	private TextView nameView;
	private TextView telView;
	ImageView photoView;
	TextView remarkView;
	private TextView contentView;
	private TextView timeView;
	
	DrameLixApp app;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return replaces the entry. Name and avatar are left alone, since the
		// add screen does not change them.
		if(resultCode == RESULT_OK){
			collectionData = (CollectionData) data.getParcelableExtra("com.dramelix.ui.collection.data");
			contentView.setText(collectionData.content);
			timeView.setText("收藏于 "+collectionData.time);
			remarkView.setText(collectionData.remark);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_edit);
				
		// onCreate dereferences this without a null check, so the extra must be present.
		collectionData = (CollectionData) getIntent().getParcelableExtra("com.dramelix.ui.collection.data");
		
		app = DrameLixApp.getInstance();
		rightImageButton = (Button) findViewById(R.id.collection_edit_right_image);

		nameView = (TextView) findViewById(R.id.collection_edit_name);
		telView = (TextView) findViewById(R.id.collection_edit_tel);
		photoView = (ImageView) findViewById(R.id.collection_edit_photo);
		remarkView = (TextView) findViewById(R.id.collection_edit_remark);
		contentView = (TextView)findViewById(R.id.collection_edit_content);
		timeView = (TextView) findViewById(R.id.collection_edit_time);

		nameView.setText(collectionData.name);
		telView.setText(collectionData.address);
		
		contentView.setText(collectionData.content);
		// Applied after setText so the link detection runs on the final content.
		LayoutUtil.linkifyTextView(contentView);

		timeView.setText("收藏于 "+collectionData.time);
		
		// An empty remark leaves the layout's own remark text in place. The remark must not be
		// null here.
		if(collectionData.remark.length()>0){
			remarkView.setText(collectionData.remark);
		}
		
		// The address lookup chooses the avatar source below. A null result means no contact
		// matches this address.
		TelNode node = app.findTelByAddress(collectionData.address);
		
		// Own note: the owner avatar is circle-cropped. If no bitmap exists, the layout's default
		// image stays.
		if (collectionData.threadId == 0) {

            Bitmap bitmap = PhoneOwnerProfile.getOwnerAvatarRounded();
            if (bitmap !=null) {
                bitmap = BitmapUtil.circleCrop(bitmap);
                photoView.setImageBitmap(bitmap);
            }
            
            String ownerName = PhoneOwnerProfile.getOwnerDisplayName(this);
            if((ownerName!=null)  && (ownerName.trim().length()>0)){
            	nameView.setText(ownerName);
            }
		} else {		
			if (node==null) {
				
				// With a positive threadId the thread lookup is tried. When that also fails, a
				// placeholder TelNode built from the stored name and address, marked TYPE_ERROR,
				// is handed to AvatarLoader. Any other threadId, for example -5, goes straight to
				// the placeholder.
				if(collectionData.threadId>0){
					TelNode nodeTemp = app.findTelByThreadId(collectionData.threadId);
					if(nodeTemp!=null){
						AvatarLoader.getInstance().showAvatar(nodeTemp, photoView);
					}else{
						if (nodeTemp==null) {
							nodeTemp = TelNode.newPending(collectionData.name, collectionData.address);
							nodeTemp.type = TelNode.TYPE_ERROR;
						}
						AvatarLoader.getInstance().showAvatar(nodeTemp, photoView);
					}
				}else{
					TelNode nodeTemp = TelNode.newPending(collectionData.name, collectionData.address);
					nodeTemp.type = TelNode.TYPE_ERROR;
					AvatarLoader.getInstance().showAvatar(nodeTemp, photoView);
				}

			} else {
				// The avatar is only loaded when the entry has a non-empty address. Otherwise the
				// layout's image stays.
				if(collectionData.address!=null && collectionData.address.length()>0){
					AvatarLoader.getInstance().showAvatar(app.findTelByAddress(collectionData.address), photoView);
				}
			}		
		}

		findViewById(R.id.collection_edit_cancel).setOnClickListener(new FinishEditActivityListener(this));
		remarkView.setOnClickListener(new EditActionListener(this));
		rightImageButton.setOnClickListener(new ForwardClickListener(this));
		bindPhotoClick();

		View pophead = null;
		LayoutInflater mInflater = LayoutInflater.from(this);
		pophead = mInflater.inflate(R.layout.collection_edit_top_menu_layout, null);
		bindMenuItems(pophead);
		// When the thread no longer exists, the show item is only greyed. Its click listener is
		// still bound.
		if(collectionData.threadId>0){
			if(app.findTelByThreadId(collectionData.threadId)==null){
				TextView showView = (TextView) pophead.findViewById(R.id.collection_edit_menu_item_show_text);
				showView.setTextColor(Color.parseColor("#bdbdbd"));
			}												
		}
		// Own notes hide reply and show; every other entry hides edit, so edit appears only for
		// threadId 0.
		if(collectionData.threadId == 0){
			RelativeLayout replyItem = (RelativeLayout) pophead.findViewById(R.id.collection_edit_menu_item_reply);
			replyItem.setVisibility(View.GONE);
			RelativeLayout showItem = (RelativeLayout) pophead.findViewById(R.id.collection_edit_menu_item_show);
			showItem.setVisibility(View.GONE);
		}else{
			RelativeLayout editItem = (RelativeLayout) pophead.findViewById(R.id.collection_edit_menu_item_edit);
			editItem.setVisibility(View.GONE);
		}
		
		// The popup is focusable and given a transparent background drawable. PopupWindow needs a
		// background for outside taps and Back to dismiss it.
		menuPopup = new PopupWindow(pophead, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		menuPopup.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(android.graphics.Color.parseColor("#00000000"));
		menuPopup.setBackgroundDrawable(dw);

		LinearLayout outmenu = (LinearLayout)pophead.findViewById(R.id.collection_edit_top_menu_layout);
		// The menu root is made focusable so its key listener receives key events while the popup
		// holds focus.
		outmenu.setOnKeyListener(new DismissOnKeyListener(this));
		outmenu.setFocusable(true);
		outmenu.setFocusableInTouchMode(true);
	}
	
	private void bindMenuItems(View pophead) {
		RelativeLayout repostItem = (RelativeLayout) pophead.findViewById(R.id.collection_edit_menu_item_repost);
		RelativeLayout replyItem = (RelativeLayout) pophead.findViewById(R.id.collection_edit_menu_item_reply);
		RelativeLayout showItem = (RelativeLayout) pophead.findViewById(R.id.collection_edit_menu_item_show);
		RelativeLayout editItem = (RelativeLayout) pophead.findViewById(R.id.collection_edit_menu_item_edit);
		RelativeLayout copyItem = (RelativeLayout) pophead.findViewById(R.id.collection_edit_menu_item_copy);
		RelativeLayout deleteItem = (RelativeLayout) pophead.findViewById(R.id.collection_edit_menu_item_delete);
		
		repostItem.setOnClickListener(new CopyContentListener(this));
		replyItem.setOnClickListener(new SendCollectionListener(this));
		showItem.setOnClickListener(new SendCollectionCheckedListener(this));
		editItem.setOnClickListener(new OpenAddActivityListener(this));
		copyItem.setOnClickListener(new CopyToClipboardListener(this));
		deleteItem.setOnClickListener(new DeleteConfirmListener(this));
	}
	
	/**
	 * Picks the avatar click action. For a conversation entry whose type is not 2: no contact
	 * gives the detail dialog, a system contact gives the node dialog, and any other contact gives
	 * contact info. Own notes and type 2 open the owner's card. It is called from onCreate and
	 * onResume so contact changes between visits are reflected.
	 */
	private void bindPhotoClick(){
		TelNode node = app.findTelByAddress(collectionData.address);
		if (collectionData.threadId != 0 && collectionData.type != 2) {
			if (node == null) {	
				photoView.setOnClickListener(new ShowDetailDialogListener(this));
			} else {
				if (node.isSystemType()) {
					photoView.setOnClickListener(new ShowNodeDialogListener(this, node));
				} else {
					photoView.setOnClickListener(new OpenContactInfoListener(this, node));
				}
			} 
		} else {
			photoView.setOnClickListener(new OpenMyCardListener(this));
		}
	}
	
	PopupWindow menuPopup;
	void showMenu(android.view.View view) {
		// The popup's top edge sits at the bottom of the title bar minus an offset. Example: title
		// bar at screen y 50 with height 120 and an offset of 10 gives y 160. x is half the bar's
		// screen x, negated, measured from the right edge, so 0 when the bar starts at the left.
		int topOff = getResources().getDimensionPixelSize(R.dimen.titled_popup_menu_top_offset);
		
		RelativeLayout parentLayout = (RelativeLayout) this.findViewById(R.id.collection_edit_top_titlebar);
		int[] location = new int[2];
		parentLayout.getLocationOnScreen(location); 
		int parentHeight = parentLayout.getHeight();
		menuPopup.showAtLocation(parentLayout,Gravity.TOP|Gravity.RIGHT, -location[0]/2, location[1] + parentHeight - topOff);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back passes through to super unchanged. Menu toggles the popup, and the event still goes
		// to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if(menuPopup!=null &&menuPopup.isShowing()){
				menuPopup.dismiss();
			} else {
				showMenu(null);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		// Name refresh: address lookup first, then thread lookup. If neither finds a contact, the
		// stored name is kept.
		TelNode node = app.findTelByAddress(collectionData.address);
		
		if (collectionData.threadId != 0 && collectionData.type != 2) {
		    if (node != null) {
				collectionData.name = node.name;
			}else{
				node = app.findTelByThreadId(collectionData.threadId);
				if (node != null) {
					collectionData.name = node.name;
				}
			}
		}
		
		if (collectionData.threadId != 0 && collectionData.type != 2) {
			if (node==null) {
				// Without a contact, the avatar comes from the thread lookup only for a positive
				// threadId. The stored name is shown either way.
				if(collectionData.threadId>0){
					AvatarLoader.getInstance().showAvatar(app.findTelByThreadId(collectionData.threadId), photoView);
				}
				nameView.setText(collectionData.name);
			} else {
				// With a contact but an empty address, neither avatar nor name is refreshed.
				if(collectionData.address!=null && collectionData.address.length()>0){
					AvatarLoader.getInstance().showAvatar(node, photoView);
					nameView.setText(collectionData.name);
				}
			}		 
		}else{
			
            Bitmap bitmap = PhoneOwnerProfile.getOwnerAvatarRounded();
            if (bitmap != null) {
                bitmap = BitmapUtil.circleCrop(bitmap);
                photoView.setImageBitmap(bitmap);
            }
            
            String ownerName = PhoneOwnerProfile.getOwnerDisplayName(this);
            if((ownerName!=null) && (ownerName.trim().length()>0)){
            	nameView.setText(ownerName);
            }else{
            	// Falls back to the same label the add screen stores as the name of a
            	// self-authored note.
            	nameView.setText("自己");
            }
            // Own notes and type 2 entries show no address line.
            telView.setVisibility(View.GONE);
		}
		
		bindPhotoClick();

		super.onResume();
	}

	/**
	 * Same remark editor as the add screen, but prefilled from the stored entry rather than the
	 * view, so the layout's default remark text never appears in the field.
	 */
	final void showRemarkDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View remarkDialog = inflater.inflate(R.layout.collection_remark_add, null);
        Dialog dialog = new Dialog(this, R.style.collection_remark_add_bg);
        dialog.setContentView(remarkDialog);

        Window window = dialog.getWindow();
        window.getAttributes();
        window.setGravity(Gravity.CENTER);
        
        dialog.setCanceledOnTouchOutside(false);
        
        EditText remarkEdit = (EditText) remarkDialog.findViewById(R.id.collection_remark_add_content);
        TextView cancelButton = (TextView) remarkDialog.findViewById(R.id.collection_remark_add_cancel);
        TextView delButton = (TextView)remarkDialog.findViewById(R.id.collection_remark_add_del_confirm);
        
        remarkEdit.setText(collectionData.remark);
        remarkEdit.setSelection(collectionData.remark.length());
        
        cancelButton.setOnClickListener(new DismissEditDialogListener(this, dialog));
        delButton.setOnClickListener(new SaveEditedTitleListener(this, remarkEdit, dialog));
        
        dialog.show();
        
        // bring up the keyboard once the dialog is on screen
        ShowEditKeyboardTask task = new ShowEditKeyboardTask(this, dialog);
        Timer timer = new Timer(true);
        timer.schedule(task, 500L);
	}
}
