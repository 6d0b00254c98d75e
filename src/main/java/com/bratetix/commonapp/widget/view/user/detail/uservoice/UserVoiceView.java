/*
 * setVoice stores the record and shows the view with its label. A tap plays the address
 * ServerUrls2.imageUrl builds from the record with a fresh MediaPlayer, and reset or stopPlay
 * releases it. At most one player exists at a time, since every new play and every reset first
 * releases the old one.
 */
package com.bratetix.commonapp.widget.view.user.detail.uservoice;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.pojo.user.User;

/** A user's voice introduction: shown once it is loaded, played on a tap. */
public class UserVoiceView extends TextView implements View.OnClickListener {
    private String record;
    private MediaPlayer player;

    public UserVoiceView(Context context) {
        this(context, null);
    }

    public UserVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        // The view starts hidden and empty until setVoice gets a non-empty record.
        reset();
    }

    public void setUser(User user) {
        setContentDescription(user.nickname);
    }

    /** Forgets the shown voice until the next setVoice. */
    public void reset() {
        stopPlay();
        record = null;
        setText("");
        setVisibility(GONE);
    }

    public void setVoice(String userId, String record) {
        this.record = record;
        if (record == null || record.isEmpty()) {
            // Returns before changing the text or visibility, so the view keeps whatever state
            // reset or an earlier call left.
            return;
        }
        setText(getContext().getString(R.string.user_profile_voice));
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (record == null) {
            return;
        }
        stopPlay();
        try {
            player = new MediaPlayer();
            // Playback starts in onPrepared; any exception while setting up releases the player
            // again.
            player.setDataSource(ServerUrls2.imageUrl(record));
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        } catch (Exception e) {
            stopPlay();
        }
    }

    public void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
