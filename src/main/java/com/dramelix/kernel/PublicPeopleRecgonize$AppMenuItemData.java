package com.dramelix.kernel;

import java.util.ArrayList;

/**
 * A direct button has mPopItemNum 0. A popup has type "clickpop", info "default" and mPopItemNum
 * items.
 */
public class PublicPeopleRecgonize$AppMenuItemData {
    public String mMenuItemName;           //Menu名称
    public int mIndex = 1;                          //当前Menu的索引
    public String mMenuItemType;           //Menu类型
    public String mMenuItemInfo;           //Menu的Intent内容
    public ArrayList mAppPoPItemData = new ArrayList(); //PoP Menu数据
    public int mPopItemNum;                         //Pop Menu 数目
}
