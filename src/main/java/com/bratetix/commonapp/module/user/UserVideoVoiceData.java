/*
 * Event from queryVoice, tagged with the userid that was asked so subscribers can match it.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.user.videovoice.VideoVoiceData;

/** The voice introduction of user userid (data null when the user has none). */
public class UserVideoVoiceData {
    public String userid;
    public VideoVoiceData data;
}
