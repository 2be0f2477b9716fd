package com.evrovan.wallpaper.imagemanager;

import java.io.Serializable;

/**
 * A PC bound for fly transfer (a row of manage_device), and the values of a bind request.
 */
public class BindInfo implements Serializable {
    public String uid;
    /** PC id */
    public String pid;
    /** push client id of this phone */
    public String cid;
    /** PC name */
    public String pname;
    /** serial hash of this phone */
    public String client;
    /** wallpaper id to fetch from the PC */
    public String owpId;
    public long bindDate;
    public int binded;
    /** 0 unbound, 1 bound, 2 binding */
    public int bindState;
}
