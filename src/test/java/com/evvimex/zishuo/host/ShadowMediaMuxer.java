/*
 * Keeps each muxer's tracks and samples in memory, keyed by the id nativeSetup returns, and writes
 * the whole file only at nativeStop. The path travels from the constructor to nativeSetup through
 * a thread-local, because nativeSetup receives only the descriptor. Tracks must be added before
 * samples name their index. nativeRelease forgets the muxer, and anything not stopped by then is
 * never written.
 */
package com.evvimex.zishuo.host;

import android.media.MediaCodec;
import android.media.MediaMuxer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Host stand-in for what Robolectric lacks: android.media.MediaMuxer writing an MP4 container.
 * Robolectric's own muxer writes only the sample bytes; this one writes ftyp, mdat with the samples
 * as given and moov (mvhd, and a trak per added track, audio or video, with its format, timing and
 * sample tables), so readers of the file (the engine's media_probe) find its tracks and duration.
 * Registered for every run in robolectric.properties.
 */
@Implements(MediaMuxer.class)
public class ShadowMediaMuxer {

    /**
     * Set only while the real constructor runs. It is removed in finally, so a muxer opened
     * through a constructor that skips __constructor__ sees null and is written through its
     * descriptor.
     */
    private static final ThreadLocal<String> OPENING = new ThreadLocal<>();
    private static final Map<Long, Mp4> MUXERS = new ConcurrentHashMap<>();
    /**
     * Starts at 1, so the ids handed out are never 0.
     */
    private static final AtomicLong NEXT = new AtomicLong(1);

    /** One output file: the samples in the order written, and its tracks. */
    private static final class Mp4 {
        /**
         * Null when the path never reached nativeSetup; nativeStop then writes through fd instead.
         */
        final String path;
        final FileDescriptor fd;
        /**
         * Sample bytes back to back in write order; this becomes mdat's payload, and each sample's
         * offset indexes into it.
         */
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        final List<Track> tracks = new ArrayList<>();
        /**
         * From the orientation hint, applied only to video tracks' tkhd matrix.
         */
        int degrees;

        Mp4(String path, FileDescriptor fd) {
            this.path = path;
            this.fd = fd;
        }
    }

    /**
     * One added track: the format keys as nativeAddTrack got them, and a record per written
     * sample.
     */
    private static final class Track {
        final Map<String, Object> format = new HashMap<>();
        final List<long[]> samples = new ArrayList<>(); // offset in data, size, time (us), flags

        /**
         * With no mime key this is the text "null", so the track counts as video.
         */
        String mime() {
            return String.valueOf(format.get("mime"));
        }

        boolean audio() {
            return mime().startsWith("audio/");
        }

        int integer(String key) {
            Object v = format.get(key);
            return v instanceof Number ? ((Number) v).intValue() : 0;
        }

        byte[] bytes(String key) {
            Object v = format.get(key);
            if (!(v instanceof ByteBuffer)) return new byte[0];
            // A duplicate, so reading never moves the stored buffer and a second call returns the
            // same bytes.
            ByteBuffer b = ((ByteBuffer) v).duplicate();
            byte[] out = new byte[b.remaining()];
            b.get(out);
            return out;
        }

        /** Time from each sample to the next; the last lasts as long as the one before it. */
        long[] durations() {
            // Times 0, 33000 and 66000 give 33000 each; a single sample gets 0, and a backwards
            // step is clamped to 0.
            long[] d = new long[samples.size()];
            for (int i = 0; i + 1 < d.length; i++) d[i] = Math.max(0, samples.get(i + 1)[2] - samples.get(i)[2]);
            if (d.length > 1) d[d.length - 1] = d[d.length - 2];
            return d;
        }

        long duration() {
            long sum = 0;
            for (long d : durations()) sum += d;
            return sum;
        }
    }

    @RealObject
    private MediaMuxer realMuxer;

    /** The real constructor opens the file and hands its descriptor to nativeSetup, which keeps the path. */
    @Implementation
    protected void __constructor__(String path, int format) throws IOException {
        OPENING.set(path);
        try {
            Shadow.invokeConstructor(MediaMuxer.class, this.realMuxer, ClassParameter.from(String.class, path),
                    ClassParameter.from(int.class, format));
        } finally {
            OPENING.remove();
        }
    }

    @Implementation
    protected static long nativeSetup(FileDescriptor fd, int format) {
        long id = NEXT.getAndIncrement();
        MUXERS.put(id, new Mp4(OPENING.get(), fd));
        return id;
    }

    @Implementation
    protected static int nativeAddTrack(long id, String[] keys, Object[] values) {
        Mp4 mp4 = MUXERS.get(id);
        Track track = new Track();
        for (int i = 0; i < keys.length; i++) track.format.put(keys[i], values[i]);
        mp4.tracks.add(track);
        // The index returned is the trackIndex later writes pass; the moov track ID is this plus
        // one.
        return mp4.tracks.size() - 1;
    }

    @Implementation
    protected static void nativeSetOrientationHint(long id, int degrees) {
        MUXERS.get(id).degrees = degrees;
    }

    @Implementation
    protected static void nativeWriteSampleData(long id, int trackIndex, ByteBuffer buffer, int offset, int size,
                                                long presentationTimeUs, int flags) {
        Mp4 mp4 = MUXERS.get(id);
        // clear() lifts the caller's position and limit, so the read starts at the absolute offset
        // without moving the caller's buffer.
        ByteBuffer b = buffer.duplicate();
        b.clear();
        b.position(offset);
        byte[] sample = new byte[size];
        b.get(sample);
        Track track = mp4.tracks.get(trackIndex);
        if ((flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            // codec-specific data given as a sample (an encoder's first output): the track's format takes it
            track.format.put(track.format.containsKey("csd-0") ? "csd-1" : "csd-0", ByteBuffer.wrap(sample));
            return;
        }
        // The offset is data's size before this write, which is where the sample's bytes begin.
        track.samples.add(new long[]{mp4.data.size(), size, presentationTimeUs, flags});
        mp4.data.write(sample, 0, size);
    }

    @Implementation
    protected static void nativeStop(long id) {
        Mp4 mp4 = MUXERS.get(id);
        try (OutputStream out = mp4.path != null ? new FileOutputStream(mp4.path) : new FileOutputStream(mp4.fd)) {
            byte[] ftyp = box("ftyp", concat("isom".getBytes(StandardCharsets.US_ASCII), u32(512),
                    "isomiso2mp41".getBytes(StandardCharsets.US_ASCII)));
            // The first sample byte's file offset: ftyp is 8 + 4 + 4 + 12 = 28 bytes, and the mdat
            // header adds 8, giving 36.
            long mdatData = ftyp.length + 8;
            out.write(ftyp);
            out.write(u32(8 + mp4.data.size()));
            out.write("mdat".getBytes(StandardCharsets.US_ASCII));
            mp4.data.writeTo(out);
            out.write(moov(mp4, mdatData));
        } catch (IOException e) {
            // The native signature cannot throw IOException, so it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static void nativeRelease(long id) {
        MUXERS.remove(id);
    }

    // ---------------------------------------------------------------- boxes

    private static byte[] moov(Mp4 mp4, long mdatData) throws IOException {
        long ms = 0;
        // Rounded up to milliseconds over the longest track, so 1,000,500 us gives 1001 in mvhd's
        // 1000 timescale.
        for (Track t : mp4.tracks) ms = Math.max(ms, (t.duration() + 999) / 1000);
        ByteArrayOutputStream moov = new ByteArrayOutputStream();
        moov.write(box("mvhd", concat(u32(0), u32(0), u32(0), u32(1000), u32(ms), u32(0x10000), u16(0x100),
                new byte[10], matrix(0), new byte[24], u32(mp4.tracks.size() + 1))));
        for (int i = 0; i < mp4.tracks.size(); i++) moov.write(trak(mp4, mp4.tracks.get(i), i + 1, mdatData));
        return box("moov", moov.toByteArray());
    }

    private static byte[] trak(Mp4 mp4, Track t, int id, long mdatData) throws IOException {
        boolean audio = t.audio();
        long us = t.duration();
        int width = audio ? 0 : t.integer("width"), height = audio ? 0 : t.integer("height");
        // tkhd's duration is in the movie's milliseconds, and width and height are 16.16 fixed
        // point, so 544 is written as 544 << 16.
        byte[] tkhd = box("tkhd", concat(u32(3), u32(0), u32(0), u32(id), u32(0), u32((us + 999) / 1000), new byte[8],
                u16(0), u16(0), u16(audio ? 0x100 : 0), u16(0), matrix(audio ? 0 : mp4.degrees),
                u32((long) width << 16), u32((long) height << 16)));
        // The media timescale is 1,000,000, so the microsecond sum goes in as is.
        byte[] mdhd = box("mdhd", concat(u32(0), u32(0), u32(0), u32(1000000), u32(us), u16(0x55c4), u16(0)));
        byte[] hdlr = box("hdlr", concat(u32(0), u32(0), (audio ? "soun" : "vide").getBytes(StandardCharsets.US_ASCII),
                new byte[12], (audio ? "SoundHandler\0" : "VideoHandler\0").getBytes(StandardCharsets.US_ASCII)));
        byte[] header = audio ? box("smhd", new byte[8]) : box("vmhd", concat(u32(1), new byte[8]));
        // One url entry with flag 1, meaning the samples are in this same file.
        byte[] dinf = box("dinf", box("dref", concat(u32(0), u32(1), box("url ", u32(1)))));
        byte[] minf = box("minf", concat(header, dinf, stbl(t, mdatData)));
        return box("trak", concat(tkhd, box("mdia", concat(mdhd, hdlr, minf))));
    }

    private static byte[] stbl(Track t, long mdatData) throws IOException {
        int n = t.samples.size();
        // stts: runs of equal durations
        ByteArrayOutputStream runs = new ByteArrayOutputStream();
        int count = 0;
        long[] d = t.durations();
        // Durations 33, 33, 33, 34 become runs (3, 33) and (1, 34), with count 2.
        for (int i = 0; i < n; ) {
            int j = i;
            while (j < n && d[j] == d[i]) j++;
            runs.write(concat(u32(j - i), u32(d[i])));
            count++;
            i = j;
        }
        ByteArrayOutputStream sizes = new ByteArrayOutputStream(), offsets = new ByteArrayOutputStream(),
                keys = new ByteArrayOutputStream();
        int keyCount = 0;
        for (int i = 0; i < n; i++) {
            long[] s = t.samples.get(i);
            sizes.write(u32(s[1]));
            // Absolute file offsets; with one sample per chunk, each sample gets its own chunk
            // offset.
            offsets.write(u32(mdatData + s[0]));
            if ((s[3] & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                // Sample numbers in stss count from 1.
                keys.write(u32(i + 1));
                keyCount++;
            }
        }
        // stss is left out for audio and when every sample is a key frame; an empty track also
        // takes this path.
        byte[] stss = t.audio() || keyCount == n ? new byte[0] : box("stss", concat(u32(0), u32(keyCount), keys.toByteArray()));
        return box("stbl", concat(
                box("stsd", concat(u32(0), u32(1), sampleEntry(t))),
                box("stts", concat(u32(0), u32(count), runs.toByteArray())),
                stss,
                box("stsc", concat(u32(0), u32(1), u32(1), u32(1), u32(1))),   // one sample per chunk
                box("stsz", concat(u32(0), u32(0), u32(n), sizes.toByteArray())),
                box("stco", concat(u32(0), u32(n), offsets.toByteArray()))));
    }

    private static byte[] sampleEntry(Track t) {
        String mime = t.mime();
        // Six reserved bytes, then data reference index 1, which points at the single dref entry.
        byte[] base = concat(new byte[6], u16(1));
        if (t.audio()) {
            int rate = t.integer("sample-rate"), channels = t.integer("channel-count");
            byte[] entry = concat(base, new byte[8], u16(channels), u16(16), u16(0), u16(0), u32((long) rate << 16));
            // AMR gets a bare samr entry, with no esds.
            if (mime.equals("audio/3gpp")) return box("samr", entry);
            // esds: ES descriptor > decoder config (AAC, audio stream) > the codec-specific data
            byte[] csd = t.bytes("csd-0");
            byte[] specific = descriptor(5, csd);
            byte[] config = descriptor(4, concat(new byte[]{0x40, 0x15, 0, 0, 0}, u32(t.integer("bitrate")),
                    u32(t.integer("bitrate")), specific));
            byte[] es = descriptor(3, concat(u16(1), new byte[]{0}, config, descriptor(6, new byte[]{2})));
            return box("mp4a", concat(entry, box("esds", concat(u32(0), es))));
        }
        byte[] entry = concat(base, new byte[16], u16(t.integer("width")), u16(t.integer("height")),
                u32(0x480000), u32(0x480000), u32(0), u16(1), new byte[32], u16(0x18), u16(0xffff));
        if (mime.equals("video/avc")) {
            List<byte[]> units = units(concat(t.bytes("csd-0"), t.bytes("csd-1")));
            byte[] sps = new byte[0], pps = new byte[0];
            for (byte[] u : units) {
                // NAL types 7 and 8 are read from the low five bits of the first byte; when
                // several match, the last one wins.
                if (u.length > 0 && (u[0] & 0x1f) == 7) sps = u;
                if (u.length > 0 && (u[0] & 0x1f) == 8) pps = u;
            }
            // avcC copies its profile and level bytes from sps[1..3], so a shorter SPS leaves avc1
            // with no config box.
            byte[] avcc = sps.length < 4 ? new byte[0] : box("avcC", concat(new byte[]{1, sps[1], sps[2], sps[3], (byte) 0xff,
                    (byte) 0xe1}, u16(sps.length), sps, new byte[]{1}, u16(pps.length), pps));
            return box("avc1", concat(entry, avcc));
        }
        // HEVC and any other video mime get an entry with no codec config box.
        return box(mime.equals("video/hevc") ? "hvc1" : "mp4v", entry);
    }

    /** The NAL units of Annex B data (each after a 00 00 01 start code). */
    private static List<byte[]> units(byte[] b) {
        List<Integer> starts = new ArrayList<>();
        for (int i = 0; i + 2 < b.length; i++) {
            if (b[i] == 0 && b[i + 1] == 0 && b[i + 2] == 1) starts.add(i + 3);
        }
        List<byte[]> units = new ArrayList<>();
        for (int k = 0; k < starts.size(); k++) {
            // For 00 00 00 01 67 AA 00 00 00 01 68 BB, the starts are 4 and 10, so the first unit
            // runs from 4 to 7.
            int from = starts.get(k), to = k + 1 < starts.size() ? starts.get(k + 1) - 3 : b.length;
            while (to > from && k + 1 < starts.size() && b[to - 1] == 0) to--;  // the next start code's leading zero
            byte[] u = new byte[to - from];
            System.arraycopy(b, from, u, 0, u.length);
            units.add(u);
        }
        return units;
    }

    private static byte[] descriptor(int tag, byte[] body) {
        // The size takes four bytes with the continuation bit set on the first three, and the last
        // byte holds body.length's low 8 bits.
        return concat(new byte[]{(byte) tag, (byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) body.length}, body);
    }

    private static byte[] matrix(int degrees) {
        // 16.16 fixed point; any angle other than 90, 180 or 270 gives the identity.
        int a = 0x10000, b = 0, c = 0, d = 0x10000;
        if (degrees == 90) { a = 0; b = 0x10000; c = -0x10000; d = 0; }
        else if (degrees == 180) { a = -0x10000; d = -0x10000; }
        else if (degrees == 270) { a = 0; b = -0x10000; c = 0x10000; d = 0; }
        // The last value is w = 1 in 2.30 fixed point.
        return concat(u32(a), u32(b), u32(0), u32(c), u32(d), u32(0), u32(0), u32(0), u32(0x40000000));
    }

    private static byte[] box(String type, byte[] body) {
        // A box's size counts its own 8-byte header.
        return concat(u32(8 + body.length), type.getBytes(StandardCharsets.US_ASCII), body);
    }

    private static byte[] u32(long v) {
        // Big-endian low 32 bits, so negative matrix entries come out in two's complement.
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static byte[] u16(int v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }
}
