package com.evvimex.zishuo.scheme;

import android.os.Looper;

import com.selnelio.ui.base.ApplicationBase;
import com.evvimex.zishuo.ui.main.ActMain;
import com.evvimex.zishuo.ui.usercenter.ActNotice;
import com.evvimex.zishuo.ui.videomake.record.ActRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * zishuo:// links from the home screen: a default page opens its activity, make opens the
 * recorder, an unknown page is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlSchemeDispatcherTest {

    private ActMain home() {
        ApplicationBase.setPrefFlag("sp_dp_privacy_dialog");
        return Robolectric.buildActivity(ActMain.class).setup().get();
    }

    @Test
    public void aDefaultPageOpensItsActivity() {
        ActMain main = home();
        assertTrue(UrlSchemeDispatcher.dispatch(main, "zishuo://apphost.example/messages"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActNotice.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void makeOpensTheRecorder() {
        ActMain main = home();
        assertTrue(UrlSchemeDispatcher.dispatch(main, "zishuo://apphost.example/make/tts?style_id=7"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActRecorder.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownPageIsRefused() {
        ActMain main = home();
        assertFalse(UrlSchemeDispatcher.dispatch(main, "zishuo://apphost.example/nowhere", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
