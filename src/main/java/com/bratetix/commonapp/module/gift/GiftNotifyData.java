package com.bratetix.commonapp.module.gift;

/** Posted after GiftLoader.loadAll, whether or not the loads succeeded. */
public class GiftNotifyData {
}
