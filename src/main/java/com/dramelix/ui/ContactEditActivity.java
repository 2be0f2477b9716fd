/*
 * Edits one contact held by the Android contacts provider (its name, its phone numbers and its
 * photo) and can delete its raw contact. onCreate loads the display name, phone rows and raw
 * contact id for the contact id from the intent or saved state, and inflates one row view per
 * number into phoneContainer. phoneEntries keeps that loaded list, so container child i is always
 * compared with entry i. On save the rows are diffed against phoneEntries by position into one
 * applyBatch call, and a picked photo is written afterwards. ImagePicker holds the picked image
 * across the picker round trip: it is reset on a fresh start and on finishing, and kept in
 * instance state.
 */
package com.dramelix.ui;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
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
import android.widget.Toast;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;
import com.dramelix.net.KpiMgr;
import com.dramelix.util.AvatarLoader;
import com.dramelix.util.BitmapUtil;
import com.dramelix.util.ContactNumber;
import com.dramelix.util.ContactUtils;
import com.dramelix.util.FileLogger;
import com.dramelix.util.ImagePicker;
import com.dramelix.widget.LabelSelectListener;
import com.dramelix.widget.NumberTypePicker;
import com.dramelix.widget.NumberTypeTag;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ContactEditActivity extends FragmentActivity 
    implements View.OnClickListener, LabelSelectListener {
	/**
	 * A value of -1 means not yet known. contactId comes from the intent or the saved bundle,
	 * rawContactId is looked up in onCreate, and photoDataId is looked up lazily by refreshAvatar
	 * or saveAvatar.
	 */
	private int contactId = -1;
	private int rawContactId = -1;
	private int photoDataId = -1;

	private ContentResolver contentResolver;
	private ImageView avatarView;
	/**
	 * The app's shared TelNode for the contact, read in onCreate; refreshAvatar uses it for the
	 * fallback avatar.
	 */
	private TelNode contactNode;
	private String originalName = "";
	private EditText nameEdit;
	private ViewGroup phoneContainer;
	/**
	 * Snapshot of the numbers as loaded, never edited afterwards; its order defines which data row
	 * each container row is written back to.
	 */
	private List<ContactNumber> phoneEntries = new ArrayList<ContactNumber>();
	private final int[] phoneTypes = {
			ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
			ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE,
			ContactsContract.CommonDataKinds.Phone.TYPE_HOME,
			ContactsContract.CommonDataKinds.Phone.TYPE_WORK,
			ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM };
	/**
	 * The type label the user last tapped; onTypeSelected writes into it, so showTypePicker must
	 * have run first.
	 */
	private TextView numberTypeView;
	/**
	 * Remembers the tapped label before opening the picker, because the picker's result arrives
	 * later through onTypeSelected.
	 */
	private void showTypePicker(View view) {
		numberTypeView = (TextView) view;

		FragmentManager fm = getSupportFragmentManager();
		NumberTypePicker.showNumberTypePicker(numberTypeView, fm, "ContactEditActivity");
	}
	/**
	 * The image is chosen in order: a picked image scaled to 300 by 300, then the contact's stored
	 * photo, then AvatarLoader's avatar for contactNode. Each choice except the last is
	 * circle-cropped. onResume calls this, so returning from the picker shows the new image.
	 */
	private void refreshAvatar() {
		Bitmap bitmap = ImagePicker.getBitmap(this,
				300, 300);
		if (null != bitmap) {
			avatarView.setImageBitmap(BitmapUtil.circleCrop(bitmap));
		} else {
			// The photo id is looked up from contactId only once; later calls reuse it, and
			// saveAvatar may also fill it.
			if (photoDataId <= 0) {
				photoDataId = ContactUtils.getPhotoId(contentResolver, contactId);
			}
			
			bitmap = ContactUtils.getContactPhoto(contentResolver, photoDataId);
			if (null != bitmap) {
				avatarView.setImageBitmap(BitmapUtil.circleCrop(bitmap));
			} else {
				AvatarLoader.getInstance().showAvatar(contactNode, avatarView);
			}
		}
	}

	/**
	 * The do/while(false) lets each check break out on the first difference, which leaves unsaved
	 * true; only getting past every check sets it false. For example, with two loaded numbers and
	 * one added row, the counts are 2 and 3, so this returns true even if the new row is empty.
	 */
	private boolean hasUnsavedChanges() {
		boolean unsaved = true;
		
		//	check avatar
		do {
			// Any picked image counts as a change, whatever the other fields hold.
			Bitmap bitmap = ImagePicker.getBitmap(this,
					avatarView.getWidth(), avatarView.getHeight());
			if (null != bitmap) {
				break;
			}

			//	check name
			if (!originalName.equals(nameEdit.getEditableText().toString())) {
				break;
			}
			
			int originalPhoneSize = phoneEntries.size();
			int runningPhoneSize = phoneContainer.getChildCount();
			// A differing row count covers both added and removed rows, so the loop below can
			// index both lists up to the same size.
			if (originalPhoneSize != runningPhoneSize) {
				break;
			}

			//	compare original and revised NUMBERS
			boolean modifiedNumbers = false;
			for (int i = 0; i < originalPhoneSize; ++i) {
				ContactNumber oldEntry = phoneEntries.get(i);
				
				View numberView = phoneContainer.getChildAt(i);
				EditText contactNumber = (EditText) numberView.findViewById(R.id.contactnumber);
				String newNumber = contactNumber.getEditableText().toString();
				
				TextView numberType = (TextView) numberView.findViewById(R.id.numbertype);
				// The shown label text is compared, not the tag, because every type change through
				// onTypeSelected also rewrites the text.
				if (!oldEntry.typeLabel.equals(numberType.getText())
						|| !oldEntry.number.equals(newNumber)){
					modifiedNumbers = true;
					break;
				}
			}
			
			if (modifiedNumbers) {
				break;
			}
			
			unsaved = false;
		} while (false);
		
		return unsaved;
	}
	
	@SuppressLint("CutPasteId")
	final void saveChanges() {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		
		if (!originalName.equals(nameEdit.getEditableText().toString())) {
			ContentProviderOperation.Builder builder = null;
			String newName = nameEdit.getEditableText().toString();
			// With no stored name, an insert is needed. The outer check means newName differs from
			// the empty original, so it is non-empty and builder is always set before build.
			if (originalName.equals("")) {
				if (newName.length() > 0) {
					builder = ContentProviderOperation.newInsert(
							ContactsContract.Data.CONTENT_URI);
					builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
					builder.withValue(ContactsContract.Data.MIMETYPE, 
							ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
					builder.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, newName);
				}
			} else {
				String[] nameSelectionArgs = new String[] {
						String.valueOf(rawContactId),
						ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};
				// A cleared name deletes the raw contact's structured-name rows instead of storing
				// an empty value.
				if (newName.length() == 0) {
					builder = ContentProviderOperation.newDelete(
							ContactsContract.Data.CONTENT_URI);
					builder.withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=?" + " and "
									+ ContactsContract.Data.MIMETYPE + "=?", nameSelectionArgs);
				} else {
						// Family and middle names are blanked and the whole edited text goes into
						// the given name, so the stored name matches exactly what was typed in the
						// single field.
						builder = ContentProviderOperation.newUpdate(
								ContactsContract.Data.CONTENT_URI);
						builder.withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=?" + " and "
									+ ContactsContract.Data.MIMETYPE + "=?", nameSelectionArgs);
						builder.withValue(
								ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, "");
						builder.withValue(
								ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, "");
						builder.withValue(
								ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, newName);
				}
			}
			
			ops.add(builder.build());	
			
			// Keeps the app's shared TelNode in step with the new name and drops its cached
			// avatar. A failure here is only logged and does not stop the save.
			try {
				TelNode node = DrameLixApp.getInstance().getTelRef();
				if (null != node) {
					node.name = nameEdit.getEditableText().toString();
					AvatarLoader.getInstance().removeCachedAvatar(node);
				}
			} catch (Exception x) {
				FileLogger.debug("ContactEditActivity", "Exception from FaceBook.get().cleanCachedFace(...)");
			}
		}
		
		int originalPhoneSize = phoneEntries.size();
		int runningPhoneSize = phoneContainer.getChildCount();
		// Only positions present in both lists are compared here. For example, with 3 loaded
		// numbers and 2 rows left, positions 0 and 1 are compared and entry 2 is deleted further
		// down.
		int numberSize = originalPhoneSize < runningPhoneSize
				? originalPhoneSize : runningPhoneSize;
		
		///compare original and revised NUMBERS
		for (int i = 0; i < numberSize; ++i) {
			ContactNumber oldEntry = phoneEntries.get(i);
			
			View numberView = phoneContainer.getChildAt(i);

			TextView numberType = (TextView) numberView.findViewById(R.id.numbertype);
			// The tag holds the type code and label set in onCreate, in the addAttribute case or
			// in onTypeSelected.
			NumberTypeTag typeTag = (NumberTypeTag)numberType.getTag();
			
			EditText contactNumber = (EditText) numberView.findViewById(R.id.contactnumber);
			String newNumber = contactNumber.getEditableText().toString();
			
			// Unchanged rows add no operation, so an untouched contact produces an empty batch.
			if (oldEntry.typeLabel.equals(numberType.getText())
					&& oldEntry.number.equals(newNumber)) {
				continue;
			}
			
			//	save update 
			String[] dataIdArgs = new String[]{ String.valueOf(oldEntry.dataId) };
			
			// An existing row whose number was cleared has its stored data row deleted.
			if (newNumber != null && !newNumber.equals("")) {
				ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(
						ContactsContract.Data.CONTENT_URI);
				builder.withSelection(ContactsContract.Data._ID + "=?", dataIdArgs);
				
				builder.withValue(
						ContactsContract.CommonDataKinds.Phone.TYPE, typeTag.type);
				// A label is written only for the custom type; other types are stored by their
				// code alone.
				if (typeTag.type == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM) {
					builder.withValue(
							ContactsContract.CommonDataKinds.Phone.LABEL, typeTag.label);
				}
				builder.withValue(
						ContactsContract.CommonDataKinds.Phone.NUMBER, newNumber);
				ops.add(builder.build());
			} else {
				ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(
						ContactsContract.Data.CONTENT_URI);
				builder.withSelection(ContactsContract.Data._ID + "=?", dataIdArgs);
				ops.add(builder.build());
			}
		}
		
		// Rows past the loaded count were added in this session and become inserts; rows left
		// empty are skipped.
		if (originalPhoneSize < runningPhoneSize) {
			//	save NEW NUMBERs
			for (int i = originalPhoneSize; i < runningPhoneSize; ++i) {
				View numberView = phoneContainer.getChildAt(i);

				TextView numberType = (TextView) numberView.findViewById(R.id.numbertype);
				NumberTypeTag typeTag = (NumberTypeTag)numberType.getTag();
				
				EditText contactNumber = (EditText) numberView.findViewById(R.id.contactnumber);
				String newNumber = contactNumber.getEditableText().toString();
				
				if (null != newNumber && !newNumber.equals("")) {
					ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(
							ContactsContract.Data.CONTENT_URI);
					// New phone rows attach to rawContactId, which onCreate resolved from the
					// contact or from its first number.
					builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
			        builder.withValue(ContactsContract.Data.MIMETYPE,
			                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			        builder.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, contactNumber.getEditableText().toString());
			        builder.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, typeTag.type);
			        if (typeTag.type == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM) {
			        	// For new rows the label comes from the shown text. onTypeSelected sets
			        	// the text and the tag label to the same input, so they match.
			        	builder.withValue(ContactsContract.CommonDataKinds.Phone.LABEL, numberType.getText());
			        }
			        ops.add(builder.build());
				}
			}
		}
		//	removed extra NUMBERs
		else if (originalPhoneSize > runningPhoneSize) {
			// Loaded entries that no longer have a row are deleted by their data id.
			for (int i = runningPhoneSize; i < originalPhoneSize; ++i) {
				ContactNumber oldEntry = phoneEntries.get(i);

				String[] dataIdArgs = new String[]{ String.valueOf(oldEntry.dataId) };
		        ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(
		                ContactsContract.Data.CONTENT_URI);
		        builder.withSelection(ContactsContract.Data._ID + "=?", dataIdArgs);
		        // With an expected count of 1, applyBatch throws if this delete matches no row or
		        // several. The catch below reports that failure to the user.
		        builder.withExpectedCount(1);
		        ops.add(builder.build());
			}
		}
		//	save changes
		try {
			// The batch is applied only when it has operations. Any exception shows a toast, and
			// the photo step below still runs.
			if (ops.size() > 0)
				contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			Toast.makeText(this, "\u54e6\uff0c\u64cd\u4f5c\u5931\u8d25\u4e86", Toast.LENGTH_LONG).show();
		}
		
		//	handle profile image
		do {
			Bitmap bitmap = ImagePicker.getBitmap(this,
					avatarView.getWidth(), avatarView.getHeight());
			if (null != bitmap) {
				saveAvatar();
			}
		} while (false);
	}

	/**
	 * Encodes the picked image as PNG. It then updates the existing photo data row by id, or
	 * inserts a new photo row for the raw contact when there is none. Afterwards it clears the
	 * cached avatar of the app's TelNode.
	 */
	private void saveAvatar() {
		FileLogger.debug("ContactEditActivity", "doSaveAvatar()");
		
		ByteArrayOutputStream pngout = new ByteArrayOutputStream();
		ImagePicker.getBitmap(this, avatarView.getWidth(), avatarView.getHeight()).compress(Bitmap.CompressFormat.PNG, 100, pngout);
    	byte[] avatarPng = pngout.toByteArray();
    	
		// On API 17 and below the known photoDataId is used as is. Above that, a missing id is
		// first looked up by raw contact id so that an existing photo row is updated rather than a
		// second one inserted.
		if (Build.VERSION.SDK_INT <= 17) {
	  	    if (photoDataId > 0) {
	  	    	String dataIdArgs[] = { String.valueOf(photoDataId) };
	  	    	ContentValues avatarData = new ContentValues();
	  	    	avatarData.put(ContactsContract.CommonDataKinds.Photo.PHOTO, avatarPng);   
	  	    	getContentResolver().update(ContactsContract.Data.CONTENT_URI, 
	  	    			avatarData, 
	  	    			ContactsContract.Data._ID + "=?", 
	  	    			dataIdArgs);		
	  	    } else {
	  	    	ContentValues avatarData = new ContentValues();
	  	    	avatarData.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
	  	    	avatarData.put(ContactsContract.Data.MIMETYPE,
			    			ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
	  	    	avatarData.put(ContactsContract.CommonDataKinds.Photo.PHOTO, avatarPng);
	  	    
	  	    	getContentResolver().insert(ContactsContract.Data.CONTENT_URI, avatarData);
	  	    }
		} else {
	  	    if (photoDataId <= 0) {
	  	    	photoDataId = ContactUtils.getPhotoDataId(getContentResolver(), rawContactId);
	  	    }
	  	    
      	    if (photoDataId > 0) {
      	    	String dataIdArgs[] = { String.valueOf(photoDataId) };
      	    	ContentValues avatarData = new ContentValues();
      	    	avatarData.put(ContactsContract.CommonDataKinds.Photo.PHOTO, avatarPng);        	    	
      	    	getContentResolver().update(ContactsContract.Data.CONTENT_URI, 
      	    			avatarData, 
      	    			ContactsContract.Data._ID + "=?", 
      	    			dataIdArgs);		
      	    } else {
      	    	ContentValues avatarData = new ContentValues();
      	    	avatarData.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
      	    	avatarData.put(ContactsContract.Data.MIMETYPE,
  		    			ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
      	    	avatarData.put(ContactsContract.CommonDataKinds.Photo.PHOTO, avatarPng);
      	    
      	    	getContentResolver().insert(ContactsContract.Data.CONTENT_URI, avatarData);
      	    }
	   }
		
       // A failure while clearing the cache is only logged, because the photo itself is already
       // stored.
       try {
   		   AvatarLoader.getInstance().removeCachedAvatar(DrameLixApp.getInstance().getTelRef());
       } catch (Exception x) {
   		   FileLogger.debug("ContactEditActivity", "Exception from FaceBook.get().cleanCachedFace(...)");
       }	
	}
	
	/**
	 * Deletes every data row of the raw contact and then the raw contact row itself in one batch.
	 * It returns false and shows a toast if applyBatch throws. On success the shared TelNode gets
	 * an empty name and the pending type.
	 */
	final boolean deleteRawContact() {
		boolean deleted = true;
		
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		String[] rawContactIdArgs = new String[] { String.valueOf(rawContactId) };
        ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI);
        builder.withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=?", rawContactIdArgs);
        ops.add(builder.build());
        
        builder = ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI);
        builder.withSelection(ContactsContract.RawContacts._ID + "=?", rawContactIdArgs);
        ops.add(builder.build());
        
		//	save changes
		try {
			contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			deleted = false;
			Toast.makeText(this, "\u54e6\uff0c\u64cd\u4f5c\u5931\u8d25\u4e86", Toast.LENGTH_LONG).show();
		}
		
		if (deleted) {
			TelNode newContactInfo = DrameLixApp.getInstance().getTelRef();
			if (null != newContactInfo) {
				newContactInfo.name = "";
				newContactInfo.type = TelNode.TYPE_PENDING;
			}
		}
		
		return deleted;
	}
	
	/**
	 * Holds whichever popup was shown last; each show call replaces the reference.
	 */
	PopupWindow popupWindow;
	/**
	 * Shows a full-screen popup placed below the status bar with a black background at alpha 51 of
	 * 255, and sets the inner content to 72% of the screen width. For example, 1080 px gives (int)
	 * 777.6 = 777. The view with id common_cancel gets the save listener, and common_confirm gets
	 * the cancel listener.
	 */
	private void showDiscardDialog() {
    	popupWindow = new PopupWindow(this);
    	
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        View layout = inflater.inflate(R.layout.common_ask_pop, null);
        DisplayMetrics dm = new DisplayMetrics();  
        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);  
        wm.getDefaultDisplay().getMetrics(dm);
        View main=layout.findViewById(R.id.popmenu_maincontent);  
        ViewGroup.LayoutParams mainParams = main.getLayoutParams();  
        mainParams.width=(int) ((dm.widthPixels)*0.72f);  
        
        TextView title = (TextView)layout.findViewById(R.id.common_ask_pop_title);
        TextView done = (TextView)layout.findViewById(R.id.common_cancel);
        TextView cancel = (TextView)layout.findViewById(R.id.common_confirm);
        title.setText("\u662f\u5426\u653e\u5f03\u5f53\u524d\u7f16\u8f91\uff1f");
        done.setText("\u5426");
        cancel.setText("\u662f");
        popupWindow.setContentView(layout);
        
        popupWindow.setWidth(dm.widthPixels);  
        popupWindow.setHeight(dm.heightPixels-getStatusBarHeight());
        popupWindow.setFocusable(true);  
        popupWindow.setTouchable(true);  
        popupWindow.setOutsideTouchable(true);   
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#000000")); 
        dw.setAlpha(51);
        popupWindow.setBackgroundDrawable(dw);  
        popupWindow.setAnimationStyle(R.style.chatlist_popmenu_animation);
        popupWindow.showAtLocation(nameEdit, Gravity.NO_GRAVITY, 0, getStatusBarHeight()); 
        
        done.setOnClickListener(new ContactEditSaveListener(this));
        cancel.setOnClickListener(new ContactEditCancelListener(this));
	}

	/**
	 * Same popup setup as the discard dialog, without the content width change. The view with id
	 * common_cancel gets the dismiss listener, and common_confirm gets the done listener.
	 */
	private void showDeleteDialog() {
		popupWindow =new PopupWindow(this);
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);  
		View layout = inflater.inflate(R.layout.common_ask_pop, null);
		
		TextView title = (TextView)layout.findViewById(R.id.common_ask_pop_title);
		TextView done = (TextView)layout.findViewById(R.id.common_cancel);
		TextView cancel = (TextView)layout.findViewById(R.id.common_confirm);
		title.setText("\u662f\u5426\u5220\u9664\u8be5\u8054\u7cfb\u4eba\u6240\u6709\u4fe1\u606f\uff1f");
		DisplayMetrics dm = new DisplayMetrics();  
        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);  
        wm.getDefaultDisplay().getMetrics(dm);
		popupWindow.setContentView(layout);
		popupWindow.setWidth(dm.widthPixels);  
        popupWindow.setHeight(dm.heightPixels-getStatusBarHeight());
        popupWindow.setFocusable(true);  
        popupWindow.setTouchable(true);  
        popupWindow.setOutsideTouchable(true);   
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#000000")); 
        dw.setAlpha(51);
        popupWindow.setBackgroundDrawable(dw);  
        popupWindow.setAnimationStyle(R.style.chatlist_popmenu_animation);
        popupWindow.showAtLocation(nameEdit, Gravity.NO_GRAVITY, 0, getStatusBarHeight()); 
		
		done.setOnClickListener(new ContactEditDismissListener(this));
		cancel.setOnClickListener(new ContactEditDoneListener(this));
	}

	@Override 
    public void onTypeSelected(String label, boolean custom, String input) { 
		numberTypeView.setTag(new NumberTypeTag(ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM, input));
		numberTypeView.setText(input);
    }
	
	//	获取Android手机状态栏的高度
	public int getStatusBarHeight() {   
	    Rect visibleFrame = new Rect();   
	    getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);   
	    return visibleFrame.top;   
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		FileLogger.debug("ContactEditActivity", String.format(
				"onActivityResult(requestCode:%d, resultCode:%d)", requestCode, resultCode));

		ImagePicker.handleActivityResult2(this, requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.contactedit_back:
			FileLogger.debug("ContactEditActivity", "R.id.contactedit_back");
			if (hasUnsavedChanges()) {
				showDiscardDialog();
			} else {
				finish();
			}
			break;
			
	    case R.id.contactedit_save:
	    	// The screen closes after saving even when applyBatch failed; the failure is only
	    	// shown as a toast.
	    	saveChanges();
	    	finish();
			break;
			
		case R.id.profileimage_contactedit:
			KpiMgr.submitUrl("b39");
			MobclickAgent.onEvent(ContactEditActivity.this, "b39");
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// The keyboard is hidden before the picker menu opens over the avatar.
			ImagePicker.showPopupMenu(this, "\u8bbe\u7f6e\u5934\u50cf", avatarView);
			break;
			
		case R.id.addAttribute:
			KpiMgr.submitUrl("b40");
			MobclickAgent.onEvent(ContactEditActivity.this, "b40");

			LayoutInflater inflater = LayoutInflater.from(this);
			// A new row starts as mobile type with a null tag label and is appended last, so
			// saveChanges treats it as an insert.
			View row = inflater.inflate(R.layout.item_contactedit, null);
			
			TextView numberType = (TextView) row.findViewById(R.id.numbertype);
			numberType.setText(ContactUtils.getPhoneTypeLabel(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE));
			numberType.setTag(new NumberTypeTag(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, null));
			numberType.setOnClickListener(this);
			
			EditText contactNumber = (EditText) row.findViewById(R.id.contactnumber);
			
			View deleteRowView = row.findViewById(R.id.deleteRow);
			// The delete button carries its own row, so the deleteRow case removes exactly that
			// row.
			deleteRowView.setTag(row);
			deleteRowView.setOnClickListener(this);
			
			phoneContainer.addView(row);
			//	workaround
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
				contactNumber.clearFocus();
				contactNumber.requestFocus();
				contactNumber.setFocusable(true);
				contactNumber.setFocusableInTouchMode(true);
				
				contactNumber.setInputType(InputType.TYPE_CLASS_PHONE);
			}
			break;
			
		case R.id.deleteContact:
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			
			showDeleteDialog();
			break;
			
		case R.id.numbertype:
			showTypePicker(view);
			break;
		case R.id.deleteRow:
			// Removing a row shifts the rows after it, which changes the positional pairing used
			// by saveChanges.
			phoneContainer.removeView((View) view.getTag());
			break;
		default:
			break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileLogger.debug("ContactEditActivity", String.format("onCreate(%d)", null == savedInstanceState ? 0 : 1));
        
        setContentView(R.layout.activity_contact_edit);

		contentResolver = getContentResolver();
		
		Intent intent = getIntent();
		Bundle intentBundle = intent.getExtras();
		
		if (null == savedInstanceState) {
			ImagePicker.reset();
			contactId = intentBundle.getInt("ContactId");
		} else {
			contactId = savedInstanceState.getInt("SavedKey_ContactId");
			ImagePicker.restoreState(savedInstanceState);
		}

		findViewById(R.id.contactedit_back).setOnClickListener(this);
		Button save = (Button) findViewById(R.id.contactedit_save);
		save.setOnClickListener(this);

		avatarView = (ImageView) findViewById(R.id.profileimage_contactedit);
		avatarView.setOnClickListener(this);

		nameEdit = (EditText) findViewById(R.id.contactname_contactedit);
		// The loaded name is kept as originalName, the baseline for both the change check and the
		// save.
		originalName = ContactUtils.getDisplayName(contentResolver, contactId);
		nameEdit.setText(originalName);
		nameEdit.setSelection(nameEdit.getText().length());
		
		contactNode = DrameLixApp.getInstance().getTelRef();
		
		phoneContainer = (ViewGroup)findViewById(R.id.phoneNumberViewLayout);
		LayoutInflater inflater = LayoutInflater.from(this);
		phoneEntries = ContactUtils.getPhoneNumbers(this, contactId);
		// The contact's raw contact id is taken first; the loop below falls back to the first
		// number's raw contact id when this is negative.
		rawContactId = ContactUtils.getRawContactId(getContentResolver(), contactId);
		
		// Clearing the container first makes its children line up one to one with phoneEntries.
		phoneContainer.removeAllViews();
		for (ContactNumber entry : phoneEntries) {
			if (rawContactId < 0)
				rawContactId = entry.rawContactId;
			
			View numberView = inflater.inflate(R.layout.item_contactedit, null);
			
			TextView numberType = (TextView) numberView.findViewById(R.id.numbertype);
			numberType.setText(entry.typeLabel);
			// The tag starts with the stored type and label, so an unchanged row saves back the
			// same values.
			numberType.setTag(new NumberTypeTag(entry.type, entry.typeLabel));
			numberType.setOnClickListener(this);

			EditText contactNumber = (EditText) numberView.findViewById(R.id.contactnumber);
			contactNumber.setText(entry.number);
			
			View deleteRowView = numberView.findViewById(R.id.deleteRow);
			deleteRowView.setTag(numberView);
			deleteRowView.setOnClickListener(this);
			
			phoneContainer.addView(numberView);
		}
		
		findViewById(R.id.addAttribute).setOnClickListener(this);
		findViewById(R.id.deleteContact).setOnClickListener(this);
    }

	@Override
	protected void onDestroy() {
        super.onDestroy();
        FileLogger.debug("ContactEditActivity", "onDestroy()");
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean done = false;
        do {
        	if (KeyEvent.KEYCODE_BACK == keyCode
        			&& KeyEvent.ACTION_DOWN == event.getAction()
        			&& hasUnsavedChanges()) {
        		done = true;
        		showDiscardDialog();
        		break;
        	}

        	//	default handling
        	if (!done) {
        		done = super.onKeyDown(keyCode, event);   
        	}
        } while (false);
    	
    	return done;
    }

    @Override
    protected void onPause() {
        super.onPause();
        FileLogger.debug("ContactEditActivity", "onPause()");
        
    	// Picked-image state is dropped only when the activity is finishing, so it survives pauses
    	// such as the trip to the image picker.
    	if (isFinishing()) {
    		//	clean up temporary data
    		ImagePicker.reset();
    	}
    }

	@Override
	protected void onRestart() {
	    super.onRestart();
	    FileLogger.debug("ContactEditActivity", "onRestart()");
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    FileLogger.debug("ContactEditActivity", "onRestoreInstanceState(...)");
	    super.onRestoreInstanceState(savedInstanceState);
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        FileLogger.debug("ContactEditActivity", "onResume()");
        // Redraws the avatar each time the screen returns, which picks up an image chosen while it
        // was in the background.
        refreshAvatar();
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
        FileLogger.debug("ContactEditActivity", "onSaveInstanceState");
        
        // Only the contact id and ImagePicker state are saved; everything else is rebuilt in
        // onCreate.
        outState.putInt("SavedKey_ContactId", contactId);
        ImagePicker.saveState(outState);
        
        super.onSaveInstanceState(outState);
	}

    @Override
    protected void onStart() {
        super.onStart();
        FileLogger.debug("ContactEditActivity", "onStart()");
    }
    
	@Override
	protected void onStop() {
	    super.onStop();
	    FileLogger.debug("ContactEditActivity", "onStop()");
	}
    
}
