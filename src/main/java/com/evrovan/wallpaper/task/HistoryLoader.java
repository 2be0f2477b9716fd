package com.evrovan.wallpaper.task;
public class HistoryLoader implements Runnable { public void run() {} }
