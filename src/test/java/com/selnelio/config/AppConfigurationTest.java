/*
 * Runs init with a plain Application whose assets lack the configuration file. It checks that the
 * values map stays empty and that lookups return the empty string.
 */
package com.selnelio.config;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Without its encrypted asset the configuration loads nothing and init still returns: every key
 * reads as "".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppConfigurationTest {

    @Test
    public void missingConfigLeavesValuesEmpty() {
        // init must return without throwing here; a thrown exception would fail the test before
        // any assert runs.
        AppConfiguration.init(RuntimeEnvironment.getApplication());
        assertTrue(AppConfiguration.values.isEmpty());
        assertEquals("", AppConfiguration.getConfig("checkId"));
        assertEquals("", AppConfiguration.getConfig("umengAppKey"));
    }
}
