package com.dramelix.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import com.dramelix.R;
import com.dramelix.download.UpdateChecker;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback screen: the text and a contact are posted to the feedback server. The draft is kept in
 * the preferences "Suggest" when the screen is left with the back button.
 */
public class SuggestionActivity extends Activity {
	EditText suggestText;
	EditText contactText;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	SuggestionSubmitTask submitTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.suggestion);
		prefs = getSharedPreferences("Suggest", MODE_PRIVATE);
		suggestText = (EditText) findViewById(R.id.suggestion_text);
		contactText = (EditText) findViewById(R.id.suggestion_contact);
		suggestText.setText(prefs.getString("Suggesttext", ""));
		contactText.setText(prefs.getString("Contacttext", ""));
		findViewById(R.id.suggestion_back).setOnClickListener(
				new SuggestionSaveListener(this));
		findViewById(R.id.suggestion_submit).setOnClickListener(
				new SuggestionSubmitListener(this));
	}

	/**
	 * Posts the feedback and the contact; returns the server's reply, empty when there is none.
	 */
	String postSuggestion() {
		List<NameValuePair> content = new ArrayList<NameValuePair>();
		content.add(new BasicNameValuePair("feedback", suggestText.getText().toString()));
		content.add(new BasicNameValuePair("contact", contactText.getText().toString()));
		return new UpdateChecker(this).sendFeedback(content).trim();
	}
}
