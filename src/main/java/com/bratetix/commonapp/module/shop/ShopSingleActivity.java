/*
 * Shop screen with two tab views kept in an array whose position is the tab index. Tapping a tab,
 * or opening the screen with extra SHOPINDEX, selects that tab.
 */
package com.bratetix.commonapp.module.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;

/** Route SHOPSINGLEACTIVITY: the shop opened at tab SHOPINDEX (0 VIP, 1 props). */
public class ShopSingleActivity extends Activity {
    View[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_single);
        tabs = new View[]{findViewById(R.id.tv_tab_vip), findViewById(R.id.tv_tab_prop)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            // index is a per-iteration copy, so each listener selects its own tab.
            tabs[i].setOnClickListener(v -> select(index));
        }
        select(getIntent().getIntExtra("SHOPINDEX", 0));
    }

    /**
     * Marks exactly the tab at index as selected; an index outside 0..1, such as 2, leaves every
     * tab unselected.
     */
    void select(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }
}
