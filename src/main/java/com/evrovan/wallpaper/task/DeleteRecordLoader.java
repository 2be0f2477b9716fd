package com.evrovan.wallpaper.task;
public class DeleteRecordLoader implements Runnable { public void run() {} }
