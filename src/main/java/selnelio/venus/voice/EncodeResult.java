/*
 * Native encoder output: outSize bytes go to the muxer, and srcSize advances the timestamp count.
 */
package selnelio.venus.voice;

/**
 * 编码结果
 */
public final class EncodeResult {
    public int srcSize = 0;
    public int outSize = 0;
}
