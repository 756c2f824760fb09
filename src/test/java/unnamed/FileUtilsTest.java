/*
 * Decodes two Base64 strings to files one after the other and reads back each path the callback
 * gives, so the second decode must not overwrite the first one's file.
 */
package unnamed;

import android.app.Application;
import android.util.Base64;

import com.selnelio.tools.StorageMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilsTest {

    private String decode(String text) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        // Only the path from the callback is used; the success flag is ignored.
        FileUtils.decodeBase64ToFile(Base64.encodeToString(text.getBytes(), Base64.DEFAULT),
                (path, success) -> result.complete(path));
        // Waits at most 10 seconds; if no callback arrives, get throws a TimeoutException.
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void eachDecodeKeepsItsOwnFile() throws Exception {
        // StorageMgr is set up with the application before any decode runs.
        StorageMgr.init(RuntimeEnvironment.getApplication());
        String first = decode("first");
        String second = decode("second");
        assertEquals("first", new String(Files.readAllBytes(new File(first).toPath())));
        assertEquals("second", new String(Files.readAllBytes(new File(second).toPath())));
    }
}
