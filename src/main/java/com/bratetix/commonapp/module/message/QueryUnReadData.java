package com.bratetix.commonapp.module.message;

/** Asks AppService to count the unread messages again. */
public class QueryUnReadData {
}
