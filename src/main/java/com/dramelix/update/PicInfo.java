package com.dramelix.update;

class PicInfo {
    String sname;
    String pic;
    String file;
}
