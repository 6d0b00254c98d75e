/*
 * Flattens CityDb into one list of city names, shows it in a ListView, and on a tap posts the
 * chosen name on EventBus and finishes.
 */
package com.bratetix.commonapp.module.city.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratetix.commonapp.module.city.db.CityDb;
import com.bratetix.commonapp.module.city.db.table.CityTable;
import com.bratetix.commonapp.module.city.db.table.ProvinceTable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Lists every city the app ships; a tap posts ChooseCityData (isChoosed, cityName) and closes.
 */
public class ChooseCityActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择城市");
        // Parses the shipped JSON on the main thread each time the screen is created.
        CityDb db = CityDb.read(this);
        final ArrayList<String> names = new ArrayList<>();
        for (ProvinceTable province : db.provinces) {
            // The lookup uses the same ProvinceTable objects CityDb put in, so it finds each
            // province's list. Cities appear grouped by province in file order.
            for (CityTable city : db.cityMap.get(province)) {
                names.add(city.name);
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ChooseCityData data = new ChooseCityData();
            data.isChoosed = true;
            // position indexes names directly, because the adapter was built from that same list.
            data.cityName = names.get(position);
            // A normal (non-sticky) post, so only subscribers registered at this moment receive
            // the choice.
            EventBus.getDefault().post(data);
            finish();
        });
        setContentView(listView);
    }
}
