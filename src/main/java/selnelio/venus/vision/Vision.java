/*
 * Static native media helpers: video and audio info from a file, remuxing a video file and an
 * audio file into one output, a corner-pin array from a mask, and string decrypt.
 */
package selnelio.venus.vision;

import selnelio.venus.helper.AudioInfo;
import selnelio.venus.helper.VideoInfo;

public final class Vision {

    public static native String decrypt(String encodeStr);

    public static native float[] makeCornerPin(String maskPath, int width, int height);

    public static native VideoInfo getVideoInfo(String filepath);

    public static native AudioInfo getAudioInfo(String filepath);

    public static native void avRemux(String videoPath, String audioPath, String outPath);
}
