/*
 * Builds a minimal MP4 in memory: a moov box holding one version-0 mvhd box with timescale 600 and
 * duration 600. It writes this to a temporary file, asks Mp4Parser.modifyDuration for 5000 ms, and
 * reads the duration field back.
 */
package com.selnelio.tools.media;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/**
 * modifyDuration rewrites the movie header's duration in the file's own timescale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Mp4ParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void durationIsWrittenInTheMovieTimescale() throws Exception {
        ByteBuffer mvhd = ByteBuffer.allocate(108);
        mvhd.putInt(108).put("mvhd".getBytes("ascii"));
        mvhd.putInt(0);          // version 0, flags
        mvhd.putInt(0).putInt(0); // created, modified
        mvhd.putInt(600);        // timescale
        mvhd.putInt(600);        // duration: one second
        // Skips 52 bytes of rate, volume, reserved and matrix fields and 24 pre-defined bytes.
        // Only the next track id is left, which brings the box to its declared 108 bytes.
        mvhd.position(mvhd.position() + 52 + 24);
        mvhd.putInt(1);          // next track id: no tracks
        ByteBuffer file = ByteBuffer.allocate(8 + 108);
        file.putInt(8 + 108).put("moov".getBytes("ascii")).put(mvhd.array());
        File mp4 = tmp.newFile("a.mp4");
        Files.write(mp4.toPath(), file.array());

        Mp4Parser.modifyDuration(mp4.getPath(), 5000);

        try (RandomAccessFile in = new RandomAccessFile(mp4, "r")) {
            // Offset 28 is the 8-byte moov header, the 8-byte mvhd header, 4 bytes of version and
            // flags, 8 bytes of times and the 4-byte timescale, which lands on the duration field.
            in.seek(8 + 8 + 4 + 8 + 4);
            // 5000 ms at 600 units per second is 5000 * 600 / 1000 = 3000.
            assertEquals(3000, in.readInt());
        }
    }
}
