package com.bratetix.commonapp.flavors;

/** A flavor's check result; MessageSender only holds a field of this type. */
public class CheckResult {
}
