package com.dramelix.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.bean.MsgNode;
import com.dramelix.widget.NameRecognizeDialog;
import com.evrovan.wallpaper.util.WallpaperConfig;

import app.server.AppServer;

/** Feedback (the top menu's 意见反馈) reaches the feedback server, and so does the report-case dialog's submit. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionActivityTest {

	@Test
	public void theFeedbackIsPostedItsAnswerShownAndTheScreenCloses() throws Exception {
		DrameLixApp app = AppHost.install();
		AppServer server = AppServer.start();
		WallpaperConfig.getInstance(app).setServerUrl(server.url());
		SuggestionActivity page = Robolectric.buildActivity(SuggestionActivity.class, new Intent(app, SuggestionActivity.class)).setup().get();
		((EditText) page.findViewById(R.id.suggestion_text)).setText("希望能按联系人分组显示");
		((EditText) page.findViewById(R.id.suggestion_contact)).setText("13800138000");
		page.findViewById(R.id.suggestion_submit).performClick();
		AppHost.waitUntil("the screen to close", page::isFinishing);
		assertArrayEquals(new String[] { "希望能按联系人分组显示", "13800138000" }, server.reports.feedback.get(0));
		assertEquals("感谢您的第1条反馈！我们会通过13800138000联系您。", ShadowToast.getTextOfLatestToast());

		Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
		MsgNode msg = new MsgNode();
		msg.address = "95555";
		msg.body = "【招商银行】您的验证码是382615，5分钟内有效。";
		NameRecognizeDialog dialog = new NameRecognizeDialog(chat);
		dialog.showFor(msg);
		dialog.findViewById(R.id.name_recog_dlg_submit).performClick();
		AppHost.waitUntil("the report's answer", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		String[] report = server.reports.feedback.get(1);
		assertTrue(report[0], report[0].startsWith("【报case】\n95555\n") && report[0].contains("382615"));
		assertEquals("SogouSmsRecog", report[1]);
		server.stop();
	}
}
