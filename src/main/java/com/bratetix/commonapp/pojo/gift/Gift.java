/*
 * Plain Gson target whose fields match the reply's JSON keys by name.
 */
package com.bratetix.commonapp.pojo.gift;

/** One gift of v4/gift/list and v4/mygift/list. */
public class Gift {
    public String id;
    public String name;
    public String img;
}
