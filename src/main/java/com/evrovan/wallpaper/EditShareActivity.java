package com.evrovan.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Edits the title or the content of the share template: the text comes in as "str" with the word
 * limit "max"; the edited text goes back as "str" with result code 1.
 */
public class EditShareActivity extends Activity {

    int maxWords;
    TextView countView;
    private EditText editText;
    private final Action doneAction = new EditShareCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_edit_share);
        maxWords = getIntent().getIntExtra("max", 72);
        countView = (TextView) findViewById(R.id.wp_edit_count);
        editText = (EditText) findViewById(R.id.wp_edit_text);
        editText.addTextChangedListener(new WordCountWatcher(this));
        String str = getIntent().getStringExtra("str");
        editText.setText(str == null ? "" : str);
        findViewById(R.id.wp_edit_ok).setOnClickListener(new EditShareClickListener(this));
    }

    /** Checks the word limit, then runs the done action. */
    void share() {
        if (editText.getText().length() > maxWords) {
            com.evrovan.wallpaper.util.CommonUtils.showToast(this, getString(StringResources.words_count_prompt));
            return;
        }
        doneAction.execute();
    }

    /** Hands the edited text back and closes. */
    void execute() {
        Intent data = new Intent();
        data.putExtra("str", editText.getText().toString());
        setResult(1, data);
        finish();
    }
}
