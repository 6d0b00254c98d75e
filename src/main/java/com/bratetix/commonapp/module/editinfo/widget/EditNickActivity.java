/*
 * Nickname field: it starts from the cached user's nickname, and a null value leaves the field
 * empty because EditTextActivity skips it.
 */
package com.bratetix.commonapp.module.editinfo.widget;

import com.bratetix.commonapp.cache.user.UserCache;

/** Edits the nickname; result "NICKNAME". */
public class EditNickActivity extends EditTextActivity {
    @Override
    protected String getResultKey() {
        return "NICKNAME";
    }

    @Override
    protected String getStartText() {
        return UserCache.getInstance().getCache().nickname;
    }
}
