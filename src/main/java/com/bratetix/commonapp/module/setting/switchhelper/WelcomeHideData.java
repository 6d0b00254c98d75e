package com.bratetix.commonapp.module.setting.switchhelper;

/** The stealth ("welcome hide") switch after SwitchHelper set it. */
public class WelcomeHideData {
    public boolean isOn;
}
