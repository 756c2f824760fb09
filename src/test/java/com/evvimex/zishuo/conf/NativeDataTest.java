/*
 * Writes the debug server setting and a push count through NativeData, drops the in-memory
 * instance, and checks that a fresh init reads both back.
 */
package com.evvimex.zishuo.conf;

import android.app.Application;

import com.selnelio.dao.DebugConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Local data: the app's own settings (the debug console's server setting) and counters survive a
 * restart through native.dat.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class NativeDataTest {

    @Test
    public void savedSettingsAreReadBackOnInit() {
        Application app = RuntimeEnvironment.getApplication();
        DebugConfig config = NativeData.getInstance().getDebugConfig();
        config.setMode(3);
        config.setCustomHost("http://127.0.0.1:8765/");
        // Read first because the count may carry earlier pushes; the check is on a rise of two.
        int unread = NativeData.getInstance().getUnreadCounter().getPush();
        NativeData.getInstance().getUnreadCounter().receivePush(2);

        // With the singleton cleared, the values checked below have to come through init and
        // cannot come from the object changed above.
        NativeData.instance = null;
        NativeData data = NativeData.init(app);

        assertTrue(data.getDebugConfig().isCustom());
        assertEquals("http://127.0.0.1:8765/", data.getDebugConfig().getCustomHost());
        assertEquals(unread + 2, data.getUnreadCounter().getPush());
    }
}
