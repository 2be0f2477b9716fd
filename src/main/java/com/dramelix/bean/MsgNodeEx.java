/*
 * Builds one message entity that stands either for a single message (mode 0) or for several page
 * parts merged into one text, then classifies it into a recognType code. The list constructor
 * takes its header from the first node and may reorder a two-part list in place. It then builds
 * the merged body from copies of the parts, dates it by the latest part, classifies it and saves
 * the merge group. classifyRecogn rebuilds the merged text from sourceNodes whenever mode is not
 * 0, so sourceNodes must be set first.
 */
package com.dramelix.bean;

import com.dramelix.DrameLixApp;
import com.dramelix.threadchat.ThreadAction;
import com.dramelix.kernel.CommonRecognSubItem;
import com.dramelix.kernel.PeopleRecognizer;
import com.dramelix.kernel.RecResult;
import com.dramelix.net.KpiMgr;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.TrainTicketUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 以合并短信为单位的短信实体类
 */
public class MsgNodeEx extends MsgNode {

	private final String TAG = "MsgNodeEx";

	/**
	 * 0 means a single message; 2 additionally strips "(n/m)" sequence markers when the text is
	 * merged.
	 */
	public int mode = 2, recognType;

	final PeopleRecognizer peopleRecognizer;

	/**
	 * Stays null when built from a single message.
	 */
	public ArrayList<MsgNode> sourceNodes;

	public CommonRecognSubItem[] commonItems = null;

	// 单条短信，不合并
	public MsgNodeEx(MsgNode node) {
		super();
		peopleRecognizer = PeopleRecognizer.getInstance();
		mode = 0;
		msgId = node.msgId;
		threadId = node.threadId;
		kind = node.kind;
		partMode = node.partMode;
		state = node.state;
		flags = node.flags;
		type = node.type;
		subType = node.subType;
		rank = node.rank;
		date = node.date;
		address = node.address;
		body = node.body;
		name = node.name;
		parts = node.parts;
		simId = node.simId;

        classifyRecogn();
    }

    // 合并分页短信接入分段逻辑
    public MsgNodeEx(ArrayList<MsgNode> sourceNodes, int mode) {
        super();
        peopleRecognizer = PeopleRecognizer.getInstance();
        this.mode = mode;
        // These header fields come from the first node before rotateIfShort runs, while firstDate
        // below is read after it.
        threadId = sourceNodes.get(0).threadId;
        address = sourceNodes.get(0).address;
        msgId = sourceNodes.get(0).msgId;
        type = sourceNodes.get(0).type;
        simId = sourceNodes.get(0).simId;
        // Reorders the caller's list itself; the copy on the next line then keeps that order for
        // ids and text.
        rotateIfShort(sourceNodes);
        this.sourceNodes = new ArrayList<MsgNode>(sourceNodes);
        body = buildMergedText();
        date = getLatestTime();

        long firstDate = sourceNodes.get(0).date;
        classifyRecogn();
        // Ids are saved in the possibly rotated order, dated by the latest part, with the new
        // first part's date as firstDate.
        SmsDatabaseHelper.getInstance().saveMergeGroup(threadId,
                getSourceIds(), ThreadAction.SmartMerge, 1, date, body, firstDate);
    }

    // 两段时，若第二段不以句号结尾且明显更长，则把第一段移到最后
    private void rotateIfShort(ArrayList<MsgNode> nodes) {
        // Only two-part lists are considered; a second part that ends with '.' or '。' keeps its
        // place. Otherwise a first part 20 long against a second part 40 long moves to the end,
        // because 20+10<40, while 30 against 40 does not.
        if (nodes.size() == 2) {
            MsgNode part1 = nodes.get(0), part2 = nodes.get(1);
            if (part2.body.length() > 1) {
                char ch = part2.body.charAt(part2.body.length() - 1);
                if (ch == '.' || ch == '。')
                    return;
            }

            if (part1.body.length() + 10 < part2.body.length()) {
                nodes.remove(0);
                nodes.add(part1);
            }
        }
    }

    /**
     * Works on copies so that stripping tags never changes the stored source bodies.
     */
    private ArrayList<MsgNode> copySourceNodes() {
        ArrayList<MsgNode> nodes = new ArrayList<MsgNode>();
        for (MsgNode msgNode : sourceNodes)
            nodes.add(new MsgNode(msgNode));
        return nodes;
    }

	/**
	 * For each copy, finds the first 2 to 10 character bracketed tag at the start of a line and
	 * removes every occurrence of that text, then does the same for a tag at the end of a line;
	 * "[Shop]Hi" becomes "Hi". In mode 2 a leading single-digit marker such as "(1/2)" is removed
	 * too. The parts are then joined in list order.
	 */
	private String buildMergedText() {
		ArrayList<MsgNode> nodes = copySourceNodes();
		Pattern rPrefix = Pattern.compile("^((\\【|\\[|〖)([\\u4e00-\\u9fa5a-zA-z0-9]{2,10})(〗|\\]|\\】))",
				Pattern.MULTILINE);
		Pattern rSuffix = Pattern.compile("((\\【|\\[|〖)([\\u4e00-\\u9fa5a-zA-z0-9]{2,10})(〗|\\]|\\】))$",
				Pattern.MULTILINE);

		for (MsgNode msgNode : nodes) {
			Matcher matchPrefix = rPrefix.matcher(msgNode.body);
			if (matchPrefix.find()) { // 已有前缀去掉
				if (matchPrefix.groupCount() > 0) {
					String prefix1 = matchPrefix.group(1);
					msgNode.body = msgNode.body.replace(prefix1, "");
				}
			}

			Matcher matchSuffix = rSuffix.matcher(msgNode.body);
			if (matchSuffix.find()) { // 已有后缀去掉
				if (matchSuffix.groupCount() > 0) {
					String suffix1 = matchSuffix.group(1);
					msgNode.body = msgNode.body.replace(suffix1, "");
				}
			}
		}
		// 处理(数字/数字)的序号情况
		StringBuilder buf = new StringBuilder();
		if (mode == 2) {
			Pattern rSequenc = Pattern.compile("^((\\(|（)(\\d)/(\\d)(）|\\)))",
					Pattern.MULTILINE);
			for (MsgNode msgNode : nodes) {
				Matcher matchSequence = rSequenc.matcher(msgNode.body);
				if (matchSequence.find()) {
					if (matchSequence.groupCount() > 0) {
						String sequence1 = matchSequence.group(1);
						msgNode.body = msgNode.body.replace(sequence1, "");
					}
				}
			}
		}

		for (MsgNode msgNode : nodes) {
			buf.append(msgNode.body);
		}
		return buf.toString();
	}

	/**
	 * 短信合并后，以合并最大时间作为短信的时间
	 */
	private long getLatestTime() {
		// Starting from 0 means only positive dates can raise the result.
		long maxTime = 0;
		for (MsgNode msgNode : sourceNodes) {
			if (msgNode.date > maxTime)
				maxTime = msgNode.date;
		}
		return maxTime;
	}

	public int[] getSourceIds() {
		int[] sourceIds = new int[sourceNodes.size()];
		for (int i = 0, len = sourceNodes.size(); i < len; i++) {
			sourceIds[i] = sourceNodes.get(i).msgId;
		}
		return sourceIds;
	}

	/**
	 * 识别短信 先检查订票之类结构化信息，如果没有判断是否集中营销
	 */
	public void classifyRecogn() {
		String content;
		if (mode == 0)
			content = this.body;
		else
			content = buildMergedText();
		String preRecognType = DrameLixApp.getInstance().getRecognHelper()
				.GetPreRecognType(name, address);
		commonItems = DrameLixApp.getInstance().getRecognHelper()
				.GetCommonRecogn(body, date, preRecognType);

		RecResult recogns[] = peopleRecognizer
				.getLib()
				.GetListWithSTypeByBoxIndex(content, date, 0,
						"200,100,110,120,11,15");
		if (TrainTicketUtils.isSpecialTrainNumber(address)) {
			if (peopleRecognizer.getTrainInfo(content) != null) {
				recognType = 3; // 订票短信
                KpiMgr.submitAsync(DrameLixApp.getInstance(), "AB1");
            } else {
				recognType = 0; // 未分类
			}
		} else if (peopleRecognizer.getLib().GetBankRecognFromList(recogns, 0) != null) {// 银行短信
			recognType = 4;
		} else if (peopleRecognizer.getLib().GetPlaneRecognFromList(recogns, 0) != null) {// 航班
			recognType = 5;
		} else if (peopleRecognizer.getLib().GetOweRecognFromList(recogns, 0) != null) {// 欠费
			if (address.contains("10086") || address.contains("10010")
					|| address.contains("10001")) {
				recognType = 6;
			} else {// 其他欠费来源号不处理
				recognType = 0;
			}
		} else if (commonItems != null) {// 集中营销短信
			recognType = 8;
		} else {
			recognType = 0;
		}
	}
}
