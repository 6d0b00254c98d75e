/*
 * Static paging math shared by the contacts screens.
 */
package com.bratetix.commonapp.module.renmai;

import com.bratetix.commonapp.module.renmai.event.RenMaiItem;

import java.util.ArrayList;

/** Paging of the contacts list: pages of PAGE_SIZE rows. */
public class PageHelper {
    public static final int PAGE_SIZE = 20;

    /** Whether pages remain after the loaded rows (a trailing null marker not counted). */
    public static boolean hasMore(ArrayList<RenMaiItem> loaded, int totalpage) {
        int rows = 0;
        for (RenMaiItem item : loaded) {
            if (item != null) {
                rows++;
            }
        }
        // Ceiling division turns rows into pages loaded: 45 rows give (45+19)/20 = 3 pages, so
        // with a totalpage of 4, more remain.
        return (rows + PAGE_SIZE - 1) / PAGE_SIZE < totalpage;
    }
}
