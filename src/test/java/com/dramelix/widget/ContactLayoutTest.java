package com.dramelix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.ui.CreatMsgActivity;

/** The "To:" bar of the new-message screen: a typed number and a separator make a chip; Delete takes it off. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as drawn
public class ContactLayoutTest {

	private static void press(EditText edit, int key) {
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
	}

	@Test
	public void typedNumbersBecomeChipsAndDeleteRemovesTheLast() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		Intent intent = new Intent(app, CreatMsgActivity.class); // as NewMessageClickListener builds it
		intent.putExtra("com.dramelix.ui.CreMsgSelPerActivity.AdapterState", "2");
		CreatMsgActivity activity = Robolectric.buildActivity(CreatMsgActivity.class, intent).setup().get();
		ContactLayout bar = (ContactLayout) activity.findViewById(R.id.activity_creatmsg_contact_layout);
		EditText input = (EditText) activity.findViewById(R.id.activity_creatmsg_top_content_2);

		input.append("13912345678");
		input.append("，");
		input.append("18612340000");
		press(input, KeyEvent.KEYCODE_ENTER);

		assertEquals(Arrays.asList("13912345678", "18612340000"), bar.getContactList());
		assertEquals("李娜", ((NameChip) bar.contactViews.get(0)).getText().toString());
		assertEquals("", input.getText().toString());

		press(input, KeyEvent.KEYCODE_DEL); // selects the last chip
		assertEquals(2, bar.getContactCount());
		press(input, KeyEvent.KEYCODE_DEL); // removes it
		assertEquals(Arrays.asList("13912345678"), bar.getContactList());
	}

	@Test
	public void leavingTheBarSumsTheChipsUpInOneLine() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		Intent intent = new Intent(app, CreatMsgActivity.class);
		intent.putExtra("com.dramelix.ui.CreMsgSelPerActivity.AdapterState", "2");
		CreatMsgActivity activity = Robolectric.buildActivity(CreatMsgActivity.class, intent).setup().get();
		EditText input = (EditText) activity.findViewById(R.id.activity_creatmsg_top_content_2);
		input.requestFocus();
		input.append("13912345678 ");
		input.append("13800138001 ");
		activity.findViewById(R.id.et_sendmessage).requestFocus();
		TextView summary = (TextView) activity.findViewById(R.id.activity_creatmsg_top_content_1);
		assertEquals("李娜、张伟", summary.getText().toString());

		for (int i = 10; i < 30; i++) {
			input.requestFocus();
			input.append("186123400" + i + " ");
		}
		activity.findViewById(R.id.et_sendmessage).requestFocus();
		String line = summary.getText().toString();
		assertTrue(line, line.startsWith("李娜、张伟、186123400") && line.endsWith("…等22人"));
	}
}
