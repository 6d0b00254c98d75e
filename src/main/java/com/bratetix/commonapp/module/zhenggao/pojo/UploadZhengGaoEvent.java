/*
 * Plain event object; ZhengGaoUploader reuses a single instance across all its posts.
 */
package com.bratetix.commonapp.module.zhenggao.pojo;

/**
 * Posted when the server accepts a 征稿 post; msg is its api_msg.
 */
public class UploadZhengGaoEvent {
    public String msg;
}
