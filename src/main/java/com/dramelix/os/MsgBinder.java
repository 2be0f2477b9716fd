package com.dramelix.os;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.dramelix.bean.MsgNode;
import com.dramelix.bean.TelNode;

import java.util.List;

/**
 * Binder stub of MsgServiceStub, marshalling each call the way AIDL output does: in the service's
 * own process asInterface returns the binder itself, across processes a Proxy that writes the
 * arguments into a Parcel and onTransact that reads them back.
 */
public abstract class MsgBinder extends Binder implements MsgServiceStub {

	private static final String DESCRIPTOR = "com.dramelix.os.MsgServiceStub";

	static final int TRANSACTION_getContactByMsgNode = IBinder.FIRST_CALL_TRANSACTION + 0;
	static final int TRANSACTION_getContactById = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_prepareDbPage = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_getDbPage = IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int TRANSACTION_prepareSmsMmsDb = IBinder.FIRST_CALL_TRANSACTION + 4;
	static final int TRANSACTION_getSmsMmsDbPage = IBinder.FIRST_CALL_TRANSACTION + 5;
	static final int TRANSACTION_handleSrvMsg = IBinder.FIRST_CALL_TRANSACTION + 6;
	static final int TRANSACTION_sendMsgNode = IBinder.FIRST_CALL_TRANSACTION + 7;
	static final int TRANSACTION_sendMsgList = IBinder.FIRST_CALL_TRANSACTION + 8;
	static final int TRANSACTION_setChatPerson = IBinder.FIRST_CALL_TRANSACTION + 9;
	static final int TRANSACTION_setChatLists = IBinder.FIRST_CALL_TRANSACTION + 10;
	static final int TRANSACTION_getNewSmsList = IBinder.FIRST_CALL_TRANSACTION + 11;
	static final int TRANSACTION_getErrorSmsList = IBinder.FIRST_CALL_TRANSACTION + 12;
	static final int TRANSACTION_getMsgsByThreadId = IBinder.FIRST_CALL_TRANSACTION + 13;
	static final int TRANSACTION_getPromptStatus = IBinder.FIRST_CALL_TRANSACTION + 14;

	public MsgBinder() {
		attachInterface(this, DESCRIPTOR);
	}

	public static MsgServiceStub asInterface(IBinder obj) {
		if (obj == null)
			return null;
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof MsgServiceStub)
			return (MsgServiceStub) iin;
		return new Proxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	private static final ClassLoader LOADER = MsgBinder.class.getClassLoader();

	private static void writeTel(Parcel reply, TelNode node) {
		if (node != null) {
			reply.writeInt(1);
			node.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		} else {
			reply.writeInt(0);
		}
	}

	private static TelNode readTel(Parcel reply) {
		return reply.readInt() != 0 ? (TelNode) TelNode.CREATOR.createFromParcel(reply) : null;
	}

	private static void writeMsg(Parcel data, MsgNode node) {
		if (node != null) {
			data.writeInt(1);
			node.writeToParcel(data, 0);
		} else {
			data.writeInt(0);
		}
	}

	private static MsgNode readMsg(Parcel data) {
		return data.readInt() != 0 ? (MsgNode) MsgNode.CREATOR.createFromParcel(data) : null;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code == INTERFACE_TRANSACTION) {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		if (code < TRANSACTION_getContactByMsgNode || code > TRANSACTION_getPromptStatus)
			return super.onTransact(code, data, reply, flags);
		data.enforceInterface(DESCRIPTOR);
		switch (code) {
		case TRANSACTION_getContactByMsgNode: {
			TelNode result = getContactByMsgNode(readMsg(data));
			reply.writeNoException();
			writeTel(reply, result);
			return true;
		}
		case TRANSACTION_getContactById: {
			TelNode result = getContactById(data.readInt());
			reply.writeNoException();
			writeTel(reply, result);
			return true;
		}
		case TRANSACTION_prepareDbPage:
			prepareDbPage();
			reply.writeNoException();
			return true;
		case TRANSACTION_getDbPage: {
			List result = getDbPage(data.readInt());
			reply.writeNoException();
			reply.writeList(result);
			return true;
		}
		case TRANSACTION_prepareSmsMmsDb:
			prepareSmsMmsDb();
			reply.writeNoException();
			return true;
		case TRANSACTION_getSmsMmsDbPage: {
			List result = getSmsMmsDbPage(data.readInt());
			reply.writeNoException();
			reply.writeList(result);
			return true;
		}
		case TRANSACTION_handleSrvMsg: {
			int what = data.readInt();
			String arg1 = data.readString();
			String arg2 = data.readString();
			handleSrvMsg(what, arg1, arg2);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_sendMsgNode:
			sendMsgNode(readMsg(data));
			reply.writeNoException();
			return true;
		case TRANSACTION_sendMsgList:
			sendMsgList(data.readArrayList(LOADER));
			reply.writeNoException();
			return true;
		case TRANSACTION_setChatPerson: {
			int threadId = data.readInt();
			setChatPerson(threadId, data.readString());
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setChatLists: {
			List threadIds = data.readArrayList(LOADER);
			setChatLists(threadIds, data.readArrayList(LOADER));
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_getNewSmsList: {
			List result = getNewSmsList();
			reply.writeNoException();
			reply.writeList(result);
			return true;
		}
		case TRANSACTION_getErrorSmsList: {
			List result = getErrorSmsList();
			reply.writeNoException();
			reply.writeList(result);
			return true;
		}
		case TRANSACTION_getMsgsByThreadId: {
			List result = getMsgsByThreadId(data.readInt());
			reply.writeNoException();
			reply.writeList(result);
			return true;
		}
		default: {
			int result = getPromptStatus(data.readInt());
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
		}
	}

	private static class Proxy implements MsgServiceStub {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}

		private Parcel call(int code, Parcel data) throws RemoteException {
			Parcel reply = Parcel.obtain();
			try {
				remote.transact(code, data, reply, 0);
				reply.readException();
			} catch (RemoteException e) {
				reply.recycle();
				throw e;
			} catch (RuntimeException e) {
				reply.recycle();
				throw e;
			} finally {
				data.recycle();
			}
			return reply;
		}

		private static Parcel start() {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(DESCRIPTOR);
			return data;
		}

		private TelNode telResult(int code, Parcel data) throws RemoteException {
			Parcel reply = call(code, data);
			try {
				return readTel(reply);
			} finally {
				reply.recycle();
			}
		}

		private List listResult(int code, Parcel data) throws RemoteException {
			Parcel reply = call(code, data);
			try {
				return reply.readArrayList(LOADER);
			} finally {
				reply.recycle();
			}
		}

		private void voidResult(int code, Parcel data) throws RemoteException {
			call(code, data).recycle();
		}

		@Override
		public TelNode getContactByMsgNode(MsgNode node) throws RemoteException {
			Parcel data = start();
			writeMsg(data, node);
			return telResult(TRANSACTION_getContactByMsgNode, data);
		}

		@Override
		public TelNode getContactById(int threadId) throws RemoteException {
			Parcel data = start();
			data.writeInt(threadId);
			return telResult(TRANSACTION_getContactById, data);
		}

		@Override
		public void prepareDbPage() throws RemoteException {
			voidResult(TRANSACTION_prepareDbPage, start());
		}

		@Override
		public List getDbPage(int page) throws RemoteException {
			Parcel data = start();
			data.writeInt(page);
			return listResult(TRANSACTION_getDbPage, data);
		}

		@Override
		public void prepareSmsMmsDb() throws RemoteException {
			voidResult(TRANSACTION_prepareSmsMmsDb, start());
		}

		@Override
		public List getSmsMmsDbPage(int page) throws RemoteException {
			Parcel data = start();
			data.writeInt(page);
			return listResult(TRANSACTION_getSmsMmsDbPage, data);
		}

		@Override
		public void handleSrvMsg(int what, String arg1, String arg2) throws RemoteException {
			Parcel data = start();
			data.writeInt(what);
			data.writeString(arg1);
			data.writeString(arg2);
			voidResult(TRANSACTION_handleSrvMsg, data);
		}

		@Override
		public void sendMsgNode(MsgNode node) throws RemoteException {
			Parcel data = start();
			writeMsg(data, node);
			voidResult(TRANSACTION_sendMsgNode, data);
		}

		@Override
		public void sendMsgList(List list) throws RemoteException {
			Parcel data = start();
			data.writeList(list);
			voidResult(TRANSACTION_sendMsgList, data);
		}

		@Override
		public void setChatPerson(int threadId, String address) throws RemoteException {
			Parcel data = start();
			data.writeInt(threadId);
			data.writeString(address);
			voidResult(TRANSACTION_setChatPerson, data);
		}

		@Override
		public void setChatLists(List threadIds, List addresses) throws RemoteException {
			Parcel data = start();
			data.writeList(threadIds);
			data.writeList(addresses);
			voidResult(TRANSACTION_setChatLists, data);
		}

		@Override
		public List getNewSmsList() throws RemoteException {
			return listResult(TRANSACTION_getNewSmsList, start());
		}

		@Override
		public List getErrorSmsList() throws RemoteException {
			return listResult(TRANSACTION_getErrorSmsList, start());
		}

		@Override
		public List getMsgsByThreadId(int threadId) throws RemoteException {
			Parcel data = start();
			data.writeInt(threadId);
			return listResult(TRANSACTION_getMsgsByThreadId, data);
		}

		@Override
		public int getPromptStatus(int type) throws RemoteException {
			Parcel data = start();
			data.writeInt(type);
			Parcel reply = call(TRANSACTION_getPromptStatus, data);
			try {
				return reply.readInt();
			} finally {
				reply.recycle();
			}
		}
	}
}
