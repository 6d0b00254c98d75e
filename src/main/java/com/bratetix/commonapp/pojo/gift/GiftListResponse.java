/*
 * Adds the gift list to the common reply fields; Gson leaves data null when the key is missing.
 */
package com.bratetix.commonapp.pojo.gift;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

/** Reply of v4/gift/list and v4/mygift/list. */
public class GiftListResponse extends ResponseResult {
    public ArrayList<Gift> data;
}
