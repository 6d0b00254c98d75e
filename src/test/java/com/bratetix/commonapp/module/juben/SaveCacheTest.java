package com.bratetix.commonapp.module.juben;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveCacheTest {

    @Test
    public void tipShowsUntilTheUserAsksNotToSeeItAgain() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SaveCache.getShowTip(app));
        SaveCache.saveShowTip(app, false);
        assertFalse(SaveCache.getShowTip(app));
    }
}
