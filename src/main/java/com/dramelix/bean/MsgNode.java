/*
 * Holds the fields of one message and carries them three ways: as a Parcel, as Intent extras and
 * by Java serialization. writeToParcel and the Parcel constructor must stay in the same field
 * order, and parts is written and read only when partMode is 1. The Intent helpers carry just id,
 * thread, address, body, name, date and SIM id under fixed keys, so other fields fall back to
 * defaults on the receiving side.
 */
package com.dramelix.bean;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class MsgNode implements Parcelable, Serializable {

    /**
     * The Parcelable convention requires a public static CREATOR that Android uses to rebuild
     * instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new MsgNodeCreator();

    public int threadId;
    public int msgId;
    public int kind;
    public int partMode;
    public int state;
    public int flags;

    public int type;
    public int subType;
    public int rank;
    public long date;

    public String address;
    public String name;
    public String body;

    public ArrayList parts;

    public int simId = 0;

    public MsgNode() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; rank is not parceled, so it arrives as 0.
     */
    MsgNode(Parcel p) {
        msgId = p.readInt();
        threadId = p.readInt();
        kind = p.readInt();
        partMode = p.readInt();
        state = p.readInt();
        flags = p.readInt();
        type = p.readInt();
        subType = p.readInt();
        date = p.readLong();
        address = p.readString();
        body = p.readString();
        name = p.readString();
        if (partMode == 1) {
            parts = new ArrayList();
            p.readTypedList(parts, PartNode.CREATOR);
        }
        simId = p.readInt();
    }

    /**
     * Copies every field except parts, which stays null; new String(peer.body) requires a non-null
     * body.
     */
    public MsgNode(MsgNode peer) {
        msgId = peer.msgId;
        threadId = peer.threadId;
        kind = peer.kind;
        partMode = peer.partMode;
        state = peer.state;
        flags = peer.flags;
        type = peer.type;
        subType = peer.subType;
        rank = peer.rank;
        date = peer.date;
        address = peer.address;
        body = new String(peer.body);
        name = peer.name;
        simId = peer.simId;
    }

    /**
     * Only the seven keyed fields are restored; the rest keep their default values.
     */
    public static MsgNode fromIntent(Intent intent) {
        Bundle b = intent.getExtras();
        MsgNode out = new MsgNode();
        out.msgId = b.getInt("Msg_Id");
        out.threadId = b.getInt("Msg_ThreadId");
        out.address = b.getString("Msg_Address");
        out.body = b.getString("Msg_Body");
        out.name = b.getString("Msg_Name");
        out.date = b.getLong("Msg_Date");
        out.simId = b.getInt("Sim_Id");
        return out;
    }

    public static void toIntent(Intent intent, MsgNode node) {
        Bundle b = new Bundle();
        b.putInt("Msg_Id", node.msgId);
        b.putInt("Msg_ThreadId", node.threadId);
        b.putString("Msg_Address", node.address);
        b.putString("Msg_Body", node.body);
        b.putString("Msg_Name", node.name);
        b.putLong("Msg_Date", node.date);
        b.putInt("Sim_Id", node.simId);
        intent.putExtras(b);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dst, int flags) {
        dst.writeInt(msgId);
        dst.writeInt(threadId);
        dst.writeInt(kind);
        dst.writeInt(partMode);
        dst.writeInt(state);
        dst.writeInt(this.flags);
        dst.writeInt(type);
        dst.writeInt(subType);
        dst.writeLong(date);
        dst.writeString(address);
        dst.writeString(body);
        dst.writeString(name);
        if (partMode == 1)
            dst.writeTypedList(parts);
        dst.writeInt(simId);
    }

    /**
     * Names longer than 6 characters keep their first 5 plus "...", e.g. "abcdefgh" becomes
     * "abcde..."; a 6-character name stays whole; a null name falls back to the address.
     */
    public String getShortName() {
        return name != null ? (name.length() > 6 ? (name.substring(0, 5) + "...")
                : name)
                : address;
    }

}
