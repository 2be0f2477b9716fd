/*
 * Shows the phone owner's card: the avatar, the display name and the phone numbers. onResume calls
 * refreshView each time, so edits made in MyCardEditActivity appear on return. Clicks on back,
 * edit and avatar all go through onClick by view id, and an avatar tap opens an enlarged popup.
 * Touches on the scroll view are also fed to a GestureDetector driven by CardGestureListener.
 */
package com.dramelix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.util.BitmapUtil;
import com.dramelix.util.CardGestureListener;
import com.dramelix.util.DeviceInfo;
import com.dramelix.util.PhoneOwnerProfile;

import java.util.ArrayList;

public class MyCardActivity extends Activity implements OnClickListener,
		OnTouchListener {
	private Button editButton;
	private ImageView avatarView;

	private TextView nameView;
	private ScrollView scrollView;
	private GestureDetector gestureDetector;
	PopupWindow avatarPopup;
	/**
	 * Holds the owner avatar from the last refresh without the circle crop; the enlarged popup
	 * shows it.
	 */
	private Bitmap avatarBitmap;
	
	/**
	 * Clears the number rows first so repeated resumes do not duplicate them. The device's own
	 * number comes first, labeled "手机" (mobile). Each entry from getPhoneNameEntries then has to
	 * split on commas into exactly two parts, for example "Work,12345" gives label Work and number
	 * 12345. An entry with any other number of parts is skipped.
	 */
	private void refreshView() {
		avatarBitmap = PhoneOwnerProfile.getOwnerAvatarRounded();
		// With no avatar, the image view keeps whatever it already shows.
		if (avatarBitmap != null) {
			avatarView.setImageBitmap(BitmapUtil.circleCrop(avatarBitmap));
		}
		String contactName = PhoneOwnerProfile
				.getOwnerDisplayName(MyCardActivity.this);
		// A null or whitespace-only name falls back to the default display-name string.
		if (contactName != null && contactName.trim().length() > 0) {
			nameView.setText(contactName);
		} else {
			nameView.setText(R.string.mycardedit_displayname_default);
		}

		ViewGroup phoneNumberViewGroup = (ViewGroup) findViewById(R.id.phoneNumberViewLayout);
		phoneNumberViewGroup.removeAllViews();

		String phoneNumber = DeviceInfo.getInstance(MyCardActivity.this)
				.getPhoneNumber();

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		if(phoneNumber != null && !phoneNumber.equals("")) {
			View numberItem = inflater.inflate(R.layout.item_contactinfo, null);
			TextView numberType = (TextView) numberItem
					.findViewById(R.id.numbertype);
			numberType.setText("手机");
			TextView numberValue = (TextView) numberItem
					.findViewById(R.id.contactnumber);
			numberValue.setText(phoneNumber);
			phoneNumberViewGroup.addView(numberItem);
		}
		
		ArrayList<String> telNameEntries = PhoneOwnerProfile
				.getPhoneNameEntries(MyCardActivity.this);

		for (String info : telNameEntries) {
			String[] numberInfo = info.split(",");
			if (numberInfo != null && numberInfo.length == 2) {
				View newItem = inflater
						.inflate(R.layout.item_contactinfo, null);
				TextView textTxtview = (TextView) newItem
						.findViewById(R.id.numbertype);
				textTxtview.setText(numberInfo[0]);
				TextView numberTxtview = (TextView) newItem
						.findViewById(R.id.contactnumber);
				numberTxtview.setText(numberInfo[1]);

				phoneNumberViewGroup.addView(newItem);
			}
		}

	}

	/**
	 * Must run after setContentView and before onCreate attaches listeners to these fields.
	 */
	private void bindViews() {
		editButton = (Button) findViewById(R.id.mycard_edit);
		avatarView = (ImageView) findViewById(R.id.mycard_avatar);
		nameView = (TextView) findViewById(R.id.mycard_name);
		scrollView = (ScrollView) findViewById(R.id.scrollView_myCard);
	}
	/**
	 * The popup is half the screen height, centered and transparent, and falls back to
	 * bg_contact_self when no avatar was loaded. Tapping it is handled by MyCardCancelListener.
	 */
	private void showEnlargedAvatar(){
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		View view = LayoutInflater.from(this).inflate(R.layout.enlarged_avatar, null);
		ImageView enlargedAvatarView = (ImageView)view.findViewById(R.id.enlarged_avatar);
		if(avatarBitmap == null){
			enlargedAvatarView.setImageBitmap(BitmapFactory.decodeResource(getResources(),  R.drawable.bg_contact_self));

		}else{
			enlargedAvatarView.setImageBitmap(avatarBitmap);
		}
		
		LinearLayout rootPanel = (LinearLayout)findViewById(R.id.rootview_mycard);
		avatarPopup = new PopupWindow(this);
		avatarPopup.setContentView(view);
		avatarPopup.setWidth(metrics.widthPixels);
		avatarPopup.setHeight(metrics.heightPixels / 2);
		avatarPopup.setFocusable(true);
		avatarPopup.setTouchable(true);
		avatarPopup.setOutsideTouchable(true);
		avatarPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		avatarPopup.showAtLocation(rootPanel, Gravity.CENTER, 0,0);
		view.setOnClickListener(new MyCardCancelListener(this));
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mycard_back:
			finish();
			break;
		case R.id.mycard_edit:
			Intent intent = new Intent();
			intent.setClass(MyCardActivity.this, MyCardEditActivity.class);
			startActivity(intent);
			break;
		case R.id.mycard_avatar:
			showEnlargedAvatar();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_card);
		bindViews();
		findViewById(R.id.mycard_back).setOnClickListener(this);
		editButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		gestureDetector = new GestureDetector(this, new CardGestureListener(
				MyCardActivity.this));
		scrollView.setOnTouchListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshView();
	}

	/**
	 * The detector sees every event on the scroll view, but the return value comes from the
	 * activity's own onTouchEvent, not from the detector.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
