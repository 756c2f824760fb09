/*
 * Signs a user in, opens ActBindInfo and waits until the phone field shows the number loaded from
 * the server. It then taps the change entry, confirms the dialog and checks that the next started
 * activity is ModuleChangePhone.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.app.Dialog;
import android.content.Intent;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.NativeUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account bindings: the bound phone comes from the server; changing it opens the change-phone
 * module.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActBindInfoTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        UcTests.prepare();
        server = new StandInServer();
        // The local user is cleared before each test, so the signed-in user is only the one the
        // test signs in.
        NativeUser.getInstance().clear();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void showsThePhoneAndOffersToChangeIt() throws Exception {
        server.signIn("13800000101");
        ActBindInfo page = Robolectric.buildActivity(ActBindInfo.class).setup().get();
        // The field starts empty and fills when the server's answer arrives; empty text maps to
        // null, so only the filled value is returned.
        String phone = StandInServer.await(() -> page.tvPhone.getText().length() == 0 ? null : page.tvPhone.getText().toString());
        assertEquals("13800000101", phone);

        page.findViewById(R.id.jump_bind).performClick();
        // The change tap asks for confirmation first; the next screen is started only from the yes
        // button.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_yes).performClick();
        // getNextStartedActivity returns the intent the page started without running that
        // activity, so only its target class is checked.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ModuleChangePhone.class.getName(), next.getComponent().getClassName());
    }
}
