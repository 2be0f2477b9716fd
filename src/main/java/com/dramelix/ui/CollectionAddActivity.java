/*
 * Screen for writing a new collected note, or for rewriting the content and remark of an existing
 * one, stored through the DrameLixApp singleton. onCreate takes a snapshot of the starting content
 * and remark, and exitWithConfirm compares against it to decide whether to ask before leaving.
 * updateSaveButton enables Save only while the content holds non-blank text. save either replaces
 * an existing record and hands the updated entry back as the activity result, or adds a new
 * self-authored record under a time-based id.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.ui.CollectionListActivityAdapter.CollectionData;
import com.dramelix.widget.ConfirmDialog;

import java.text.SimpleDateFormat;
import java.util.Timer;

/**
 * Screen for writing a new collected note, or for editing the entry passed under
 * "com.dramelix.ui.collection.data". With no extra, it creates a note of the user's own.
 */
public class CollectionAddActivity extends FragmentActivity{
	private Button saveButton;
	private EditText contentEdit;
	private CollectionData collectionData;
	private Resources resources;
	/**
	 * Snapshots taken in onCreate. After onCreate both are non-null: the content snapshot is ""
	 * for a new note, and the remark snapshot is whatever the remark view shows.
	 */
	private String originalContent = null;
	private String originalRemark = null;
	TextView remarkView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_add);
		resources = this.getBaseContext().getResources();
		// Null when the screen was opened for a new note. This one check decides the title, the
		// prefilled text and which branch save takes.
		collectionData = (CollectionData) getIntent().getParcelableExtra("com.dramelix.ui.collection.data");

		saveButton = (Button) findViewById(R.id.collection_add_save);
		contentEdit = (EditText) findViewById(R.id.collection_add_content);
		remarkView = (TextView) findViewById(R.id.collection_add_remark);
		
		findViewById(R.id.collection_add_cancel).setOnClickListener(new CollectionAddViewClickListener(this));
		saveButton.setOnClickListener(new CollectionAddSubmitClickListener(this));
		contentEdit.addTextChangedListener(new CollectionAddTextWatcher(this));
		remarkView.setOnClickListener(new CollectionAddSaveClickListener(this));

		if (collectionData != null) {
			((TextView) findViewById(R.id.collection_add_title)).setText("编辑内容");
			originalContent = collectionData.content;
			contentEdit.setText(collectionData.content);
			// Puts the cursor after the last character so typing continues the existing text.
			contentEdit.setSelection(collectionData.content.length());
			remarkView.setText(collectionData.remark);
		} else {
			originalContent = "";
		}
		// Read from the view after any setText above, so the snapshot matches what is displayed,
		// including the layout's own text when there is no remark.
		originalRemark = remarkView.getText().toString();
		// Sets the initial state, for example a new blank note starts with Save disabled.
		updateSaveButton();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean result;
		// Only the first Back press is intercepted. Auto-repeat events from holding the key fall
		// through to super, so they do not stack more dialogs.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitWithConfirm(null);
			result = true;
		}else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	void exitWithConfirm(View v) {
		boolean different = false;
		// Blank or whitespace-only content exits without asking, even if the remark changed.
		if (contentEdit.getText().toString().trim().length() > 0) {
			// An entry whose starting content is empty takes the new-note path below. There, any
			// non-blank text counts as a change, for example "" then "hi" shows the dialog.
			if (originalContent.length() > 0) {
			    // For an existing entry, a change to either the content or the remark triggers the
			    // confirmation.
			    if(!originalContent.equals(contentEdit.getText().toString()) 
			    		|| !originalRemark.equals(remarkView.getText().toString())) {
			    	different = true;
			    }
			} else {
				different = true;
			}
		}
		if (different) {
			ConfirmDialog dialog = new ConfirmDialog();
			dialog.show(getSupportFragmentManager(), new CancelConfirmDialogClickListener(this, dialog), "是否放弃编辑？");
		} else {
			finish();
		}
	}

	/**
	 * Does nothing when the content is blank, although the button is normally disabled then.
	 */
	final void save(View v) {
		String newContent = contentEdit.getText().toString();
		if (contentEdit.getText().toString().trim().length() > 0) {
			DrameLixApp app = DrameLixApp.getInstance();
			if (collectionData != null) {
				// An edit works as delete followed by add under the same id, threadId and
				// messageId, so the record is replaced rather than patched.
				app.deleteCollection(this, collectionData.id, collectionData.threadId, collectionData.messageId);
				collectionData.content = newContent;
				// The parcel keeps a formatted "yyyy-MM-dd HH:mm:ss" string for display, while
				// addCollection below receives the raw millisecond value.
				SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String timeString = sdfTime.format(Long.valueOf(System.currentTimeMillis()));
				collectionData.time = timeString;
				
				collectionData.remark = remarkView.getText().toString();
				
				app.addCollection(app, collectionData.id, collectionData.threadId, collectionData.messageId, collectionData.address, 
						collectionData.name, collectionData.content, System.currentTimeMillis(), collectionData.type);
				// The remark is written after the record is re-added, because addCollection takes
				// no remark parameter.
				app.updateCollectionRemark(this, collectionData.id, collectionData.threadId, collectionData.messageId, remarkView.getText().toString());
				// The updated parcel goes back to CollectionEditActivity, whose onActivityResult
				// refreshes content, time and remark from it on RESULT_OK.
				Intent i = new Intent(this, CollectionEditActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("com.dramelix.ui.collection.data", collectionData);
				i.putExtras(bundle);
				setResult(RESULT_OK, i);
				finish();
			} else {
				// The int cast keeps only the low 32 bits of the clock, so the value can be
				// negative. It is passed in the id slot, with threadId 0, messageId 0 and type 0.
				// The view screen treats threadId 0 as the user's own note.
				int threadId = (int) System.currentTimeMillis();
				app.addCollection(app, threadId, 0, 0, null, "自己", newContent, System.currentTimeMillis(), 0);
				
				app.updateCollectionRemark(this, threadId, 0, 0, remarkView.getText().toString());
			}
			finish();
		}
	}
	/**
	 * Trims first, so text made only of spaces or newlines leaves Save disabled.
	 */
	final void updateSaveButton(){
		if (contentEdit.getText().toString().trim().length() > 0) {
			saveButton.setEnabled(true);
		}else {
			saveButton.setEnabled(false);
		}
	}
	/**
	 * Opens a centered remark editor prefilled from the remark view, so an unsaved remark typed
	 * earlier is shown. Its cancel and confirm handlers receive the dialog, and the confirm
	 * handler also gets the edit field.
	 */
	final void showRemarkDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View remarkDialog = inflater.inflate(R.layout.collection_remark_add, null);
        Dialog dialog = new Dialog(this, R.style.collection_remark_add_bg);
        dialog.setContentView(remarkDialog);

        Window window = dialog.getWindow();
        window.getAttributes();
        window.setGravity(Gravity.CENTER);
        
        // Taps outside the dialog do not dismiss it, so only the two buttons close it.
        dialog.setCanceledOnTouchOutside(false);
        

        EditText remarkEdit = (EditText) remarkDialog.findViewById(R.id.collection_remark_add_content);
        TextView cancelButton = (TextView) remarkDialog.findViewById(R.id.collection_remark_add_cancel);
        TextView delButton = (TextView)remarkDialog.findViewById(R.id.collection_remark_add_del_confirm);

        remarkEdit.setText(remarkView.getText().toString());
        remarkEdit.setSelection(remarkView.getText().toString().length());
        
        cancelButton.setOnClickListener(new DismissDialogListener(this, dialog));
        delButton.setOnClickListener(new SetTextAndDismissListener(this, remarkEdit, dialog));
        
        dialog.show();
        
        // bring up the keyboard once the dialog is on screen
        ShowAddKeyboardTask task = new ShowAddKeyboardTask(this, dialog);
        // A daemon Timer thread, so a pending task does not keep the process alive. The task runs
        // 500 ms after show.
        Timer timer = new Timer(true);
        timer.schedule(task, 500L);
	}
}
