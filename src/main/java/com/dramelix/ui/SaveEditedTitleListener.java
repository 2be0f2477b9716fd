package com.dramelix.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class SaveEditedTitleListener implements View.OnClickListener {

@Override
public void onClick(View v) {
	
	// The in-memory record, the stored record and the visible view all get the same text, which
	// keeps the three in step. id, threadId and messageId pick the stored record.
	activity.collectionData.remark=text.getText().toString();
	activity.app.updateCollectionRemark(activity, activity.collectionData.id, activity.collectionData.threadId, activity.collectionData.messageId, text.getText().toString());
	activity.remarkView.setText(text.getText().toString());
	dialog.dismiss();
}
final EditText text;
final Dialog dialog;
final CollectionEditActivity activity;
SaveEditedTitleListener(CollectionEditActivity activity,EditText text,Dialog dialog){
	this.activity = activity;
	this.text=text;
	this.dialog=dialog;

}
}
