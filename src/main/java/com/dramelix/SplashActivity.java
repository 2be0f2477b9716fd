/*
 * Startup screen that hands off to the app. onCreate records the fetch time, sends code 26 and
 * registers itself on the app. On first boot it shows an intro image and a button whose click
 * calls directTo; otherwise it calls directTo at once. directTo ensures the service and passes the
 * launch intent to the app, and onResume reruns it only if it was requested but not yet done.
 */
package com.dramelix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dramelix.config.SettingManager;
import com.dramelix.net.DeviceSettings;
import com.dramelix.util.FileLogger;

public class SplashActivity extends Activity {
	private DrameLixApp app;
	SettingManager settings;
	/**
	 * Once set, onResume runs the hand-off if it has not run yet, and IntroClickListener ignores
	 * further clicks.
	 */
	boolean directPending = false;
	/** True once directTo has run for this activity instance. */
	private boolean directHandled = false;
	
	/**
	 * directHandled is set before the hand-off, so onResume cannot run it a second time for this
	 * instance.
	 */
	final void directTo() {
		FileLogger.debug("SplashActivity", "directTo in");
		
		directHandled = true;
		app.ensureService();
		app.handleLaunchIntent(this, getIntent());
		
		FileLogger.debug("SplashActivity", "directTo Out");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		FileLogger.debug("SplashActivity", "onCreate In");
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);		
        
        app = DrameLixApp.getInstance();
        // The time is recorded when the splash screen is created.
        app.pageFetchTime = System.currentTimeMillis();
        app.sendForeMsg(26);
        
        // MsgHandler uses this reference for its deferred open and start messages and finishes the
        // activity through it.
        app.splashActivity = this;
        settings = app.appSettings;
        FileLogger.debug("SplashActivity", "onCreate In 3");
        
        // On first boot the intro image and button are shown and the hand-off waits for a click.
        if (settings.isV101Boot()){
        	DeviceSettings.getInstance().noop();
        	
        	final ImageView imv =(ImageView) findViewById(R.id.image_introduce);
        	final Button btn = (Button) findViewById(R.id.btn_got_intro);
        	
        	imv.setVisibility(View.VISIBLE);
        	btn.setVisibility(View.VISIBLE);
        	btn.setOnClickListener(new IntroClickListener(this, btn));
        } else {
        	// Set before directTo; onResume skips the hand-off once it has run here.
        	directPending = true;
        	directTo();
        }
        
        FileLogger.debug("SplashActivity", "onCreate Out");
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		FileLogger.debug("SplashActivity", "onResume In");
		
		super.onResume();
		// Runs the hand-off only when one was requested and not yet done.
		if (directPending && !directHandled) directTo();
		
		FileLogger.debug("SplashActivity", "onResume Out");
	}
}
