package com.bratetix.commonapp.pojo.user.videovoice;

/** A user's voice introduction: record is the recording's file path on the server. */
public class VideoVoiceData {
    public String record;
}
