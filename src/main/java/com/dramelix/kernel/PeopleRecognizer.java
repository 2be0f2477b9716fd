/*
 * Resolves a display name for a message thread from its address and body, and wraps a recognition
 * helper taken from the app singleton for bank, train, verification-code, holiday and name
 * extraction. recognName is the main path: it tries a public-number lookup first, then cached rows
 * from SmsDatabaseHelper keyed by the country-code-stripped address, then real-time extraction
 * through the helper. It writes the outcome into the TelNode and saves one row per new body.
 * recognInCache reads only those cached rows. Cached rows share a priority scale on which lower
 * wins, -1000000 marks a public-number hit and 1000000 marks a body that yielded no name, while
 * the static extraNameInbox and extraNameSent regex cascades assign their own priorities.
 */
package com.dramelix.kernel;

import android.text.TextUtils;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;
import com.dramelix.kernel.ContentRecognHelper.BankRecogn;
import com.dramelix.kernel.ContentRecognHelper.NameRecogn;
import com.dramelix.kernel.ContentRecognHelper.TrainRecogn;
import com.dramelix.kernel.ContentRecognHelper.VCodeRecogn;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.FileLogger;
import com.dramelix.util.SysUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PeopleRecognizer {
    private static final PeopleRecognizer INSTANCE = new PeopleRecognizer();
    /**
     * Words that processName rejects as names; a name is rejected only when it equals one of them
     * exactly.
     */
    private static final String[] mIgnoreList = new String[] {"谢谢", "温馨", "恭", "顺便"};
    
    public static final int ThresHold_Face = 100000;
    private ContentRecognHelper mRecognLib;

    /**
     * INSTANCE is built when the class is first used, so DrameLixApp must already hold its
     * recognition helper by then.
     */
    private PeopleRecognizer() {
        mRecognLib = DrameLixApp.getInstance().getRecognHelper();
    }
    
    public BankRecogn getBankInfo(String addr) {
        return mRecognLib.GetBankRecogn(addr, 0);
    }
    
    public TrainRecogn getTrainInfo(String body) {
        return mRecognLib.GetTrainRecogn(body, 0);
    }
    
    public VCodeRecogn getVCodeInfo(String body) {
        return mRecognLib.GetVCodeRecogn(body, 0);
    }
    
    /**
     * Any exception from the helper is swallowed, so a failed lookup returns 0, the same value as
     * a genuine zero result.
     */
    public int getHolidayInfo(String date, long interval, int type) {
        int backBuyInterval = 0;
        try {
            backBuyInterval = mRecognLib.GetHoliday(date, type, interval);
        }
        catch (Exception e) {
        }

        return backBuyInterval;
    }
    
    public String getLibVersion() {
        return mRecognLib.GetVesion();
    }
    
    public ContentRecognHelper getLib() {
        return mRecognLib;
    }
    
    private void initTxt() {
    }
    
    public static PeopleRecognizer getInstance() {
        return INSTANCE;
    }
    
    
    /**
     * Asks the helper with mode 0, the inbox branch of txtRecognize, and copies name, title,
     * priority and rule id into a RecogItem whose body is the sample. It returns null when the
     * helper finds no name, and an empty title leaves mTitle null.
     */
    public RecogItem extraNameInboxViaLib(String strSample) {
        NameRecogn name = mRecognLib.GetNameRecogn(strSample, 0);
        
        if (name != null) {
            RecogItem item = new RecogItem();
            item.mBody = strSample;
            item.mName = name.strName;
            if (!TextUtils.isEmpty(name.strTitle)) {
                item.mTitle = name.strTitle;
            }
            item.mPriority = name.nPriority;
            item.mRuleId = name.nRuleID;
            return item;
        }
        
        return null;
    }
    
    /**
     * Same mapping as extraNameInboxViaLib but with mode 1, which txtRecognize uses for the sent
     * branch.
     */
    public RecogItem extraNameSentViaLib(String strSample) {
        NameRecogn name = mRecognLib.GetNameRecogn(strSample, 1);
        
        if (name != null) {
            RecogItem item = new RecogItem();
            item.mBody = strSample;
            item.mName = name.strName;
            if (!TextUtils.isEmpty(name.strTitle)) {
                item.mTitle = name.strTitle;
            }
            item.mPriority = name.nPriority;
            item.mRuleId = name.nRuleID;
            return item;
        }
        
        return null;
    }
    
    public int bodyRecognize(String body) {
        return mRecognLib.GetRecognCount(body);
    }
    
    public String bodyRecognizeFormat(String body) {
        return mRecognLib.GetRecognOutPut(body);
    }
    
    /**
     * A null body returns null. No attachments together with a snippet count of 0 or 1 selects
     * mode 0; anything else, for example snippetCount 2, selects mode 1.
     */
    private RecogItem txtRecognize(TelNode node) {
        if (node.body == null) {
            return null;
        }
        
        if (node.attachCount == 0 && (node.snippetCount == 1 || node.snippetCount == 0)) {
            // Inbox
            return extraNameInboxViaLib(node.body);
        } else {
            // Sent
            return extraNameSentViaLib(node.body);
        }
    }
    
    
    
    /**
     * With MULTILINE, the pattern looks at the start of each line for one to ten Chinese
     * characters followed by 你好 or 您好, and returns that prefix at priority 120. For example,
     * 吴十你好，早上… gives 吴十. Samples that are null or shorter than two characters return null before
     * anything is logged.
     */
    public static RecogItem extraNameSent(String strSample) {
        if (strSample == null || strSample.length() < 2) {
            return null;
        }
        FileLogger.debug("extraNameSent", "样本:" + strSample);

        RecogItem ret = null;
        String regex;
        Pattern pattern;
        Matcher matcher;
        String name;
        
        regex = "^([\\u4e00-\\u9fa5]{1,10})(你好|您好)";
        pattern = Pattern.compile(regex, Pattern.MULTILINE);
        matcher = pattern.matcher(strSample);
        if (matcher.find() && matcher.groupCount() > 0) {
            name = matcher.group(1);
            if (name.length() > 0) {
                ret = new RecogItem();
                ret.mPriority = 120;
                ret.mName = name;
                return ret;
            }
        }
        
        return ret;
    }
    
    /**
     * Tries a fixed sequence of patterns in ascending priority, 10 to 190, and returns the first
     * hit, so an earlier rule beats a later one even when both match. It returns null when nothing
     * matches or when the sample is null or shorter than two characters. Rules compiled with
     * MULTILINE treat ^ and $ as line boundaries.
     */
    public static RecogItem extraNameInbox(String strSample) {
        if (strSample == null || strSample.length() < 2) {
            return null;
        }
        
        RecogItem ret = null;
        String regex;
        Pattern pattern;
        Matcher matcher;
        String name;
        
        // 【】、[]、〖〗里面的名字，取最后一个
        regex = "(\\【|\\[|〖)([\\u4e00-\\u9fa5a-zA-z0-9]{2,10})(〗|\\]|\\】)";
        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(strSample);
        name = null;
        // Every match overwrites name, so the last bracketed name wins. For example, "[甲乙]…【丙丁】"
        // gives "丙丁".
        while (matcher.find()) {
            if (matcher.groupCount() > 1) {
                name = matcher.group(2);
            }
        }
    
        if (name != null && name.length() > 0) {
            ret = new RecogItem();
            ret.mPriority = 10;
            ret.mName = name;
            return ret;
        }
        
        // 结尾 -署名
        regex = "(-{1,3}|~|～|—)([\\u4e00-\\u9fa5a-zA-Z]{1,3})($)";
        // A trailing signature after a dash or tilde outranks the 我是 rule below: 我是李四，…快乐幸福一辈子～阿狸
        // gives 阿狸 at priority 20, not 李四 at 30.
        pattern = Pattern.compile(regex, Pattern.MULTILINE);
        matcher = pattern.matcher(strSample);
        if (matcher.find() && matcher.groupCount() > 1) {
            name = matcher.group(2);
            if (name.length() > 0) {
                ret = new RecogItem();
                ret.mPriority = 20;
                ret.mName = name;
                return ret;
            }
        }
        
        // 我是xx,//我叫xx
        regex = "我(是|叫)([\\u4e00-\\u9fa5a-zA-z0-9]{1,16})(,|，|\\.|。)";
        // Takes up to 16 characters between 我是 or 我叫 and the next comma or full stop, so 我是法务卫三，…
        // yields 法务卫三 with the job word included.
        pattern = Pattern.compile(regex, Pattern.MULTILINE);
        matcher = pattern.matcher(strSample);
        if (matcher.find() && matcher.groupCount() > 1) {
            name = matcher.group(2);
            if (name.length() > 0) {
                ret = new RecogItem();
                ret.mPriority = 30;
                ret.mName = name;
                return ret;
            }
        }
        
        // ，xxx祝您
        regex = "(,|，|\\.|。|!|！|～|~|^)([\\u4e00-\\u9fa5a-zA-Z]{1,5})(祝您|祝你|恭祝)";
        // The name must follow a punctuation mark or a line start directly. A name that is exactly
        // one of the listed fillers is refused, so in 张三的手机号更新…，顺便祝您 the candidate 顺便 is dropped
        // here and the text falls through to the 的手机号更新 rule, giving 张三 at 150.
        pattern = Pattern.compile(regex, Pattern.MULTILINE);
        matcher = pattern.matcher(strSample);
        if (matcher.find() && matcher.groupCount() > 1) {
            name = matcher.group(2);
            if (name.length() > 0 && !name.matches("顺便|短信|送上|恭")) {
                ret = new RecogItem();
                ret.mPriority = 40;
                ret.mName = name;
                return ret;
            }
        }
        
        // xxx给您拜年
        regex = "^([\\u4e00-\\u9fa5a-zA-Z]{1,5})(给您拜年|给你拜年)";
        pattern = Pattern.compile(regex, Pattern.MULTILINE);
        matcher = pattern.matcher(strSample);
        if (matcher.find() && matcher.groupCount() > 0) {
            name = matcher.group(1);
            if (name.length() > 0) {
                ret = new RecogItem();
                ret.mPriority = 50;
                ret.mName = name;
                return ret;
            }
        }
        
        // xxx携家人
        regex = "(^|,|，|\\.|。|!|！)([\\u4e00-\\u9fa5a-zA-Z]{1,5})(携家人)";
        pattern = Pattern.compile(regex, Pattern.MULTILINE);
        matcher = pattern.matcher(strSample);
        if (matcher.find() && matcher.groupCount() > 1) {
            name = matcher.group(2);
            if (name.length() > 0) {
                ret = new RecogItem();
                ret.mPriority = 60;
                ret.mName = name;
                return ret;
            }
        }
        
        // ，xxx敬上
        regex = "(，|,|。|\\.|!|！)([\\u4e00-\\u9fa5a-zA-Z]{2,5})(敬上|贺上)";
        pattern = Pattern.compile(regex, Pattern.MULTILINE);
        matcher = pattern.matcher(strSample);
        if (matcher.find() && matcher.groupCount() > 1) {
            name = matcher.group(2);
            if (name.length() > 0) {
                ret = new RecogItem();
                ret.mPriority = 70;
                ret.mName = name;
                return ret;
            }
        }
        
        // xxx温馨提示
        regex = "^([\\u4e00-\\u9fa5a-zA-Z]{2,10})(温馨提示|提示)";
        // Takes up to ten characters greedily from the line start, so 市交通安全应急指挥部提示您 yields the
        // whole ten-character prefix at priority 80.
        pattern = Pattern.compile(regex, Pattern.MULTILINE);
        matcher = pattern.matcher(strSample);
        if (matcher.find() && matcher.groupCount() > 0) {
            name = matcher.group(1);
            if (name.length() > 0) {
                ret = new RecogItem();
                ret.mPriority = 80;
                ret.mName = name;
                return ret;
            }
        }
        
        // xxx:祝
        regex = "^([\\u4e00-\\u9fa5a-zA-z0-9]{1,10})(:|：)祝";
        pattern = Pattern.compile(regex, Pattern.MULTILINE);
        matcher = pattern.matcher(strSample);
        if (matcher.find() && matcher.groupCount() > 0) {
            name = matcher.group(1);
            if (name.length() > 0) {
                ret = new RecogItem();
                ret.mPriority = 90;
                ret.mName = name;
                return ret;
            }
        }
        
        // Takes two to ten characters after 致电 up to the next punctuation mark or the end of the
        // line, at priority 100.
        regex = "致电([\\u4e00-\\u9fa5a-zA-Z]{2,10})(，|,|。|\\.|!|！|$)";
        pattern = Pattern.compile(regex, Pattern.MULTILINE);
        matcher = pattern.matcher(strSample);
        if (matcher.find() && matcher.groupCount() > 0) {
            name = matcher.group(1);
            if (name.length() > 0) {
                ret = new RecogItem();
                ret.mPriority = 100;
                ret.mName = name;
                return ret;
            }
        }
        
        // ，xxx给您拜年
        regex = "(，|,|。|\\.|!|！)([\\u4e00-\\u9fa5a-zA-Z]{1,6})(给您拜年|给你拜年)";
        // Catches greetings where the name follows punctuation mid-text, which the line-anchored
        // rule at priority 50 misses; names here may be up to six characters long.
        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(strSample);
        if (matcher.find() && matcher.groupCount() > 1) {
            name = matcher.group(2);
            if (name.length() > 0) {
                ret = new RecogItem();
                ret.mPriority = 110;
                ret.mName = name;
                return ret;
            }
        }
        
        // 结尾 ，张三
        regex = "(，|,|。|\\?|？|!|！)([\\u4e00-\\u9fa5a-zA-Z]{1,3})$";
        // One to three letters that close a line after punctuation: 祝孙博士新年快乐！周九 gives 周九 at
        // priority 130.
        pattern = Pattern.compile(regex, Pattern.MULTILINE);
        matcher = pattern.matcher(strSample);
        if (matcher.find() && matcher.groupCount() > 1) {
            name = matcher.group(2);
            if (name.length() > 0) {
                ret = new RecogItem();
                ret.mPriority = 130;
                ret.mName = name;
                return ret;
            }
        }
        
        // 括号里的名字
        regex = "(\\(|（)([\\u4e00-\\u9fa5]{1,10})(）|\\))";
        // Takes the first name inside round brackets, so …那边（钱七） gives 钱七. The text reaches this
        // rule because the line-end rule above fails when a line ends in a bracket.
        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(strSample);
        if (matcher.find() && matcher.groupCount() > 1) {
            name = matcher.group(2);
            if (name.length() > 0) {
                ret = new RecogItem();
                ret.mPriority = 140;
                ret.mName = name;
                return ret;
            }
        }
        
        regex = "(^)([\\u4e00-\\u9fa5a-zA-Z]{1,5})(的手机号更新)";
        pattern = Pattern.compile(regex, Pattern.MULTILINE);
        matcher = pattern.matcher(strSample);
        if (matcher.find() && matcher.groupCount() > 1) {
            name = matcher.group(2);
            if (name.length() > 0) {
                ret = new RecogItem();
                ret.mPriority = 150;
                ret.mName = name;
                return ret;
            }
        }
        
        // A name before 新号， that is followed by an eleven-digit number: 赵六西安新号，… yields 赵六西安, with
        // the place word included.
        regex = "(^|，|,|。|\\.|!|！)([\\u4e00-\\u9fa5a-zA-Z]{1,10})新号(，)(\\d{11})";
        pattern = Pattern.compile(regex, Pattern.MULTILINE);
        matcher = pattern.matcher(strSample);
        if (matcher.find() && matcher.groupCount() > 1) {
            name = matcher.group(2);
            if (name.length() > 0) {
                ret = new RecogItem();
                ret.mPriority = 160;
                ret.mName = name;
                return ret;
            }
        }
        
        // A name, then a colon, then four to six digits, so a line reading 激活码：9584 yields 激活码.
        regex = "(^|，|,|。|\\.|!|！)([\\u4e00-\\u9fa5a-zA-Z]{1,6})(:|：)(\\d{4,6})";
        pattern = Pattern.compile(regex, Pattern.MULTILINE);
        matcher = pattern.matcher(strSample);
        if (matcher.find() && matcher.groupCount() > 1) {
            name = matcher.group(2);
            if (name.length() > 0) {
                ret = new RecogItem();
                ret.mPriority = 170;
                ret.mName = name;
                return ret;
            }
        }
        
        // 联系:张三 / 联系张三
        // （联系|联系人）(|:|：)(汉字|字母)（$|非汉字）
        regex = "(联系|联系人)(|:|：)([\\u4e00-\\u9fa5a-zA-Z]{2,10})($|[^\\u4e00-\\u9fa5])";
        // The separator group allows nothing, : or ：. For 联系人：王经理 followed by digits, the shorter
        // 联系 fails; 联系人 then takes the colon, and because 王经理 is followed by a non-Chinese
        // character the result is 王经理 at priority 180.
        pattern = Pattern.compile(regex, Pattern.MULTILINE);
        matcher = pattern.matcher(strSample);
        if (matcher.find() && matcher.groupCount() > 2) {
            name = matcher.group(3);
            if (name.length() > 0) {
                ret = new RecogItem();
                ret.mPriority = 180;
                ret.mName = name;
                return ret;
            }
        }
        
        // 运营商：xx移动 / xx联通 / xx电信
        regex = "([\\u4e00-\\u9fa5]{2}移动|[\\u4e00-\\u9fa5]{2}联通|[\\u4e00-\\u9fa5]{2}电信)";
        // Last resort: any two Chinese characters before 移动, 联通 or 电信, so 北京移动 is returned at
        // priority 190.
        pattern = Pattern.compile(regex, Pattern.MULTILINE);
        matcher = pattern.matcher(strSample);
        if (matcher.find() && matcher.groupCount() > 0) {
            name = matcher.group(1);
            if (name.length() > 0) {
                ret = new RecogItem();
                ret.mPriority = 190;
                ret.mName = name;
                return ret;
            }
        }
        
        // Reaching this line means no rule matched, so ret is still null.
        return ret;
    }

    
    
    /*
     * process name
     * 
     */
    private String processName(String name) {
        // 电话号码，长度为1
        String ret = null;
        // Returns null for a null name, an ignore-list word, an all-digit string, or a single
        // character that is not Chinese. Otherwise it removes hyphens, whitespace and opening
        // brackets, so 张 三- becomes 张三, while a closing ） is left in place.
        if (name != null) {
            for (String str : mIgnoreList) {
                if (name.equals(str)) {
                    return ret;
                }
            }
            if (!SysUtils.isAllDigits(name)
                    && !(name.length() == 1 && !SysUtils.isAllChinese(name))) {
                ret = name.replaceAll("-|\\s|\\(|（", "");
            }
        }
        return ret;
    }

    private String processProfix(String address) {
        // Strips one matching pair of [], 【】, () or double quotes when the address is longer than
        // two characters, so [张三] becomes 张三. A bare [] is returned unchanged, as is 【a】b】,
        // because it starts with 【 but does not end with 】.
        if (address.startsWith("[") && address.endsWith("]") && address.length() > 2) {
            address = address.substring(1, address.length()-1);
        }
        else if (address.startsWith("【") && address.endsWith("】") && address.length() > 2) {
            address = address.substring(1, address.length()-1);
        }
        else if (address.startsWith("(") && address.endsWith(")") && address.length() > 2) {
            address = address.substring(1, address.length()-1);
        }
        else if (address.startsWith("\"") && address.endsWith("\"") && address.length() > 2) {
            address = address.substring(1, address.length()-1);
        }
        else if (!address.startsWith("【") && address.contains("】")) {
            // 张三】试
            address = address.substring(0, address.indexOf("】"));
        }
        
        return address;
    }
    
    /**
     * Get max priority from saved recogn names
     * 
     * @param list
     * @return
     */
    private RecogItem getMaxPriority(ArrayList<RecogItem> list) {
        RecogItem item = null;
        if (list == null || (list.size() == 0)) {
            return item;
        }
        
        // Lower value wins; items with priority 1000000 are skipped.
        for (RecogItem subItem : list) {
            // While nothing has been chosen, only a placeholder is skipped. Once an item is
            // chosen, a later item must be non-null, not a placeholder and strictly lower to
            // replace it, so ties keep the earlier item. [1000000, 40, 10, 10] returns the first
            // 10, and a list holding only placeholders returns null.
            if ((item != null || subItem.mPriority == 1000000)
                    && (item == null || subItem == null || subItem.mPriority == 1000000
                    || subItem.mPriority >= item.mPriority)) {
                continue;
            }
            item = subItem;
        }
        
        return item;
    }
    
    /**
     * Whether the item has been saved.
     * 
     * @param list
     * @param body
     * @return
     */
    private boolean isSavedItem(ArrayList<RecogItem> list, String body) {
        // Returns true when any cached row stores exactly this body. recognName relies on this so
        // that real-time extraction and saving run only once per message text.
        if (list == null || (list.size() == 0)) {
            return false;
        }
        
        for (RecogItem subItem : list) {
            if (subItem != null && subItem.mBody != null && subItem.mBody.equals(body)) {
                return true;
            }
        }
        
        return false;
    }
 
    /**
     * 
     * @param node
     * @return : true  -- recogn in cache
     *           false -- recogn in realtime
     */
    
    public boolean recognInCache(TelNode node) {
        // Reads cached rows only, never the helper or the public-number list, and returns whether
        // the current body is already cached. That check runs only when the best row is not a
        // public-number hit and the body is non-empty.
        String phoneNum = SysUtils.stripCountryCode(node.getFormattedAddress());
        RecogItem rcgItem = null;
        ArrayList<RecogItem> list = null;
        boolean isSaved = false;
        
        if (!TextUtils.isEmpty(phoneNum)) {
            // 1. Recogn in DB.
            list = SmsDatabaseHelper.getInstance().getRecogNamesByAddr(phoneNum);
                                                                        
            if (list != null) {
                rcgItem = getMaxPriority(list);
                if (rcgItem != null && rcgItem.mPriority != -1000000) {
                    if (!TextUtils.isEmpty(node.body)) {
                        isSaved = isSavedItem(list, node.body);
                    }
                }
            }
        }
        
        // A public-number row gives TYPE_NONE without a note, and any other chosen row gives
        // TYPE_ERROR with its title as the note. With no address, no rows or only placeholder
        // rows, the node shows its phone number as TYPE_PENDING.
        if (rcgItem != null && rcgItem.mPriority == -1000000) {
            node.name = rcgItem.mName;
            node.type = TelNode.TYPE_NONE;
        } else if (rcgItem != null && rcgItem.mPriority != 1000000) {
            node.name = rcgItem.mName;
            node.note = rcgItem.mTitle;
            node.type = TelNode.TYPE_ERROR;
        } else {
            // 2. No cache.
            node.name = node.phoneNumber;
            node.type = TelNode.TYPE_PENDING;
        }
        
        return isSaved;
    }
    
    /**
     * Recognized by Big List, DB cache or realtime API.
     */
    public void recognName(TelNode node) {
        // A public-number hit returns early after caching the name at -1000000, so for that
        // address neither the DB nor the helper is consulted.
        String phoneNum = node.getFormattedAddress();
        RecogItem rcgItem = null;
        ArrayList<RecogItem> list = null;
        boolean isSaved = false;
        
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneNum = SysUtils.stripCountryCode(phoneNum);
        
            // 0. Recogn by Big List.
            String strRcgName = PubNumRecognizer.getInstance().pubRecognize(phoneNum);
            if (strRcgName != null) {
                node.name = strRcgName;
                node.type = TelNode.TYPE_NONE;
                SmsDatabaseHelper.getInstance().saveRecogName(node.groupId, phoneNum, strRcgName, null,
                        -1000000, node.body, node.lastTime);
                return;
            }
        } else {
            // ADDR invalid, PHONENUM display
            node.name = node.phoneNumber;
            node.type = TelNode.TYPE_PENDING;
        }
        
        if (TextUtils.isEmpty(node.body)) {
            node.name = node.phoneNumber;
            node.type = TelNode.TYPE_PENDING;
            return;
        }
        
        // 1. Recogn in DB.
        list = SmsDatabaseHelper.getInstance().getRecogNamesByAddr(phoneNum);
                                                                    
        // A cached row for this exact body means the message was handled before. Otherwise the
        // real-time result below replaces the DB choice entirely, even when a cached row had a
        // lower priority.
        if (list != null) {
            rcgItem = getMaxPriority(list);
            isSaved = isSavedItem(list, node.body);
        }
        
        // 2. Recogn by RealTime.
        if (!isSaved) {
            rcgItem = txtRecognize(node);
        }
        
        // When there is no new name, a node already showing a public-number name or a recognised
        // name keeps it, and nothing is saved.
        if (rcgItem == null && (node.isNone() || node.isError())) {
            // else, keep last status.
            return;
        }
        
        // A null name or the placeholder priority counts as no result.
        if ((rcgItem != null) && (rcgItem.mName != null) && (rcgItem.mPriority != 1000000)) {
            node.name = rcgItem.mName;
            node.note = rcgItem.mTitle;
            node.type = TelNode.TYPE_ERROR;
        } else {
            // ADDR + PHONENUM display.
            node.name = node.phoneNumber;
            node.type = TelNode.TYPE_PENDING;
            // Saved in DB cache.
            rcgItem = new RecogItem();
            rcgItem.mName = node.phoneNumber;
            node.note = null;
            rcgItem.mPriority = 1000000;
            rcgItem.mBody = node.body;
        }
        
        // Each new body is written once, either with the recognised name and title or as the
        // placeholder. An item from the helper keeps its own priority and rule-based title.
        if (!isSaved) {
            // Save Recogn Node in DB cache.
            SmsDatabaseHelper.getInstance().saveRecogName(node.groupId, phoneNum, rcgItem.mName,
                    rcgItem.mTitle, rcgItem.mPriority, node.body, node.lastTime);
        }
    }
    
    /**
     * Runs txtRecognize over sample bodies and discards every result. snippetCount is set to 2 for
     * one sample so that it goes through mode 1, then restored to 1.
     */
    public void testing() {
        TelNode node = new TelNode();
        node.phoneNumber = "123456789";
        
        node.body = "张三的手机号更新为13000000001，顺便祝您身体健康";
        txtRecognize(node);
        
        node.body = "我是李四，拼搏成为一种爱好，成功就会朝你招手；努力成为一种乐趣，辉煌就在你脚下；真诚成为一种习惯，朋友就在你身边；愿你拼搏、真诚，快乐幸福一辈子～阿狸";
        txtRecognize(node);
        
        
        node.body = "感谢您的评价！北京移动将一如既往的努力，为您提供“10分”满意的服务！如有其他意见建议可直接回复。";
        txtRecognize(node);
        
        
        node.body = "如工程款，材料款，劳务，广告，咨询，会议， 住宿等等  验后付款， 联系人：王经理13000000002"; 
        txtRecognize(node);
        
        node.body = "连我激活码：9584，请在30分钟内完成输入。连我欢迎您的加入！"; 
        txtRecognize(node);
        
        node.body = "赵六西安新号，13000000003，欢迎骚扰"; 
        txtRecognize(node);
        
        node.body = "张三的手机号更新为13000000001，顺便身体健康";
        txtRecognize(node);
        
        node.body = "那事，按上次约定，咱们3月差不多要开发出来，开始跟他们内部测试了。所以想问问你情况，看看我怎么应对那边（钱七）";
        txtRecognize(node);
        
        node.body = "祝孙博士新年快乐！周九";
        txtRecognize(node);
        
        node.body = "吴十你好，早上你在公司吧，我一小时左右到";
        node.snippetCount = 2;
        txtRecognize(node);
        node.snippetCount = 1;
        
        node.body = "除夕到，小红帽给您拜年了：祝您在新的一年里事业突飞猛进，健康固若金汤。新年快乐，万事如意！";
        txtRecognize(node);
        
        node.body = "感谢致电诚友情家政服务中心！我们为您提供月嫂、月儿嫂、家政陪护服务员、钟点工等服务，你有所需、我有所助。地址:海淀区双榆树东里10号楼1层";
        txtRecognize(node);
        
        node.body = "百强国际家具孙八:祝端午节快乐！身体健康！事事如意！";
        txtRecognize(node);
        
        node.body = "市交通安全应急指挥部提示您：市气象局发布暴雪蓝色预警，降雪持续到今天下午并有大雾，正逢周五晚高峰，请各单位错峰下班，尽量选择公共交通出行。";
        txtRecognize(node);
        
        node.body = "领导，没有忘记去年您对我的支持与鼓励，怀着一颗感恩的心，祝愿您新的一年身体健康事事顺心！新的一年我会继续努力，不辜负您的期望，郑一敬上";
        txtRecognize(node);
        
        node.body = "在蛇年到来之际，冯二携家人，祝您春节愉快，身体健康，万事顺意，阖家幸福！";
        txtRecognize(node);
        
        node.body = "明明给您拜年了：祝您在新的一年里事业突飞猛进，健康固若金汤。新年快乐，万事如意！";
        txtRecognize(node);
        
        node.body = "龙年就要到啦～秋月祝您及全家在新的一年里身体健康，事事顺心，大吉大利！";
        txtRecognize(node);
        
        node.body = "我是法务卫三，请问一下蒋四的电话，多谢多谢";
        txtRecognize(node);
        
        node.body = "沈五同学我先撤了，回科技大厦还有事，明天上午有时间可以再约你--韩六";
        txtRecognize(node);
    }

    /**
     * A recognised sender name: the name, its title (e.g. 经理), the body it came from and the
     * rule priority (lower wins); mDate is the message time of a cached row.
     */
    public static class RecogItem {
        public String mName;
        public String mTitle;
        public String mBody;
        /**
         * Besides rule priorities, recognName stores -1000000 for a public-number hit and 1000000
         * for a body that gave no name.
         */
        public int mPriority;
        public int mRuleId;
        public long mDate;
    }
}
