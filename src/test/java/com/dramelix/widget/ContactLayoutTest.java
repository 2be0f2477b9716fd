package com.dramelix.widget;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.ui.CreatMsgActivity;

/** The "To:" bar of the new-message screen: a typed number and a separator make a chip; Delete takes it off. */
@RunWith(RobolectricTestRunner.class)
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
}
