/*
 * Enforces the intro length limit as the user types: overlong text is cut back to 500 characters
 * with a toast naming the limit, and anything shorter only refreshes the counter.
 */
package com.bratetix.commonapp.module.zhenggao;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratetix.commonapp.R;

/**
 * Caps the 征稿 intro at 500 characters and keeps its counter in step.
 */
class IntroLimitWatcher implements TextWatcher {
    final PublishZhengGaoActivity activity;

    IntroLimitWatcher(PublishZhengGaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String intro = activity.etIntro.getText().toString();
        if (intro.length() > 500) {
            activity.showToast(String.format(activity.getString(R.string.publish_zhaoshang_num_hint), 500));
            // Pasting until the text reaches 520 characters keeps the first 500. This setText
            // fires onTextChanged again with 500 characters, so the else branch then updates the
            // counter.
            activity.etIntro.setText(intro.substring(0, 500));
            activity.etIntro.requestFocus();
            activity.etIntro.setSelection(500);
        } else {
            activity.tvIntroNum.setText(String.format(activity.getString(R.string.publish_zhenggao_intro_num), intro.length(), 500));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
