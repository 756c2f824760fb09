/*
 * Callbacks a source posts to its event handler: prepared, failure with code and reason, exit, and
 * audio chunks.
 */
package third.asr.xunfei;

public interface SourceListener {

    void onSourcePrepared();

    void onSourceFailed(int code, String reason);

    void onSourceExit();

    void onRawBuffer(byte[] pcm, int position, int len);

    void onAudioRawBuffer(byte[] pcm, int sampleBits, int sampleRate);
}
