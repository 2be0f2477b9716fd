package com.dramelix.update;

class PicInfo {
    String sname;
    String url;
    String fileName;
}
