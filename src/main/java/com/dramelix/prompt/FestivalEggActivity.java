/*
 * Shows a full-screen festive greeting that can appear over the lock screen. It runs a firework
 * animation, fills a paper panel with up to two wishes, a sender name and an SMS body taken from
 * intent extras, and reveals decorations and close, share and reply buttons. Timing is driven by a
 * FestivalEggHandler: onCreate queues message 300 after 10 s, while onStart queues message 100 and
 * onNewIntent queues message 200, each after 1800 ms. A running flag in SettingManager is set to 1
 * in onResume and back to 0 in onStop. A receiver for ACTION_CLOSE_SYSTEM_DIALOGS stays registered
 * from onCreate to onDestroy.
 */
package com.dramelix.prompt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.config.SettingManager;
import com.dramelix.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class FestivalEggActivity extends Activity implements View.OnClickListener {
	
	private ImageView fireworkView;
	private ImageView sheepLantern;
	private ImageView flowersView;
	private ImageView happyView;
	private ImageView fuView;
	private ImageView closeButton;
	private ImageView shareButton;
	private ImageView replyButton;
	
	private View paperLayout;
	/**
	 * Holds the two wish TextViews in display order, while lineViews holds the single separator
	 * that sits between them.
	 */
	private ArrayList wishViews;
	private ArrayList lineViews;
	private TextView smsText;
	
	private String fromName;
	private ArrayList wishes;
	private String smsBody;
	private String address;
	
	private FestivalEggHandler handler;
	
	/**
	 * Delay in milliseconds for the messages queued in onStart and onNewIntent.
	 */
	private final long delayMs = 1800;
	
	/**
	 * Assumes the firework view's background is an AnimationDrawable, since any other drawable
	 * makes the cast throw ClassCastException.
	 */
	final void stopFireworkAnimation() {
		((AnimationDrawable)this.fireworkView.getBackground()).stop();
	}
	
	final void showContent() {
		this.paperLayout.setVisibility(View.VISIBLE);
		
		if(this.wishes != null) {
			// Only as many wishes as there are views get shown: with three wishes and two views, m
			// is 2 and the third wish is dropped.
			int m = Math.min(this.wishes.size(), this.wishViews.size());
			
			// Every wish and separator is hidden first so that views filled by an earlier, longer
			// list do not stay visible.
			Iterator wish_it = this.wishViews.iterator();
			while(wish_it.hasNext()) {
				((TextView)wish_it.next()).setVisibility(View.GONE);
			}
			
			Iterator line_it = this.lineViews.iterator();
			while(line_it.hasNext()) {
				((View)line_it.next()).setVisibility(View.GONE);
			}
			
			for(int i=0; i<m; i++) {
				TextView wishView = (TextView)this.wishViews.get(i);
				wishView.setVisibility(View.VISIBLE);
				wishView.setText((String) this.wishes.get(i));
				
				if(i < this.lineViews.size() && i < m-1) {
					((View)this.lineViews.get(i)).setVisibility(View.VISIBLE);
				}
			}
		}
		
		// A null extra leaves the layout's existing text in place rather than clearing it.
		if(this.fromName != null) {
			((TextView)this.paperLayout.findViewById(R.id.festival_egg_from)).setText(this.fromName);
		}
		
		if(this.smsBody != null) {
			this.smsText.setVisibility(View.VISIBLE);
			this.smsText.setText(this.smsBody);
		}
	}
	
	final void showDecorations() {
		this.sheepLantern.setVisibility(View.VISIBLE);
		((AnimationDrawable)this.sheepLantern.getBackground()).start();
		
		this.flowersView.setVisibility(View.VISIBLE);
		this.happyView.setVisibility(View.VISIBLE);
		this.fuView.setVisibility(View.VISIBLE);
		
		this.closeButton.setVisibility(View.VISIBLE);
		this.shareButton.setVisibility(View.VISIBLE);
		this.replyButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Removes only the turn-screen-on flag set in onCreate and keeps the other window flags.
	 */
	final void clearTurnScreenOn() {
		this.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}
	
	private void regDismissReceiver() {
		this.registerReceiver(this.systemDialogReceiver,
				new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}
	
	private void unregDismissReceiver() {
		this.unregisterReceiver(this.systemDialogReceiver);
	}
	
	/**
	 * Created with a reference to this activity. It is registered in onCreate and unregistered in
	 * onDestroy, and these calls must stay paired because unregistering a receiver that is not
	 * registered throws IllegalArgumentException.
	 */
	private BroadcastReceiver systemDialogReceiver = new SystemDialogReceiver(this);
	
	@Override
	public void onClick(View v) {
        switch(v.getId()){
        case R.id.festival_egg_close_iv:
        	finish();
            break;
        case R.id.festival_egg_reply:
        	if(this.address != null) {
        		// Opens a compose screen for the sender's number. setPackage limits the match to
        		// this app's own activities, and the query prevents ActivityNotFoundException when
        		// nothing matches. The activity finishes whether or not a screen was started.
        		Intent it = new Intent(Intent.ACTION_SENDTO);
        		it.setData(Uri.parse("smsto:"+address));
        		it.setPackage(getPackageName());
        		if (getPackageManager().queryIntentActivities(it, 0).size() > 0) {
            		startActivity(it);
            	}
        	}
        	finish();
        	break;
        case R.id.festival_egg_share:
        	View rootView = this.findViewById(R.id.festival_egg_rootview);
        	// Captures the screen as it is currently drawn. The root view must already be laid
        	// out, because createBitmap rejects a zero width or height.
        	Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            rootView.draw(canvas);
            
            CommonUtils.shareBitmapToWeChat(v.getContext(), bitmap);
            
        	finish();
        	break;
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Lets the activity appear over the keyguard, wake the screen and fill the display.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | 
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | 
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION);
		
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		// On a 480 x 800 display minSide is 480, so the SMS text is limited to two lines below.
		int minSide = Math.min(metrics.widthPixels, metrics.heightPixels);
		
		setContentView(R.layout.activity_festival_egg);
		
		this.fireworkView = (ImageView) findViewById(R.id.festival_egg_firework);
		this.paperLayout = findViewById(R.id.festival_egg_paper_ly);
		// All content starts hidden, and the delayed handler messages decide when it appears.
		this.paperLayout.setVisibility(View.GONE);
		
		Intent intent = this.getIntent();
		this.fromName = intent.getStringExtra("from");
		this.smsBody = intent.getStringExtra("smsBody");
		this.address = intent.getStringExtra("addr");
		// Any of these extras may be absent, which leaves its field null, and showContent then
		// skips that part.
		this.wishes = intent.getStringArrayListExtra("wishes");
		this.wishViews = new ArrayList(5);
		this.wishViews.add((TextView) this.paperLayout.findViewById(R.id.festival_egg_wish1));
		this.wishViews.add((TextView) this.paperLayout.findViewById(R.id.festival_egg_wish2));
		this.lineViews = new ArrayList();
		this.lineViews.add(this.paperLayout.findViewById(R.id.festival_egg_line1));
		
		this.sheepLantern = (ImageView) findViewById(R.id.festival_egg_sheep_lantern);
		this.sheepLantern.setVisibility(View.GONE);
		
		this.flowersView = (ImageView) findViewById(R.id.festival_egg_flowers);	
		this.flowersView.setVisibility(View.GONE);
		
		this.happyView = (ImageView) findViewById(R.id.festival_egg_happy);	
		this.happyView.setVisibility(View.GONE);
		
		this.fuView = (ImageView) findViewById(R.id.festival_egg_fu);
		this.fuView.setVisibility(View.GONE);
		
		this.smsText = (TextView) findViewById(R.id.festival_egg_sms);
		this.smsText.setVisibility(View.GONE);
		if (minSide <= 480) {
			this.smsText.setMaxLines(2);
		}
		
		this.closeButton = (ImageView) findViewById(R.id.festival_egg_close_iv);
		this.closeButton.setOnClickListener(this);
		this.closeButton.setVisibility(View.GONE);
		
		this.shareButton = (ImageView) findViewById(R.id.festival_egg_share);
		this.shareButton.setVisibility(View.GONE);
		this.shareButton.setOnClickListener(this);
		
		this.replyButton = (ImageView) findViewById(R.id.festival_egg_reply);
		this.replyButton.setVisibility(View.GONE);
		this.replyButton.setOnClickListener(this);
		
		this.handler = new FestivalEggHandler(this);
		this.handler.sendEmptyMessageDelayed(300, 10000);
		
		this.regDismissReceiver();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		this.unregDismissReceiver();
	}

	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // Only replaces the content fields with the new intent's extras and leaves the views
        // untouched, then queues message 200 after delayMs.
        this.fromName = intent.getStringExtra("from");
		this.wishes = intent.getStringArrayListExtra("wishes");
        this.smsBody = intent.getStringExtra("smsBody");
		this.address = intent.getStringExtra("addr");
		
		this.handler.sendEmptyMessageDelayed(200, this.delayMs);
    }

	@Override
	protected void onResume() {
		super.onResume();
		SettingManager.getInstanceWithContext(this).setFestivalEggRunning(1);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		((AnimationDrawable)this.fireworkView.getBackground()).start();
		// The firework restarts each time the activity becomes visible, and message 100 is queued
		// again.
		this.handler.sendEmptyMessageDelayed(100, this.delayMs);
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		((AnimationDrawable)this.sheepLantern.getBackground()).stop();
		SettingManager.getInstanceWithContext(this).setFestivalEggRunning(0);
	}

	
}
