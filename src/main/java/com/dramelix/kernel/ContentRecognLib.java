package com.dramelix.kernel;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The recognition engine. ADBHelper loads it, through ContentRecognHelper, from the rule
 * database (maintable, mainruletable, subruletable, commonrecogntable, commonsubrecogntable,
 * prerecogntable); it then applies those rules to a message text.
 *
 * A recogniser (maintable row) has a type, e.g. 5 for verification codes or 200 for bank
 * notices, and holds rules (mainruletable rows, in nPriority order). A rule is a regular
 * expression whose named groups fill the RecResult fields of the same name (strNumber,
 * strMoney, RecDateStr ...); RecStr is the whole match unless a group names it. A rule is tried
 * only when its keyword (if any, '|' between alternatives) occurs in the text, and only for the
 * box it names (0 both, 1 inbox, 2 sent). Its results get the rule's result type, sub-type and
 * priority. A hidden rule gives no result but takes its span, so that later rules of the same
 * recogniser cannot match there. A rule may carry a result creator: sub rules (subruletable)
 * run over one field of the match ("" for the whole text) and add one result per match.
 *
 * A common recogniser (commonrecogntable) makes a card: a title item found by its keyword, and
 * key/value items whose value is the text after their keyword. Pre-type rules
 * (prerecogntable) tell from a sender's name or number which common recognisers apply.
 */
public class ContentRecognLib {

	private static final String VERSION = "1.0";

	/** Characters that end a value of a common recognition item. */
	private static final String VALUE_END = "，,。；;！!？?\n\r》」）)";

	private static class SubRule {
		int nRType;
		int nSubType;
		Pattern pattern;
		int nMinCount;
	}

	private static class Rule {
		int nId;
		int nMgrType;
		Pattern pattern;
		int nBox;
		String[] keywords;
		int nResultType;
		int nPriority;
		boolean bHidden;
		int nSubType;
		String creatorField;
		List<SubRule> subRules;
	}

	private static class Manager {
		int nType;
		boolean bEnable;
		List<Rule> rules = new ArrayList<Rule>();
	}

	private static class CommonSub {
		int nFlags;
		String strLabel;
		int nSkip;
		String[] keywords;
	}

	private static class Common {
		int nType;
		int nMinCount;
		List<CommonSub> subs = new ArrayList<CommonSub>();
	}

	private static class PreRule {
		int nType;
		String strKey;
		String strAddrBegin;
	}

	private final List<Manager> mManagers = new ArrayList<Manager>();
	private final List<Common> mCommons = new ArrayList<Common>();
	private final List<PreRule> mPreRules = new ArrayList<PreRule>();
	private Manager mCurMgr;
	private Rule mCurRule;
	private Common mCurCommon;
	private int mRuleCount;

	/**
	 * The rules come from the database through the Add / Push calls; nothing else is read.
	 */
	public void Init(Context context, String kernelDir) {
	}

	public void ResetAll() {
		mManagers.clear();
		mCommons.clear();
		mPreRules.clear();
		mCurMgr = null;
		mCurRule = null;
		mCurCommon = null;
		mRuleCount = 0;
	}

	public String GetVersion() {
		return VERSION + "." + mRuleCount;
	}

	// ---- loading -------------------------------------------------------------------------

	public void AddBaseRecognMgr(int mgrid, boolean enable) {
		mCurMgr = new Manager();
		mCurMgr.nType = mgrid;
		mCurMgr.bEnable = enable;
	}

	public void PushBaseRecognMgr() {
		if (mCurMgr != null)
			mManagers.add(mCurMgr);
		mCurMgr = null;
	}

	/**
	 * Opens a rule; PushBaseRecognRule adds it to the open recogniser. A rule whose expression
	 * does not compile is dropped there.
	 */
	public void AddBaseRecognRule(int mgrType, String reg, int box, String keyword, int resultType,
			int priority, boolean hidden, int subType) {
		Rule r = new Rule();
		r.nMgrType = mgrType;
		try {
			r.pattern = Pattern.compile(reg == null ? "" : reg);
		} catch (RuntimeException e) {
			r.pattern = null;
		}
		r.nBox = box;
		r.keywords = splitKeys(keyword);
		r.nResultType = resultType;
		r.nPriority = priority;
		r.bHidden = hidden;
		r.nSubType = subType;
		mCurRule = r;
	}

	public void PushBaseRecognRule(int mgrType) {
		Rule r = mCurRule;
		mCurRule = null;
		if (r == null || r.pattern == null)
			return;
		Manager m = mCurMgr;
		if (m == null || m.nType != mgrType)
			m = findManager(mgrType);
		if (m == null)
			return;
		r.nId = ++mRuleCount;
		m.rules.add(r);
	}

	public void AddRecResultCreater(String field) {
		if (mCurRule != null) {
			mCurRule.creatorField = field == null ? "" : field;
			mCurRule.subRules = new ArrayList<SubRule>();
		}
	}

	public void AddSubBaseRecognRule(int rType, int subType, String reg, int minCount) {
		if (mCurRule == null || mCurRule.subRules == null)
			return;
		SubRule s = new SubRule();
		s.nRType = rType;
		s.nSubType = subType;
		s.nMinCount = minCount;
		try {
			s.pattern = Pattern.compile(reg == null ? "" : reg);
		} catch (RuntimeException e) {
			return;
		}
		mCurRule.subRules.add(s);
	}

	public void PushRecResultCreater() {
		// The sub rules are already attached to the open rule.
	}

	public void AddCommonRecogn(int type, int minCount) {
		mCurCommon = new Common();
		mCurCommon.nType = type;
		mCurCommon.nMinCount = minCount;
	}

	public void AddSubCommonRecogn(int commonId, int flags, String label, int skip, String keyword) {
		if (mCurCommon == null)
			return;
		CommonSub s = new CommonSub();
		s.nFlags = flags;
		s.strLabel = label == null ? "" : label;
		s.nSkip = skip;
		s.keywords = splitKeys(keyword);
		mCurCommon.subs.add(s);
	}

	public void PushCommonRecogn() {
		if (mCurCommon != null)
			mCommons.add(mCurCommon);
		mCurCommon = null;
	}

	public void AddPreRecognTypeRule(int type, String key, String addrBegin) {
		PreRule p = new PreRule();
		p.nType = type;
		p.strKey = key == null ? "" : key;
		p.strAddrBegin = addrBegin == null ? "" : addrBegin;
		mPreRules.add(p);
	}

	// ---- recognition ---------------------------------------------------------------------

	public RecResult[] transToAllList(String text) {
		return recognize(text, 0L, null, 0);
	}

	public RecResult[] transToListInBoxBySType(String text, long timestamp, String strsType) {
		return recognize(text, timestamp, strsType, 1);
	}

	public RecResult[] transToListSendBoxBySType(String text, long timestamp, String strsType) {
		return recognize(text, timestamp, strsType, 2);
	}

	/**
	 * The common recognisers named in strstype ("" or "0": all) are tried in table order; the
	 * first whose title keyword is found and whose found values reach its minimum gives the
	 * items. Nothing found gives an empty array.
	 */
	public CommonRecognSubItem[] GetCommonRecogn(String str, long timeStamp, String strstype) {
		if (TextUtils.isEmpty(str))
			return new CommonRecognSubItem[0];
		Set<Integer> types = parseTypes(strstype);
		for (Common c : mCommons) {
			if (types != null && !types.contains(c.nType))
				continue;
			List<CommonRecognSubItem> items = new ArrayList<CommonRecognSubItem>();
			boolean hasTitle = false;
			boolean titleFound = false;
			int values = 0;
			for (CommonSub s : c.subs) {
				if ((s.nFlags & ContentRecognHelper.COM_SUB_TYPE_TITLE) != 0) {
					hasTitle = true;
					if (indexOfAny(str, s.keywords, 0)[0] >= 0) {
						titleFound = true;
						items.add(newItem(c.nType, s.nFlags, s.strLabel, s.strLabel));
					}
					continue;
				}
				String value = valueAfter(str, s);
				if (!TextUtils.isEmpty(value)) {
					values++;
					items.add(newItem(c.nType, s.nFlags, s.strLabel, value));
				}
			}
			if ((!hasTitle || titleFound) && values > 0 && values >= c.nMinCount)
				return items.toArray(new CommonRecognSubItem[items.size()]);
		}
		return new CommonRecognSubItem[0];
	}

	/**
	 * A pre-type rule applies when the sender's name (strType) contains its key or the sender's
	 * number (config) starts with its number. Gives the types of the rules that apply, joined
	 * with ",", or "" when none does.
	 */
	public String GetPreRecogn(String strType, String config) {
		StringBuilder sb = new StringBuilder();
		Set<Integer> seen = new HashSet<Integer>();
		for (PreRule p : mPreRules) {
			boolean hit = (p.strKey.length() > 0 && strType != null && strType.contains(p.strKey))
					|| (p.strAddrBegin.length() > 0 && config != null && config.startsWith(p.strAddrBegin));
			if (hit && seen.add(p.nType)) {
				if (sb.length() > 0)
					sb.append(ContentRecognHelper.S_ADD);
				sb.append(p.nType);
			}
		}
		return sb.toString();
	}

	/**
	 * box 0: every rule, 1: inbox rules, 2: sent-box rules. strsType lists recogniser types
	 * (null, "" or "0": all of them).
	 */
	private RecResult[] recognize(String text, long timestamp, String strsType, int box) {
		if (TextUtils.isEmpty(text))
			return new RecResult[0];
		Set<Integer> types = parseTypes(strsType);
		List<RecResult> out = new ArrayList<RecResult>();
		for (Manager m : mManagers) {
			if (!m.bEnable || (types != null && !types.contains(m.nType)))
				continue;
			List<int[]> taken = new ArrayList<int[]>();
			for (Rule r : m.rules) {
				if (box != 0 && r.nBox != 0 && r.nBox != box)
					continue;
				if (r.keywords.length > 0 && indexOfAny(text, r.keywords, 0)[0] < 0)
					continue;
				Matcher mt = r.pattern.matcher(text);
				while (mt.find()) {
					if (mt.end() == mt.start() || overlaps(taken, mt.start(), mt.end()))
						continue;
					List<RecResult> found = apply(r, mt, text, timestamp);
					if (found == null)
						continue;
					taken.add(new int[] { mt.start(), mt.end() });
					if (!r.bHidden)
						out.addAll(found);
				}
			}
		}
		return out.toArray(new RecResult[out.size()]);
	}

	/**
	 * The results of one match: the rule's own (unless its result type is 0) and those of its
	 * sub rules. null when a sub rule found fewer matches than it needs.
	 */
	private List<RecResult> apply(Rule r, Matcher mt, String text, long timestamp) {
		List<RecResult> res = new ArrayList<RecResult>();
		RecResult main = newResult(r.nResultType, r.nSubType, r, mt, timestamp);
		if (r.nResultType != 0)
			res.add(main);
		if (r.subRules != null) {
			String src = text;
			int offset = 0;
			if (r.creatorField.length() > 0) {
				try {
					src = mt.group(r.creatorField);
				} catch (IllegalArgumentException e) {
					return null;
				}
				if (src == null)
					src = "";
				else
					offset = mt.start(r.creatorField);
			}
			for (SubRule s : r.subRules) {
				int count = 0;
				Matcher sm = s.pattern.matcher(src);
				while (sm.find()) {
					if (sm.end() == sm.start())
						continue;
					RecResult sub = newResult(s.nRType, s.nSubType, r, sm, timestamp);
					sub.nPosBeg += offset;
					sub.nPosEnd += offset;
					res.add(sub);
					count++;
				}
				if (count < s.nMinCount)
					return null;
			}
		}
		return res;
	}

	private RecResult newResult(int rType, int subType, Rule r, Matcher mt, long timestamp) {
		RecResult rs = new RecResult();
		rs.nRType = rType;
		rs.nSubType = subType;
		rs.nPriority = r.nPriority;
		rs.nRuleID = r.nId;
		rs.nPosBeg = mt.start();
		rs.nPosEnd = mt.end();
		rs.RecStr = mt.group();
		for (String name : groupNames(mt.pattern().pattern())) {
			String v = mt.group(name);
			if (v != null)
				rs.setField(name, v.trim());
		}
		if (rType >= 201 && rType <= 203)
			rs.nBankType = rType - 201;
		rs.RecTime64 = toTime(rs.RecDateStr, rs.RecTimeStr, timestamp);
		return rs;
	}

	// ---- helpers -------------------------------------------------------------------------

	private static final Pattern GROUP_NAME = Pattern.compile("\\(\\?<([a-zA-Z][a-zA-Z0-9]*)>");
	private static final Pattern DATE = Pattern.compile("(?:(\\d{4})[年/.-])?(\\d{1,2})[月/.-](\\d{1,2})");
	private static final Pattern TIME = Pattern.compile("(\\d{1,2})[:：点时](\\d{1,2})?");

	private static List<String> groupNames(String regex) {
		List<String> names = new ArrayList<String>();
		Matcher m = GROUP_NAME.matcher(regex);
		while (m.find())
			names.add(m.group(1));
		return names;
	}

	/**
	 * Milliseconds of the date (and time) written in the message; the year, when not written,
	 * is that of timestamp (now for 0). 0 when there is no date.
	 */
	private static long toTime(String date, String time, long timestamp) {
		if (TextUtils.isEmpty(date))
			return 0L;
		Matcher d = DATE.matcher(date);
		if (!d.find())
			return 0L;
		Calendar cal = Calendar.getInstance();
		if (timestamp > 0)
			cal.setTimeInMillis(timestamp);
		int year = d.group(1) != null ? Integer.parseInt(d.group(1)) : cal.get(Calendar.YEAR);
		int hour = 0;
		int minute = 0;
		if (!TextUtils.isEmpty(time)) {
			Matcher t = TIME.matcher(time);
			if (t.find()) {
				hour = Integer.parseInt(t.group(1));
				minute = t.group(2) != null ? Integer.parseInt(t.group(2)) : 0;
			}
		}
		cal.clear();
		cal.set(year, Integer.parseInt(d.group(2)) - 1, Integer.parseInt(d.group(3)), hour, minute, 0);
		return cal.getTimeInMillis();
	}

	private static String valueAfter(String text, CommonSub s) {
		int[] hit = indexOfAny(text, s.keywords, 0);
		if (hit[0] < 0)
			return null;
		int i = Math.min(text.length(), hit[0] + hit[1] + Math.max(0, s.nSkip));
		while (i < text.length() && ":：为是 \t《「（(".indexOf(text.charAt(i)) >= 0)
			i++;
		int end = i;
		while (end < text.length() && VALUE_END.indexOf(text.charAt(end)) < 0)
			end++;
		return text.substring(i, end).trim();
	}

	/** {index, length} of the first keyword found, or {-1, 0}. */
	private static int[] indexOfAny(String text, String[] keys, int from) {
		int best = -1;
		int len = 0;
		for (String k : keys) {
			int i = text.indexOf(k, from);
			if (i >= 0 && (best < 0 || i < best)) {
				best = i;
				len = k.length();
			}
		}
		return new int[] { best, len };
	}

	private static String[] splitKeys(String keyword) {
		if (TextUtils.isEmpty(keyword))
			return new String[0];
		List<String> keys = new ArrayList<String>();
		for (String k : keyword.split("\\|"))
			if (k.length() > 0)
				keys.add(k);
		return keys.toArray(new String[keys.size()]);
	}

	private static boolean overlaps(List<int[]> taken, int beg, int end) {
		for (int[] t : taken)
			if (beg < t[1] && t[0] < end)
				return true;
		return false;
	}

	/** null means every type. */
	private static Set<Integer> parseTypes(String strsType) {
		if (strsType == null)
			return null;
		Set<Integer> types = new HashSet<Integer>();
		for (String s : strsType.split(ContentRecognHelper.S_ADD)) {
			s = s.trim();
			if (s.length() == 0)
				continue;
			try {
				types.add(Integer.valueOf(s));
			} catch (NumberFormatException e) {
				// not a type
			}
		}
		if (types.isEmpty() || (types.size() == 1 && types.contains(0)))
			return null;
		return types;
	}

	private Manager findManager(int type) {
		for (Manager m : mManagers)
			if (m.nType == type)
				return m;
		return null;
	}

	private static CommonRecognSubItem newItem(int recognType, int flags, String title, String text) {
		CommonRecognSubItem item = new CommonRecognSubItem();
		item.nRecognType = recognType;
		item.nType = flags;
		item.sTitle = title;
		item.sText = text;
		return item;
	}
}
