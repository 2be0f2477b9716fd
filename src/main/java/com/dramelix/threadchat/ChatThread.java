package com.dramelix.threadchat;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.dramelix.bean.TelNode;
import com.dramelix.kernel.AdRecognizer;
import com.dramelix.kernel.AdRecognizer.AdData;
import com.dramelix.kernel.PubNumRecognizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One conversation as the chat screen sees it: the tel nodes shown together (several numbers of
 * one name are folded into one thread by the main list), one of them primary. The primary node
 * gives the name, the number and the thread id; sends and drafts go to it unless a reply number is
 * chosen. A thread of more than one node is a group; a primary node of TYPE_GROUP (a mass send to
 * several recipients) is a public-service thread.
 */
public class ChatThread {
	private final ArrayList<TelNode> nodes = new ArrayList<TelNode>();
	private TelNode primary;
	private String displayName;
	private int pendingTotal;

	public ChatThread(TelNode node) {
		nodes.add(node);
		primary = node;
		refreshDisplayName();
		recountUnread();
	}

	/**
	 * The first node of the collection is primary until selectPrimary picks another.
	 */
	public ChatThread(Collection telNodes) {
		for (Object o : telNodes) {
			nodes.add((TelNode) o);
		}
		primary = nodes.isEmpty() ? null : nodes.get(0);
		refreshDisplayName();
		recountUnread();
	}

	public List<TelNode> getNodeList() {
		return nodes;
	}

	public TelNode getPrimaryNode() {
		return primary;
	}

	public int getPrimaryId() {
		return primary == null ? 0 : primary.groupId;
	}

	public String getPrimaryNumber() {
		return primary == null ? null : primary.getFormattedAddress();
	}

	public String getNumber() {
		return getPrimaryNumber();
	}

	/**
	 * Makes the node with this thread id primary; an id that is not in the thread changes nothing.
	 */
	public void selectPrimary(int groupId) {
		TelNode node = findNodeById(groupId);
		if (node != null) {
			primary = node;
		}
	}

	/**
	 * More than one node: several numbers of one name shown as one conversation.
	 */
	public boolean isGroup() {
		return nodes.size() > 1;
	}

	/**
	 * A mass-send thread, whose primary node holds the recipients.
	 */
	public boolean isPublicService() {
		return primary != null && primary.isGroupType();
	}

	public ArrayList getPublicItems() {
		return primary == null ? null : primary.recipients;
	}

	/**
	 * Thread ids of all nodes, primary included, in node order.
	 */
	public int[] getNodeIds() {
		int[] ids = new int[nodes.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = nodes.get(i).groupId;
		}
		return ids;
	}

	public TelNode findNodeById(int id) {
		for (TelNode node : nodes) {
			if (node.groupId == id) {
				return node;
			}
		}
		return null;
	}

	/**
	 * The first node that has a thread id (above 0), or 0 when none has one yet.
	 */
	public int findFirstValidId() {
		for (TelNode node : nodes) {
			if (node.groupId > 0) {
				return node.groupId;
			}
		}
		return 0;
	}

	public String getNumberById(int id) {
		TelNode node = findNodeById(id);
		return node == null ? null : node.getFormattedAddress();
	}

	/**
	 * Compares numbers as the phone does, so "+8613800000000" finds "13800000000".
	 */
	public TelNode findNode(String number) {
		if (number == null) {
			return null;
		}
		for (TelNode node : nodes) {
			String addr = node.getFormattedAddress();
			if (number.equals(addr) || PhoneNumberUtils.compare(number, addr)) {
				return node;
			}
		}
		return null;
	}

	public boolean containsNumber(String number) {
		return findNode(number) != null;
	}

	/**
	 * The nodes' numbers, skipping nodes without one.
	 */
	public List<String> getNumbers() {
		List<String> numbers = new ArrayList<String>();
		for (TelNode node : nodes) {
			String addr = node.getRawAddress();
			if (!TextUtils.isEmpty(addr)) {
				numbers.add(node.getFormattedAddress());
			}
		}
		return numbers;
	}

	/**
	 * At most max numbers joined with ","; null when no node has a number.
	 */
	public String joinNumbers(int max) {
		List<String> numbers = getNumbers();
		if (numbers.isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < numbers.size() && i < max; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(numbers.get(i));
		}
		return sb.toString();
	}

	/**
	 * The name shown in the title: the primary node's name, or null when it has none.
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * A name found for the thread (a recognised sender) goes to the primary node too.
	 */
	public void setDisplayName(String name) {
		displayName = name;
		if (primary != null && !TextUtils.isEmpty(name)) {
			primary.name = name;
		}
	}

	/**
	 * The recognised title of the sender, kept as the primary node's note.
	 */
	public void setAlias(String alias) {
		if (primary != null) {
			primary.note = alias;
		}
	}

	public void refreshDisplayName() {
		displayName = primary == null ? null : primary.name;
	}

	/**
	 * Sums the nodes' failed (pending) counts; TelNode.isUnread reads the result through
	 * hasUnread.
	 */
	public void recountUnread() {
		int total = 0;
		for (TelNode node : nodes) {
			total += node.getPendingCount();
		}
		pendingTotal = total;
	}

	public boolean hasUnread() {
		return pendingTotal > 0;
	}

	/**
	 * Opening the thread reads it: every node's unread count goes to 0.
	 */
	public void resetCounters() {
		for (TelNode node : nodes) {
			node.unreadCount = 0;
		}
		recountUnread();
	}

	/**
	 * The first node the main list marked (flag 0x80: a pinned node of a folded group), or null.
	 */
	public TelNode findFlaggedNode() {
		for (TelNode node : nodes) {
			if (node.extra != null && (node.extra.flags & 0x80) != 0) {
				return node;
			}
		}
		return null;
	}

	public boolean hasAnyFlag() {
		return findFlaggedNode() != null;
	}

	/**
	 * True when both threads hold the same nodes by thread id (in any order).
	 */
	public boolean sameNodes(ChatThread other) {
		if (other == null || other.nodes.size() != nodes.size()) {
			return false;
		}
		for (TelNode node : nodes) {
			if (other.findNodeById(node.groupId) == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The bank (or insurer) name of the primary number, "" when it is none.
	 */
	public String getBankName() {
		return PubNumRecognizer.getInstance().getBankName(getPrimaryNumber());
	}

	/**
	 * A known public service number, whose bills and arrears are recognised; an airline's number is
	 * not one (the arrears check would come before its flights, see isSpecialCategory).
	 */
	public boolean hasServiceNumber() {
		String number = getPrimaryNumber();
		return !TextUtils.isEmpty(number) && PubNumRecognizer.getInstance().isPublicRecog(number) && !isSpecialCategory();
	}

	/**
	 * A public number of an airline, whose flight messages are recognised.
	 */
	public boolean isSpecialCategory() {
		String number = getPrimaryNumber();
		if (TextUtils.isEmpty(number)) {
			return false;
		}
		String name = PubNumRecognizer.getInstance().pubRecognize(number);
		return name != null && name.contains("航空");
	}

	/**
	 * One of the numbers sends the ads of the ad data.
	 */
	public boolean isAdThread() {
		for (Object o : AdRecognizer.getInstance().getData()) {
			AdData ad = (AdData) o;
			if (ad.mPubPhoneNum != null && containsNumber(ad.mPubPhoneNum)) {
				return true;
			}
		}
		return false;
	}
}
