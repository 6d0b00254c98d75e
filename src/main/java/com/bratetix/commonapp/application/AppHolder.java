package com.bratetix.commonapp.application;

/** Holder of the app's shared components; App creates it on first use. */
public class AppHolder {
}
