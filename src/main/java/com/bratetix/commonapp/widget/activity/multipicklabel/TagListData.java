package com.bratetix.commonapp.widget.activity.multipicklabel;

/** Posted when the picker's items are ready to be laid out. */
public class TagListData {
}
