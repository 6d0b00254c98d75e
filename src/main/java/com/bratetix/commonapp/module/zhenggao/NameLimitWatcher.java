/*
 * Enforces the 50-character name limit while the user types: longer text is cut back with a toast
 * naming the limit, and shorter text only refreshes the counter.
 */
package com.bratetix.commonapp.module.zhenggao;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratetix.commonapp.R;

/**
 * Caps the 征稿 name at 50 characters and keeps its counter in step.
 */
class NameLimitWatcher implements TextWatcher {
    final PublishZhengGaoActivity activity;

    NameLimitWatcher(PublishZhengGaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String name = activity.etName.getText().toString();
        if (name.length() > 50) {
            activity.showToast(String.format(activity.getString(R.string.publish_zhaoshang_num_hint), 50));
            // Text that grows to 53 characters keeps its first 50. setText re-runs this method
            // with 50 characters, and its else branch then shows 50 of 50 in the counter.
            activity.etName.setText(name.substring(0, 50));
            activity.etName.requestFocus();
            activity.etName.setSelection(50);
        } else {
            activity.tvNameNum.setText(String.format(activity.getString(R.string.publish_zhenggao_name_num), name.length(), 50));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
