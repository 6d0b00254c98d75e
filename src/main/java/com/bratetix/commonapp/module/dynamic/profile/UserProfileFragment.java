/*
 * Shows one user's profile page. setUser stores the user, fills the detail text views, tag rows,
 * impression list and voice player, then starts loaders for the guard list, gift wall and voice
 * recording. Those loaders answer through EventBus, so the fragment registers in onCreate and
 * unregisters in onDestroy. Each subscriber runs on the main thread and drops results whose user
 * number or id differs from the one shown. An AddZhuBoTagEvent sets a flag and re-queries the
 * user, so the next setUser call only rebuilds the impression list. Voice playback stops when the
 * fragment pauses, is hidden or loses its view.
 */
package com.bratetix.commonapp.module.dynamic.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.level.LevelCache;
import com.bratetix.commonapp.cache.level.UserLevel;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.common.yinxiang.adapter.YinxiangAdapter;
import com.bratetix.commonapp.module.dynamic.user.view.UserWoShiView;
import com.bratetix.commonapp.module.gift.GiftLoader;
import com.bratetix.commonapp.module.user.AddZhuBoTagEvent;
import com.bratetix.commonapp.module.user.UserFollowHelper;
import com.bratetix.commonapp.module.user.UserVideoVoiceData;
import com.bratetix.commonapp.module.user.gift.InfoGiftListView;
import com.bratetix.commonapp.module.user.gift.UserGiftPhotoData;
import com.bratetix.commonapp.module.user.guard.InfoGuardListView;
import com.bratetix.commonapp.module.userlist.roomuser.GuardListData;
import com.bratetix.commonapp.module.userlist.roomuser.GuardListRequest;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.videovoice.VideoVoiceData;
import com.bratetix.commonapp.widget.view.number.NumTextView;
import com.bratetix.commonapp.widget.view.user.detail.biaoqian.BiaoQianView;
import com.bratetix.commonapp.widget.view.user.detail.uservoice.UserVoiceView;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.tencent.bugly.beta.tinker.TinkerManager;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserProfileFragment extends BaseUserFragment {

    /**
     * Last non-null user passed to setUser, which initData replays. It stays null until the first
     * such call, and in that case setUser returns early.
     */
    private User user;
    private TextView heightView;//身高
    private TextView weightView;//体重
    private TextView incomeView;//收入
    private TextView userNumberView;//靓号
    private TextView constellationView;//星座
    private TextView cityView;//城市
    private TextView characterView;//性格
    private TextView summaryView;//介绍
    private InfoGiftListView giftListView;//礼物墙
    private InfoGuardListView guardListView;//守护
    private TextView birthdayView;//生日
    private TextView ageView;//年龄
    private TextView genderView;//性别
    private TextView emotionView;//情感状态
    private UserWoShiView selfTagView;//我是
    private UserWoShiView targetTagView;//我找
    private TextView levelView;//等级
    private TextView fansNumView;//粉丝
    private TextView dynamicNumView;//动态
    /**
     * Starts at "0" and keeps the last non-empty count from setDynamicNum. A count given before
     * the views exist is therefore shown once refreshInfo runs.
     */
    private String dynamicNumText = "0";
    private TextView followNumView;//关注
    private TextView pointNameView;
    private NumTextView pointView;//积分

    private UserVoiceView userVoiceView;
    /**
     * Set through setUserId. The gift and voice loaders, their result filters and the own-profile
     * check use it, while the guard list keys on user.haoma instead.
     */
    private String userId;//用户Id

    private GuardListRequest guardRequest;
    private GiftLoader giftRequest;
    private PullLayout pullLayout;
    private View rootView;
    private NestedScrollView scrollView;

    private MyRecyclerView yinxiangRecyclerView;
    private TextView addYinxiangView;
    private YinxiangAdapter yinxiangAdapter;
    /**
     * Set by onAddZhuBoTagEvent and cleared by the next setUser call that has an impression list
     * view. While it is set, that call skips the refreshes and all three loaders.
     */
    private boolean tagAddedFlag = false;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        // Every later use checks these views for null first, so a layout without one of the ids
        // just leaves that part of the page unfilled.
        scrollView = (NestedScrollView) findViewById(R.id.scrollview);
        userVoiceView = (UserVoiceView) findViewById(R.id.userVoiceView);
        yinxiangRecyclerView = (MyRecyclerView) findViewById(R.id.rv_yinxiang);
        addYinxiangView = (TextView) findViewById(R.id.tv_add_yinxiang);
        biaoQianView = (BiaoQianView) findViewById(R.id.biaoqianView);
        birthdayView = (TextView) findViewById(R.id.tv_birth);
        constellationView = (TextView) findViewById(R.id.tv_xingzuo);
        summaryView = (TextView) findViewById(R.id.tv_sumary);
        characterView = (TextView) findViewById(R.id.tv_xingge);
        heightView = (TextView) findViewById(R.id.tv_shengao);
        pointNameView = (TextView) findViewById(R.id.tv_pointname);
        pointView = (NumTextView) findViewById(R.id.tv_point);
        dynamicNumView = (TextView) findViewById(R.id.tv_dynamicnum);
        fansNumView = (TextView) findViewById(R.id.tv_fannum);
        followNumView = (TextView) findViewById(R.id.tv_favnum);
        userNumberView = (TextView) findViewById(R.id.tv_usernumber);
        genderView = (TextView) findViewById(R.id.tv_gender);
        ageView = (TextView) findViewById(R.id.tv_age);
        levelView = (TextView) findViewById(R.id.tv_level);
        cityView = (TextView) findViewById(R.id.tv_city);
        emotionView = (TextView) findViewById(R.id.tv_emotion);
        weightView = (TextView) findViewById(R.id.tv_tizhong);
        incomeView = (TextView) findViewById(R.id.tv_income);
        guardListView = (InfoGuardListView) findViewById(R.id.ugListView);

        selfTagView = (UserWoShiView) findViewById(R.id.woshiView);
        targetTagView = (UserWoShiView) findViewById(R.id.wozhaoView);
        giftListView = (InfoGiftListView) findViewById(R.id.ugfitListView);
    }

    @Override
    public void setUserId(String userId) {
        super.setUserId(userId);
        this.userId = userId;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_userprofile);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Hooks the scroll view into the pull layout only when the base class enables pulling.
        // setPullLayout must have run first, or setPullView does nothing here.
        if (pullViewEnabled) {
            setPullView();
        }
        // Replays the user stored by an earlier setUser call. If none was stored, the field is
        // null and setUser returns at once.
        setUser(user);
    }

    private void loadGiftList() {
        // Created on first use and kept, so later setUser calls reuse the same loader. Its result
        // arrives through onGiftListResult.
        if (giftRequest == null) {
            giftRequest = new GiftLoader(getActivity().getApplication());
        }
        giftRequest.loadUserGifts(userId);
    }

    private void loadGuardList() {
        // Guards are requested by the user's number rather than userId, which matches the
        // roomnumber check in onGuardListResult. This needs user to be non-null, and setUser
        // ensures that before calling.
        if (guardRequest == null) {
            guardRequest = new GuardListRequest(getActivity().getApplication());
        }
        guardRequest.requestGuardList(user.haoma);
    }

    private UserFollowHelper voiceRequest;

    private void loadVoiceFromUser() {
        // Shares voiceRequest with reloadUserAfterTag. The recording comes back through
        // onVoiceResult.
        if (voiceRequest == null) {
            voiceRequest = new UserFollowHelper(getActivity().getApplication());
        }
        voiceRequest.queryVoice(userId);
    }

    /**
     * Whichever of the two loaders runs first creates the shared helper, and the other
     * reuses it. This one uses the application from TinkerManager rather than the current
     * activity.
     */
    private void reloadUserAfterTag() {
        if (voiceRequest == null) {
            voiceRequest = new UserFollowHelper(TinkerManager.getApplication());
        }
        voiceRequest.queryUserInfo(userId);
    }


    private BiaoQianView biaoQianView;

    /**
     * Used by onDestroyView so playback does not outlive the view.
     */
    private void stopVoice() {
        if (userVoiceView != null) {
            userVoiceView.stopPlay();
        }
    }

    /**
     * Clears the tag view when no user is stored; otherwise it shows the user's impression list.
     */
    private void refreshTags() {
        if (biaoQianView != null) {
            if (user != null) {
                biaoQianView.setYingXiang(user.yinxiang);
            } else {
                biaoQianView.setYingXiang(null);
            }
        }
    }

    /**
     * Called only from setUser after its null check, so user is non-null here. An empty character,
     * birthday, constellation or emotion falls back to the user_profile_baomi text, while an empty
     * summary leaves whatever text the view already had.
     */
    private void refreshInfo() {
        if (heightView != null) {
            heightView.setText(user.getShenGao());
        }
        if (characterView != null) {
            if (!StringUtil.isEmptyOrNull(user.character)) {
                characterView.setText(user.character);
            } else {
                characterView.setText(getResources().getString(R.string.user_profile_baomi));
            }
        }
        if (birthdayView != null) {
            if (!StringUtil.isEmptyOrNull(user.birthday)) {
                birthdayView.setText(user.getFormatBirthDay());
            } else {
                birthdayView.setText(getResources().getString(R.string.user_profile_baomi));
            }
        }
        if (constellationView != null) {
            if (!StringUtil.isEmptyOrNull(user.constellation)) {
                constellationView.setText(user.getConstellation());
            } else {
                constellationView.setText(getResources().getString(R.string.user_profile_baomi));
            }
        }
        if (summaryView != null) {
            if (!StringUtil.isEmptyOrNull(user.summary)) {
                summaryView.setText(user.summary);
            }
        }
        if (pointView != null) {
            pointView.setWanText(user.total_ticket);
        }
        if (dynamicNumView != null) {
            // Uses the stored count text rather than a user field, so a count from setDynamicNum
            // is not overwritten on refresh.
            dynamicNumView.setText(dynamicNumText);
        }
        if (fansNumView != null) {
            fansNumView.setText(user.fans_num);
        }
        if (followNumView != null) {
            followNumView.setText(user.follow_num);
        }
        if (userNumberView != null) {
            userNumberView.setText(user.haoma);
        }
        if (genderView != null) {
            genderView.setText(user.getGender());
        }
        if (ageView != null) {
            ageView.setText(user.getAge());
        }
        if (weightView != null) {
            weightView.setText(user.getTiZhong());
        }
        if (incomeView != null) {
            incomeView.setText(user.getIncome());
        }
        if (emotionView != null) {
            if (!StringUtil.isEmptyOrNull(user.emotion)) {
                emotionView.setText(user.emotion);
            } else {
                emotionView.setText(getResources().getString(R.string.user_profile_baomi));
            }
        }
        if (levelView != null) {
            // The rank id is looked up in LevelCache, and a found level's number is put into the
            // user_profile_level_fromat string. An unknown id shows "--" instead.
            UserLevel level = LevelCache.getInstance().getLevel(user.rank_id);
            if (level != null) {
                levelView.setText(String.format(getActivity().getResources().getString(R.string.user_profile_level_fromat), level.level));
            } else {
                levelView.setText("--");
            }
        }
        if (cityView != null) {
            cityView.setText(user.getHometown_city());
        }
        if (selfTagView != null) {
            // Self tags are built from physique and character. Target tags come from want_to,
            // like_character and like_physique, in that order.
            selfTagView.setData(new String[]{user.physique, user.character});
        }
        if (targetTagView != null) {
            targetTagView.setData(new String[]{user.want_to, user.like_character, user.like_physique});
        }
    }

    private void refreshVoice() {
        if (userVoiceView != null && user != null) {
            userVoiceView.setUser(user);
        }
    }

    @Override
    public void stopPull() {
        super.stopPull();
        if (pullLayout != null) {
            pullLayout.finishPull();
        }
    }

    @Override
    public void setPullView() {
        super.setPullView();
        // The NestedScrollView is made pullable only when both it and the pull layout exist.
        if (pullLayout != null && scrollView != null) {
            pullLayout.setPullableView(scrollView);
        }
    }

    @Override
    public void setUser(User user) {
        super.setUser(user);
        // A null user changes nothing beyond what the base class does, and the previously stored
        // user is kept.
        if (user == null) {
            return;
        }
        this.user = user;
        if (yinxiangRecyclerView != null) {
            // A non-empty impression list rebuilds the adapter and a horizontal layout manager on
            // every call. An empty or null list hides the row.
            if (!ListUtil.isEmptyOrNull(this.user.yinxiang)) {
                yinxiangRecyclerView.setVisibility(View.VISIBLE);
                yinxiangAdapter = new YinxiangAdapter(getContext(), this.user.yinxiang);
                yinxiangAdapter.setType(63);
                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                yinxiangRecyclerView.setLayoutManager(manager);
                yinxiangRecyclerView.setAdapter(yinxiangAdapter);
            } else {
                yinxiangRecyclerView.setVisibility(View.GONE);
            }
            // Consumes the flag set by onAddZhuBoTagEvent, so this call updates only the
            // impression row and skips the refreshes and the three loaders.
            if (tagAddedFlag) {//交由那里刷
                tagAddedFlag = false;
                return;
            }
        }
        refreshVoice();
        refreshTags();
        refreshInfo();

        if (guardListView != null) {
            guardListView.setTargetUser(user);
            guardListView.setActivity(getActivity());
            // Marks the list as the viewer's own when userId equals the id of the cached logged-in
            // user.
            guardListView.setIsSelf(userId.equals(UserCache.getInstance().getCache().userid));
            loadGuardList();
        }
        if (userVoiceView != null) {
            // Clears the player before fresh voice data is requested for this user.
            userVoiceView.reset();
            loadVoiceFromUser();
        }

        if (giftListView != null) {
            giftListView.setActivity(getActivity());
            loadGiftList();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        this.rootView = view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration lasts from onCreate to onDestroy, so results can arrive while the view is
        // gone. The gift handler checks viewReady, and the other handlers check their views for
        // null.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuardListResult(GuardListData data) {
        // EventBus delivers to every registered instance, so guard results are matched on the
        // user's number and results for any other profile, or before a user is set, are ignored.
        if (user != null && user.haoma.equals(data.roomnumber)) {
            if (guardListView != null) {
                guardListView.setIsGuard(data.isGuard);
                guardListView.setGuards(data.list, guardListView.getWidth());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddZhuBoTagEvent(AddZhuBoTagEvent event) {
        // Without the impression row there is nothing to refresh, so the event is ignored and no
        // reload is started.
        if (yinxiangRecyclerView == null) {
            return;
        }
        tagAddedFlag = true;
        reloadUserAfterTag();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftListResult(UserGiftPhotoData data) {
        // viewReady comes from the base class. Gift results that arrive before the view is ready
        // are dropped, not queued.
        if (!viewReady) {
            return;
        }
        if (userId.equals(data.userid)) {
            if (giftListView != null) {
                giftListView.setGifts(data.gifts, giftListView.getWidth());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceResult(UserVideoVoiceData data) {
        // Results for other users are ignored. A matching result with no data leaves the player as
        // setUser reset it.
        if (!data.userid.equals(userId)) {
            return;
        }
        VideoVoiceData voiceData = data.data;
        if (voiceData != null) {
            if (userVoiceView != null) {
                userVoiceView.setVoice(userId, voiceData.record);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Stops playback before the base class releases the view.
        stopVoice();
        super.onDestroyView();
    }

    public void setDynamicNum(String dynamicNum) {
        // A null or empty count keeps the previous text, so the view shows "0" until a real count
        // arrives.
        if (!StringUtil.isEmptyOrNull(dynamicNum)) {
            dynamicNumText = dynamicNum;
        }
        if (dynamicNumView != null) {
            dynamicNumView.setText(dynamicNumText);
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (userVoiceView != null) {
            userVoiceView.stopPlay();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only becoming hidden stops playback; being shown again does not start it.
        super.onHiddenChanged(hidden);
        if (hidden && userVoiceView != null) {
            userVoiceView.stopPlay();
        }
    }

    @Override
    protected void initPointName(Bundle savedInstanceState) {
        super.initPointName(savedInstanceState);
        // The label for the points figure comes from TxtCache rather than a fixed string.
        if (pointNameView != null) {
            TxtCache cache = TxtCache.getCache(getActivity().getApplication());
            pointNameView.setText(cache.point_name);
        }
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        // A click on the add-impression text goes to this fragment's onClick, which passes it to
        // the base class first.
        if (addYinxiangView != null) {
            addYinxiangView.setOnClickListener(this);
        }
    }

    @Override
    public void setPullLayout(PullLayout pullLayout) {
        super.setPullLayout(pullLayout);
        this.pullLayout = pullLayout;
    }
}
