/*
 * Walks the box tree of an MP4 file with a single RandomAccessFile: printHeaderInfo prints movie,
 * track and media header fields, and modifyDuration takes the same path with write access to
 * overwrite their durations. Both find moov, then mvhd, then for each estimated track trak, tkhd,
 * mdia and mdhd, calling findBoxByType each time. The file pointer is the shared state:
 * findBoxByType scans from the current position and leaves the pointer just past the matched box's
 * header, so the next read is that box's first field or, for a container, its first child. Fields
 * are therefore read in stored order, and seeks to a box's end set up the next search.
 */
package com.selnelio.tools.media;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 *
 * mp4文件基本数据格式：==>MPEG-4 Part 14
 * 1. Boxes within an object shall start at byte boundaries
 * 2. Multiple byte values shall be recorded in “MSB first” order
 * 3. Bit numbers shall be written as b(x) where x is the lowest underlying byte bit value, e.g. an 8-bit value will have bit value b(7) as the MSB (msb0)
 * 4. A box shall be structured so that a new version of the box does not change the behaviour of older parsers
 *
 *          1. A box shall contain within its syntax any size explicitly needed to parse that box (e.g. internal table sizes)
 *          2. Boxes shall be arranged so that all boxes used within a box are at the end of that box, and older parsers will ignore the boxes in the
 * terminating box they do not recognize
 *          3. A file shall be permitted to contain boxes after the last top-level box that are to be ignored (e.g. a whole box that apparently
 * contains a FreeSpace box).
 *
 * Box格式：Size:4 Type:4 Data:?
 * Box嵌套：一个Box可能包含多个子Box
 *          一般而言，Data是由多个字段组成的，而且可能存在多个同类型的字段
 * */
public class Mp4Parser {

    /**
     * 打印mp4摘要
     */
    public static void printHeaderInfo(String filePath) {
        // Declared before the try so the finally block can close it; it stays null when opening
        // fails, which that block checks.
        RandomAccessFile randomAccessFile = null;

        try {
            // The file is only read, so it is opened read-only; a missing path fails here with
            // FileNotFoundException.
            randomAccessFile = new RandomAccessFile(filePath, "r");

            /**
             * 首先找moov
             *
             * */
            long[] moov = findBoxByType(randomAccessFile, "moov");
            // A search with no match does not return normally: it reads until readFully hits end
            // of file and throws EOFException, handled by the catch below. The size test only
            // skips a matched box whose size field was 0.
            if (moov[1] > 0) {
                System.out.println("moov box position: " + moov[0] + "; size: " + moov[1]);

                /**
                 * 找moov中的mvhd box
                 *
                 * */
                long[] mvhd = findBoxByType(randomAccessFile, "mvhd");
                String prefix = "";
                if (mvhd[1] > 0) {
                    // prefix starts empty, so this yields "----" for movie-level lines;
                    // track-level lines get a second "----" further down.
                    prefix += prefix + "----";
                    System.out.println(prefix + "mvhd box position: " + mvhd[0] + "; size: " + mvhd[1]);
                    // Reads start right after the mvhd header because findBoxByType left the
                    // pointer there; this walk reads every time field as 32 bits.
                    System.out.println(prefix + "mvhd box version: " + getByteValue(randomAccessFile));
                    System.out.println(prefix + "mvhd box flag: " + getValue(randomAccessFile, 3));
                    System.out.println(prefix + "mvhd box create at: " + getIntValue(randomAccessFile));
                    System.out.println(prefix + "mvhd box modify at: " + getIntValue(randomAccessFile));
                    System.out.println(prefix + "mvhd box timescale: " + getIntValue(randomAccessFile));
                    System.out.println(prefix + "mvhd box duration: " + getIntValue(randomAccessFile));

                    // 跳过rate、volume、保留字段和矩阵
                    randomAccessFile.seek(randomAccessFile.getFilePointer() + 52);

                    // The 52 bytes skipped above are rate 4, volume 2, reserved 10 and matrix 36;
                    // the six 4-byte reads below cover the fields up to the next track ID.
                    System.out.println(prefix + "mvhd box preview time: " + getIntValue(randomAccessFile));
                    System.out.println(prefix + "mvhd box preview duration: " + getIntValue(randomAccessFile));
                    System.out.println(prefix + "mvhd box poster time: " + getIntValue(randomAccessFile));
                    System.out.println(prefix + "mvhd box selection time: " + getIntValue(randomAccessFile));
                    System.out.println(prefix + "mvhd box selection duration: " + getIntValue(randomAccessFile));
                    System.out.println(prefix + "mvhd box current time: " + getIntValue(randomAccessFile));
                    int nextTrackId = getIntValue(randomAccessFile);
                    System.out.println(prefix + "mvhd box next track Id: " + nextTrackId);

                    // 用nextTrackId估算trak的数量
                    randomAccessFile.seek(mvhd[0] + mvhd[1]);
                    prefix += "----";
                    // Runs nextTrackId - 1 times: a value of 3 searches for two trak boxes, each
                    // search starting where the previous trak ended.
                    for (int i = 1; i < nextTrackId; i++) {

                        /**
                         * 循环找trak
                         *
                         * */
                        long[] trak = findBoxByType(randomAccessFile, "trak");
                        if (trak[1] > 0) {

                            /**
                             * 首先找tkhd
                             *
                             * */
                            long[] tkhd = findBoxByType(randomAccessFile, "tkhd");
                            // tkhd is searched from just inside the trak header, so the first box
                            // examined is the trak's first child.
                            if (tkhd[1] > 0) {
                                System.out.println(prefix + "tkhd box position: " + tkhd[0] + "; size: " + tkhd[1]);
                                System.out.println(prefix + "tkhd box version: " + getByteValue(randomAccessFile));
                                System.out.println(prefix + "tkhd box flag: " + getValue(randomAccessFile, 3));
                                System.out.println(prefix + "tkhd box create at: " + getIntValue(randomAccessFile));
                                System.out.println(prefix + "tkhd box modify at: " + getIntValue(randomAccessFile));
                                System.out.println(prefix + "tkhd box track id: " + getIntValue(randomAccessFile));
                                System.out.println(prefix + "tkhd box reserved: " + getIntValue(randomAccessFile));
                                System.out.println(prefix + "tkhd box duration: " + getIntValue(randomAccessFile));

                                // 移动光标
                                randomAccessFile.seek(randomAccessFile.getFilePointer() + 52);

                                // The 52 bytes skipped before this are reserved 8, layer 2,
                                // alternate group 2, volume 2, reserved 2 and matrix 36. Width and
                                // height are 16.16 fixed-point values printed raw, so a 1920-pixel
                                // width shows as 1920 * 65536 = 125829120.
                                System.out.println(prefix + "tkhd box width: " + getIntValue(randomAccessFile));
                                System.out.println(prefix + "tkhd box height: " + getIntValue(randomAccessFile));

                                // 移动光标到tkhd的末尾
                                randomAccessFile.seek(tkhd[0] + tkhd[1]);
                            }

                            /**
                             * 查找trak中的mdia
                             *
                             * */
                            long[] mdia = findBoxByType(randomAccessFile, "mdia");
                            // The pointer is at the end of tkhd, so mdia is searched among the
                            // remaining children of the same trak.
                            if (mdia[1] > 0) {
                                System.out.println(prefix + "mdia box position: " + mdia[0] + "; size: " + mdia[1]);

                                /**
                                 * 查找mdia中的mdhd
                                 *
                                 * */
                                long[] mdhd = findBoxByType(randomAccessFile, "mdhd");
                                // Only this branch moves the pointer to the end of the trak, so
                                // the next iteration's trak search starts at the following sibling
                                // in moov.
                                if (mdhd[1] > 0) {
                                    System.out.println(prefix + "mdhd box position: " + mdhd[0] + "; size: " + mdhd[1]);
                                    System.out.println(prefix + "mdhd box version: " + getByteValue(randomAccessFile));
                                    System.out.println(prefix + "mdhd box flag: " + getValue(randomAccessFile, 3));
                                    System.out.println(prefix + "mdhd box create at: " + getIntValue(randomAccessFile));
                                    System.out.println(prefix + "mdhd box modify at: " + getIntValue(randomAccessFile));
                                    System.out.println(prefix + "mdhd box timescale: " + getIntValue(randomAccessFile));
                                    System.out.println(prefix + "mdhd box duration: " + getIntValue(randomAccessFile));

                                    // 移动光标到trak的末尾
                                    randomAccessFile.seek(trak[0] + trak[1]);
                                }
                            }

                        }
                    }
                }
            }

        } catch (IOException e) {
            // Any IOException, including EOFException from a search that runs past the file's end
            // or the invalid-size error, stops the walk here; lines already printed stay printed.
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    // Closing in finally releases the file on every path, including exits through
                    // the catch.
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 修改mp4的播放时长
     * 1. 修改trak里的tracDuration
     * 2. 修改mvhd里的duration
     *
     * @param filePath mp4文件路径
     * @param duration (ms)
     */
    public static void modifyDuration(String filePath, int duration) {
        // Durations are overwritten in place at their own field width, so no box size or offset
        // changes. Version-1 headers use 64-bit times and durations; the track-count rules of
        // printHeaderInfo apply.
        RandomAccessFile randomAccessFile = null;

        try {
            // Mode "rw" creates the file when the path does not exist; an empty file then fails
            // the first box read with EOFException, ending in the catch below.
            randomAccessFile = new RandomAccessFile(filePath, "rw");

            /**
             * 首先找moov
             *
             * */
            long[] moov = findBoxByType(randomAccessFile, "moov");
            if (moov[1] > 0) {
                System.out.println("moov box position: " + moov[0] + "; size: " + moov[1]);

                /**
                 * 找moov中的mvhd box
                 *
                 * */
                long[] mvhd = findBoxByType(randomAccessFile, "mvhd");
                String prefix = "";
                if (mvhd[1] > 0) {
                    prefix += prefix + "----";
                    System.out.println(prefix + "mvhd box position: " + mvhd[0] + "; size: " + mvhd[1]);
                    // The version byte decides the width of the time fields: version 1 reads and
                    // writes them as 8 bytes, any other value as 4.
                    byte mvhdVersion = getByteValue(randomAccessFile);
                    System.out.println(prefix + "mvhd box version: " + mvhdVersion);
                    System.out.println(prefix + "mvhd box flag: " + getValue(randomAccessFile, 3));
                    System.out.println(prefix + "mvhd box create at: " + (1 == mvhdVersion ? getLongValue(randomAccessFile) : getIntValue(randomAccessFile)));
                    System.out.println(prefix + "mvhd box modify at: " + (1 == mvhdVersion ? getLongValue(randomAccessFile) : getIntValue(randomAccessFile)));
                    // The timescale is 32 bits in both versions and gives time units per second;
                    // it converts the millisecond argument below.
                    int timescale = getIntValue(randomAccessFile);
                    System.out.println(prefix + "mvhd box timescale: " + timescale);

                    // 此时指针指向mvhd box duration的字段
                    System.out.println(prefix + "mvhd box duration: " + (1 == mvhdVersion ? getLongValue(randomAccessFile) : getIntValue(randomAccessFile)));
                    // Steps back over the duration just read, so the write overwrites that same
                    // field. Afterwards the pointer is where the read left it.
                    randomAccessFile.seek(randomAccessFile.getFilePointer() - (1 == mvhdVersion ? 8 : 4));
                    // Converts milliseconds to movie units: timescale 600 and 5000 ms give
                    // round(0.6 * 5000) = 3000, while timescale 1000 leaves 5000. The result is
                    // reused for every tkhd, whose durations share the movie timescale.
                    int modifyDuration = Math.round(timescale / 1000f * duration);
                    // 修改duration
                    if (1 == mvhdVersion) {
                        // The int is widened to long, so the 8-byte field receives the same value.
                        randomAccessFile.writeLong(modifyDuration);
                    } else {
                        randomAccessFile.writeInt(modifyDuration);
                    }

                    // 跳过rate、volume、保留字段和矩阵
                    randomAccessFile.seek(randomAccessFile.getFilePointer() + 52);

                    // The layout after the duration is the same in both versions, so the 52-byte
                    // skip lands on the same field either way.
                    System.out.println(prefix + "mvhd box preview time: " + getIntValue(randomAccessFile));
                    System.out.println(prefix + "mvhd box preview duration: " + getIntValue(randomAccessFile));
                    System.out.println(prefix + "mvhd box poster time: " + getIntValue(randomAccessFile));
                    System.out.println(prefix + "mvhd box selection time: " + getIntValue(randomAccessFile));
                    System.out.println(prefix + "mvhd box selection duration: " + getIntValue(randomAccessFile));
                    System.out.println(prefix + "mvhd box current time: " + getIntValue(randomAccessFile));
                    int nextTrackId = getIntValue(randomAccessFile);
                    System.out.println(prefix + "mvhd box next track Id: " + nextTrackId);

                    // 用nextTrackId估算trak的数量
                    randomAccessFile.seek(mvhd[0] + mvhd[1]);
                    prefix += "----";
                    // Track count is estimated as in printHeaderInfo, with the pointer already at
                    // the end of mvhd.
                    for (int i = 1; i < nextTrackId; i++) {

                        /**
                         * 查找trak
                         *
                         * */
                        long[] trak = findBoxByType(randomAccessFile, "trak");
                        if (trak[1] > 0) {

                            /**
                             * 首先找tkhd
                             *
                             * */
                            long[] tkhd = findBoxByType(randomAccessFile, "tkhd");
                            if (tkhd[1] > 0) {
                                System.out.println(prefix + "tkhd box position: " + tkhd[0] + "; size: " + tkhd[1]);
                                // Each tkhd carries its own version, read separately from the mvhd
                                // one.
                                byte tkhdVersion = getByteValue(randomAccessFile);
                                System.out.println(prefix + "tkhd box version: " + tkhdVersion);
                                System.out.println(prefix + "tkhd box flag: " + getValue(randomAccessFile, 3));
                                System.out.println(prefix + "tkhd box create at: " + (1 == tkhdVersion ? getLongValue(randomAccessFile) : getIntValue(randomAccessFile)));
                                System.out.println(prefix + "tkhd box modify at: " + (1 == tkhdVersion ? getLongValue(randomAccessFile) : getIntValue(randomAccessFile)));
                                System.out.println(prefix + "tkhd box track id: " + getIntValue(randomAccessFile));
                                System.out.println(prefix + "tkhd box reserved: " + getIntValue(randomAccessFile));

                                // 此时指针指向tkhd box duration的字段
                                System.out.println(prefix + "tkhd box duration: " + (1 == tkhdVersion ? getLongValue(randomAccessFile) : getIntValue(randomAccessFile)));
                                // Steps back 8 or 4 bytes by the tkhd version, so the write lands
                                // on the duration just printed.
                                randomAccessFile.seek(randomAccessFile.getFilePointer() - (1 == tkhdVersion ? 8 : 4));
                                // 修改duration
                                if (1 == tkhdVersion) {
                                    // Writes the movie-timescale value computed from mvhd, not a
                                    // value derived from this track.
                                    randomAccessFile.writeLong(modifyDuration);
                                } else {
                                    randomAccessFile.writeInt(modifyDuration);
                                }

                                // 移动光标
                                randomAccessFile.seek(randomAccessFile.getFilePointer() + 52);

                                System.out.println(prefix + "tkhd box width: " + getIntValue(randomAccessFile));
                                System.out.println(prefix + "tkhd box height: " + getIntValue(randomAccessFile));

                                // 移动光标到tkhd的末尾
                                randomAccessFile.seek(tkhd[0] + tkhd[1]);
                            }

                            /**
                             * 查找trak中的mdia
                             *
                             * */
                            long[] mdia = findBoxByType(randomAccessFile, "mdia");
                            if (mdia[1] > 0) {
                                System.out.println(prefix + "mdia box position: " + mdia[0] + "; size: " + mdia[1]);

                                /**
                                 * 查找mdia中的mdhd
                                 *
                                 * */
                                long[] mdhd = findBoxByType(randomAccessFile, "mdhd");
                                if (mdhd[1] > 0) {
                                    System.out.println(prefix + "mdhd box position: " + mdhd[0] + "; size: " + mdhd[1]);
                                    // mdhd has its own version and, unlike tkhd, its own
                                    // timescale.
                                    byte mdhdVersion = getByteValue(randomAccessFile);
                                    System.out.println(prefix + "mdhd box version: " + mdhdVersion);
                                    System.out.println(prefix + "mdhd box flag: " + getValue(randomAccessFile, 3));
                                    System.out.println(prefix + "mdhd box create at: " + (1 == mdhdVersion ? getLongValue(randomAccessFile) : getIntValue(randomAccessFile)));
                                    System.out.println(prefix + "mdhd box modify at: " + (1 == mdhdVersion ? getLongValue(randomAccessFile) : getIntValue(randomAccessFile)));
                                    // This media timescale replaces the movie one for the mdhd
                                    // duration, since mdhd counts in media units.
                                    int mdhdTimescale = getIntValue(randomAccessFile);
                                    System.out.println(prefix + "mdhd box timescale: " + mdhdTimescale);
                                    // 此时指针指向mdhd box duration的字段
                                    System.out.println(prefix + "mdhd box duration: " + (1 == mdhdVersion ? getLongValue(randomAccessFile) : getIntValue(randomAccessFile)));
                                    randomAccessFile.seek(randomAccessFile.getFilePointer() - (1 == mdhdVersion ? 8 : 4));
                                    // 修改duration
                                    if (1 == mdhdVersion) {
                                        // Example: mdhdTimescale 44100 and 5000 ms give round(44.1
                                        // * 5000) = 220500 units.
                                        randomAccessFile.writeLong(Math.round(mdhdTimescale / 1000f * duration));
                                    } else {
                                        randomAccessFile.writeInt((Math.round(mdhdTimescale / 1000f * duration)));
                                    }

                                    // 移动光标到trak的末尾
                                    randomAccessFile.seek(trak[0] + trak[1]);
                                }
                            }

                        }
                    }
                }
            }

        } catch (IOException e) {
            // Each write goes straight to the file, so an exception here can leave earlier
            // durations already rewritten.
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 通过type读取box
     *
     * @param randomAccessFile RandomAccessFile
     * @param type             box type
     * @return {box位置, box大小}
     * @throws IOException
     */
    private static long[] findBoxByType(RandomAccessFile randomAccessFile, String type) throws IOException {
        long boxSize = 0;
        String boxType = "";
        // The search starts at the current pointer, so callers set its scope by where they left
        // it: inside a container to find a child, at a box end to find a sibling.
        long boxPosition = randomAccessFile.getFilePointer();
        // ByteBuffer is big-endian by default, matching the file's MSB-first sizes; the absolute
        // getInt(0) and getLong(0) read from its start.
        ByteBuffer byteBuffer = ByteBuffer.allocate(8);
        byte[] bytes = new byte[8];

        while (true) {
            // boxType starts empty, so this break fires only on the first pass for an empty type;
            // any real match returns from inside the loop.
            if (type.equals(boxType)) {
                break;
            }

            // box Size读取
            ((Buffer) byteBuffer).clear();
            // The clear before each put resets the position to 0, so the 4 size bytes always land
            // where getInt(0) reads.
            randomAccessFile.readFully(bytes, 0, 4);
            byteBuffer.put(bytes, 0, 4);
            long headerSize = 8;

            // box Type读取
            randomAccessFile.readFully(bytes, 0, 4);
            // The four type bytes are decoded with the platform default charset and compared to
            // type as a string, e.g. "moov".
            boxType = new String(bytes, 0, 4);

            // A 32-bit size of 1 means a 64-bit size follows the type, making the header 16 bytes
            // instead of 8.
            if (1 == byteBuffer.getInt(0)) {
                ((Buffer) byteBuffer).clear();
                randomAccessFile.readFully(bytes);
                byteBuffer.put(bytes);

                boxSize = byteBuffer.getLong(0);
                headerSize = 16;
            } else {
                // Masked to unsigned, so a size field of 0xFFFFFFF0 gives 4294967280 rather than a
                // negative number.
                boxSize = byteBuffer.getInt(0) & 0xFFFFFFFFL;
            }
            System.out.println("box size: " + boxSize + "; type: " + boxType);

            // A match returns before any size check or skip, leaving the pointer just past the 8-
            // or 16-byte header; a matched box whose size field is 0 comes back with size 0, which
            // the callers' > 0 tests ignore.
            if (boxType.equals(type)) {
                return new long[]{boxPosition, boxSize};
            }

            // box大小至少包含box头
            if (boxSize < headerSize) {
                // Also catches size 0 on a non-matching box, which would otherwise reread the same
                // position forever.
                throw new IOException("invalid box size: " + boxSize + "; type: " + boxType);
            }

            // Skips to the next sibling: with the pointer at 0 and a 32-byte first box, the next
            // header is read at 32; a matching box there of size 5000 is returned as {32, 5000}
            // with the pointer at 40.
            boxPosition += boxSize;
            randomAccessFile.seek(boxPosition);
        }

        // type为空时返回位置和大小均为0
        return new long[2];
    }

    private static byte getByteValue(RandomAccessFile randomAccessFile) throws IOException {
        return randomAccessFile.readByte();
    }

    /**
     * readInt reads 4 bytes big-endian as a signed int.
     */
    private static int getIntValue(RandomAccessFile randomAccessFile) throws IOException {
        return randomAccessFile.readInt();
    }

    /**
     * readLong reads 8 bytes big-endian; it serves the version-1 time fields.
     */
    private static long getLongValue(RandomAccessFile randomAccessFile) throws IOException {
        return randomAccessFile.readLong();
    }

    /**
     * readFully fills all size bytes or throws EOFException.
     */
    private static byte[] getByteArrayValue(RandomAccessFile randomAccessFile, int size) throws IOException {
        byte[] bytes = new byte[size];
        randomAccessFile.readFully(bytes);
        return bytes;
    }

    /**
     * 获取mp4文件中某个字段的值
     *
     * @param randomAccessFile RandomAccessFile
     * @param size             字段占的字节数
     * @throws IOException
     */
    @SuppressWarnings("unchecked")
    private static <T extends Number> T getValue(RandomAccessFile randomAccessFile, int size) throws IOException {
        // The bytes are placed at the start of an 8-byte big-endian buffer and read back with an
        // absolute get.
        ByteBuffer byteBuffer = ByteBuffer.allocate(8);
        byte[] bytes = new byte[size];
        randomAccessFile.readFully(bytes);
        byteBuffer.put(bytes);
        if (1 == size) {
            return (T) Byte.valueOf(byteBuffer.get(0));
        } else if (2 < size && 4 >= size) {
            // For 3 bytes the int read includes one trailing zero byte, which the unsigned shift
            // drops: flags 00 00 07 read as 0x00000700, then >>> 8 gives 7; for 4 bytes the shift
            // is 0.
            return (T) Integer.valueOf(byteBuffer.getInt(0) >>> (8 * (4 - size)));
        } else if (4 < size && 8 >= size) {
            // An 8-byte field comes back as a Long read from the whole buffer.
            return (T) Long.valueOf(byteBuffer.getLong(0));
        } else {
            return (T) Byte.valueOf((byte) 0);
        }
    }
}
