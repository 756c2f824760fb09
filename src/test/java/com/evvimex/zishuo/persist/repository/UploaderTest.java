/*
 * Runs one upload end to end. Uploader.get gives the application's uploader, and createEntity
 * wraps a local file as an image entity. upload then calls back onSuccess with the file's URL or
 * onError with a message. The server keeps a record for each token it hands out, with the files
 * sent under that token, and the test reads that record back.
 */
package com.evvimex.zishuo.persist.repository;

import com.alibaba.fastjson.JSONObject;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.NativeUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import third.repository.common.FileEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An upload asks the server for a token (FileHttpClient) and sends the file where the token says;
 * the server keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class UploaderTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        NativeUser.getInstance().clear();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void tokenThenUploadStoresTheFile() throws Exception {
        // A user is signed in before the upload, so the upload runs under that user.
        server.signIn("13800000051");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds five bytes, so the stored size checked below is 5.
            out.write(new byte[]{1, 2, 3, 4, 5});
        }
        AtomicReference<String> url = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>();
        Uploader.get(RuntimeEnvironment.getApplication()).upload(Uploader.createEntity(file.getAbsolutePath(), FileEntity.FILE_IMAGE),
                new IUploadListener() {
                    @Override
                    public void onSuccess(String path, String info) {
                        // The super calls keep whatever the base listener does with each result.
                        super.onSuccess(path, info);
                        url.set(path);
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        error.set(message);
                    }
                });
        // Waits for whichever callback comes first; the supplier yields null while neither has
        // come.
        StandInServer.await(() -> url.get() != null || error.get() != null ? true : null);
        assertEquals(null, error.get());
        JSONObject state = server.state();
        // Only an upload record that holds files counts, because a token can be recorded without
        // any file sent under it.
        JSONObject upload = state.getJSONObject("uploads").values().stream()
                .map(o -> (JSONObject) o).filter(o -> !o.getJSONArray("files").isEmpty()).findFirst().get();
        // The token names qiniu as the storage the file goes to.
        assertEquals("qiniu", upload.getString("storage"));
        assertEquals(5, upload.getJSONArray("files").getJSONObject(0).getIntValue("size"));
        assertTrue(url.get().startsWith(server.base + "files/"));
    }
}
