/*
 * Adds the writer list to the shared reply fields; InviteWritersActivity shows no writers when
 * data is null.
 */
package com.bratetix.commonapp.module.juben.pojo;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.User;

import java.util.ArrayList;

/** Reply of the writer list, posted as an event; data holds the writers. */
public class WriterResponse extends ResponseResult {
    public ArrayList<User> data;
}
