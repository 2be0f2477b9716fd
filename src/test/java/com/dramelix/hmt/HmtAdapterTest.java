package com.dramelix.hmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dramelix.bean.MsgNode;
import com.evrovan.hmt.sdk.manager.HMTManager;
import com.evrovan.sledog.framework.message.block.ClassifyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Number location and spam verdict through HmtAdapter, started as MsgHandler starts it (message 4:
 * readHmtFile), with the data shipped in src/main/assets.
 */
@RunWith(RobolectricTestRunner.class)
public class HmtAdapterTest {

	private static MsgNode sms(String address, String body) {
		MsgNode node = new MsgNode();
		node.address = address;
		node.body = body;
		node.date = System.currentTimeMillis();
		return node;
	}

	@Test
	public void locationAndSpamVerdict() throws InterruptedException {
		HmtAdapter.readHmtFile();
		// init runs on the SDK's own thread
		com.dramelix.AppHost.waitUntil("the SDK's init", () -> HMTManager.getInstance().isInitialized());
		HmtAdapter hmt = HmtAdapter.getInstance();

		// region/mob_region_138.data covers 138 0013; no file covers 139
		assertEquals("北京", hmt.getTelLocation("13800138000"));
		assertEquals("北京", hmt.getTelLocation("+86 138 1012 3456"));
		assertNull(hmt.getTelLocation("13912345678"));

		// keyword.data: 代开发票 weighs 100 in the financial category
		MsgNode spam = sms("13811112222", "您好，本公司长期代开发票，税点低，欢迎来电咨询办理。");
		assertTrue(hmt.isSpam(spam));
		assertEquals(ClassifyService.CATE_FINANCIAL, spam.rank);

		assertFalse(hmt.isSpam(sms("13811113333", "今天晚上一起吃饭吧，我在老地方等你，不见不散哦。")));
	}
}
