/*
 * Holds one audio source's fixed properties: path, duration, channel count, sample rate and
 * bitrate. It prints them as a multi-line string through StringHelper and copies itself through
 * clone.
 */
package selnelio.venus.helper;

import unnamed.StringHelper;

public final class AudioInfo implements Cloneable{
    public final String path;
    public final int bitrate;
    public final int duration;
    public final int channels;
    public final int sampleRate;

    /**
     * The parameters come in the order duration, channels, sampleRate, bitrate, which differs from
     * the field order, so arguments must be passed by position with care.
     */
    public AudioInfo(String path, int duration, int channels, int sampleRate, int bitrate) {
        this.path = path;
        this.bitrate = bitrate;
        this.duration = duration;
        this.channels = channels;
        this.sampleRate = sampleRate;
    }

    /**
     * For audio that is not tied to a file, path is left as an empty string.
     */
    public AudioInfo(int duration, int channels, int sampleRate, int bitrate) {
        this.path = "";
        this.bitrate = bitrate;
        this.duration = duration;
        this.channels = channels;
        this.sampleRate = sampleRate;
    }

    @Override
    public String toString() {
        return StringHelper.appendIntString(StringHelper.newBuilder("AudioInfo [\npath = ")
                .append(path)
                .append("\nduration = ")
                .append(duration)
                .append("\nchannels = ")
                .append(channels)
                .append("\nsampleRate = ")
                .append(sampleRate)
                .append("\nbitrate = "), bitrate, "\n]");
    }

    @Override
    public AudioInfo clone() {
        try {
            // This succeeds because the class implements Cloneable; the copy is shallow and shares
            // the same path string.
            return (AudioInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return new AudioInfo(duration, sampleRate, channels, bitrate);
    }
}
