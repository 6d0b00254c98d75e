package com.bratetix.commonapp.module.common.adapter;

/** A list's state adapter (held by RenMaiListManager, not shown). */
public interface StateAdapter {
}
