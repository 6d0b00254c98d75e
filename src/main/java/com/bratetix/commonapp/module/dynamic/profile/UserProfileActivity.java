/*
 * Hosts the profile fragment for the user id taken from the intent and feeds it user data that
 * arrives over EventBus. onCreate reuses a fragment already tagged "profile", as after recreation,
 * instead of adding a second one. It registers for events before UserFollowHelper sends its query,
 * so a reply posted right away is still received; onDestroy unregisters.
 */
package com.bratetix.commonapp.module.dynamic.profile;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.user.UserFollowHelper;
import com.bratetix.commonapp.pojo.user.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Shows the profile page (UserProfileFragment) of the user "USERID", loaded from the server. */
public class UserProfileActivity extends FragmentActivity {
    private String userId;
    private UserProfileFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofile);
        userId = getIntent().getStringExtra("USERID");
        fragment = (UserProfileFragment) getSupportFragmentManager().findFragmentByTag("profile");
        if (fragment == null) {
            fragment = new UserProfileFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment, "profile").commit();
        }
        fragment.setUserId(userId);
        EventBus.getDefault().register(this);
        new UserFollowHelper(getApplication()).queryUserInfo(userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfo(User user) {
        // Replies for other users are ignored, and a missing USERID extra leaves userId null,
        // which drops every reply.
        if (userId != null && userId.equals(user.userid)) {
            fragment.setUser(user);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
