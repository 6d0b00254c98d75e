/*
 * Carries the server's reply text to EventBus subscribers after a 招商 upload.
 */
package com.bratetix.commonapp.module.zhaoshang.pojo;

/**
 * Posted when the server accepts a 招商 post; msg is its api_msg.
 */
public class UploadZhaoShangEvent {
    public String msg;
}
