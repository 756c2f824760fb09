/*
 * Checks that the personalised-ads switch on ActPrivacySetting mirrors the user's config held by
 * the StandInServer, and that tapping the switch writes the value back. Each test starts from
 * UcTests.prepare, a new StandInServer and a cleared NativeUser, so no session or server state
 * carries over; tearDown closes the server. The first test sets the config through ServerApiClient
 * before the page exists. The second test drives the switch and, after each tap, reads the
 * server's stored users.<id>.config.individuation.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.app.Dialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import com.selnelio.dao.http.HttpClientBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.ServerApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The personalised-ads switch follows the user's setting on the server, and a tap on it turns the
 * setting off (after the confirm dialog) and on again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActPrivacySettingTest {

    /**
     * Created anew in setUp and closed in tearDown; every request in a test goes to this instance.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        UcTests.prepare();
        server = new StandInServer();
        // Clearing the singleton user before any signIn keeps a previous test's session from
        // leaking into this one.
        NativeUser.getInstance().clear();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void switchShowsTheServersSetting() throws Exception {
        server.signIn("13800000131");
        AtomicReference<Boolean> saved = new AtomicReference<>();
        // Writes individuation 0 before the activity is built, so the page's first load must read
        // the off value rather than the server default. The callback only overrides onSuccess, and
        // that is the only path that sets saved for await to return.
        new ServerApiClient(server.context(), server.handler()).updateUserConfig(0, new HttpClientBase.VoidCallback() {
            @Override
            public void onSuccess() {
                saved.set(true);
            }
        });
        StandInServer.await(saved);

        ActPrivacySetting page = Robolectric.buildActivity(ActPrivacySetting.class).setup().get();
        SwitchCompat personalized = page.findViewById(R.id.switch_personalized);
        TextView status = page.findViewById(R.id.text_status);
        // The lambda returns null while the switch is still checked, so the status text is only
        // read after the page has applied the server's 0.
        String text = StandInServer.await(() -> personalized.isChecked() ? null : status.getText().toString());
        assertFalse(personalized.isChecked());
        assertEquals(page.getString(R.string.has_closed), text);
    }

    @Test
    public void switchTurnsTheSettingOffAndOn() throws Exception {
        Muser user = server.signIn("13800000132");
        ActPrivacySetting page = Robolectric.buildActivity(ActPrivacySetting.class).setup().get();
        SwitchCompat personalized = page.findViewById(R.id.switch_personalized);
        TextView status = page.findViewById(R.id.text_status);
        // the server's default: on
        UcTests.settle(600);
        assertTrue(personalized.isChecked());
        assertEquals(page.getString(R.string.has_open), status.getText().toString());

        // accept is both the value expected on the server and the expected switch state. Round 0
        // is the first tap (on to off), which the test confirms in a dialog. Round 1 is the second
        // tap (off to on), which is checked without any dialog.
        for (int accept : new int[]{0, 1}) {
            personalized.setPressed(true);
            personalized.performClick();
            personalized.setPressed(false);
            if (accept == 0) {
                UcTests.settle(600);
                // The settle lets the confirm dialog appear before ShadowDialog's latest dialog is
                // taken and its yes button is pressed.
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
            }
            String expected = page.getString(accept == 1 ? R.string.has_open : R.string.has_closed);
            // The status text is only compared once the server's stored individuation equals
            // accept, so the assertion sees the page after the round trip, not before it.
            assertEquals(expected, StandInServer.await(() -> server.stateQuietly().getJSONObject("users").getJSONObject(user.id)
                    .getJSONObject("config").getIntValue("individuation") == accept ? status.getText().toString() : null));
            assertEquals(accept == 1, personalized.isChecked());
        }
    }
}
