package com.bratetix.commonapp.module.gift;

/** Asks AppService to run GiftLoader.loadAll. */
public class GiftQueryData {
}
