/*
 * Untitled guide dialog showing a device-specific picture and a confirm button whose click
 * listener the caller supplies. MIUI devices and devices on API level 15 or lower get the first
 * image; all other devices get the second.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.util.DeviceInfo;

class SetDefaultGuideDialog extends Dialog {
	
	private TextView confirmButton;
	private View.OnClickListener clickListener;
	final SettingActivity activity;
	SetDefaultGuideDialog(SettingActivity activity, Context context){
		super(context,R.style.transBgDlg);
		this.activity = activity;
		// Window features must be requested before any content is set, so this runs in the
		// constructor ahead of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	}
	
	/**
	 * May be called before show; if the listener is never set, the button gets no click handler.
	 */
	void setConfirmListener(View.OnClickListener l){
		
		clickListener = l;
		
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_default_guide_dlg);
        confirmButton = (TextView)findViewById(R.id.setDefault_guideDlg_confirm);
        ImageView image = (ImageView)findViewById(R.id.setDefault_guideDlg_pic);
        if(DeviceInfo.getMiuiInfo().miui){
            image.setImageResource(R.drawable.set_default_guide_1);
        }else{
            // SDK_INT above 15 means API level 16 or newer.
            if(android.os.Build.VERSION.SDK_INT > 15){
                image.setImageResource(R.drawable.set_default_guide_2);
            }else{
                image.setImageResource(R.drawable.set_default_guide_1);
            }
        }
    }
    
    @Override 
    public void show(){
    	super.show();
    	// the confirm button exists only after onCreate has run
    	if(clickListener !=null){
    		confirmButton.setOnClickListener(clickListener);
    	}
    }
	
}
