package com.evvimex.zishuo.ui.usercenter;

import android.app.Dialog;
import android.widget.EditText;

import com.evvimex.zishuo.R;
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
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/**
 * Editing the profile: a new nickname entered in the input dialog is saved on the server and shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActPersonInfoTest {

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
    public void newNicknameIsSaved() throws Exception {
        Muser user = server.signIn("13800000121");
        ActPersonInfo page = Robolectric.buildActivity(ActPersonInfo.class).setup().get();
        page.findViewById(R.id.change_nicky).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // the dialog fills in the current name when shown; one tap is taken in 500 ms
        UcTests.settle(600);
        ((EditText) input.findViewById(R.id.edit_input)).setText("小明");
        input.findViewById(R.id.tv_submit).performClick();

        String name = StandInServer.await(() -> {
            String n = server.stateQuietly().getJSONObject("users").getJSONObject(user.id).getString("name");
            return "小明".equals(n) ? n : null;
        });
        assertEquals("小明", name);
        assertEquals("小明", StandInServer.await(() -> "小明".equals(page.tvNicky.getText().toString()) ? "小明" : null));
    }
}
