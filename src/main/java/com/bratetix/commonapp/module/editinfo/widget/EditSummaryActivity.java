/*
 * Summary field: it starts from the cached user's summary text, and a null value leaves the field
 * empty because EditTextActivity skips null.
 */
package com.bratetix.commonapp.module.editinfo.widget;

import com.bratetix.commonapp.cache.user.UserCache;

/** Edits the summary (self introduction); result "SUMMARY". */
public class EditSummaryActivity extends EditTextActivity {
    @Override
    protected String getResultKey() {
        return "SUMMARY";
    }

    @Override
    protected String getStartText() {
        return UserCache.getInstance().getCache().summary;
    }
}
