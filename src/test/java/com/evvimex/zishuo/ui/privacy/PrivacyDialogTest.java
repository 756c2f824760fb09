package com.evvimex.zishuo.ui.privacy;

import com.selnelio.ui.base.ApplicationBase;
import com.evvimex.zishuo.MainThread;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.ui.main.ActLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * First run: the launcher shows the privacy dialog; disagree runs only the decline path and leaves
 * consent unset, agree stores consent and goes on. (The launcher's own paths behind the dialog run
 * the signature check, which ends the process here, so the choices go to a helper of the test's.)
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class PrivacyDialogTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    private final AtomicBoolean agreed = new AtomicBoolean();
    private final AtomicBoolean declined = new AtomicBoolean();

    private PrivacyDialog firstRun() throws Exception {
        ActLauncher launcher = MainThread.start(ActLauncher.class);
        assertTrue(launcher.privacyHelper.isDialogShowing());
        assertTrue(launcher.privacyHelper.getPrivacyDialog().tvBrief.getText().toString().contains("《字说隐私政策》"));
        PrivacyDialogHelper helper = new PrivacyDialogHelper();
        MainThread.run(() -> helper.showDialogIfNeed(launcher, () -> agreed.set(true), () -> declined.set(true)));
        return helper.getPrivacyDialog();
    }

    @Test
    public void disagreeRunsOnlyTheDeclinePathWithoutConsent() throws Exception {
        PrivacyDialog dialog = firstRun();
        MainThread.run(dialog.tvNoAgree::performClick);
        MainThread.await(declined::get);
        assertTrue(declined.get());
        assertFalse(agreed.get());
        assertFalse(dialog.isDialogShowing());
        assertFalse(ApplicationBase.getPrefFlag("sp_dp_privacy_dialog"));
    }

    @Test
    public void agreeStoresConsentAndGoesOn() throws Exception {
        PrivacyDialog dialog = firstRun();
        MainThread.run(dialog.tvAgree::performClick);
        MainThread.await(agreed::get);
        assertTrue(agreed.get());
        assertFalse(declined.get());
        assertFalse(dialog.isDialogShowing());
        assertTrue(ApplicationBase.getPrefFlag("sp_dp_privacy_dialog"));
    }
}
