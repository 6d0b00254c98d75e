/*
 * Event carrying the switch state and price that were sent; it is posted only after the server
 * accepted them.
 */
package com.bratetix.commonapp.module.setting.switchhelper;

/** The one-to-one call switch and price after SwitchHelper set them. */
public class OneToOneData {
    public boolean isOn;
    public String price;
}
