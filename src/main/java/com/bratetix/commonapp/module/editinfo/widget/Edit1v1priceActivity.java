/*
 * A price field that always starts empty instead of from the user cache.
 */
package com.bratetix.commonapp.module.editinfo.widget;

/** Edits the one-to-one call price; result "PRICE". */
public class Edit1v1priceActivity extends EditTextActivity {
    @Override
    protected String getResultKey() {
        return "PRICE";
    }

    @Override
    protected String getStartText() {
        return "";
    }
}
