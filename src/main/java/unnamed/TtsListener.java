package unnamed;

/**
 * Events of one TtsSynthesizer run, each with the text that was given.
 */
public interface TtsListener {

    void onSynthesize(String input, byte[] data, int rate);

    void onError(String input, int code, String msg);

    void onStart(String input);

    void onFinish(String input, TtsResult res);
}
