/*
 * Template base for user pages. onCreateView stores the inflater and container, then runs the init
 * hooks in a fixed order so a subclass inflates its layout and looks up views before data and
 * listeners are wired. The root view exists only once a subclass calls setContentView inside
 * initLayout, and both findViewById and the returned view depend on it. viewReady tracks whether
 * that view tree is alive, and pullViewEnabled keeps a pull request made before the views exist.
 * The host-facing setters and hooks are empty defaults for subclasses to override.
 */
package com.bratetix.commonapp.module.dynamic.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bratetix.commonapp.pojo.user.User;

import lib.pulllayout.PullLayout;

/**
 * Base of the user pages. onCreateView runs initLayout, findViews, initData, initPointName,
 * initListener, marks the views ready, then calls onViewCreated(root). A host may set the user,
 * the pull layout and the pull view before the views exist.
 */
public abstract class BaseUserFragment extends Fragment implements View.OnClickListener {
    protected boolean pullViewEnabled;
    protected boolean viewReady;
    private LayoutInflater inflater;
    private ViewGroup container;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        initLayout(savedInstanceState);
        findViews(savedInstanceState);
        initData(savedInstanceState);
        initPointName(savedInstanceState);
        initListener(savedInstanceState);
        viewReady = true;
        onViewCreated(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the views are torn down, so later callbacks can tell the views are gone
        // and skip view work.
        viewReady = false;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    /**
     * Must run from initLayout: it uses the inflater saved in onCreateView, and without this call
     * rootView stays null and onCreateView returns null.
     */
    protected void setContentView(int layoutId) {
        rootView = inflater.inflate(layoutId, container, false);
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected void initLayout(Bundle savedInstanceState) {
    }

    protected void findViews(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initPointName(Bundle savedInstanceState) {
    }

    protected void initListener(Bundle savedInstanceState) {
    }

    /**
     * This one-argument overload is called by onCreateView itself; it is not Fragment's
     * two-argument callback.
     */
    public void onViewCreated(View view) {
    }

    public void setUserId(String userId) {
    }

    public void setUser(User user) {
    }

    public void setPullLayout(PullLayout pullLayout) {
    }

    /** Makes the page pullable; remembered so initData can apply it once the views exist. */
    public void setPullView() {
        pullViewEnabled = true;
    }

    public void stopPull() {
    }

    /** The page left the screen. */
    public void onFragmentPause() {
    }

    @Override
    public void onClick(View v) {
    }
}
