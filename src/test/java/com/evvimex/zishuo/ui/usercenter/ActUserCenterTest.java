package com.evvimex.zishuo.ui.usercenter;

import android.content.Intent;

import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * Another user's page shows that user's profile from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActUserCenterTest {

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
    public void showsTheUsersProfile() throws Exception {
        Muser other = server.signIn("13800000071");
        server.signIn("13800000072");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActUserCenter.class).putExtra("id", other.id);
        ActUserCenter page = Robolectric.buildActivity(ActUserCenter.class, intent).setup().get();
        String id = StandInServer.await(() -> page.tvId.getText().length() == 0 ? null : page.tvId.getText().toString());
        assertEquals("ID:" + other.userNo, id);
    }
}
