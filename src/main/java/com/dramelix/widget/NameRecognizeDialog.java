/*
 * Dialog that runs PeopleRecognizer on a message body and shows the formatted result, with
 * controls to close, copy, share or submit it. showFor stores the message and the result, which
 * buildReport and the submit listener read later. submitTask is shared with the submit listener so
 * that only one submission runs at a time.
 */
package com.dramelix.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.bean.MsgNode;
import com.dramelix.kernel.PeopleRecognizer;

public class NameRecognizeDialog extends Dialog {
	
	String recognizedText;

	MsgNode msg;
	
	private String tag = "SmsRecogDlg";
	
	FeedbackSubmitTask submitTask;

    public NameRecognizeDialog(Context context) {
		super(context, R.style.transBgDlg);
        //setRequestFeature must before setContentView
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Requires showFor to have run first, since msg is null until then.
     */
    final String buildReport() {
    	StringBuilder sb = new StringBuilder();
    	sb.append("【报case】").append("\n");
    	sb.append(msg.body).append("\n");
    	sb.append("******").append("\n");
    	sb.append(recognizedText);
    	return sb.toString();
    }
    
	public void showFor(MsgNode msg) {
		// Showing first makes the first call run onCreate, so the body view exists before
		// findViewById looks it up.
		super.show();
		this.msg = msg;
		recognizedText = PeopleRecognizer.getInstance().bodyRecognizeFormat(msg.body);
		if (recognizedText != null) {
			((TextView)findViewById(R.id.name_recog_dlg_body)).setText(recognizedText.trim());
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.name_recog_dlg);
		
		((TextView) findViewById(R.id.name_recog_dlg_close)).setOnClickListener(new NameRecognizeCloseListener(this));
		((TextView) findViewById(R.id.name_recog_dlg_copy)).setOnClickListener(new NameRecognizeCopyListener(this));
		findViewById(R.id.name_recog_dlg_share).setOnClickListener(new NameRecognizeShareListener(this));
		((TextView) findViewById(R.id.name_recog_dlg_submit)).setOnClickListener(new NameRecognizeSubmitListener(this));
		
	}
}
