package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Folder where an uploader may keep its progress records, created when missing.
 */
public final class UploadRecorder {
    public final File directory;

    public UploadRecorder(String directory) throws IOException {
        this.directory = new File(directory);
        if (!this.directory.isDirectory() && !this.directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
    }
}
