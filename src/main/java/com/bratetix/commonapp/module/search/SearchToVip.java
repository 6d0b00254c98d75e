/*
 * Plain event object whose single field, tag, names the shop tab to open.
 */
package com.bratetix.commonapp.module.search;

/** Asks the home screen to open the shop; tag 0 is the VIP tab. */
public class SearchToVip {
    public int tag;
}
