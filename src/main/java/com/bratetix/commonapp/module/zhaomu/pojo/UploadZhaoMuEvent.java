/*
 * Created once per ZhaoMuUploader and reused, so msg holds only the latest success message.
 */
package com.bratetix.commonapp.module.zhaomu.pojo;

/**
 * Posted when the server accepts a 招募 post; msg is its api_msg.
 */
public class UploadZhaoMuEvent {
    public String msg;
}
