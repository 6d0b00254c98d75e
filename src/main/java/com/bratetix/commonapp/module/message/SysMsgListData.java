package com.bratetix.commonapp.module.message;

import com.google.gson.JsonElement;

/** The system messages were loaded (list: the server's list). */
public class SysMsgListData {
    public JsonElement list;
}
