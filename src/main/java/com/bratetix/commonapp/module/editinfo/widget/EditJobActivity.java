/*
 * Job field: it starts from the cached user's job, and a null job leaves the field empty because
 * EditTextActivity skips null.
 */
package com.bratetix.commonapp.module.editinfo.widget;

import com.bratetix.commonapp.cache.user.UserCache;

/** Edits the job; result "JOB". */
public class EditJobActivity extends EditTextActivity {
    @Override
    protected String getResultKey() {
        return "JOB";
    }

    @Override
    protected String getStartText() {
        return UserCache.getInstance().getCache().job;
    }
}
