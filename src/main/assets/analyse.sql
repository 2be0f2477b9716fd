-- Rule database of the message recogniser (ContentRecognLib), read by kernel/ADBHelper.
-- Rebuild the asset from this file (from the project root):
--   rm -f src/main/assets/analyse.db && sqlite3 src/main/assets/analyse.db < src/main/assets/analyse.sql
-- ADBHelper reads the columns by position: keep their order.
-- Regular expressions are Java's; a named group (?<strNumber>...) fills the RecResult field of
-- that name; RecStr is the whole match unless a group names it.

PRAGMA user_version = 1;

-- Recognisers: nType is the type callers ask for (ContentRecognHelper.S_*Recogn).
CREATE TABLE maintable (
  nIndex INTEGER PRIMARY KEY,
  nType INTEGER NOT NULL,
  nVersion INTEGER NOT NULL,
  szComment TEXT NOT NULL,
  bEnable INTEGER NOT NULL
);

-- Rules of a recogniser (nRType = maintable.nType), tried in nPriority order.
--   nRuleRType    recogniser the rule is pushed into (= nRType)
--   nExtractRule  box: 0 both, 1 inbox, 2 sent box
--   szKeyWord     the rule is tried only when one of these ('|') is in the text ('' always)
--   nKeyType      type of the result (nRType of RecResult); 0: no result of its own
--   nCheckValue   sub-type of the result (holiday codes)
--   nAddonCheck   1: hidden rule, it takes its span but gives no result
--   nEnableRecResultCreater 1: the sub rules of subruletable run over the field named in
--                 szRecResultCreater ('' the whole text) and add one result per match
CREATE TABLE mainruletable (
  nMainRuleID INTEGER PRIMARY KEY,
  nRType INTEGER NOT NULL,
  nPriority INTEGER NOT NULL,
  nRuleRType INTEGER NOT NULL,
  szOriginExtractExp TEXT NOT NULL,
  nExtractRule INTEGER NOT NULL,
  szKeyWord TEXT NOT NULL,
  nKeyType INTEGER NOT NULL,
  nCheckValue INTEGER NOT NULL,
  nAddonCheck INTEGER NOT NULL,
  nEnableRecResultCreater INTEGER NOT NULL,
  szRecResultCreater TEXT NOT NULL
);

-- Sub rules: nRType result type, szExp expression, nCheckValue sub-type, nEnableMinValue the
-- matches needed for the main rule to count.
CREATE TABLE subruletable (
  nID INTEGER PRIMARY KEY,
  nSubIdx INTEGER NOT NULL,
  nRType INTEGER NOT NULL,
  szExp TEXT NOT NULL,
  nCheckValue INTEGER NOT NULL,
  nEnableMinValue INTEGER NOT NULL,
  nMainRuleID INTEGER NOT NULL
);

-- Common recognition cards: nType the card type (14 film ticket, 17 data use, 10 delivery,
-- 16 takeaway, 20 Alipay); nSubCount the values needed for a card.
CREATE TABLE commonrecogntable (
  nID INTEGER PRIMARY KEY,
  nType INTEGER NOT NULL,
  nSubCount INTEGER NOT NULL
);

-- Items of a card: nNeedCheck the ContentRecognHelper.COM_SUB_TYPE_* bits (1: the title, found
-- by its keyword, text szComment); other items take the text after szPreKeyWord ('|'
-- alternatives), after skipping nEnableMinValue characters, up to the next ，。；! or line end,
-- under the key szComment.
CREATE TABLE commonsubrecogntable (
  nID INTEGER PRIMARY KEY,
  nCommonrecognID INTEGER NOT NULL,
  nIndex INTEGER NOT NULL,
  nNeedCheck INTEGER NOT NULL,
  szComment TEXT NOT NULL,
  nEnableMinValue INTEGER NOT NULL,
  szPreKeyWord TEXT NOT NULL
);

-- Pre-types: a sender whose name contains szOriginKey or whose number starts with
-- szOriginKeyExtractBegin gets the card type nRType.
CREATE TABLE prerecogntable (
  nID INTEGER PRIMARY KEY,
  nRType INTEGER NOT NULL,
  szOriginKey TEXT NOT NULL,
  szOriginKeyExtractBegin TEXT NOT NULL
);

INSERT INTO maintable VALUES
 (1, 1, 20151029, '姓名', 1),
 (2, 6, 20151029, '称谓', 1),
 (3, 5, 20151029, '验证码', 1),
 (4, 7, 20151029, '回复', 1),
 (5, 200, 20151029, '银行', 1),
 (6, 100, 20151029, '火车票', 1),
 (7, 110, 20151029, '退票', 1),
 (8, 120, 20151029, '改签', 1),
 (9, 11, 20151029, '航班', 1),
 (10, 13, 20151029, '打车', 1),
 (11, 15, 20151029, '欠费', 1),
 (12, 19, 20151029, '搜易贷', 1),
 (13, 12, 20151029, '生日', 1),
 (14, 600000, 20151029, '节日', 1);

INSERT INTO mainruletable VALUES
 (1, 1, 10, 1, '[【\[](?<RecStr>[\u4e00-\u9fa5A-Za-z0-9]{2,10})[】\]]', 1, '', 1, 0, 0, 0, ''),
 (2, 6, 10, 6, '^(?<strKey>(?<RecStr>[\u4e00-\u9fa5]{1,3}?)(?<strAttribute>老师|经理|先生|女士|总|师傅))(?:你好|您好)', 2, '', 6, 0, 0, 0, ''),
 (3, 5, 10, 5, '(?<strVCodeName>验证码|校验码|动态码|动态密码|激活码|确认码)(?:是|为)?[:：\s]*(?<strNumber>[0-9A-Za-z]{4,8})(?![0-9A-Za-z])', 0, '码', 5, 0, 0, 0, ''),
 (4, 5, 20, 5, '(?<![0-9])(?<strNumber>\d{4,8})[\s，,]*(?:是|为)(?:您的)?(?:本次)?[\u4e00-\u9fa5]{0,6}?(?<strVCodeName>验证码|校验码|动态码|动态密码)', 0, '码', 5, 0, 0, 0, ''),
 (5, 7, 10, 7, '回复(?<RecStr>[0-9A-Za-z]{1,8})(?![0-9A-Za-z])(?:即可|可)?(?<strOtherReason>[\u4e00-\u9fa5]{0,10})', 1, '回复', 7, 0, 0, 0, ''),
 (6, 200, 10, 200, '尾号(?<strNumber>\d{4})[\u4e00-\u9fa5]{0,8}?(?<RecDateStr>\d{1,2}月\d{1,2}日)(?<RecTimeStr>\d{1,2}:\d{2})?(?<strMoneyReason>[\u4e00-\u9fa5]{0,8}?)(?:收入|存入|转入|入账)(?:人民币|RMB)?(?<strMoney>\d[\d,]*(?:\.\d{1,2})?)元?(?:[^\d]{0,8}?余额(?:为)?(?:人民币|RMB)?(?<strTotalMoney>\d[\d,]*(?:\.\d{1,2})?)元?)?', 1, '尾号', 201, 0, 0, 0, ''),
 (7, 200, 20, 200, '尾号(?<strNumber>\d{4})[\u4e00-\u9fa5]{0,8}?(?<RecDateStr>\d{1,2}月\d{1,2}日)(?<RecTimeStr>\d{1,2}:\d{2})?(?<strMoneyReason>[\u4e00-\u9fa5]{0,8}?)(?:支出|消费|转出|支取|扣款)(?:人民币|RMB)?(?<strMoney>\d[\d,]*(?:\.\d{1,2})?)元?(?:[^\d]{0,8}?余额(?:为)?(?:人民币|RMB)?(?<strTotalMoney>\d[\d,]*(?:\.\d{1,2})?)元?)?', 1, '尾号', 202, 0, 0, 0, ''),
 (8, 100, 10, 100, '订单(?:号)?(?<strNumber>[A-Z0-9]{6,12})[，,](?<strPassenger>[\u4e00-\u9fa5、]{2,30}?)您?已购(?<RecDateStr>\d{1,2}月\d{1,2}日)(?<strTrain>[A-Z]?\d{1,4}次[^，,。]+?)[，,](?<strLocation>[\u4e00-\u9fa5]{2,8}?站)(?<RecTimeStr>\d{1,2}:\d{2})开', 1, '已购', 100, 0, 0, 0, ''),
 (9, 110, 10, 110, '订单(?:号)?[A-Z0-9]{6,12}[，,][\u4e00-\u9fa5、]{0,30}?(?<RecDateStr>\d{1,2}月\d{1,2}日)(?<strTrain>[A-Z]?\d{1,4})次(?<strNumber>[^，,。]+?)(?:已办理|办理)?退票(?:成功)?(?:[\s\S]*?流水号[:：]?(?<strPhoneNumber>[A-Z0-9]+))?', 1, '退票', 110, 0, 0, 0, ''),
 (10, 120, 10, 120, '订单(?:号)?(?<strNumber>[A-Z0-9]{6,12})[，,](?<strPassenger>[\u4e00-\u9fa5、]{2,30}?)您?已?改签(?:成功)?[，,]?(?<RecDateStr>\d{1,2}月\d{1,2}日)(?<strTrain>[A-Z]?\d{1,4}次[^，,。]+?)[，,](?<strLocation>[\u4e00-\u9fa5]{2,8}?站)(?<RecTimeStr>\d{1,2}:\d{2})开', 1, '改签', 120, 0, 0, 0, ''),
 (11, 11, 10, 11, '(?:旅客|乘机人)(?<strPassenger>[\u4e00-\u9fa5、/]{2,20}?)[，,][\s\S]{0,20}?(?<RecDateStr>\d{1,2}月\d{1,2}日)(?<strPlaneCompany>[\u4e00-\u9fa5]{0,8}?)(?<strNumber>[A-Z0-9]{2}\d{3,4})航班[，,](?<strBegLocation>[\u4e00-\u9fa5]{2,4}?)(?<strBegAirport>[\u4e00-\u9fa5]{2,8}?机场(?:T\d)?)\s*(?<RecTimeStr>\d{1,2}:\d{2})起飞[，,](?<strEndLocation>[\u4e00-\u9fa5]{2,4}?)(?<strEndAirport>[\u4e00-\u9fa5]{2,8}?机场(?:T\d)?)\s*(?<strEndTime>\d{1,2}:\d{2})到达', 1, '航班', 11, 0, 0, 0, ''),
 (12, 13, 10, 13, '(?<RecStr>[\u4e00-\u9fa5]{1,2}(?:师傅|司机))[\s\S]{0,30}?车牌(?:号)?[:：为]?(?<strNumber>[\u4e00-\u9fa5][A-Z][A-Z0-9]{5,6})[\s\S]{0,30}?(?:电话|手机)[:：为]?(?<strPhoneNumber>1\d{10})', 1, '车牌', 13, 0, 0, 0, ''),
 (13, 15, 10, 15, '欠费(?:金额)?(?:为)?(?<RecStr>\d+(?:\.\d{1,2})?)元', 1, '欠费', 15, 0, 0, 0, ''),
 (14, 19, 10, 19, '借款(?:金额)?(?<strMoney>\d[\d,]*(?:\.\d{1,2})?)元[\s\S]{0,10}?(?<RecDateStr>\d{1,2}月\d{1,2}日)(?<strMoneyReason>放款|还款|到账)[\s\S]{0,20}?尾号(?<strNumber>\d{4})', 1, '借款', 19, 0, 0, 0, ''),
 (15, 12, 10, 12, '生日快乐', 0, '生日', 12, 0, 0, 0, ''),
 (16, 600000, 10, 600000, '除夕快乐', 0, '除夕', 600000, 600218, 0, 0, ''),
 (17, 600000, 20, 600000, '(?<RecStr>新春快乐|春节快乐|过年好|新年快乐)[\s\S]*', 0, '', 600000, 600320, 0, 1, ''),
 (18, 600000, 30, 600000, '中秋(?:节)?快乐', 0, '中秋', 600000, 600908, 0, 0, ''),
 (19, 600000, 40, 600000, '国庆(?:节)?快乐', 0, '国庆', 600000, 601001, 0, 0, ''),
 (20, 600000, 50, 600000, '圣诞(?:节)?快乐', 0, '圣诞', 600000, 601225, 0, 0, '');

-- The wishes of a Spring Festival greeting, shown by the festival animation (type 610000).
INSERT INTO subruletable VALUES
 (1, 1, 610000, '新年快乐|新春快乐|春节快乐|身体健康|万事如意|心想事成|阖家幸福|恭喜发财|大吉大利|步步高升', 600320, 0, 17);

INSERT INTO commonrecogntable VALUES
 (1, 14, 1),
 (2, 17, 1),
 (3, 10, 1),
 (4, 16, 1),
 (5, 20, 1);

INSERT INTO commonsubrecogntable VALUES
 (1, 1, 1, 1, '电影票', 0, '取票码|电影票|影票'),
 (2, 1, 2, 2, '取票码', 0, '取票码'),
 (3, 1, 3, 64, '影片', 0, '《'),
 (4, 1, 4, 64, '影院', 0, '影院'),
 (5, 2, 1, 1, '流量', 0, '流量'),
 (6, 2, 2, 64, '已使用', 0, '已使用流量|已用流量'),
 (7, 2, 3, 2, '剩余', 0, '剩余流量'),
 (8, 3, 1, 1, '快递', 0, '快件|快递|运单'),
 (9, 3, 2, 2, '运单号', 0, '运单号|快递单号'),
 (10, 3, 3, 64, '快递员', 0, '快递员|派件员'),
 (11, 3, 4, 8, '电话', 0, '电话'),
 (12, 4, 1, 1, '外卖', 0, '外卖'),
 (13, 4, 2, 64, '预计', 0, '预计'),
 (14, 4, 3, 8, '配送员电话', 0, '配送员电话|骑手电话'),
 (15, 5, 1, 1, '支付宝', 0, '支付宝'),
 (16, 5, 2, 2, '收款', 0, '收款'),
 (17, 5, 3, 64, '付款方', 0, '付款方');

INSERT INTO prerecogntable VALUES
 (1, 17, '中国移动', '10086'),
 (2, 17, '中国联通', '10010'),
 (3, 17, '中国电信', '10000'),
 (4, 20, '支付宝', '95188'),
 (5, 10, '顺丰', '95338'),
 (6, 14, '电影', ''),
 (7, 16, '外卖', '');
