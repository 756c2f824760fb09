package com.evvimex.zishuo.ui.usercenter;

import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.NativeUser;
import com.selnelio.dao.http.HttpClientBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.ServerApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The personalised-ads switch follows the user's setting on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActPrivacySettingTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        UcTests.prepare();
        server = new StandInServer();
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
        String text = StandInServer.await(() -> personalized.isChecked() ? null : status.getText().toString());
        assertFalse(personalized.isChecked());
        assertEquals(page.getString(R.string.has_closed), text);
    }
}
