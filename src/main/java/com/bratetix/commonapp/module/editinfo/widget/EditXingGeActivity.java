/*
 * A character-tag field that always starts empty, not from the cache.
 */
package com.bratetix.commonapp.module.editinfo.widget;

/** Edits the character tags; result "XINGGE". */
public class EditXingGeActivity extends EditTextActivity {
    @Override
    protected String getResultKey() {
        return "XINGGE";
    }

    @Override
    protected String getStartText() {
        return "";
    }
}
