/*
 * Carries the very PhotoDataItem instance from the adapter's list, not a copy.
 */
package com.bratetix.commonapp.module.editinfo.event;

import com.bratetix.commonapp.module.dynamic.activity.publish.PhotoDataItem;

/** Posted by the photo grid when a gallery photo's delete icon is tapped. */
public class DeletePicEvent {
    public PhotoDataItem photoDataItem;
}
