package third.rtcapm;

public class AudioAPMUtils {

    static {
        // The native library has to be loaded before any call to audioProcessing.
        System.loadLibrary("audio-encoder");
    }

    // Native audio processing of inputPath into outPath.
    public static native int audioProcessing(
            String inputPath, String outPath, int noiseLevel, int noiseLatency);

}
