/*
 * Reads the cached array under ConfigKeys.lianghao through CacheStore on each call and returns it
 * as a new list, empty when nothing is cached.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.lianghao;

import android.app.Application;

import com.bratetix.commonapp.cache.CacheStore;
import com.bratetix.commonapp.pojo.shop.lianghao.MyLiangHaoItem;
import com.bratetix.commonbase.config.ConfigKeys;

import java.util.ArrayList;
import java.util.Arrays;

/** The user's numbers (lianghao) as last cached. */
public class LiangHaoDaoJuManager {
    private final Application app;

    public LiangHaoDaoJuManager(Application app) {
        this.app = app;
    }

    public ArrayList<MyLiangHaoItem> getCacheList() {
        MyLiangHaoItem[] items = CacheStore.read(app, ConfigKeys.lianghao, MyLiangHaoItem[].class);
        // Copying into a new ArrayList lets callers add and remove, which Arrays.asList alone does
        // not allow.
        return items == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(items));
    }
}
