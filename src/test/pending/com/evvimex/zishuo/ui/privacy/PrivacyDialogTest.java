package com.evvimex.zishuo.ui.privacy;

import android.os.Looper;

import com.selnelio.ui.base.ApplicationBase;
import com.evvimex.zishuo.ui.main.ActLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First run: the launcher shows the privacy dialog; disagree leaves consent unset, agree stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    private PrivacyDialog startFirstRun() {
        ActLauncher launcher = Robolectric.buildActivity(ActLauncher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyDialog dialog = launcher.privacyHelper.getPrivacyDialog();
        assertTrue(dialog.isDialogShowing());
        assertTrue(dialog.tvBrief.getText().toString().contains("《字说隐私政策》"));
        return dialog;
    }

    @Test
    public void disagreeClosesTheDialogWithoutConsent() {
        PrivacyDialog dialog = startFirstRun();
        dialog.tvNoAgree.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isDialogShowing());
        assertFalse(ApplicationBase.getPrefFlag("sp_dp_privacy_dialog"));
    }

    @Test
    public void agreeStoresConsent() {
        PrivacyDialog dialog = startFirstRun();
        dialog.tvAgree.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isDialogShowing());
        assertTrue(ApplicationBase.getPrefFlag("sp_dp_privacy_dialog"));
    }
}
