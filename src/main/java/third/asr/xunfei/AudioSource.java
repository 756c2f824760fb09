/*
 * Contract for a PCM audio source: format settings and output file are read when start runs, then
 * stop or cancel end capture.
 */
package third.asr.xunfei;

public interface AudioSource {

    void setListener(SourceListener listener);

    void setPcmFile(String pcmFile);

    String getPcmFile();

    void setSampleRate(int sampleRate);

    void setChannels(int channels);

    void setSampleBits(int sampleBits);

    int getSampleRate();

    int getChannels();

    int getSampleBits();

    int getDuration();

    void start();

    void stop();

    void cancel();

    void release();
}
