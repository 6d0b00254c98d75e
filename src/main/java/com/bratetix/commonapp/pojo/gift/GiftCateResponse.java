/*
 * Adds the category list to the common reply; Gson leaves data null when the key is absent.
 */
package com.bratetix.commonapp.pojo.gift;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

/** Reply of v4/gift/cate. */
public class GiftCateResponse extends ResponseResult {
    public ArrayList<GiftCateItem> data;
}
