/*
 * Plain event object carrying a single PhotoDataItem to whichever subscriber handles it.
 */
package com.bratetix.commonapp.module.xiangmu.pojo;

import com.bratetix.commonapp.module.dynamic.activity.publish.PhotoDataItem;

public class DeletePicEvent {
    public PhotoDataItem photoDataItem;
}
