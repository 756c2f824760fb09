/*
 * Produces a Base64 SHA-1 fingerprint of a file by hashing it in 4 MiB chunks, then hashing the
 * joined chunk digests when there is more than one chunk. A leading byte in the encoded array
 * tells the single-chunk form from the combined form.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 生成文件的sha-1值
 */
public final class ChunkedSha1Hasher {
  /**
   * Any IOException, such as a missing file, yields an empty string instead of an exception.
   */
  public static String computeChunkedSha1ForPath(String path) {
    File file = new File(path);
    try {
      return computeChunkedSha1(file);
    } catch (IOException e) {
      return "";
    }
  }

  /**
   * 按4MB切分文件, 对每一块使用sha1计算哈希, 如果有多块则把各块哈希拼接后再使用sha1计算哈希
   * 
   * @param file
   *          文件
   * @return sha-1值字符串
   * @throws IOException
   */
  public static String computeChunkedSha1(File file) throws IOException {
    InputStream in = new FileInputStream(file);
    try {
    long length = file.length();
    if (length == 0) {
      // An empty file returns this fixed constant without reading or hashing.
      return "Fto5o-5ea0sNMlW_75VgGJCv2AcJ";
    }
    MessageDigest digest = null;
    final int BLOCK = 1 << 16;
    byte[] buffer = new byte[BLOCK];
    final int CHUNK = 1 << 22;
    // The chunk count rounds up: for a 10,485,760-byte file, (10485760 + 4194303) / 4194304 gives
    // 3 chunks, and the last one is 2,097,152 bytes.
    byte[][] chunks = new byte[(int) ((length + CHUNK - 1) / CHUNK)][];
    for (int i = 0; i < chunks.length; ++i) {
      int chunkLength = (int) Math.min(length - (long) i * CHUNK, CHUNK);
      try {
        digest = MessageDigest.getInstance("sha-1");
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
        continue;
      }
      int reading = chunkLength;
      int bufferSize = BLOCK;
      // Reads go through a 64 KiB buffer and are capped at the bytes left in the chunk, so no read
      // crosses into the next chunk.
      while (reading != 0) {
        if (bufferSize > reading) {
          bufferSize = reading;
        }
        int n = in.read(buffer, 0, bufferSize);
        if (n < 0) {
          throw new IOException("Unexpected end of file");
        }
        digest.update(buffer, 0, n);
        reading -= n;
      }
      chunks[i] = digest.digest();
    }
    byte[] hash = null;
    byte[] prefixedHash = null;
    // With one chunk, its digest is used directly; otherwise the chunk digests are fed in order
    // into a fresh SHA-1.
    if (chunks.length == 1) {
      hash = chunks[0];
      prefixedHash = new byte[hash.length + 1];
      prefixedHash[0] = 0x16;
    } else {
      try {
        digest = MessageDigest.getInstance("sha-1");
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
        return null;
      }
      for (byte[] chunk : chunks) {
        digest.update(chunk);
      }
      hash = digest.digest();
      prefixedHash = new byte[hash.length + 1];
      prefixedHash[0] = (byte) 0x96;
    }
    System.arraycopy(hash, 0, prefixedHash, 1, hash.length);
    return Base64Encoder.encode(prefixedHash);
    } finally {
      in.close();
    }
  }

}
