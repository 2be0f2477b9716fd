package com.dramelix.ui;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.bean.PartNode;

/** The MMS viewer (J16), started as a chat's MMS row starts it (ThreadMmsHolder.openMmsView). */
@RunWith(RobolectricTestRunner.class)
public class MmsViewActivityTest {

	@Test
	public void showsTheTextPartsInOrder() throws Exception {
		DrameLixApp app = AppHost.install();
		ArrayList<PartNode> parts = new ArrayList<PartNode>();
		for (String text : new String[] { "新年快乐", "万事如意" }) {
			PartNode part = new PartNode();
			part.contentType = 1;
			part.text = text;
			parts.add(part);
		}
		Intent i = new Intent();
		i.putParcelableArrayListExtra("PartList", parts);
		i.setClass(app, MmsViewActivity.class);
		MmsViewActivity page = Robolectric.buildActivity(MmsViewActivity.class, i).setup().get();
		String shown = MainActivityTest.texts(page.findViewById(R.id.mms_layout));
		assertTrue(shown, shown.indexOf("新年快乐") >= 0 && shown.indexOf("新年快乐") < shown.indexOf("万事如意"));
	}
}
