/*
 * Checks that the home screen's add button, tapped while logged out, starts the login screen
 * instead of opening the menu, and that the menu opens once the user has signed in and the login
 * screen closes. Each test gets its own server object, created before it and closed after it.
 * Clicks, finishes and polling all go through MainThread.
 */
package com.evvimex.zishuo.ui.main;

import android.content.Intent;
import android.view.View;

import com.evvimex.zishuo.MainThread;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.ui.usercenter.ActLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A login-checked click while logged out asks for login (the login screen opens) and, once the
 * user has logged in and the login screen closes, runs the click's action.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class LoginCheckTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void loggedOutMakeClickAsksForLoginThenOpensTheMenu() throws Exception {
        ActMain main = MainThread.home();
        MainThread.run(main.ivAdd::performClick);
        // The start request can be queued after the click returns, so poll until one is waiting
        // before taking it off the queue.
        MainThread.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActLogin.class.getName(), next.getComponent().getClassName());
        // A hidden menu shows that the click's action was held back and not run.
        assertNotEquals(View.VISIBLE, main.llMenuEnter.getVisibility());

        ActLogin login = MainThread.start(ActLogin.class);
        // Sign in while the login screen is open and before it finishes, so that closing it finds
        // a logged-in user and releases the held action.
        server.signIn("13800000002");
        MainThread.run(login::finish);
        // The action runs only after the finish has gone through, so poll for the menu rather than
        // checking it at once.
        MainThread.await(() -> main.llMenuEnter.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.llMenuEnter.getVisibility());
    }
}
