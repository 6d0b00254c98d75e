package com.bratetix.commonapp.module.editinfo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.bratetix.commonapp.module.city.db.CityDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PickerDialogsTest {

    @Test
    public void endTimeModeGivesTheDateTextAndStartsToday() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatePickerDialog dialog = new DatePickerDialog(activity);
        dialog.setEndTimeMode(true);
        ArrayList<String> texts = new ArrayList<>();
        dialog.setListener((DatePickerDialog.TextPickListener) (datetime, text) -> texts.add(text));
        dialog.show();
        DatePicker picker = (DatePicker) findPicker(dialog);
        picker.updateDate(2030, 2, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2030-03-05", texts.get(0));
        assertTrue(picker.getMinDate() > System.currentTimeMillis() - 86400000L);
    }

    @Test
    public void addressPickerOffersTheShippedProvincesAndCities() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CityDb db = CityDb.read(activity);
        assertTrue(db.provinces.size() > 30);
        AddressPickerDialog dialog = new AddressPickerDialog(activity);
        dialog.setData(db.provinces, db.cityMap);
        ArrayList<String> picked = new ArrayList<>();
        dialog.setListener(new AddressPickerDialog.OnAddressDialogListener() {
            public void onChooseCity(String provinceName, String cityName) { picked.add(provinceName + " " + cityName); }
            public void onChooseLocation() { }
            public void onCancel() { }
        });
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("北京 北京", picked.get(0));
    }

    private static android.view.View findPicker(DatePickerDialog dialog) {
        return find(dialog.getWindow().getDecorView());
    }

    private static android.view.View find(android.view.View v) {
        if (v instanceof DatePicker) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View f = find(g.getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }
}
