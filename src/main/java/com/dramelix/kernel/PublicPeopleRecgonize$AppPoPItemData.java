package com.dramelix.kernel;

/**
 * One name, type, info triple of a popup menu.
 */
public class PublicPeopleRecgonize$AppPoPItemData {
    public String mPoPItemName;           //PoP Menu名称
    public String mPoPItemType;           //PoP Menu类型
    public String mPoPItemInfo;           //PoP Menu的Intent内容
}
