/*
 * Template for single-field editors. onCreate asks the subclass for the start text, and the save
 * button returns the trimmed text under the subclass's result key.
 */
package com.bratetix.commonapp.module.editinfo.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bratetix.commonapp.R;

/**
 * One text field of the profile: starts from the cached value and returns the typed text under
 * the field's result key with RESULT_OK.
 */
public abstract class EditTextActivity extends Activity implements View.OnClickListener {
    private EditText editText;

    /** The result extra, e.g. "NICKNAME". */
    protected abstract String getResultKey();

    /** The value the field starts from. */
    protected abstract String getStartText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        editText = (EditText) findViewById(R.id.et_text);
        String text = getStartText();
        // A null start value leaves the field empty.
        if (text != null) {
            editText.setText(text);
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other click, such as the back icon, finishes without setting a result, so the caller
        // receives RESULT_CANCELED.
        if (v.getId() == R.id.tv_save) {
            Intent data = new Intent();
            // Trimmed, so " Tom " comes back as "Tom" and blank input as "".
            data.putExtra(getResultKey(), editText.getText().toString().trim());
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
