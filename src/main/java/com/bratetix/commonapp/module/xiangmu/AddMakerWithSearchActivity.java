/*
 * Reuses the producer search but keeps its own list of chosen makers. It inherits onProducerToggle
 * and adds onMakerToggle; both receive every posted CompanyItem and split them by isMaker. Makers
 * therefore update both makers and selectedIds here, while producers go through the parent. On
 * finish, the collected makers are posted as one MakerSelectEvent.
 */
package com.bratetix.commonapp.module.xiangmu;

import android.os.Bundle;

import com.bratetix.commonapp.module.xiangmu.pojo.CompanyItem;
import com.bratetix.commonapp.module.xiangmu.pojo.MakerSelectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The producer search in maker rows: extras "data" (chosen ids) and "LIST" (chosen makers, shown
 * until the first search). Each add/remove toggle updates the chosen makers; on leaving, they go
 * back to the form as MakerSelectEvent.
 */
public class AddMakerWithSearchActivity extends AddProducerWithSearchActivity {

    /**
     * The makers chosen so far, seeded from LIST and changed only by onMakerToggle.
     */
    private final ArrayList<CompanyItem> makers = new ArrayList<>();

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // super runs first because it creates selectedIds and the adapter used below.
        super.afterOnCreate(savedInstanceState);
        ArrayList<CompanyItem> list = (ArrayList<CompanyItem>) getIntent().getSerializableExtra("LIST");
        if (list != null) {
            for (CompanyItem item : list) {
                // Items from LIST are forced to selected so their rows show as chosen.
                item.selected = true;
                makers.add(item);
            }
        }
        // These rows stay until the first search result replaces items.
        items.addAll(makers);
        adapter.notifyDataSetChanged();
    }

    @Override
    int layoutMode() {
        // Replaces the parent's row mode 5, which is passed to the adapter in afterOnCreate.
        return 87;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMakerToggle(CompanyItem item) {
        if (!item.isMaker) {
            return;
        }
        // Matching uses target.id rather than object identity, because a search builds new
        // CompanyItem objects for the same user; the loop keeps the last match.
        CompanyItem found = null;
        for (CompanyItem maker : makers) {
            if (maker.target.id.equals(item.target.id)) {
                found = maker;
            }
        }
        // A toggle to a state already recorded changes nothing, so repeated events never add
        // duplicates.
        if (item.selected && found == null) {
            makers.add(item);
            selectedIds.add(item.target.id);
        } else if (!item.selected && found != null) {
            makers.remove(found);
            selectedIds.remove(item.target.id);
        }
    }

    @Override
    public void finish() {
        MakerSelectEvent event = new MakerSelectEvent();
        // A copy is posted so that the list sent to the form does not change afterwards.
        event.list = new ArrayList<>(makers);
        EventBus.getDefault().post(event);
        super.finish();
    }
}
