/*
 * Each test starts a StandIn server, signs in to get a session, fetches an upload token into a
 * RepositoryConfig and writes a text file of a chosen size to the cache, then calls
 * Uploader.upload with the Qiniu source. Recorder keeps what UploadListener reports and calls the
 * superclass first, so state such as isStart still updates. The cases are a full upload checked
 * against what the server serves back, a large upload cancelled at once, a token the server
 * refuses, and a cache folder that cannot be made because a file already holds its name.
 */
package third.repository.common;

import android.app.Application;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import third.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Uploads through Uploader and the Qiniu engine to the replacement server's upload path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploaderTest {

    private StandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new StandIn();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Asks the server for a Qiniu token with the session and maps the JSON onto RepositoryConfig
     * with fastjson; getUrl and getToken, used later, read from it.
     */
    private RepositoryConfig token(String session) throws Exception {
        return JSON.parseObject(server.call("GET", "v1/files/img/token?storage=qiniu", session).toString(), RepositoryConfig.class);
    }

    /**
     * Fills the file with a repeating 16-character pattern cut to size. All characters are ASCII,
     * so size characters are size bytes; size 20, for example, gives the pattern plus 0123.
     */
    private File file(String name, int size) throws Exception {
        File file = new File(app.getCacheDir(), name);
        StringBuilder text = new StringBuilder(size);
        while (text.length() < size) {
            text.append("0123456789abcdef");
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.substring(0, size).getBytes("UTF-8"));
        }
        return file;
    }

    private static final class Recorder extends UploadListener {
        final List<Double> progress = new ArrayList<>();
        String url, key, error;
        boolean canceled;

        @Override
        public void onProgress(double percent) {
            super.onProgress(percent);
            progress.add(percent);
        }

        @Override
        public void onSuccess(String path, String info) {
            super.onSuccess(path, info);
            url = path;
            key = info;
        }

        @Override
        public void onError(String error) {
            super.onError(error);
            this.error = error;
        }

        @Override
        public void onCanceled() {
            super.onCanceled();
            canceled = true;
        }
    }

    @Test
    public void fileIsUploadedWithProgressAndServedUnderItsKey() throws Exception {
        RepositoryConfig config = token(server.signIn("13800000001"));
        File photo = file("photo.jpg", 300 * 1024);
        Recorder listener = new Recorder();

        Uploader.upload(app, null, RepositorySource.Qiniu, config, FileEntity.getEntity(photo.getAbsolutePath(), FileEntity.FILE_IMAGE), listener);

        // Waits for either outcome, so a failure shows its error instead of timing out.
        assertTrue(StandIn.await(() -> listener.url != null || listener.error != null));
        assertNull(listener.error);
        assertTrue(listener.key.endsWith(".jpg"));
        // The served address is the config's base URL followed by the key.
        assertEquals(config.getUrl() + listener.key, listener.url);
        // More than one progress report, ending at 1.0, shows that 300 KiB went up in several
        // steps.
        assertTrue(listener.progress.size() > 1);
        assertEquals(1.0, listener.progress.get(listener.progress.size() - 1), 0.0001);
        // The bytes fetched back under files/ plus the key must match the written file, read as
        // UTF-8.
        assertEquals(new String(java.nio.file.Files.readAllBytes(photo.toPath()), "UTF-8"), server.fetch("GET", "files/" + listener.key, null));
    }

    @Test
    public void cancelStopsTheUploadAndOnlyReportsTheCancel() throws Exception {
        RepositoryConfig config = token(server.signIn("13800000002"));
        // 48 MiB gives the upload enough work that the cancel right after it lands before the
        // upload ends.
        File video = file("clip.mp4", 48 * 1024 * 1024);
        Recorder listener = new Recorder();

        Uploader.upload(app, null, RepositorySource.Qiniu, config, FileEntity.getEntity(video.getAbsolutePath(), FileEntity.FILE_VIDEO), listener);
        // Cancel is keyed by the same path that was given to FileEntity.getEntity.
        Uploader.cancel(video.getAbsolutePath());

        // onCanceled has already run by the time cancel returns, with no wait in between.
        assertTrue(listener.canceled);
        // Waits two seconds so that a late success or error would show.
        StandIn.idle(2000);
        assertNull(listener.url);
        assertNull(listener.error);
        // The server drops an upload whose connection closed before its body was whole.
        JSONArray files = server.call("GET", "_admin/state", null).getJSONObject("uploads").getJSONObject(config.getToken()).getJSONArray("files");
        assertEquals(0, files.length());
    }

    @Test
    public void tokenTheServerRefusesEndsInTheError() throws Exception {
        RepositoryConfig config = token(server.signIn("13800000003"));
        // Overwrites the token field directly, replacing the one the server issued.
        config.token = "not-a-token";
        Recorder listener = new Recorder();

        Uploader.upload(app, null, RepositorySource.Qiniu, config, FileEntity.getEntity(file("p.png", 1024).getAbsolutePath(), FileEntity.FILE_IMAGE), listener);

        assertTrue(StandIn.await(() -> listener.error != null));
        // The error text carries the HTTP status, and the assertion prints it on failure.
        assertTrue(listener.error, listener.error.contains("401"));
        assertFalse(listener.canceled);
    }

    @Test
    public void cacheFolderThatCannotBeMadeEndsInOneError() throws Exception {
        RepositoryConfig config = token(server.signIn("13800000004"));
        // A plain file named after the source, in the external cache dir or in the internal one
        // when that is null, occupies the path where Uploader makes its folder.
        File blocker = new File(app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir(), RepositorySource.Qiniu.name());
        assertTrue(blocker.createNewFile());
        Recorder listener = new Recorder();

        Uploader.upload(app, null, RepositorySource.Qiniu, config, FileEntity.getEntity(file("p.png", 1024).getAbsolutePath(), FileEntity.FILE_IMAGE), listener);

        // The error is reported before upload returns, and the listener never starts.
        assertEquals("cannot create " + blocker.getAbsolutePath(), listener.error);
        assertFalse(listener.isStart());
        assertFalse(listener.canceled);
    }
}
