/*
 * Routes the address dialog's three outcomes back into PublishZhengGaoActivity. A chosen province
 * and city update its label, the locate option opens the city screen, and cancelling changes
 * nothing.
 */
package com.bratetix.commonapp.module.zhenggao;

import android.content.Intent;

import com.bratetix.commonapp.module.city.activity.ChooseCityActivity;
import com.bratetix.commonapp.module.editinfo.dialog.AddressPickerDialog;

/**
 * A picked pair shows as "province city" in the address label (collectParams sends it as city);
 * "定位" opens ChooseCityActivity, whose ChooseCityData the form receives.
 */
class AddressPickCallback implements AddressPickerDialog.OnAddressDialogListener {
    final PublishZhengGaoActivity activity;

    AddressPickCallback(PublishZhengGaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChooseCity(String provinceName, String cityName) {
        // The two names are joined with one space, so province "A" and city "B" show as "A B"; the
        // label is overwritten, not appended to.
        activity.tvAddress.setText(provinceName + " " + cityName);
    }

    @Override
    public void onChooseLocation() {
        activity.startActivity(new Intent(activity, ChooseCityActivity.class));
    }

    @Override
    public void onCancel() {
    }
}
