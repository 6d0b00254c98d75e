/*
 * Event posted by ProjectSaveHelper when a save is accepted, with msg set to the server's api_msg.
 */
package com.bratetix.commonapp.module.xiangmu.pojo;

public class UploadProjectEvent {
    public String msg;
}
