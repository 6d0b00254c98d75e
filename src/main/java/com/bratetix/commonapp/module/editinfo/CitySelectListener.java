/*
 * Bridges the address picker to EditInfoActivity: a chosen pair overwrites both hometown fields in
 * saveParams and saves at once, while the location and cancel callbacks do nothing.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.module.editinfo.dialog.AddressPickerDialog;

/** Saves the chosen hometown province and city. */
class CitySelectListener implements AddressPickerDialog.OnAddressDialogListener {
    private final EditInfoActivity activity;

    CitySelectListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChooseCity(String provinceName, String cityName) {
        activity.saveParams.hometown_province = provinceName;
        // The city may be "" when the chosen province has no cities.
        activity.saveParams.hometown_city = cityName;
        activity.saveUserInfo();
    }

    @Override
    public void onChooseLocation() {
    }

    @Override
    public void onCancel() {
    }
}
