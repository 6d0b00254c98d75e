/*
 * PublishPlayPresenter keeps one instance and reuses it across uploads.
 */
package com.bratetix.commonapp.module.juben.pojo;

/** Posted when the server accepted the script; msg is its message. */
public class UploadPlayEvent {
    public String msg;
}
