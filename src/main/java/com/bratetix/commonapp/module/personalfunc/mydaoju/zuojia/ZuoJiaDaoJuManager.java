/*
 * Reads the cached array under ConfigKeys.zuojia from CacheStore on every call and returns a fresh
 * list, empty when nothing is stored.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia;

import android.app.Application;

import com.bratetix.commonapp.cache.CacheStore;
import com.bratetix.commonapp.pojo.zuojia.MyHorseItem;
import com.bratetix.commonbase.config.ConfigKeys;

import java.util.ArrayList;
import java.util.Arrays;

/** The user's cars (zuojia) as last cached. */
public class ZuoJiaDaoJuManager {
    private final Application app;

    public ZuoJiaDaoJuManager(Application app) {
        this.app = app;
    }

    public ArrayList<MyHorseItem> getCacheList() {
        MyHorseItem[] items = CacheStore.read(app, ConfigKeys.zuojia, MyHorseItem[].class);
        // The extra ArrayList copy makes the result resizable, unlike the fixed-size Arrays.asList
        // view.
        return items == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(items));
    }
}
