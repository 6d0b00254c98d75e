/*
 * Limits the intro field to 1000 characters and keeps a count label up to date. A longer text
 * shows a toast and is cut to its first 1000 characters. Any other change rewrites the label as
 * count out of 1000.
 */
package com.bratetix.commonapp.module.zhaoshang;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratetix.commonapp.R;

class IntroLimitWatcher implements TextWatcher {
    final PublishZhaoShangActivity activity;

    IntroLimitWatcher(PublishZhaoShangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String introStr = activity.etIntro.getText().toString();
        int length = introStr.length();
        // Pasting 1003 characters: a toast is shown and the text is cut to 1000. setText fires
        // this method again with a length of 1000, so the else branch then writes 1000/1000 into
        // the counter.
        if (length > 1000) {
            activity.showToast(String.format(activity.getString(R.string.publish_zhaoshang_num_hint), 1000));
            activity.etIntro.setText(introStr.substring(0, 1000));
            activity.etIntro.requestFocus();
            // Moves the cursor to the end of the cut text, at position 1000.
            activity.etIntro.setSelection(1000);
        } else {
            activity.tvIntroNum.setText(String.format(activity.getString(R.string.publish_zhaoshang_intro_num), introStr.length(), 1000));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
