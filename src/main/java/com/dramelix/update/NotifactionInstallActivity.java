/*
 * Shows the install prompt for a downloaded update. It loads the saved file path and the prompt
 * text from the apkDownOk preferences, then wires the install-now and later buttons to listeners
 * that receive this activity.
 */
package com.dramelix.update;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.dramelix.R;

public class NotifactionInstallActivity extends Activity {
    public TextView laterButton;
    public TextView updateNowButton;
    public TextView promptText;
    String filePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_ask);
        promptText = (TextView) findViewById(R.id.update_ask_prompt_text);
        laterButton = (TextView) findViewById(R.id.update_ask_update_later_btn);
        updateNowButton = (TextView) findViewById(R.id.update_ask_update_now_btn);
        updateNowButton.setText("立刻安装");
        SharedPreferences prepfs = this.getSharedPreferences("apkDownOk",
                Context.MODE_PRIVATE);
        // Both values default to null when the preferences hold nothing, so the prompt may show
        // empty and filePath may be null.
        filePath = prepfs.getString("filepath", null);
        String date = prepfs.getString("updatedirary", null);
        promptText.setText(date);
        updateNowButton.setOnClickListener(new InstallClickListener(this));
        laterButton.setOnClickListener(new CancelClickListener(this));
    }
}
