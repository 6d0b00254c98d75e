package com.bratetix.commonapp.module.user;

/** Asks AppService to reload the signed-in user. */
public class UserQueryData {
}
