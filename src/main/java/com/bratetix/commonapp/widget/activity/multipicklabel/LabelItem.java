/*
 * A mutable record with public fields; a new one holds 0, null and false.
 */
package com.bratetix.commonapp.widget.activity.multipicklabel;

/** One tag of the picker. */
public class LabelItem {
    public int id;
    public String name;
    public boolean ischoose;
}
