/*
 * Adds one public array, data, to ResponseResult; it is null until set.
 */
package com.bratetix.commonapp.widget.activity.multipicklabel;

import com.bratetix.commonapp.pojo.ResponseResult;

/** Reply of v4/play/type? and v4/play/theme?: data holds the label names. */
public class LabelResponse extends ResponseResult {
    public String[] data;
}
