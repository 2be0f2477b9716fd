package com.dramelix.kernel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dramelix.DrameLixApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Recognition through ContentRecognHelper as the app calls it: the app's start copies
 * analyse.db from the assets into the cache directory, and the helper loads its rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRecognHelperTest {
	private static final int IN = ContentRecognHelper.INBOX;
	private static final long TIME = 1446100000000L;

	private static final String PLAIN = "明天下午三点一起去吃饭吧，记得带伞。";
	private static final String VCODE = "【招商银行】您的验证码是382615，5分钟内有效。";
	private static final String TRAIN = "订单E123456789,张三您已购10月29日G101次05车12A号,北京南站14:00开。【铁路客服】";
	private static final String CHANGE = "订单E123456789,张三您已改签10月30日G103次06车08B号,北京南站09:00开。【铁路客服】";
	private static final String BACK = "订单E123456789,张三10月29日G101次05车12A号已办理退票，退款86.50元，流水号R12345678901。【铁路客服】";
	private static final String BANK = "【招商银行】您尾号1234的储蓄卡10月29日14:30收入人民币1,000.00元，余额5,000.00元。";
	private static final String PLANE = "旅客张三，您已成功预订10月29日国航CA1234航班，北京首都机场T3 08:00起飞，上海虹桥机场T2 10:15到达。";
	private static final String TAXI = "【滴滴出行】王师傅已接单，车牌京A12345，电话13800000000，请在上车点等候。";
	private static final String OWE = "尊敬的客户，您的账户已欠费35.20元，请及时缴费。";
	private static final String SYD = "【搜易贷】您的借款5000.00元已于10月29日放款至尾号1234的银行卡，请注意查收。";
	private static final String REPLY = "回复1查询余额，回复2查询流量。";
	private static final String HOLIDAY = "新年快乐！祝您身体健康，万事如意！";
	private static final String FLOW = "【中国移动】尊敬的客户，截至10月29日，您本月已使用流量1.2GB，剩余流量800MB。";

	private static ContentRecognHelper helper() {
		return DrameLixApp.getInstance().getRecognHelper();
	}

	@Test
	public void theCopyInTheCacheIsFound() {
		assertSame(helper(), ContentRecognHelper.getInstance(DrameLixApp.getInstance(),
				"/data/data/com.dramelix/cache/analyse.db"));
		assertNotNull(helper().GetVesion());
	}

	@Test
	public void verificationCode() {
		ContentRecognHelper.VCodeRecogn v = helper().GetVCodeRecogn(VCODE, IN);
		assertEquals("382615", v.strOriVCode);
		assertEquals("382 615", v.strVCode);
		assertEquals("验证码", v.strType);
		assertEquals("招商银行", v.strName);
		assertTrue(helper().GetRecognOutPut(VCODE).contains("382615"));
	}

	@Test
	public void trainTicketChangeAndRefund() {
		ContentRecognHelper.TrainRecogn t = helper().GetTrainRecogn(TRAIN, IN);
		assertEquals("G101", t.strTrain);
		assertEquals("05车12A号", t.strSeat);
		assertEquals("10月29日", t.RecDateStr);
		assertEquals("14:00", t.RecTimeStr);
		assertEquals("北京南站", t.strLocation);
		assertArrayEquals(new String[] { "张三" }, t.passengers);

		ContentRecognHelper.TrainChangeRecogn c = helper().GetTrainChangeRecogn(CHANGE, IN);
		assertEquals("G103", c.strTrain);
		assertEquals("06车08B号", c.strSeat);
		assertEquals("10月30日", c.RecDateStr);

		RecResult[] list = helper().GetListWithSTypeByBoxIndex(BACK, TIME, IN, ContentRecognHelper.S_TrainRecogn);
		ContentRecognHelper.TrainBackRecogn b = helper().GetTrainBackRecognFromList(list, IN);
		assertEquals("G101", b.strTrain);
		assertEquals("05车12A号", b.strSeat);
		assertEquals("10月29日", b.RecDateStr);
	}

	@Test
	public void aStandingTicketIsRecognised() {
		ContentRecognHelper.TrainRecogn t = helper().GetTrainRecogn(TRAIN.replace("05车12A号", "无座"), IN);
		assertEquals("G101", t.strTrain);
		assertEquals("无座", t.strSeat);
		ContentRecognHelper.TrainChangeRecogn c = helper().GetTrainChangeRecogn(CHANGE.replace("06车08B号", "无座"), IN);
		assertEquals("G103", c.strTrain);
		assertEquals("无座", c.strSeat);
	}

	@Test
	public void bankNotice() {
		ContentRecognHelper.BankRecogn b = helper().GetBankRecogn(BANK, IN);
		assertEquals("+1,000.00", b.strMoney);
		assertEquals("1234", b.strNumber);
		assertEquals("5,000.00", b.strTotalMoney);
		assertEquals("10月29日14:30", b.strTimeStr);
		assertEquals("招商银行", b.strName);
	}

	@Test
	public void flightTaxiDebtAndLoan() {
		ContentRecognHelper.PlaneRecogn p = helper().GetPlaneRecognFromList(
				helper().GetListWithSTypeByBoxIndex(PLANE, TIME, IN, ContentRecognHelper.S_PlaneRecogn), IN);
		assertEquals("CA1234", p.strNumber);
		assertEquals("北京", p.strBegLocation);
		assertEquals("首都机场T3", p.strBegAirport);
		assertEquals("08:00", p.strBegTime);
		assertEquals("上海", p.strEndLocation);
		assertEquals("10:15", p.strEndTime);
		assertArrayEquals(new String[] { "张三" }, p.passengers);

		ContentRecognHelper.TaxiRecogn taxi = helper().GetTaxiRecogn(TAXI, TIME, IN);
		assertEquals("王师傅", taxi.strTitle);
		assertEquals("京A12345", taxi.strNumber);
		assertEquals("13800000000", taxi.strPhoneNumber);

		ContentRecognHelper.OweRecogn owe = helper().GetOweRecognFromList(
				helper().GetListWithSTypeByBoxIndex(OWE, TIME, IN, ContentRecognHelper.S_OweRecogn), IN);
		assertEquals("35.20", owe.strMoney);

		ContentRecognHelper.SYDRecogn syd = helper().GetSYDRecognFromList(
				helper().GetListWithSTypeByBoxIndex(SYD, TIME, IN, ContentRecognHelper.S_SYDRecogn), IN);
		assertEquals("5000.00", syd.strMoney);
		assertEquals("1234", syd.strNumber);
	}

	@Test
	public void repliesHolidayBirthdayNamesAndCards() {
		ContentRecognHelper.ReplyRecogn[] replies = helper().GetReplyRecognFromList(
				helper().GetListWithSTypeByBoxIndex(REPLY, TIME, IN, ContentRecognHelper.S_ReplyRecogn), IN);
		assertEquals(2, replies.length);
		assertEquals("1", replies[0].RecStr);
		assertEquals("2", replies[1].RecStr);

		assertEquals(ContentRecognHelper.HOLIDAY_CHUNJIEGIF, helper().GetHoliday(HOLIDAY, IN, TIME));
		ContentRecognHelper.HolidayEggRecogn[] eggs = helper().GetHolidayRecognFromList(
				helper().GetListWithSTypeByBoxIndex(HOLIDAY, TIME, IN, "0"), IN);
		assertEquals(3, eggs.length);
		assertEquals("身体健康", eggs[1].RecStr);

		assertTrue(helper().GetBirthDayRecogn("祝你生日快乐！", TIME, IN));

		assertEquals("京东", helper().GetNameRecogn("【京东】您的订单已发货。", IN).strName);
		ContentRecognHelper.NameRecogn sent = helper().GetNameRecogn("王老师您好，明天的课改到下午。",
				ContentRecognHelper.SENDBOX);
		assertEquals("王老师", sent.strName);
		assertEquals("老师", sent.strTitle);

		String pre = helper().GetPreRecognType("中国移动", "10086");
		assertEquals("17", pre);
		CommonRecognSubItem[] card = helper().GetCommonRecogn(FLOW, TIME, pre);
		assertEquals(3, card.length);
		assertEquals("流量", card[0].sText);
		assertEquals(17, card[0].nRecognType);
		assertEquals("1.2GB", card[1].sText);
		assertEquals("800MB", card[2].sText);
	}

	@Test
	public void aPlainMessageGivesNothing() {
		assertEquals(0, helper().GetListWithSTypeByBoxIndex(PLAIN, TIME, IN, "0").length);
		assertEquals(0, helper().GetRecognCount(PLAIN));
		assertNull(helper().GetVCodeRecogn(PLAIN, IN));
		assertNull(helper().GetTrainRecogn(PLAIN, IN));
		assertNull(helper().GetBankRecogn(PLAIN, IN));
		assertNull(helper().GetTaxiRecogn(PLAIN, TIME, IN));
		assertNull(helper().GetNameRecogn(PLAIN, IN));
		assertEquals(0, helper().GetHoliday(PLAIN, IN, TIME));
		assertFalse(helper().GetBirthDayRecogn(PLAIN, TIME, IN));
		assertNull(helper().GetCommonRecogn(PLAIN, TIME, helper().GetPreRecognType("", "13912345678")));
	}
}
