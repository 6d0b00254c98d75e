/*
 * A plain pair of strings read from the level table's JSON.
 */
package com.bratetix.commonapp.cache.level;

public class UserLevel {
    public String rank_id;
    public String level;
}
