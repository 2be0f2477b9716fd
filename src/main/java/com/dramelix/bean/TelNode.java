/*
 * Holds the state of one conversation or address entry, whose kind is chosen by the type field,
 * and fills it from ThreadInfo records or single MsgNode messages through static factories and
 * update methods. Positive type values below GROUP_ID_OFFSET are treated as contacts and larger
 * ones as groups, while negative constants mark pending, error, placeholder, empty and similar
 * rows. Flag bits and an optional ChatThread live in the lazily created NodeState extra, and
 * changes to the private pending count through the pending methods make that thread recount its
 * unread state. The node crosses component boundaries as a Parcelable whose write and read orders
 * must match field for field.
 */
package com.dramelix.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dramelix.DrameLixApp;
import com.dramelix.kernel.PeopleRecognizer;
import com.dramelix.threadchat.ChatThread;
import com.dramelix.util.FileLogger;

import java.util.ArrayList;
import java.util.HashMap;

public class TelNode implements Parcelable {

	/**
	 * Set from ThreadInfo.errorCount by the record methods. setPendingCount, addPending and
	 * removePending make an attached ChatThread recount after changing it, while copyStateFrom and
	 * the record methods assign it directly with no recount.
	 */
	private int pendingSize;

	/**
	 * Splits positive type values: 1 to 999999 pass isContact, values above it pass isGroup, and
	 * getThreadId subtracts it, so type 1000042 yields 42. A type exactly equal to it passes
	 * neither test.
	 */
	public static int GROUP_ID_OFFSET = 1000000;

	/**
	 * The order of these negative values matters: isSent accepts any type above TYPE_PENDING and
	 * isSpecial any type from TYPE_ERROR up, so renumbering them changes both checks.
	 */
	public static int TYPE_NONE = -1;
	public static int TYPE_ERROR = -2;

	public static int TYPE_PENDING = -3;

	/**
	 * Decides whether recipients are parcelled and whether getAddresses and getDisplayAddresses
	 * join recipients. It is separate from the offset range that isGroup tests.
	 */
	public static int TYPE_GROUP = -66;

	public static int TYPE_OTHER = -88;

	public static int TYPE_DEFAULT = -100;

	public static int TYPE_PLACEHOLDER = -1000;

	public static int TYPE_EMPTY = -2000;

	public int type;
    public int subtype;
	public int itemCount;
	public long time;
	public int status;

	/**
	 * Not written to the parcel, like holdCount, waitCount, label, messages and extra, so these
	 * fields are back at their defaults on the receiving side.
	 */
	public int sortIndex = 0;

	public int holdCount;
	// MsgService only: the contact row version and the thread re-read mark; not parcelled.
	public int version, dirty;
	public int waitCount;

	/**
	 * Rebuilt by appendGroupRecipients, and parcelled only when type is TYPE_GROUP.
	 */
	public ArrayList<RecipNode> recipients;

	/**
	 * Holds the thread id copied from ThreadInfo.threadId or MsgNode.threadId, which is unrelated
	 * to the type-derived value that getThreadId returns.
	 */
	public int groupId;
	public int msgCount;
	public int priority;
	public int unreadCount;
	/**
	 * The record methods set both pendingCount and attachCount from ThreadInfo.draftId, and
	 * sendState from errorCount. applyNewMsg resets pendingCount to 0.
	 */
	public int pendingCount;

	public int attachCount;
	public int sendState;
	/**
	 * Holds the type of the latest message, taken from MsgNode.type or ThreadInfo.lastType.
	 */
	public int snippetCount;
	public int readFlag;
	public ArrayList<MsgNode> messages;

	public long lastTime;
	public long createTime;
	/**
	 * Created on demand by resetFlags and setThread. The static flag tests read it without a null
	 * check, so it must exist before they run. classify, getThread and getLastTime handle a null
	 * value.
	 */
	public NodeState extra;

	//string
	public String name;
	public String label;
	public String note;
	public String detail;
	public String address;
	public String contactName;
	public String subject;
	public String phoneNumber;
	public String body;

	public static TelNode newPlaceholder()
	{
		TelNode node = new TelNode();
		node.type = TelNode.TYPE_PLACEHOLDER;
		return node;
	}
	
	/**
	 * Builds a node for a single message, putting its address into name, address and phoneNumber
	 * with msgCount 1, then passes the node to PeopleRecognizer.recognName.
	 */
	public static TelNode fromMsg(MsgNode msg)
	{
		TelNode node = new TelNode();
		node.name = msg.address;
		node.address = msg.address;
		node.phoneNumber = msg.address;
		node.body = msg.body;
		node.lastTime = msg.date;
		node.snippetCount = msg.type;
		node.groupId = msg.threadId;
		node.msgCount = 1;
		PeopleRecognizer.getInstance().recognName(node);// 识别
		return node;
	}
	
	/**
	 * Maps a ThreadInfo field by field without calling recognName. fromRecordRecognized and
	 * updateFromRecord repeat this mapping, so a change here should be mirrored in both.
	 */
	public static TelNode fromRecord(ThreadInfo thread)
	{
		TelNode node = new TelNode();
		node.groupId = thread.threadId;
		node.msgCount = thread.msgCount;
		node.priority = thread.replied;
		node.unreadCount = thread.unreadCount;
		node.pendingCount = thread.draftId;
		
		node.pendingSize = thread.errorCount;
		node.attachCount = thread.draftId;
		node.sendState = thread.errorCount;
		node.snippetCount = thread.lastType;
		node.readFlag = thread.read;
		node.lastTime = thread.date;
		node.name = thread.address;
		node.address = thread.address;
		node.phoneNumber = thread.address;
		node.body = thread.snippet;
		return node;
	}
	
	/**
	 * Starts with msgCount 0 and no attachments, so hasContent is false for this node.
	 */
	public static TelNode fromAddress(String address)
	{
		TelNode node = new TelNode();
		node.address = address;
		node.phoneNumber = address;
		node.msgCount = 0;
		PeopleRecognizer.getInstance().recognName(node);// 识别
		return node;
	}
	
	/**
	 * Unlike fromAddress, the caller supplies the name and no recognition runs. TYPE_PENDING makes
	 * isPending and isTransient true and enables recognition in updateFromMsg.
	 */
	public static TelNode newPending(String name, String address) 
	{
		TelNode tele = new TelNode();
		tele.address = address;
		tele.name = name;
		tele.phoneNumber = address;
		
		tele.type = TelNode.TYPE_PENDING;
		return tele;
	}

	/**
	 * Tests the same open range as isContact, but on a given id, so both 0 and 1000000 return
	 * false.
	 */
	public static boolean isSingleId(int id)
	{
		return id > 0 && id < GROUP_ID_OFFSET;
	}

	public static TelNode newEmpty()
	{
		TelNode node = new TelNode();
		node.type = TelNode.TYPE_EMPTY;
		return node;
	}
	
	public static TelNode fromRecordRecognized(ThreadInfo thread)
	{
		TelNode node = new TelNode();
		node.groupId = thread.threadId;
		node.msgCount = thread.msgCount;
		node.priority = thread.replied;
		node.unreadCount = thread.unreadCount;
		node.pendingCount = thread.draftId;
		
		node.pendingSize = thread.errorCount;
		node.attachCount = thread.draftId;
		node.sendState = thread.errorCount;
		node.snippetCount = thread.lastType;
		node.readFlag = thread.read;
		node.lastTime = thread.date;
		node.name = thread.address;
		node.address = thread.address;
		node.phoneNumber = thread.address;
		node.body = thread.snippet;
		PeopleRecognizer.getInstance().recognName(node);// 识别
		return node;
	}
	
	/**
	 * Each flag test masks the argument's extra.flags with one NodeState bit. For flags 0x24,
	 * isStarred and isArchived are true and isPinned is false.
	 */
	public static boolean isPinned(TelNode thread)
    {
	    return (thread.extra.flags & NodeState.FLAG_PINNED) != 0;
    }

    public static boolean isStarred(TelNode thread)
    {
	    return (thread.extra.flags & NodeState.FLAG_STARRED) != 0;
    }

    public static boolean isMuted(TelNode thread)
    {
	    return (thread.extra.flags & NodeState.FLAG_MUTED) != 0;
    }

    public static boolean isArchived(TelNode thread)
    {
	    return (thread.extra.flags & NodeState.FLAG_ARCHIVED) != 0;
    }

    public static boolean isHidden(TelNode thread)
    {
	    return (thread.extra.flags & NodeState.FLAG_HIDDEN) != 0;
    }
	
	/**
	 * Replaces every flag rather than adding one: the result is FLAG_ARCHIVED alone, or 0x24 when
	 * unreadCount is positive, so pinned, muted and hidden bits are dropped. classify then returns
	 * 1 for such a node with unread messages and 2 otherwise.
	 */
	public static void resetFlags(TelNode node)
	{
		if(node.extra == null)
		{
			node.extra = new NodeState();
		}
            
		node.extra.flags = NodeState.FLAG_ARCHIVED;
		if (node.unreadCount > 0)
			node.extra.flags |= NodeState.FLAG_STARRED;
	}

	/**
	 * Get the associated thread object, or null if not available.
	 * 
	 * @return the thread object, or null if not available.
	 */
	public ChatThread getThread()
	{
		return extra == null ? null : extra.thread;
	}
	
	public boolean hasPending()
	{
		return pendingSize > 0;
	}
	
	/**
	 * With a ChatThread attached, the thread's own unread state decides. Otherwise a positive
	 * pending count counts as unread.
	 */
	public boolean isUnread()
	{
		ChatThread thread = getThread();
		if(thread != null)
		{
			return thread.hasUnread();
		}
		else
		{
			return pendingSize > 0;
		}
	}
	
	public int getPendingCount()
	{
		return pendingSize;
	}
	
	/**
	 * Checks flags in priority order, so a node that is both pinned and muted gets 0. A node
	 * without extra gets 4 before any flag is read. Only the argument is examined, never this
	 * node.
	 */
	public int classify(TelNode msg)
	{
		if (msg.extra == null)
			return 4;

		// Upper categories.
		if (isPinned(msg))
			return 0;
		else if (isStarred(msg))
			return 1;
		// Lower categories.
		else if (isMuted(msg) || isArchived(msg))
			return 2;
		else
			return 3;
	}

	/**
	 * Only tokens found in lookupedAddressMap become RecipNodes. The normalized mapped value is
	 * the key into allUncognizedGroupRecips, whose entry supplies type, name and itemCount;
	 * without an entry the address doubles as the name. For "a b c" with a and b mapped, name
	 * becomes "(3人)" followed by the two names, because the count covers every token.
	 */
	public void appendGroupRecipients(ThreadInfo threadInfo, HashMap<String, String> lookupedAddressMap, HashMap<String, TelNode> allUncognizedGroupRecips) {
        FileLogger.debug("TelNode", "appendThread - groupid=" + groupId
                + " addr=" + threadInfo.address + "\nbody=" + threadInfo.snippet);
        recipients = new ArrayList<RecipNode>();

        FileLogger.debug("TelNode", "addGroupAddress - group" + threadInfo.address);

        // The pattern matches a single whitespace character, so two spaces in a row yield an empty
        // token that still adds to the member count.
        String[] addresses = threadInfo.address.split("\\s");
        StringBuilder addrsb = new StringBuilder("");
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < addresses.length; i++) {
            String name = lookupedAddressMap.get(addresses[i]);
            if (name != null) {
                RecipNode n = new RecipNode();
                n.address = name;
                
                FileLogger.debug("TelNode", "appendThreadPage - group address=" + n.address);

                n.address = DrameLixApp.normalizeNumber(n.address);
                TelNode onsite = allUncognizedGroupRecips.get(n.address);

                if (onsite != null) {
                    n.type = onsite.type;
                    n.name = onsite.name;
                    n.itemCount=onsite.itemCount;
                    
                    FileLogger.debug("TelNode", "appendThreadPage - group " + n.name);
                } else {
                    n.name = n.address;
                }
                // addrsb collects the mapped values before normalization and becomes phoneNumber,
                // while sb collects the display names that go into name.
                if (addrsb.length() == 0) {
                    addrsb.append(name);
                } else {
                    addrsb.append(',').append(name);
                }
                if (sb.length() == 0) {
                    sb.append(n.name);
                } else {
                    sb.append(',').append(n.name);
                }
                recipients.add(n);
            }
        }
        if (sb.length() > 0) {
            this.name = "(" + addresses.length + "人)" + sb.toString();
        } else {
            // When no token matched, name is the member count followed by a fixed label.
            this.name = "(" + addresses.length + "人)" + "群发消息";
        }
        this.phoneNumber = addrsb.toString();
        FileLogger.debug("TelNode", "addGroupAddress - group" + this.phoneNumber);
    }
	
	public void setThread(ChatThread thread)
	{
		if (extra == null)
			extra = new NodeState();

		extra.thread = thread;
	}
	
	/**
	 * Replaces the count, then makes an attached thread recount its unread state.
	 */
	public void setPendingCount(int size)
	{
		pendingSize = size;
		
		ChatThread thread = getThread();
		if(thread != null)
		{
			thread.recountUnread();
		}
	}
	
	/**
	 * Takes address, body, date, type and thread id from the message without touching any count.
	 * Recognition reruns only for error or pending nodes.
	 */
	public void updateFromMsg(MsgNode onsite)
	{
		phoneNumber = onsite.address;
		body = onsite.body;
		lastTime = onsite.date;
		snippetCount = onsite.type;
		groupId = onsite.threadId;
		if (isError() || isPending())
			PeopleRecognizer.getInstance().recognName(this);
	}
	
	/**
	 * Matches key as a substring of the lowercase initials of contactName's words. "Ada Lovelace
	 * King" gives "alk", so "LK" matches and "ak" does not. A missing or empty contactName never
	 * matches, and key must be non-null.
	 */
	public boolean matchesInitials(String key)
	{
		boolean match = false;
		key = key.toLowerCase();
		if (contactName != null && contactName.length() != 0)
		{
			String initials = "";
			String[] names = contactName.split(" ");
			for (String n : names)
				if (n.length() > 0)
					initials += n.toLowerCase().charAt(0);

			if (initials.contains(key))
				match = true;
		}
		else
		{
			match = false;
		}

		return match;
	}
	
	

	public void addPending(int size)
	{
		pendingSize += size;
		ChatThread thread = getThread();
		if(thread != null)
		{
			thread.recountUnread();
		}
	}
	
	public void addMessage(MsgNode msg)
	{
		if (messages == null)
			messages = new ArrayList<MsgNode>();
		
		messages.add(msg);
	}
	
	/**
	 * Lowercases key and looks for it inside contactName with spaces removed, so "Ada Love"
	 * matches "alo". Without a contactName the result is false.
	 */
	public boolean matchesNameText(String key)
	{
		key = key.toLowerCase();
		if (contactName != null && contactName.length() != 0)
		{
			String name = contactName.toLowerCase().replaceAll(" ", "");
			return name.contains(key);
		}
		else
		{
			return false;
		}
	}

	
	/**
	 * Keeps an existing address unless the record's type is 1. It leaves name untouched and does
	 * not make an attached thread recount after pendingSize changes.
	 */
	public void updateFromRecord(ThreadInfo thread)
	{
		groupId = thread.threadId;
		phoneNumber = thread.address;
		if (thread.type == 1 || address == null)
			address = thread.address;
		unreadCount = thread.unreadCount;
		msgCount = thread.msgCount;
		lastTime = thread.date;
		body = thread.snippet;
		pendingCount = thread.draftId;
		pendingSize = thread.errorCount;
		readFlag = thread.read;
		attachCount = thread.draftId;
		sendState = thread.errorCount;
		snippetCount = thread.lastType;
	}

	public boolean isEmpty() {
		return type == TelNode.TYPE_EMPTY;
	}

	/**
	 * Tests bit 0x80, which none of NodeState's named flags uses. Like the static tests, it reads
	 * the argument's extra, which must be set.
	 */
	public boolean isMarked(TelNode thread) {
		return (thread.extra.flags & 0x80) != 0;
	}


	public TelNode copy() {
		TelNode n = new TelNode();
		// The copy keeps the same type. Counts, recipients and extra are not copied.
		n.type = this.type;
		n.subtype = this.subtype;
		n.itemCount = this.itemCount;
		n.name = this.name;
		n.address = this.address;
		n.time = this.time;
		n.createTime = this.createTime;
		n.status = this.status;
		n.contactName = this.contactName;
		return n;
	}

	/**
	 * Subtracts with no lower bound, so removing more than was added leaves a negative count and
	 * hasPending false.
	 */
	public void removePending(int size)
	{
		pendingSize -= size;
		ChatThread thread = getThread();
		if(thread != null)
		{
			thread.recountUnread();
		}
	}
	
	/**
	 * Apply properties with regard to a new message changed.
	 * 
	 * 
	 */
	public void applyNewMsg(MsgNode addr)
	{
		// Counts every applied message as unread and clears pendingCount. pendingSize and extra
		// are left unchanged, so no thread recount happens.
		snippetCount = addr.type;
		body = addr.body;
		lastTime = addr.date;
		msgCount++;

		unreadCount++;
		
		phoneNumber = addr.address;
		pendingCount = 0;
	}

	public TelNode() {
	}


	/**
	 * Reads in exactly the order writeToParcel writes. A field added on one side must be added on
	 * the other at the same position, or every later field is misread. The type read first decides
	 * whether a recipient list follows.
	 */
	TelNode(Parcel parcel) {
		type = parcel.readInt();
		subtype = parcel.readInt();
		itemCount = parcel.readInt();
		time = parcel.readLong();
		status = parcel.readInt();
		
		groupId = parcel.readInt();
		msgCount = parcel.readInt();
		priority = parcel.readInt();
		unreadCount = parcel.readInt();
		pendingCount = parcel.readInt();
		
		attachCount = parcel.readInt();
		sendState = parcel.readInt();
		snippetCount = parcel.readInt();
		pendingSize = parcel.readInt();
		readFlag = parcel.readInt();
		
		lastTime = parcel.readLong();
		createTime = parcel.readLong();
		
		name = parcel.readString();
		note = parcel.readString();
		detail = parcel.readString();
		address = parcel.readString();
		contactName = parcel.readString();
		subject = parcel.readString();
		phoneNumber = parcel.readString();
		body = parcel.readString();
		
		if(type == TYPE_GROUP) {
			recipients = new ArrayList<RecipNode>();
			parcel.readTypedList(recipients, RecipNode.CREATOR);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeInt(subtype);
		dest.writeInt(itemCount);
		dest.writeLong(time);
		dest.writeInt(status);
		
		dest.writeInt(groupId);
		dest.writeInt(msgCount);
		dest.writeInt(priority);
		dest.writeInt(unreadCount);
		dest.writeInt(pendingCount);
		
		dest.writeInt(attachCount);
		dest.writeInt(sendState);
		dest.writeInt(snippetCount);
		dest.writeInt(pendingSize);
		dest.writeInt(readFlag);
		
		dest.writeLong(lastTime);
		dest.writeLong(createTime);

		dest.writeString(name);
		dest.writeString(note);
		dest.writeString(detail);
		dest.writeString(address);
		dest.writeString(contactName);
		dest.writeString(subject);
		dest.writeString(phoneNumber);
		dest.writeString(body);
		
		if (type == TYPE_GROUP) {
			dest.writeTypedList(recipients);
		}
	}

	/**
	 * Raw Creator type. TelNodeCreator builds instances through the package-private parcel
	 * constructor.
	 */
	public static final Creator CREATOR = new TelNodeCreator();



	public boolean isContact() {
		return type > 0 && type < GROUP_ID_OFFSET;
	}

	/**
	 * Tests the offset range, not TYPE_GROUP, so a TYPE_GROUP node fails this check and passes
	 * isGroupType.
	 */
	public boolean isGroup() {
		return type > GROUP_ID_OFFSET;
	}

	/**
	 * True for TYPE_ERROR, TYPE_NONE, zero and every positive type. False for TYPE_PENDING and all
	 * lower constants.
	 */
	public boolean isSpecial() {
		return this.type >= TYPE_ERROR;
	}

	/**
	 * Copies message and read state, including pendingSize, but not type, names or addresses.
	 * Unlike setPendingCount, it does not make an attached thread recount.
	 */
	public void copyStateFrom(TelNode thread) {

		body = thread.body;
		lastTime = thread.lastTime;
		msgCount = thread.msgCount;
		unreadCount = thread.unreadCount;

		snippetCount = thread.snippetCount;
		readFlag = thread.readFlag;

		pendingSize = thread.pendingSize;
		
		groupId = thread.groupId;
	}

	/**
	 * For type 1000042 this returns 42. Contact ids and negative types come back unchanged.
	 */
	public int getThreadId() {
		return type > GROUP_ID_OFFSET ? type - GROUP_ID_OFFSET : type;
	}

	public boolean isSystemType() {
		return type == TelNode.TYPE_NONE || type == TelNode.TYPE_ERROR
				|| type == TelNode.TYPE_PENDING || type == 0;
	}

	/**
	 * A node has content if it has at least one message and a body, or any attachment.
	 */
	public boolean hasContent() {
		return (msgCount > 0 && body != null) || attachCount > 0;
	}

	public boolean isValid() {
		return true;
	}

	public boolean isPending() {
		return type == TelNode.TYPE_PENDING;
	}

	/**
	 * True for type 0, or for a pending node with readFlag 0, no attachments and an address that
	 * isPhoneNumber rejects.
	 */
	public boolean isEmptyRecipient() {
		return (type == TelNode.TYPE_PENDING && readFlag == 0 && !isPhoneNumber() && attachCount == 0)
				|| type == 0;
	}

	public boolean isNone() {
		return type == TelNode.TYPE_NONE;
	}

	public boolean isError() {
		return type == TelNode.TYPE_ERROR;
	}

	/**
	 * Any type above TYPE_PENDING passes, including TYPE_ERROR, TYPE_NONE, zero and every positive
	 * id.
	 */
	public boolean isSent() {
		return this.type > TelNode.TYPE_PENDING;
	}

	public boolean hasNote() {
		return this.type == TelNode.TYPE_ERROR && note != null && note.length() > 0;
	}

	public boolean isGroupType() {
		return this.type == TelNode.TYPE_GROUP;
	}

	/**
	 * Uses phoneNumber, or address when phoneNumber is null, after removing spaces and hyphens.
	 * The string needs at least 11 characters and a second character other than '0', then must
	 * match one of the listed length and prefix cases. "138-0013-8000" becomes "13800138000" and
	 * passes at length 11, and "+8613800138000" passes at length 14.
	 */
	public boolean isPhoneNumber() {
		boolean ret = false;
		
		String tmpStr = null;
		if(phoneNumber != null) {
			tmpStr = phoneNumber;
		}else if(address != null) {
			tmpStr = address;
		}
		if(tmpStr != null) {
			tmpStr = tmpStr.replaceAll(" ", "");
			tmpStr = tmpStr.replaceAll("-", "");
			if(tmpStr.length() >= 11 && tmpStr.charAt(1) != '0') {
				if(tmpStr.length() == 11
						|| (tmpStr.startsWith("+86") && tmpStr.length() == 14) 
						|| (tmpStr.startsWith("86") && tmpStr.length() == 13)
						|| (tmpStr.startsWith("12520") && tmpStr.length() > 10)
						|| (tmpStr.startsWith("0086") && tmpStr.length() > 10)) {
					ret = true;
				}
			}
		}
		
		return ret;
	}

	/**
	 * Group nodes join every recipient address with commas and drop the trailing comma, so an
	 * empty list gives an empty string. Other nodes return phoneNumber as it is.
	 */
	public String getAddresses() {
		if (this.type == TelNode.TYPE_GROUP) {
			StringBuilder addr = new StringBuilder();
			for (RecipNode r : recipients) {
				addr.append(r.address).append(",");
			}
			int l = addr.length();
			if (l > 0) {
				addr.deleteCharAt(l - 1);
			}

			return addr.toString();

		}
		return this.phoneNumber;
	}
	
	/**
	 * Joins the same way as getAddresses but prefers each recipient's name. Non-group nodes return
	 * name, or phoneNumber when name is null.
	 */
	public String getDisplayAddresses() {
		if (this.type == TelNode.TYPE_GROUP) {
			StringBuilder addr = new StringBuilder();
			for (RecipNode r : recipients) {
				if(r.name == null) {
					addr.append(r.address).append(",");
				}else {
					addr.append(r.name).append(",");
				}
			}
			int l = addr.length();
			if (l > 0) {
				addr.deleteCharAt(l - 1);
			}

			return addr.toString();

		}
		return name==null ? this.phoneNumber : name;
	}

	/**
	 * Prefers phoneNumber over address, the reverse of getRawAddress, and returns an empty string
	 * rather than null when both are missing.
	 */
	public String getFormattedAddress() {
		if(phoneNumber != null) {
			return DrameLixApp.normalizeNumber(phoneNumber);
		}else if(address != null) {
			return DrameLixApp.normalizeNumber(address);
		}else {
			return "";
		}
    }
	
	/**
	 * Falls back to the normalized address when name is null or empty.
	 */
	public String getDisplayName(){
        if(!TextUtils.isEmpty(name)){
            return name;
        }else{
            return getFormattedAddress();
        }
    }
	
	public String getRawAddress() {
		if (address != null)
			return address;
		else if (phoneNumber != null)
			return phoneNumber;
		else
			return null;
    }
	
	/**
	 * Returns the later of lastTime and extra.timestamp: lastTime 1000 with timestamp 1500 gives
	 * 1500. Without extra, only lastTime counts.
	 */
	public long getLastTime()
	{
		return extra == null ? lastTime : 
			(extra.timestamp < lastTime ? lastTime : extra.timestamp);
	}

	public boolean isTransient() {
		return this.type == TelNode.TYPE_PENDING || this.type == TelNode.TYPE_ERROR;
	}

}
