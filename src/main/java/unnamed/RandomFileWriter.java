/*
 * Writes bytes sequentially into a fresh file opened read-write with RandomAccessFile; close
 * releases the handle, and deleteFile removes the file.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomFileWriter {

  public RandomAccessFile raf;
  public File file;

  public RandomFileWriter(String fileName) throws FileNotFoundException {
    try {
      file = new File(fileName);
      // Deleting first drops old content, because "rw" mode does not truncate an existing file and
      // old bytes past the new writes would remain.
      file.delete();
      raf = new RandomAccessFile(fileName, "rw");
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      throw e;
    }
  }

  public void write(byte buffer[], int offset, int length) throws IOException {
    try {
      // Opening failures and write errors are printed and passed on to the caller.
      if (raf != null) {
        raf.write(buffer, offset, length);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    }
  }

  public void deleteFile() {
    file.delete();
  }

  /**
   * Close errors are printed only, not rethrown.
   */
  public void close() {
    try {
      if (raf != null) {
        raf.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
