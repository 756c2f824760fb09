/*
 * Starts LogCollector through Robolectric with the target path in the com.selnelio.log.file extra
 * and binds to it by calling onBind directly. One test seeds the static buffer and then posts a
 * line over the AIDL binder. The other queues lines on a LogConnection before handing it the
 * binder. Both read the file back as UTF-8 and check that the lines arrived.
 */
package com.selnelio.tools.log;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The log-collector service writes what was gathered before binding, then each posted line, to
 * the file it is given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogCollectorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void postedLinesReachTheFile() throws Exception {
        // Nothing here creates the logs folder, so the read below succeeds only if the collector
        // creates it.
        File file = new File(tmp.getRoot(), "logs/today.log");
        // buffer is static. Text placed in it before binding must open the file, and the buffer
        // must be empty afterwards.
        LogCollector.buffer.append("early line");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogCollector.class);
        intent.putExtra("com.selnelio.log.file", file.getPath());

        ServiceController<LogCollector> controller = Robolectric.buildService(LogCollector.class, intent).create();
        // onBind is called by hand instead of through a ServiceConnection, and the binder it
        // returns is wrapped as the AIDL interface.
        IBinder binder = controller.get().onBind(intent);
        ILogAidlInterface log = LogCollector.LogBinder.asInterface(binder);
        log.postLog("second line");

        String written = new String(Files.readAllBytes(file.toPath()), "utf-8");
        assertTrue(written, written.startsWith("early line"));
        assertTrue(written, written.contains("second line"));
        assertEquals(0, LogCollector.buffer.length());
    }

    @Test
    public void linesLoggedBeforeTheConnectionReachTheFile() throws Exception {
        File file = new File(tmp.getRoot(), "logs/start.log");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogCollector.class);
        intent.putExtra("com.selnelio.log.file", file.getPath());
        // A DEBUG connection keeps INFO and WARN lines.
        LogConnection connection = new LogConnection(RuntimeEnvironment.getApplication(), LogLevel.DEBUG);
        // These lines are posted while no service is bound, so the connection must hold them until
        // onServiceConnected.
        connection.postLog("Start", LogLevel.INFO, "config loaded");
        connection.postLog("Start", LogLevel.WARN, "fonts missing");

        ServiceController<LogCollector> controller = Robolectric.buildService(LogCollector.class, intent).create();
        // Passes the binder from onBind by hand in place of a real bind.
        connection.onServiceConnected(null, controller.get().onBind(intent));

        String written = new String(Files.readAllBytes(file.toPath()), "utf-8");
        // The trailing newline checks that each logged line ends with a line break.
        assertTrue(written, written.contains("config loaded\n"));
        assertTrue(written, written.contains("fonts missing"));
    }
}
