/*
 * Gson fills these public fields by name, and subclasses add a typed data field; callers compare
 * api_code as a string, not as a number.
 */
package com.bratetix.commonapp.pojo;

import java.io.Serializable;

/** Base of every server reply: {"api_code", "api_msg", "data"}; api_code "200" is success. */
public class ResponseResult implements Serializable {
    public String api_code;
    public String api_msg;

    public String getApi_code() {
        return api_code;
    }

    public String getApi_msg() {
        return api_msg;
    }
}
