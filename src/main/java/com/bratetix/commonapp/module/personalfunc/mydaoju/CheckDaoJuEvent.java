package com.bratetix.commonapp.module.personalfunc.mydaoju;

/** Asks AppService to look for props that expire soon. */
public class CheckDaoJuEvent {
}
