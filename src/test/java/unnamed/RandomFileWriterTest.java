/*
 * Checks that RandomFileWriter passes I/O failures on to its caller. A write after close throws
 * IOException, and opening a file under a folder that does not exist throws FileNotFoundException.
 */
package unnamed;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import static org.junit.Assert.assertThrows;

public class RandomFileWriterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFailedWriteReachesTheCaller() throws Exception {
        RandomFileWriter writer = new RandomFileWriter(new File(folder.getRoot(), "a.pcm").getPath());
        writer.close();
        assertThrows(IOException.class, () -> writer.write(new byte[4], 0, 4));
    }

    @Test
    public void aFileThatCannotBeOpenedReachesTheCaller() {
        // The missing folder is never created inside the temporary root.
        String path = new File(folder.getRoot(), "missing/a.pcm").getPath();
        assertThrows(FileNotFoundException.class, () -> new RandomFileWriter(path));
    }
}
