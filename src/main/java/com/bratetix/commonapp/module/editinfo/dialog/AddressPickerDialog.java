/*
 * Two NumberPicker wheels sit side by side, province and city, each taking half the width. setData
 * fills the province wheel and then the city wheel for the first province. Turning the province
 * wheel refills the city wheel for the new index. Wheel values are plain indexes into provinces
 * and into the matching city list in cityMap, so both must match what setData received.
 */
package com.bratetix.commonapp.module.editinfo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bratetix.commonapp.module.city.db.table.CityTable;
import com.bratetix.commonapp.module.city.db.table.ProvinceTable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Province and city wheels over the data given to setData. "确定" passes the shown pair to
 * onChooseCity (nothing when there is no data), "定位" calls onChooseLocation, "取消" onCancel.
 */
public class AddressPickerDialog extends AlertDialog {

    public interface OnAddressDialogListener {
        void onChooseCity(String provinceName, String cityName);

        void onChooseLocation();

        void onCancel();
    }

    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private ArrayList<ProvinceTable> provinces;
    private HashMap<ProvinceTable, ArrayList<CityTable>> cityMap;
    private OnAddressDialogListener listener;

    public AddressPickerDialog(Context context) {
        super(context);
        provincePicker = new NumberPicker(context);
        cityPicker = new NumberPicker(context);
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(provincePicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(cityPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        setView(wheels);
        // newVal is an index into provinces; refilling resets the city wheel to its first entry.
        provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> showCities(newVal));
        setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> {
            // Nothing is reported without data, so an empty pick never overwrites the hometown.
            if (listener != null && provinces != null && !provinces.isEmpty()) {
                ProvinceTable province = provinces.get(provincePicker.getValue());
                ArrayList<CityTable> cities = cityMap.get(province);
                // An empty city list yields "" instead of indexing into nothing.
                String city = cities.isEmpty() ? "" : cities.get(cityPicker.getValue()).name;
                listener.onChooseCity(province.name, city);
            }
        });
        setButton(BUTTON_NEUTRAL, "定位", (dialog, which) -> {
            if (listener != null) {
                listener.onChooseLocation();
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    /** The same data again keeps the wheels where they are. */
    public void setData(ArrayList<ProvinceTable> provinces, HashMap<ProvinceTable, ArrayList<CityTable>> cityMap) {
        // Compared by reference: a different list with equal content still rebuilds and resets
        // both wheels to 0.
        if (provinces == this.provinces) {
            return;
        }
        this.provinces = provinces;
        this.cityMap = cityMap;
        // The fields were replaced above, so after null or empty data a confirm reports nothing.
        if (provinces == null || provinces.isEmpty()) {
            return;
        }
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).name;
        }
        setValues(provincePicker, names);
        showCities(0);
    }

    public void setListener(OnAddressDialogListener listener) {
        this.listener = listener;
    }

    private void showCities(int provinceIndex) {
        ArrayList<CityTable> cities = cityMap.get(provinces.get(provinceIndex));
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).name;
        }
        setValues(cityPicker, names);
    }

    private static void setValues(NumberPicker picker, String[] names) {
        // Names are cleared before the range moves, so old names never sit beside a range they do
        // not fit. For example, growing from 3 cities to 20 would otherwise leave 3 names for 20
        // slots.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty list still gets the one-slot range 0..0 with no names shown, so getValue stays
        // 0.
        picker.setMaxValue(Math.max(names.length - 1, 0));
        picker.setDisplayedValues(names.length == 0 ? null : names);
        picker.setValue(0);
    }
}
