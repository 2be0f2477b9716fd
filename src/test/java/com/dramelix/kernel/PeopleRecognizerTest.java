package com.dramelix.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sender's name from a message's own words, and the service-number directory. */
@RunWith(RobolectricTestRunner.class)
public class PeopleRecognizerTest {

	@Test
	public void theLastBracketedNameWinsAndSignaturesFollowInTheirOrder() {
		assertEquals("招商银行", PeopleRecognizer.extraNameInbox("【商城】您的快递到了。【招商银行】").mName);
		// no bracket: a trailing "-signature" comes before "我是…"
		PeopleRecognizer.RecogItem signed = PeopleRecognizer.extraNameInbox("我是小王，明天见\n-老李");
		assertEquals("老李", signed.mName);
		assertEquals(20, signed.mPriority);
		// "顺便祝您" is a phrase, not a name
		assertNull(PeopleRecognizer.extraNameInbox("顺便祝您周末愉快"));
		assertEquals("张三", PeopleRecognizer.extraNameSent("张三你好，明天见").mName);
	}

	@Test
	public void aSmileyIsNoName() {
		assertNull(PeopleRecognizer.extraNameInbox("好的，明天见~^_^"));
		assertNull(PeopleRecognizer.extraNameInbox("收到了，谢谢！^_^"));
		assertNull(PeopleRecognizer.extraNameInbox("新年快乐！^_^祝您万事如意"));
	}

	@Test
	public void aServiceNumberIsKnownWrittenAnyWay() {
		PubNumRecognizer pub = PubNumRecognizer.getInstance();
		assertEquals("招商银行", pub.pubRecognize("+86 955-55"));
		assertEquals("招商银行", pub.getBankName("955-55"));
		assertNull(pub.pubRecognize("13912345678"));
	}
}
