/*
 * Plain data holder with one boolean per network kind.
 */
package com.bratetix.commonapp.module.network;

/** Which networks are connected. */
public class NetWorkStatus {
    public boolean isWifiValied;
    public boolean is4GValied;
}
