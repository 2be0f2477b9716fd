package com.dramelix.threadchat;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ListView;

import com.dramelix.DrameLixApp;
import com.dramelix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The blessing SMS templates, one section per addressee (category codes 1 to 10 of
 * BlessSmsAdapter), whose texts are the string arrays bless_sms_1 to bless_sms_10. Opened from the chat screen's bless button (isPrompt false) or from the prompt
 * with a number (isPrompt true, "number"): there a chosen text is handed on for that number, here
 * it goes to app.pendingNumber for the input.
 */
public class BlessSmsTabActivity extends Activity {
	/**
	 * Runs before finish on the back button when exitActionEnabled is set.
	 */
	interface ExitHandler {
		void handleExit(BlessSmsTabActivity activity, String argument);
	}

	private static final int[] CATEGORY_TEXTS = { R.array.bless_sms_1, R.array.bless_sms_2,
			R.array.bless_sms_3, R.array.bless_sms_4, R.array.bless_sms_5, R.array.bless_sms_6,
			R.array.bless_sms_7, R.array.bless_sms_8, R.array.bless_sms_9, R.array.bless_sms_10 };

	DrameLixApp app;
	ListView listView;
	boolean selectMode;
	/** The number the chosen text is for (prompt mode). */
	String pendingItem;
	boolean exitActionEnabled = false;
	ExitHandler exitHandler;
	String exitArgument;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bless_sms);
		app = DrameLixApp.getInstance();
		selectMode = getIntent().getBooleanExtra("isPrompt", false);
		pendingItem = getIntent().getStringExtra("number");

		// Category code i + 1 (the separator row, type = code) goes before the texts of
		// CATEGORY_TEXTS[i], which are type 0.
		Resources res = getResources();
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		List<Integer> types = new ArrayList<Integer>();
		for (int i = 0; i < CATEGORY_TEXTS.length; i++) {
			items.add(new HashMap<String, Object>());
			types.add(i + 1);
			for (String text : res.getStringArray(CATEGORY_TEXTS[i])) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("smsInfotv", text);
				items.add(item);
				types.add(0);
			}
		}
		int[] itemTypes = new int[types.size()];
		for (int i = 0; i < itemTypes.length; i++) {
			itemTypes[i] = types.get(i);
		}

		listView = (ListView) findViewById(R.id.bless_sms_list);
		listView.setAdapter(new BlessSmsAdapter(this, items, itemTypes));
		listView.setOnItemClickListener(new BlessSmsItemClickListener(this));
		findViewById(R.id.bless_sms_back).setOnClickListener(new BlessTabBackListener(this));
	}
}
