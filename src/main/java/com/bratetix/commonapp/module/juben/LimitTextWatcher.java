/*
 * Keeps one input, its counter view, a format that takes the current and the maximum length, and
 * that maximum; every edit either cuts the text or refreshes the counter.
 */
package com.bratetix.commonapp.module.juben;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/** Shows "count/max" of one input of the script form and cuts the text at max. */
class LimitTextWatcher implements TextWatcher {
    private final EditText input;
    private final TextView counter;
    private final String format;
    private final int max;

    LimitTextWatcher(EditText input, TextView counter, String format, int max) {
        this.input = input;
        this.counter = counter;
        this.format = format;
        this.max = max;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > max) {
            // setText runs this watcher again with exactly max characters, and that pass updates
            // the counter. For example, pasting 25 characters into a field with a limit of 20
            // shows 20 of 20. setSelection then moves the cursor to the end of the cut text.
            input.setText(s.subSequence(0, max));
            input.setSelection(max);
            return;
        }
        counter.setText(String.format(format, s.length(), max));
    }
}
