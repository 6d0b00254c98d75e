package com.bratetix.commonbase.application.base;

/** The application delegate named to the hot-patch loader; it adds nothing. */
public class BaseApplicationLike {
}
