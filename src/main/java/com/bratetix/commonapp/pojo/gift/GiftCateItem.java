/*
 * Category id and display name, filled by Gson from the reply's list.
 */
package com.bratetix.commonapp.pojo.gift;

/** One gift category of v4/gift/cate. */
public class GiftCateItem {
    public String id;
    public String name;
}
