package com.dramelix.util;

import android.util.Pair;

import com.dramelix.bean.MergedMsgNode;
import com.dramelix.threadchat.ChatItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 长短信序号解析工具类
 * 负责从聊天记录中识别"1/3"、"【营销】1/2"等序号模式，返回解析结果
 */
public class MsgSequenceUtil {

    // 序号模式: 匹配 "1/2" (【】标签前缀可选)
    private static final Pattern slashPattern = Pattern.compile("^(\u3010.+?\u3011)?(\\d)/(\\d)", Pattern.DOTALL);
    // 序号模式变体2: 匹配 "(1/2)"
    private static final Pattern parenSlashPattern = Pattern.compile("^(\u3010.+?\u3011)?\\((\\d)/(\\d)\\)", Pattern.DOTALL);
    // 序号模式变体3: 匹配 "（1/2）" 全角括号
    private static final Pattern fullwidthSlashPattern = Pattern.compile("^(\u3010.+?\u3011)?\uff08(\\d)/(\\d)\uff09", Pattern.DOTALL);
    // 尾标签模式: 匹配末尾的 【营销】 或 [xxx]
    private static final Pattern bracketTailPattern = Pattern.compile("((\u3010|\\[)(.+?)(\u3011|\\]))$", 0);

    /**
     * 从短信内容中解析长短信序号信息
     * @param content 短信正文
     * @return Pair(序号, 总数), 非长短信返回null
     */
    public static Pair parseSequence(String content) {
        return parseSequenceInto(content, new IntHolder(0), new IntHolder(0));
    }

    /**
     * 解析序号信息并返回标签前缀长度和匹配部分长度
     * @param content 短信正文
     * @param tagLenOut [IO] 输出: 标签前缀长度 (如 "【营销】" 的长度)
     * @param prefixLenOut [IO] 输出: 匹配部分总长度 (含标签前缀和序号)
     * @return Pair(序号, 总数), 非长短信返回null
     */
    public static Pair parseSequenceInto(String content, IntHolder tagLenOut, IntHolder prefixLenOut) {
        if (content == null) {
            return null;
        }

        int seqIndex = 0;
        int totalCount = 0;
        String tagPrefix = null;
        Matcher matcher;

        matcher = slashPattern.matcher(content);
        if (matcher.find()) {
            seqIndex = parseIntSafe(matcher.group(2));
            totalCount = parseIntSafe(matcher.group(3));
            tagPrefix = matcher.group(1);
            prefixLenOut.value = matcher.end() - matcher.start();
        } else {
            matcher = parenSlashPattern.matcher(content);
            if (matcher.find()) {
                seqIndex = parseIntSafe(matcher.group(2));
                totalCount = parseIntSafe(matcher.group(3));
                tagPrefix = matcher.group(1);
                prefixLenOut.value = matcher.end() - matcher.start();
            } else {
                matcher = fullwidthSlashPattern.matcher(content);
                if (matcher.find()) {
                    seqIndex = parseIntSafe(matcher.group(2));
                    totalCount = parseIntSafe(matcher.group(3));
                    tagPrefix = matcher.group(1);
                    prefixLenOut.value = matcher.end() - matcher.start();
                }
            }
        }

        if (tagPrefix != null) {
            tagLenOut.value = tagPrefix.length();
        }

        if (seqIndex > 0 && totalCount > 1 && seqIndex <= totalCount) {
            return new Pair(seqIndex, totalCount);
        }
        return null;
    }

    /**
     * 判断两个合并消息节点能否合并
     * 条件: 都已读 && 同类型且类型为1 && 同SIM卡
     */
    public static boolean canMergeNodes(MergedMsgNode a, MergedMsgNode b) {
        if (a == null || b == null) {
            return false;
        }
        if (a.isRead() && b.isRead() && a.type == b.type && a.type == 1) {
            return a.simId == b.simId;
        }
        return false;
    }

    /**
     * 判断两个聊天条目能否合并
     * 条件: 都已读 && 同类型(1或2) && 节点总数不超过5 && 同会话 && SIM卡相同或两者之和不超过1
     */
    public static boolean canMergeChats(ChatItem a, ChatItem b) {
        if (a == null || b == null) {
            return false;
        }
        if (a.isRead() && b.isRead()) {
            MergedMsgNode ai = (MergedMsgNode) a;
            MergedMsgNode bi = (MergedMsgNode) b;
            if (ai.type == bi.type && (ai.type == 1 || ai.type == 2)) {
                int totalSize = ai.getCount() + bi.getCount();
                if (totalSize <= 5) {
                    if ((ai.threadId == bi.threadId) && (ai.simId == bi.simId || (ai.simId + bi.simId <= 1))) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * 移除短信内容中的序号部分 (如 "【营销】1/3" -> 去除这部分保留正文)
     */
    public static String stripSequence(String content) {
        Matcher m = slashPattern.matcher(content);
        if (m.find()) {
            return m.replaceFirst("");
        }
        m = parenSlashPattern.matcher(content);
        if (m.find()) {
            return m.replaceFirst("");
        }
        m = fullwidthSlashPattern.matcher(content);
        if (m.find()) {
            return m.replaceFirst("");
        }
        return content;
    }

    /**
     * 查找文本末尾的标签 (如 "【营销】")
     * @param text 短信正文
     * @return Pair(标签文本, 标签起始位置), 无标签返回null
     */
    public static Pair findTrailingTag(String text) {
        Matcher matcher = bracketTailPattern.matcher(text);
        if (matcher.find()) {
            int start = matcher.start();
            return new Pair(text.substring(start), start);
        }
        return null;
    }

    private static int parseIntSafe(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
