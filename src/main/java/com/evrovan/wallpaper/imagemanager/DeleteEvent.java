/*
 * Delete notifications; DeleteTask posts each constant's hashCode as the Message what.
 */
package com.evrovan.wallpaper.imagemanager;

/**
 * 删除图片的通知类 定义消息的种类和内容标签
 */
public enum DeleteEvent {
    DELETE_SUCCESS, DELETE_PROGRESS;
}
