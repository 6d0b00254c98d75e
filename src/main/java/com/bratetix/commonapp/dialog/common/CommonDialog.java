package com.bratetix.commonapp.dialog.common;

/** A confirm dialog; EditInfoActivity only declares a field of this type. */
public class CommonDialog {
}
