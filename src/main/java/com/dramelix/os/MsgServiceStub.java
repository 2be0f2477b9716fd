package com.dramelix.os;

import android.os.IInterface;
import android.os.RemoteException;

import com.dramelix.bean.MsgNode;
import com.dramelix.bean.TelNode;

import java.util.List;

/**
 * The interface of MsgService's binder (MsgService runs in the ":sgsrv" process). MsgBinder is its
 * stub: MsgServiceBinder implements it in the service, MsgBinder.asInterface gives it to the app.
 */
public interface MsgServiceStub extends IInterface {

	TelNode getContactByMsgNode(MsgNode node) throws RemoteException;

	TelNode getContactById(int threadId) throws RemoteException;

	void prepareDbPage() throws RemoteException;

	List getDbPage(int page) throws RemoteException;

	void prepareSmsMmsDb() throws RemoteException;

	List getSmsMmsDbPage(int page) throws RemoteException;

	void handleSrvMsg(int what, String arg1, String arg2) throws RemoteException;

	void sendMsgNode(MsgNode node) throws RemoteException;

	void sendMsgList(List list) throws RemoteException;

	void setChatPerson(int threadId, String address) throws RemoteException;

	void setChatLists(List threadIds, List addresses) throws RemoteException;

	List getNewSmsList() throws RemoteException;

	List getErrorSmsList() throws RemoteException;

	List getMsgsByThreadId(int threadId) throws RemoteException;

	int getPromptStatus(int type) throws RemoteException;
}
