/*
 * Calls onHandleIntent on a worker thread, since it waits for the download, and polls
 * Robolectric's shadow DownloadManager for the enqueued request. Once the request is found, it is
 * marked successful and the worker is joined. The main looper is then idled, so the started
 * activity can be checked as a package-archive VIEW intent on a file named after the package.
 */
package com.selnelio.tools.service;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The APK download service hands the url to the system download manager, waits for it, and then
 * opens the installer on the downloaded file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkDownloadServiceTest {

    @Test
    public void finishedDownloadOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApkDownloadService service = Robolectric.buildService(ApkDownloadService.class).create().get();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowManager = shadowOf(manager);

        Thread worker = new Thread(() -> service.onHandleIntent(
                new Intent().setData(Uri.parse("http://127.0.0.1:8765/files/app.apk"))));
        worker.start();
        long end = System.currentTimeMillis() + 10000;
        // Polls until the service has enqueued a request, for 10 s at most.
        while (shadowManager.getRequestCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        DownloadManager.Request request = null;
        // Tries ids 0 to 2 and keeps the first request the shadow returns.
        for (long id = 0; request == null && id < 3; id++) {
            request = shadowManager.getRequest(id);
        }
        assertEquals(Uri.parse("http://127.0.0.1:8765/files/app.apk"), shadowOf(request).getUri());
        // Marking the request successful lets the waiting worker go on to the install step.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        worker.join(10000);

        // Idles the main looper so work the service posted there runs before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file's name must end with the package name plus .apk.
        assertTrue(install.getData().getPath().endsWith(app.getPackageName() + ".apk"));
    }
}
