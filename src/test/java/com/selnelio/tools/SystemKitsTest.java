/*
 * Checks isNeedUpdate(installed, server) on pairs of version strings.
 */
package com.selnelio.tools;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The update prompt's rule: the installed version is older than the server's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemKitsTest {

    @Test
    public void versionsCompareByNumberPartByPart() {
        // Parts compare as numbers: 9 is less than 10, so 1.9.9 is older, though as text it would
        // sort later.
        assertTrue(SystemKits.isNeedUpdate("1.9.9", "1.10.0"));
        assertTrue(SystemKits.isNeedUpdate("2.0", "2.0.1"));
        assertFalse(SystemKits.isNeedUpdate("2.0.1", "2.0"));
        // A missing trailing part counts as equal to 0, so 3.1.0 is not older than 3.1; an empty
        // server version gives false.
        assertFalse(SystemKits.isNeedUpdate("3.1.0", "3.1"));
        assertFalse(SystemKits.isNeedUpdate("3.1.0", ""));
    }
}
