/*
 * Installs a BHBHostSwitcher as the static host provider of HttpClientBase, feeds DebugConfig
 * modes through setEnv, and reads back the host, the API prefix and the report prefix.
 */
package com.selnelio.dao.http;

import com.selnelio.dao.DebugConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * DebugConfig's mode picks the host list; custom mode uses the configured host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BHBHostSwitcherTest {

    @After
    public void tearDown() {
        // The provider is static, so it is cleared to keep it from leaking into other tests.
        HttpClientBase.sHostProvider = null;
    }

    @Test
    public void modeChoosesTheHosts() {
        BHBHostSwitcher switcher = new BHBHostSwitcher();
        HttpClientBase.sHostProvider = switcher;
        DebugConfig config = new DebugConfig();

        config.setMode(3);
        config.setCustomHost("http://127.0.0.1:8765/");
        HttpClientBase.setEnv(config);
        assertEquals("http://127.0.0.1:8765/", switcher.getHost());
        // The API prefix is the host followed by 1.0, with no slash added between them.
        assertEquals("http://127.0.0.1:8765/1.0", switcher.getApiPrefix());
        // the report host keeps the debug one when no custom report domain is set
        assertEquals(switcher.debugReport()[0], switcher.getReportApiPrefix());

        config.setMode(0);
        HttpClientBase.setEnv(config);
        // Mode 0 selects the first debug host.
        assertEquals(switcher.debug()[0], switcher.getHost());

        config.setMode(7);
        HttpClientBase.setEnv(config);
        // Mode 7 selects the first entry of produce().
        assertEquals(switcher.produce()[0], switcher.getHost());
        // one host: next comes back to it
        assertEquals(switcher.produce()[0], switcher.nextHost());
    }

    @Test
    public void customModeWithoutHostUsesDebugHosts() {
        BHBHostSwitcher switcher = new BHBHostSwitcher();
        HttpClientBase.sHostProvider = switcher;
        DebugConfig config = new DebugConfig();
        config.setMode(3);
        HttpClientBase.setEnv(config);
        // Mode 3 with no custom host set falls back to the first debug host.
        assertEquals(switcher.debug()[0], switcher.getHost());
    }
}
