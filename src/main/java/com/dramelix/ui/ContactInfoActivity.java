/*
 * Shows one contact's photo, name and up to eight phone numbers, each in a fixed row with call and
 * message actions. onCreate binds the views, reads the contact id from the launching intent and
 * attaches a gesture detector to the scroll view. onResume reloads the details each time the
 * screen returns, or finishes if the contact is gone. loadContactDetails stores each number as a
 * tag on its row, call and message views, and onClick later reads that tag back to dial or open a
 * chat. When a contact has more than one number, a background task is started, and
 * appendRecentLabel can mark one row's type label by its zero-based index.
 */
package com.dramelix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;
import com.dramelix.net.KpiMgr;
import com.dramelix.util.AvatarLoader;
import com.dramelix.util.BitmapUtil;
import com.dramelix.util.CardGestureListener;
import com.dramelix.util.ContactNumber;
import com.dramelix.util.ContactUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 联系人详情页面
 */
public class ContactInfoActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Starts at -1 and is replaced in onCreate by the intent extra, with the group offset removed;
	 * every ContactUtils query and the edit intent use this value.
	 */
	private int contactId = -1;
	private String displayName = "";
	/**
	 * Holds the full, uncropped contact photo from the last load. The profile view shows a
	 * circle-cropped copy, while showEnlargedAvatar shows this bitmap as is. It stays null when
	 * the contact has no photo.
	 */
	private Bitmap avatarBitmap;
	/**
	 * Comes from the application's getTelRef in onCreate and is used only to draw a generated
	 * avatar when the contact has no stored photo.
	 */
	private TelNode contactNode;

	/**
	 * Replaced by a new popup on each avatar tap; the dismiss listener receives the activity.
	 */
	PopupWindow avatarPopup;

	private ImageView profileImage;
	private TextView contactName;
	private Button editButton;
	/**
	 * Each of the eight row groups (row, type label, number text, message and call buttons) serves
	 * one number slot; slot n shows the n-th number returned by ContactUtils.getPhoneNumbers.
	 */
	private RelativeLayout row1;
	private TextView typeLabel1;
	private TextView numberText1;
	private ImageView sendMsgButton1;
	private ImageView callButton1;
	private RelativeLayout row2;
	private TextView typeLabel2;
	private TextView numberText2;
	private ImageView sendMsgButton2;
	private ImageView callButton2;
	private RelativeLayout row3;
	private TextView typeLabel3;
	private TextView numberText3;
	private ImageView sendMsgButton3;
	private ImageView callButton3;
	private RelativeLayout row4;
	private TextView typeLabel4;
	private TextView numberText4;
	private ImageView sendMsgButton4;
	private ImageView callButton4;
	private RelativeLayout row5;
	private TextView typeLabel5;
	private TextView numberText5;
	private ImageView sendMsgButton5;
	private ImageView callButton5;
	private RelativeLayout row6;
	private TextView typeLabel6;
	private TextView numberText6;
	private ImageView sendMsgButton6;
	private ImageView callButton6;
	private RelativeLayout row7;
	private TextView typeLabel7;
	private TextView numberText7;
	private ImageView sendMsgButton7;
	private ImageView callButton7;
	private RelativeLayout row8;
	private TextView typeLabel8;
	private TextView numberText8;
	private ImageView sendMsgButton8;
	private ImageView callButton8;

	/**
	 * Fed every touch on the scroll view by onTouch, so the card gesture listener can react to
	 * swipes over the details.
	 */
	private GestureDetector gestureDetector;

	/**
	 * Runs on every onResume, so the view must be rebuilt from scratch. The photo is looked up
	 * first, then the name, then each number is written into its slot, and finally the search for
	 * the most recent number is started.
	 */
	private void loadContactDetails() {
		int i = 0;
		int photoId = ContactUtils.getPhotoId(getContentResolver(), contactId);
		avatarBitmap = ContactUtils.getContactPhoto(getContentResolver(),
				photoId);
		// With a stored photo, a circle-cropped copy is shown; otherwise AvatarLoader draws an
		// avatar for contactNode.
		if (avatarBitmap != null) {
			profileImage.setImageBitmap(BitmapUtil.circleCrop(avatarBitmap));
		} else {
			AvatarLoader.getInstance().showAvatar(contactNode, profileImage);
		}
		profileImage.setOnClickListener(this);

		displayName = ContactUtils.getDisplayName(getContentResolver(),
				contactId);
		contactName.setText(displayName);
		// All rows and their dividers are hidden before filling, so a number removed since the
		// last resume does not leave a stale row on screen.
		row1.setVisibility(View.GONE);
		row2.setVisibility(View.GONE);
		row3.setVisibility(View.GONE);
		row4.setVisibility(View.GONE);
		row5.setVisibility(View.GONE);
		row6.setVisibility(View.GONE);
		row7.setVisibility(View.GONE);
		row8.setVisibility(View.GONE);

		// Divider layout_view belongs to row1, layout_view1 to row2, and so on up to layout_view7
		// for row8; each divider is made visible together with its row below.
		findViewById(R.id.layout_view).setVisibility(View.GONE);
		findViewById(R.id.layout_view1).setVisibility(View.GONE);
		findViewById(R.id.layout_view2).setVisibility(View.GONE);
		findViewById(R.id.layout_view3).setVisibility(View.GONE);
		findViewById(R.id.layout_view4).setVisibility(View.GONE);
		findViewById(R.id.layout_view5).setVisibility(View.GONE);
		findViewById(R.id.layout_view6).setVisibility(View.GONE);
		findViewById(R.id.layout_view7).setVisibility(View.GONE);

		List<ContactNumber> numbers = ContactUtils.getPhoneNumbers(this,
				contactId);
		LinearLayout numberAreaLayout = null;
		// Collects every non-null number, empty strings included, in list order. This includes
		// numbers past the eighth, which get no row, and it is handed to the background task.
		ArrayList<String> numberList = new ArrayList<String>();
		for (ContactNumber contactNumber : numbers) {
			// The counter goes up for every number, including ones that are skipped. The slot
			// therefore always matches the number's position in the list: with numbers "", "123",
			// the first row stays hidden and "123" fills row2.
			i++;
			if (contactNumber.number != null) {
				numberList.add(contactNumber.number);
			}
			switch (i) {
			case 1:
				// A null or empty number continues the enclosing for loop, not the switch, so its
				// row and divider stay hidden and no listeners or tags are set on them.
				if (contactNumber.number == null
						|| contactNumber.number.equals("")) {
					continue;
				}
				row1.setVisibility(View.VISIBLE);
				numberText1.setText(contactNumber.number);
				numberAreaLayout = (LinearLayout) findViewById(R.id.num_area_01_contactinfo);
				// The number is stored as a tag on the tap area and on both buttons, because
				// onClick has no other way to learn which number a view belongs to.
				numberAreaLayout.setTag(contactNumber.number);
				numberAreaLayout.setOnClickListener(this);
				typeLabel1.setText(contactNumber.buildDisplayText());
				sendMsgButton1.setTag(contactNumber.number);
				sendMsgButton1.setOnClickListener(this);
				callButton1.setTag(contactNumber.number);
				callButton1.setOnClickListener(this);
				findViewById(R.id.layout_view).setVisibility(View.VISIBLE);
				break;
			case 2:
				if (contactNumber.number == null
						|| contactNumber.number.equals("")) {
					continue;
				}
				row2.setVisibility(View.VISIBLE);
				numberText2.setText(contactNumber.number);
				numberAreaLayout = (LinearLayout) findViewById(R.id.num_area_02_contactinfo);
				numberAreaLayout.setTag(contactNumber.number);
				numberAreaLayout.setOnClickListener(this);
				typeLabel2.setText(contactNumber.buildDisplayText());
				sendMsgButton2.setTag(contactNumber.number);
				sendMsgButton2.setOnClickListener(this);
				findViewById(R.id.layout_view1).setVisibility(View.VISIBLE);
				callButton2.setTag(contactNumber.number);
				callButton2.setOnClickListener(this);
				break;
			case 3:
				if (contactNumber.number == null
						|| contactNumber.number.equals("")) {
					continue;
				}
				row3.setVisibility(View.VISIBLE);
				numberText3.setText(contactNumber.number);
				numberAreaLayout = (LinearLayout) findViewById(R.id.num_area_03_contactinfo);
				numberAreaLayout.setTag(contactNumber.number);
				numberAreaLayout.setOnClickListener(this);
				typeLabel3.setText(contactNumber.buildDisplayText());
				sendMsgButton3.setTag(contactNumber.number);
				sendMsgButton3.setOnClickListener(this);
				findViewById(R.id.layout_view2).setVisibility(View.VISIBLE);
				callButton3.setTag(contactNumber.number);
				callButton3.setOnClickListener(this);
				break;
			case 4:
				if (contactNumber.number == null
						|| contactNumber.number.equals("")) {
					continue;
				}

				row4.setVisibility(View.VISIBLE);
				numberText4.setText(contactNumber.number);
				numberAreaLayout = (LinearLayout) findViewById(R.id.num_area_04_contactinfo);
				numberAreaLayout.setTag(contactNumber.number);
				numberAreaLayout.setOnClickListener(this);
				typeLabel4.setText(contactNumber.buildDisplayText());
				sendMsgButton4.setTag(contactNumber.number);
				sendMsgButton4.setOnClickListener(this);
				findViewById(R.id.layout_view3).setVisibility(View.VISIBLE);
				callButton4.setTag(contactNumber.number);
				callButton4.setOnClickListener(this);
				break;
			case 5:
				if (contactNumber.number == null
						|| contactNumber.number.equals("")) {
					continue;
				}
				row5.setVisibility(View.VISIBLE);
				numberText5.setText(contactNumber.number);
				numberAreaLayout = (LinearLayout) findViewById(R.id.num_area_05_contactinfo);
				numberAreaLayout.setTag(contactNumber.number);
				numberAreaLayout.setOnClickListener(this);
				typeLabel5.setText(contactNumber.buildDisplayText());
				sendMsgButton5.setTag(contactNumber.number);
				sendMsgButton5.setOnClickListener(this);
				findViewById(R.id.layout_view4).setVisibility(View.VISIBLE);
				callButton5.setTag(contactNumber.number);
				callButton5.setOnClickListener(this);
				break;
			case 6:
				if (contactNumber.number == null
						|| contactNumber.number.equals("")) {
					continue;
				}
				row6.setVisibility(View.VISIBLE);
				numberText6.setText(contactNumber.number);
				numberAreaLayout = (LinearLayout) findViewById(R.id.num_area_06_contactinfo);
				numberAreaLayout.setTag(contactNumber.number);
				numberAreaLayout.setOnClickListener(this);
				typeLabel6.setText(contactNumber.buildDisplayText());
				sendMsgButton6.setTag(contactNumber.number);
				sendMsgButton6.setOnClickListener(this);
				findViewById(R.id.layout_view5).setVisibility(View.VISIBLE);
				callButton6.setTag(contactNumber.number);
				callButton6.setOnClickListener(this);
				break;
			case 7:
				if (contactNumber.number == null
						|| contactNumber.number.equals("")) {
					continue;
				}
				row7.setVisibility(View.VISIBLE);
				numberText7.setText(contactNumber.number);
				numberAreaLayout = (LinearLayout) findViewById(R.id.num_area_07_contactinfo);
				numberAreaLayout.setTag(contactNumber.number);
				numberAreaLayout.setOnClickListener(this);
				typeLabel7.setText(contactNumber.buildDisplayText());
				sendMsgButton7.setTag(contactNumber.number);
				sendMsgButton7.setOnClickListener(this);
				findViewById(R.id.layout_view6).setVisibility(View.VISIBLE);
				callButton7.setTag(contactNumber.number);
				callButton7.setOnClickListener(this);
				break;
			case 8:
				if (contactNumber.number == null
						|| contactNumber.number.equals("")) {
					continue;
				}
				row8.setVisibility(View.VISIBLE);
				numberText8.setText(contactNumber.number);
				numberAreaLayout = (LinearLayout) findViewById(R.id.num_area_08_contactinfo);
				numberAreaLayout.setTag(contactNumber.number);
				numberAreaLayout.setOnClickListener(this);
				typeLabel8.setText(contactNumber.buildDisplayText());
				sendMsgButton8.setTag(contactNumber.number);
				sendMsgButton8.setOnClickListener(this);
				findViewById(R.id.layout_view7).setVisibility(View.VISIBLE);
				callButton8.setTag(contactNumber.number);
				callButton8.setOnClickListener(this);
				// A ninth or later number matches no case, so it is not displayed, but it is still
				// in numberList.
				break;
			}

		}
		/* 查找最近使用的号码,设置操作标签显示文本 */
		if (numberList.size() > 1) {
			// A fresh single-thread executor is created per load. Calling shutdown right after
			// execute lets the submitted task finish and then lets its thread end, so no executor
			// is kept between resumes. With zero or one number there is nothing to choose between,
			// so no task starts.
			ContactInfoHandler handler = new ContactInfoHandler(this);
			ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.execute(
					new ContactMatchTask(handler, this, numberList));
			executor.shutdown();
		}
	}

	/**
	 * Package-visible and final so it can be called from outside this class. The index is
	 * zero-based: 0 marks typeLabel1 and 7 marks typeLabel8, and any other value does nothing. The
	 * marker is appended to the current text, so a second call for the same index adds it twice
	 * until the next load resets the label. Like any view update, it must run on the main thread.
	 */
	final void appendRecentLabel(int index) {
		switch (index) {
		case 0:
			typeLabel1.setText(typeLabel1.getText().toString() + "  |  最近");
			break;
		case 1:
			typeLabel2.setText(typeLabel2.getText().toString() + "  |  最近");
			break;
		case 2:
			typeLabel3.setText(typeLabel3.getText().toString() + "  |  最近");
			break;
		case 3:
			typeLabel4.setText(typeLabel4.getText().toString() + "  |  最近");
			break;
		case 4:
			typeLabel5.setText(typeLabel5.getText().toString() + "  |  最近");
			break;
		case 5:
			typeLabel6.setText(typeLabel6.getText().toString() + "  |  最近");
			break;
		case 6:
			typeLabel7.setText(typeLabel7.getText().toString() + "  |  最近");
			break;
		case 7:
			typeLabel8.setText(typeLabel8.getText().toString() + "  |  最近");
			break;
		}
	}

	/**
	 * Builds a popup sized from the screen metrics: full width and half height. On a 1080x1920
	 * screen that is 1080x960, centred over the root layout.
	 */
	private void showEnlargedAvatar() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.enlarged_avatar, null);

		// Without a stored photo, the enlarged view keeps whatever image its layout defines; the
		// generated avatar is not copied here.
		if (avatarBitmap != null) {
			ImageView imageView = (ImageView) view
					.findViewById(R.id.enlarged_avatar);
			imageView.setImageBitmap(avatarBitmap);
		}

		LinearLayout rootView = (LinearLayout) findViewById(R.id.rootview_contactinfo);

		avatarPopup = new PopupWindow(this);
		avatarPopup.setContentView(view);
		avatarPopup.setWidth(metrics.widthPixels);
		avatarPopup.setHeight(metrics.heightPixels / 2);
		// Focusable lets the popup take key events such as back while it is open.
		avatarPopup.setFocusable(true);
		// 设置允许在外点击消失
		avatarPopup.setTouchable(true);
		avatarPopup.setOutsideTouchable(true);
		avatarPopup
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		avatarPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		// 触摸头像周围自动消失
		view.setOnClickListener(new ContactInfoDismissListener(this));
	}

	/**
	 * Dispatches on the clicked view's id. The number rows and buttons depend on the tags set in
	 * loadContactDetails, so they only respond after a load has run.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.contactinfo_back: {
			this.finish();
		}
			break;
		case R.id.btn_edit_contact: {
			// Reports the event key b38 to both KpiMgr and the Umeng analytics agent before
			// opening the editor.
			KpiMgr.submitUrl("b38");
			com.umeng.analytics.MobclickAgent.onEvent(this, "b38");

			intent = new Intent();
			intent.setClass(this, ContactEditActivity.class);
			// The editor receives the id after the group offset has been removed. This activity
			// reloads in onResume, so edits show on return.
			intent.putExtra("ContactId", contactId);
			startActivity(intent);
		}
			break;
		case R.id.profileimage: {
			showEnlargedAvatar();
		}
			break;
		// Tapping anywhere on a number area dials directly, the same as its call button.
		// ACTION_CALL places the call without a confirmation screen and needs the CALL_PHONE
		// permission.
		case R.id.num_area_01_contactinfo:
		case R.id.num_area_02_contactinfo:
		case R.id.num_area_03_contactinfo:
		case R.id.num_area_04_contactinfo:
		case R.id.num_area_05_contactinfo:
		case R.id.num_area_06_contactinfo:
		case R.id.num_area_07_contactinfo:
		case R.id.num_area_08_contactinfo: {
			// The tag holds the raw number text, so "123 456" becomes the URI "tel:123 456" with
			// no reformatting.
			LinearLayout numAreaArea = (LinearLayout) v;
			Intent callIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + numAreaArea.getTag().toString()));
			startActivity(callIntent);
		}
			break;
		case R.id.call_01_contactinfo:
		case R.id.call_02_contactinfo:
		case R.id.call_03_contactinfo:
		case R.id.call_04_contactinfo:
		case R.id.call_05_contactinfo:
		case R.id.call_06_contactinfo:
		case R.id.call_07_contactinfo:
		case R.id.call_08_contactinfo: {
			ImageView callButton = (ImageView) v;
			Intent callIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + callButton.getTag().toString()));
			startActivity(callIntent);
		}
			break;
		case R.id.sending_msg_01_contactinfo:
		case R.id.sending_msg_02_contactinfo:
		case R.id.sending_msg_03_contactinfo:
		case R.id.sending_msg_04_contactinfo:
		case R.id.sending_msg_05_contactinfo:
		case R.id.sending_msg_06_contactinfo:
		case R.id.sending_msg_07_contactinfo:
		case R.id.sending_msg_08_contactinfo: {
			ImageView messageButton = (ImageView) v;
			// The contact's display name from the last load is passed along with the number, so
			// the chat opens under that name.
			String number = messageButton.getTag().toString();
			DrameLixApp.getInstance().openChatWithNumber(displayName,
					ContactInfoActivity.this, number);
		}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; the window feature cannot be changed once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contactinfo);

		profileImage = (ImageView) findViewById(R.id.profileimage);
		contactName = (TextView) findViewById(R.id.contactname);
		row1 = (RelativeLayout) findViewById(R.id.row_1_contactinfo);
		row2 = (RelativeLayout) findViewById(R.id.row_2_contactinfo);
		row3 = (RelativeLayout) findViewById(R.id.row_3_contactinfo);
		row4 = (RelativeLayout) findViewById(R.id.row_4_contactinfo);
		row5 = (RelativeLayout) findViewById(R.id.row_5_contactinfo);
		row6 = (RelativeLayout) findViewById(R.id.row_6_contactinfo);
		row7 = (RelativeLayout) findViewById(R.id.row_7_contactinfo);
		row8 = (RelativeLayout) findViewById(R.id.row_8_contactinfo);
		typeLabel1 = (TextView) findViewById(R.id.typetv1);
		typeLabel2 = (TextView) findViewById(R.id.typetv2);
		typeLabel3 = (TextView) findViewById(R.id.typetv3);
		typeLabel4 = (TextView) findViewById(R.id.typetv4);
		typeLabel5 = (TextView) findViewById(R.id.typetv5);
		typeLabel6 = (TextView) findViewById(R.id.typetv6);
		typeLabel7 = (TextView) findViewById(R.id.typetv7);
		typeLabel8 = (TextView) findViewById(R.id.typetv8);
		numberText1 = (TextView) findViewById(R.id.contactnumber1);
		numberText2 = (TextView) findViewById(R.id.contactnumber2);
		numberText3 = (TextView) findViewById(R.id.contactnumber3);
		numberText4 = (TextView) findViewById(R.id.contactnumber4);
		numberText5 = (TextView) findViewById(R.id.contactnumber5);
		numberText6 = (TextView) findViewById(R.id.contactnumber6);
		numberText7 = (TextView) findViewById(R.id.contactnumber7);
		numberText8 = (TextView) findViewById(R.id.contactnumber8);

		sendMsgButton1 = (ImageView) findViewById(R.id.sending_msg_01_contactinfo);
		sendMsgButton2 = (ImageView) findViewById(R.id.sending_msg_02_contactinfo);
		sendMsgButton3 = (ImageView) findViewById(R.id.sending_msg_03_contactinfo);
		sendMsgButton4 = (ImageView) findViewById(R.id.sending_msg_04_contactinfo);
		sendMsgButton5 = (ImageView) findViewById(R.id.sending_msg_05_contactinfo);
		sendMsgButton6 = (ImageView) findViewById(R.id.sending_msg_06_contactinfo);
		sendMsgButton7 = (ImageView) findViewById(R.id.sending_msg_07_contactinfo);
		sendMsgButton8 = (ImageView) findViewById(R.id.sending_msg_08_contactinfo);
		callButton1 = (ImageView) findViewById(R.id.call_01_contactinfo);
		callButton2 = (ImageView) findViewById(R.id.call_02_contactinfo);
		callButton3 = (ImageView) findViewById(R.id.call_03_contactinfo);
		callButton4 = (ImageView) findViewById(R.id.call_04_contactinfo);
		callButton5 = (ImageView) findViewById(R.id.call_05_contactinfo);
		callButton6 = (ImageView) findViewById(R.id.call_06_contactinfo);
		callButton7 = (ImageView) findViewById(R.id.call_07_contactinfo);
		callButton8 = (ImageView) findViewById(R.id.call_08_contactinfo);

		editButton = (Button) findViewById(R.id.btn_edit_contact);
		contactNode = DrameLixApp.getInstance().getTelRef();
		findViewById(R.id.contactinfo_back).setOnClickListener(this);
		editButton.setOnClickListener(this);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry extras. If the "ContactId" key is missing, getInt
		// returns 0.
		contactId = bundle.getInt("ContactId");

		// Ids above TelNode.GROUP_ID_OFFSET are shifted back down, so an id of GROUP_ID_OFFSET + 5
		// becomes contact 5. Ids at or below the offset are used unchanged.
		if (contactId > TelNode.GROUP_ID_OFFSET) {
			contactId = contactId - TelNode.GROUP_ID_OFFSET;
		}

		gestureDetector = new GestureDetector(this, new CardGestureListener(
				this));
		// Gestures are detected on the scroll view rather than the activity, because the scroll
		// view receives the touches over the content.
		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView_contactInfo);
		scrollView.setOnTouchListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// If the raw contact no longer exists, for example after it was deleted from the editor,
		// the screen closes instead of showing empty rows.
		if (ContactUtils.hasRawContact(getContentResolver(), contactId)) {
			loadContactDetails();
		} else {
			finish();
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Every event goes to the gesture detector first. The return value is
		// Activity.onTouchEvent, which is normally false, so the scroll view still handles its own
		// scrolling.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

}
