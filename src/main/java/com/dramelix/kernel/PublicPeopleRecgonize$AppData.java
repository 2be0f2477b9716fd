package com.dramelix.kernel;

import java.util.ArrayList;

/**
 * One line of the app data file.
 */
public class PublicPeopleRecgonize$AppData {
    public String mAppName;          //APP名称
    public String mMainActivityName;      //执行入口的ActivityName
    public String mPackageName;     //包名
    /**
     * Names from the first field split on "/", matched exactly.
     */
    public ArrayList mRecognizerStr;  //对应于App可识别的字符串
    public ArrayList mAppMenuItemData = new ArrayList(); //Menu数据集
}
