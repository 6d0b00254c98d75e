package com.bratetix.commonapp.module.zuojia;

/** Asks AppService to reload the car list. */
public class ZuoJiaQueryData {
}
