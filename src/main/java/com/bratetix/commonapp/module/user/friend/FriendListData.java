/*
 * Parsed reply of a fans or follows request. index does not come from the reply; FriendListLoader
 * sets it before posting.
 */
package com.bratetix.commonapp.module.user.friend;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.User;

import java.util.ArrayList;

/** Reply of v4/fans and v4/follows; posted with index 0 (fans) or 1 (follows). */
public class FriendListData extends ResponseResult {
    public int index;
    public ArrayList<User> data;
}
