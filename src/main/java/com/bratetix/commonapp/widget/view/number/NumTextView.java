/*
 * Only setWanText formats the number; setText and the constructors behave as in TextView.
 */
package com.bratetix.commonapp.widget.view.number;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that shows counts of 10,000 and more in units of 万, e.g. 12345 as "1.2万". */
public class NumTextView extends TextView {
    public NumTextView(Context context) {
        super(context);
    }

    public NumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWanText(String num) {
        long value;
        try {
            value = Long.parseLong(num);
        } catch (NumberFormatException e) {
            // Text that is not a whole number is shown as given, and null shows "0".
            setText(num == null ? "0" : num);
            return;
        }
        if (value < 10000) {
            setText(String.valueOf(value));
        } else {
            // Locale.US keeps the decimal point a dot; the value rounds to one place, e.g. 99999
            // shows "10.0万".
            setText(String.format(java.util.Locale.US, "%.1f万", value / 10000.0));
        }
    }
}
