package com.dramelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.ui.MyCardEditActivity;

/** The owner's card: what the card editor saves is what it shows next time. */
@RunWith(RobolectricTestRunner.class)
public class PhoneOwnerProfileTest {

	@Test
	public void theCardEditorSavesNameAndNumbers() {
		DrameLixApp app = AppHost.install();
		MyCardEditActivity edit = Robolectric.buildActivity(MyCardEditActivity.class,
				new Intent(app, MyCardEditActivity.class)).setup().get();
		((EditText) edit.findViewById(R.id.myname)).setText("小明");
		edit.findViewById(R.id.addAttribute).performClick();
		ViewGroup rows = (ViewGroup) edit.findViewById(R.id.phoneNumberViewLayout);
		((EditText) rows.getChildAt(0).findViewById(R.id.contactnumber)).setText("13511112222");
		edit.findViewById(R.id.mycardedit_save).performClick();

		assertEquals("小明", PhoneOwnerProfile.getOwnerDisplayName(app));
		assertEquals(Arrays.asList("手机,13511112222"), PhoneOwnerProfile.getPhoneNameEntries(app));
		assertFalse(PhoneOwnerProfile.hasReportCaseKeyword(app));

		MyCardEditActivity again = Robolectric.buildActivity(MyCardEditActivity.class,
				new Intent(app, MyCardEditActivity.class)).setup().get();
		assertEquals("小明", ((EditText) again.findViewById(R.id.myname)).getText().toString());
		ViewGroup shown = (ViewGroup) again.findViewById(R.id.phoneNumberViewLayout);
		assertEquals("手机", ((TextView) shown.getChildAt(0).findViewById(R.id.numbertype)).getText().toString());
		assertEquals("13511112222", ((EditText) shown.getChildAt(0).findViewById(R.id.contactnumber)).getText().toString());
	}

	@Test
	public void aReportCaseEntryOpensTheTesterMenuAndASaveWithoutItClosesIt() {
		DrameLixApp app = AppHost.install();
		PhoneOwnerProfile.savePhoneNames(app, new ArrayList(Arrays.asList("手机", "报case")),
				new ArrayList(Arrays.asList("13511112222", "1")));
		assertTrue(PhoneOwnerProfile.hasReportCaseKeyword(app));
		PhoneOwnerProfile.savePhoneNames(app, new ArrayList(Arrays.asList("手机")),
				new ArrayList(Arrays.asList("13511112222")));
		assertFalse(PhoneOwnerProfile.hasReportCaseKeyword(app));
	}
}
