/*
 * Activity shown as a popup offering background choices for a conversation. It reads threadId, tel
 * and source from the launching Intent, and hides the single-background button when opened from
 * SettingActivity. Each button is wired to its own listener class. Any touch that reaches the
 * activity itself closes it.
 */
package com.dramelix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dramelix.R;

public class SelectPicPopupWindow extends Activity{
	
	private Button setBgButton, setAllBgButton,cancelButton;
	private LinearLayout popLayout;
	public int threadId;
	public String source;
	public String tel;
	public String bgPath = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.setlocalbgpop);
		// threadId is -1 when the Intent carries none.
		threadId = getIntent().getIntExtra("threadId", -1);
		tel = getIntent().getStringExtra("tel");
		source = getIntent().getStringExtra("source");
		setBgButton =  (Button) findViewById(R.id.btn_set_bg);
		setAllBgButton = (Button) findViewById(R.id.btn_set_all_bg);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		setBgButton.setOnClickListener(new SelectPicConfirmListener(this));
		if (source.equals("SettingActivity")) { 			
			// INVISIBLE keeps the button's space, so the layout does not shift.
			setBgButton.setVisibility(View.INVISIBLE);
		} else {
			setBgButton.setVisibility(View.VISIBLE);
		}
		setAllBgButton.setOnClickListener(new SelectPicNoneListener(this));
		cancelButton.setOnClickListener(new PopupDismissListener2(this));
		
		popLayout = (LinearLayout) findViewById(R.id.pop_layout);
		popLayout.setOnClickListener(new PopupOutsideTipListener(this));
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
            finish();
            return true;
    }

}
