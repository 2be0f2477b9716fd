/*
 * Edits the phone owner's card: avatar, display name and a list of typed phone numbers. onCreate
 * loads the stored name and the "type,number" entries from PhoneOwnerProfile and inflates one
 * editable row per entry into phoneNumberLayout. Rows can be added or deleted, and tapping a row's
 * type label opens NumberTypePicker, whose choice comes back through onTypeSelected to the label
 * remembered in currentTypeView. Save reads the rows back in screen order and writes them. Leaving
 * by the back button or back key first compares the screen with the stored profile and asks before
 * discarding. ImagePicker is reset on a fresh launch and when finishing, and its state is carried
 * through the instance Bundle in between.
 */
package com.dramelix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.util.BitmapUtil;
import com.dramelix.util.ContactUtils;
import com.dramelix.util.FileLogger;
import com.dramelix.util.ImagePicker;
import com.dramelix.util.LayoutUtil;
import com.dramelix.util.PhoneOwnerProfile;
import com.dramelix.widget.LabelSelectListener;
import com.dramelix.widget.NumberTypePicker;

import java.util.ArrayList;

public class MyCardEditActivity extends FragmentActivity implements View.OnClickListener,LabelSelectListener{
	private ImageView avatarView;
	private EditText nameEdit;
	private Button saveButton;
	private TextView currentTypeView;
	private ViewGroup phoneNumberLayout;
	PopupWindow popupWindow;
	private final int[] numberTypes = {Phone.TYPE_MOBILE, Phone.TYPE_WORK_MOBILE, Phone.TYPE_HOME, Phone.TYPE_WORK, Phone.TYPE_CUSTOM};
	private final String logTag = "MyCardEditActivity";
	/**
	 * Name as loaded in onCreate; hasUnsavedChanges compares the edited text against it.
	 */
	private String savedName="";
	private final String dialogTag="Dlg_Tag_CustomNumType";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_my_card_edit);
		findViewById(R.id.mycardedit_back).setOnClickListener(this);
		saveButton =(Button)findViewById(R.id.mycardedit_save);
		saveButton.setOnClickListener(this);
		
		// A null Bundle means a fresh launch, so earlier picker state is cleared. Otherwise the
		// state written by onSaveInstanceState is restored, so a picked avatar survives
		// recreation.
		if(savedInstanceState==null){
			ImagePicker.reset();
		}else{
			ImagePicker.restoreState(savedInstanceState);
		}
		
		avatarView = (ImageView)findViewById(R.id.myavatar);
		avatarView.setOnClickListener(this);
		nameEdit = (EditText)findViewById(R.id.myname);
		savedName = PhoneOwnerProfile.getOwnerDisplayName(this);
		// Only a non-blank name is shown, with the cursor placed after its last character.
		if(savedName!=null && savedName.trim().length()>0){
			nameEdit.setText(savedName);
			nameEdit.setSelection(savedName.length());
		}
		
		phoneNumberLayout = (ViewGroup)findViewById(R.id.phoneNumberViewLayout);
        //初始化整个数字输入布局
		phoneNumberLayout.removeAllViews();
		LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each entry is expected as "type,number", and each becomes one row in the same order.
		ArrayList<String> numbers = PhoneOwnerProfile.getPhoneNameEntries(this);
		
		for(String s: numbers) {
			String[] token = s.split(",");
			if(token==null) break;
			// An entry must split into exactly two parts; the first malformed entry ends the loop,
			// so later entries get no row. For example, "Mobile,123" gives type "Mobile" and
			// number "123", while "a,b,c" gives three tokens and stops.
			if(token.length!=2) break;
			View view = li.inflate(R.layout.item_contactedit, null);
			TextView nt= (TextView) view.findViewById(R.id.numbertype);
			String numType = token[0];
			nt.setText(numType);
			// saveContacts writes the tag, not the shown text, so both must carry the same label.
			nt.setTag(numType);
			nt.setOnClickListener(this);
			EditText nr= (EditText) view.findViewById(R.id.contactnumber);
			nr.setText(token[1]);
			View deleteButton = view.findViewById(R.id.deleteRow); 
			// The delete button carries its own row, so onClick can remove that row directly.
			deleteButton.setTag(view);
            deleteButton.setOnClickListener(this); 
			phoneNumberLayout.addView(view);
		}

		TextView addNumberBar = (TextView)findViewById(R.id.addAttribute);
		addNumberBar.setOnClickListener(this);//添加电话号码点击事件 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycardedit_back:
			// The back button asks for confirmation only when something differs from the stored
			// profile.
			if (hasUnsavedChanges()) {
				showDiscardPopup();
			}else {
				finish();
			}
			break;
		case R.id.mycardedit_save:
			saveContacts();
			finish();
			break;
		case R.id.myavatar:
			ImagePicker.showPopupMenu(this,"设置头像",avatarView);
			// Hides the soft keyboard while the avatar menu is shown.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);			
			break;
		// Every row's type label shares this id, so one case serves all rows.
		case R.id.numbertype:
			showTypeDialog(v);
			break;
		case R.id.deleteRow:
			//点击删除电话号时调用
			phoneNumberLayout.removeView((View)v.getTag());
			break;
		case R.id.addAttribute:
			//点击添加电话号码布局时调用
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.item_contactedit, null);
			TextView nt = (TextView) view.findViewById(R.id.numbertype);
			// 添加电话框设置默认为手机
			nt.setText(ContactUtils.getPhoneTypeLabel(Phone.TYPE_MOBILE));
			nt.setTag(ContactUtils.getPhoneTypeLabel(Phone.TYPE_MOBILE));
			nt.setOnClickListener(this);
			EditText nr = (EditText) view.findViewById(R.id.contactnumber);
			View deleteButton=view.findViewById(R.id.deleteRow);
			deleteButton.setTag(view);
			deleteButton.setOnClickListener(this); 
			phoneNumberLayout.addView(view);   
			// On API level 11 and lower the new number field is given focus and phone input
			// explicitly.
			if(android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB){
				nr.clearFocus();
		    	nr.requestFocus();
		    	nr.setFocusable(true);
		    	nr.setFocusableInTouchMode(true);
		    	nr.setInputType(InputType.TYPE_CLASS_PHONE);
			}
		default:
			break;
		}
	}

	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	FileLogger.debug(logTag, "onRestoreInstanceState(...)");
    	super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	FileLogger.debug(logTag, "onSaveInstanceState");
    	ImagePicker.saveState(outState);
    	super.onSaveInstanceState(outState);
    }
	  
	/**
	 * Checks run in order: a picked avatar, then the name, then the rows against the stored
	 * entries by index. A different row count counts as a change. For example, stored "Mobile,123"
	 * against one row showing "Mobile" and "124" fails the number check and returns true.
	 */
	private boolean hasUnsavedChanges(){
		boolean changed =false;
		
		// A non-null bitmap from the picker counts as a change, whatever the stored avatar is.
		Bitmap bitmap = ImagePicker.getBitmap(this,this.avatarView.getWidth(),this.avatarView.getHeight());
		if(bitmap!=null){
			changed = true;
	    } else {
	    	if(savedName.equals(this.nameEdit.getEditableText().toString())==false){
	    		changed = true;
	    	} else {
	    		ArrayList<String> numbers= PhoneOwnerProfile.getPhoneNameEntries(this);
	    		int count = numbers.size();
	    		int row_count = phoneNumberLayout.getChildCount();
	    		if(count == row_count) {
	    			for(int i=0;i<count;i++){
	    				String[] typeNumber = numbers.get(i).split(",");
	    				// A malformed stored entry ends the comparison and reports no change.
	    				if(typeNumber==null){
	    					changed = false;
	    					break;
	    				}
	    				if(typeNumber.length!=2){
	    					changed = false;
	    					break;
	    				}
	    				
	    				View numberrow= phoneNumberLayout.getChildAt(i);
	    				TextView nt = (TextView) numberrow.findViewById(R.id.numbertype);
	    				EditText nr= (EditText) numberrow.findViewById(R.id.contactnumber);
	    				
	    				// The type check compares against the shown text, while saving uses the
	    				// tag.
	    				if(typeNumber[0].equals(nt.getText())==false) {
	    					changed = true;
	    					break;
	    				}
	    				if(typeNumber[1].equals(nr.getEditableText().toString())==false) {
	    					changed = true;
	    					break;
	    				}
	    			}
	    		} else {
	    			changed = true;
	    		}
	    	}
	    }
		return changed;
	}
	
private void showDiscardPopup(){
    	
    	// The popup starts below the visible top, at y = statusBarHeight, and covers the rest of
    	// the screen, acting as a dimmed overlay with the dialog inside.
    	int statusBarHeight = LayoutUtil.getVisibleTop(this);
    	popupWindow = new PopupWindow(this);
    	
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView =  inflater.inflate(R.layout.common_ask_pop, null);
    	DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        
        View mainFrame = contentView.findViewById(R.id.popmenu_maincontent);
    	// The dialog body takes 72% of the screen width; 1080 px gives (int) 777.6 = 777 px.
    	mainFrame.getLayoutParams().width =  (int) (dm.widthPixels*0.72f);
        TextView show_content = (TextView)contentView.findViewById(R.id.common_ask_pop_title);
        TextView show_cancel = (TextView)contentView.findViewById(R.id.common_cancel);
        TextView show_confirm= (TextView)contentView.findViewById(R.id.common_confirm);
        show_content.setText("是否放弃当前编辑？");
        show_cancel.setText("否");
        show_confirm.setText("是");
        
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(dm.widthPixels);
        popupWindow.setHeight(dm.heightPixels - statusBarHeight);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#000000"));
        // An alpha of 51 out of 255 makes the black backdrop about 20% opaque.
        dw.setAlpha(51);
        popupWindow.setBackgroundDrawable(dw);
        
        popupWindow.setAnimationStyle(R.style.chatlist_popmenu_animation);
        popupWindow.showAtLocation(phoneNumberLayout, Gravity.NO_GRAVITY, 0, statusBarHeight);
        
        show_cancel.setOnClickListener(new MyCardSaveListener(this));
        show_confirm.setOnClickListener(new MyCardEditCancelListener(this));

    }
	
	/**
	 * The avatar is written only if one was picked, and the name is always written, even when
	 * empty. Rows are read in screen order into two lists that stay paired by index, and empty
	 * numbers are kept.
	 */
	final void saveContacts() {
		Bitmap avatarBitmap=ImagePicker.getBitmap(this,this.avatarView.getWidth(),this.avatarView.getHeight());
		if(avatarBitmap!=null) {
			PhoneOwnerProfile.saveOwnerAvatar(this,avatarBitmap);
		}
		
		PhoneOwnerProfile.saveOwnerDisplayName(this, nameEdit.getEditableText().toString());
		
		ArrayList<String> numberTypes = new ArrayList<String>();
		ArrayList<String> numbers = new ArrayList<String>();
		
		int count = phoneNumberLayout.getChildCount();
		for(int i=0;i<count;i++){
			View numberrow= phoneNumberLayout.getChildAt(i);
			TextView numbertype = (TextView) numberrow.findViewById(R.id.numbertype);
			// The type comes from the tag, which onTypeSelected updates along with the text.
			String numberType=(String)numbertype.getTag();
			numberTypes.add(numberType);
			
			EditText number = (EditText) numberrow.findViewById(R.id.contactnumber);
			numbers.add(number.getEditableText().toString());
		}
		
		PhoneOwnerProfile.savePhoneNames(this, numberTypes, numbers);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is passed to ImagePicker; the super implementation is not called.
		ImagePicker.handleActivityResult2(this, requestCode, resultCode,data);
	}
	
	/**
	 * A freshly picked bitmap wins over the stored rounded owner avatar, and both are
	 * circle-cropped. If neither exists, the view keeps its layout image. The view's current size
	 * is passed to the picker as the target size.
	 */
	private void refreshAvatar(){
		Bitmap bitmap = ImagePicker.getBitmap(this,this.avatarView.getWidth(),this.avatarView.getHeight());
		if(bitmap!=null){
			avatarView.setImageBitmap(BitmapUtil.circleCrop(bitmap));
	    } else {
	    	Bitmap ownbitmap = PhoneOwnerProfile.getOwnerAvatarRounded();
			if(ownbitmap!=null)
				avatarView.setImageBitmap(BitmapUtil.circleCrop(ownbitmap));
	    }
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the avatar updates after returning from the picker.
		refreshAvatar();
	}

	private void showTypeDialog(View view) {
		// Remembers the tapped label so onTypeSelected updates that row.
		currentTypeView = (TextView)view;

		FragmentManager fm = this.getSupportFragmentManager();
		
		NumberTypePicker.showNumberTypePicker(currentTypeView, fm, "MyCardActivity");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		FileLogger.debug(logTag, "onPause()");
        // The picker is reset only when the activity is really closing, so a recreation keeps the
        // picked avatar.
        if(this.isFinishing()){
        	ImagePicker.reset();
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key press with changes shows the popup and consumes the key. Otherwise the
		// default handling runs.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(hasUnsavedChanges() == true) {
				showDiscardPopup();
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onTypeSelected(String numberType, boolean cancelled, String numberLabel) {
		currentTypeView.setTag(numberLabel);
    	currentTypeView.setText(numberLabel);
	}

}
