/*
 * Holds one fixed PCM format given at construction, from which AbstractAudioSettings derives bytes
 * per second and buffer durations through these getters. A single channel count answers both the
 * recorder and the player channel getters.
 */
package pl.cymevex.core.audio;

/**
 * Plain Java audio settings (no Android dependencies), e.g. for Java Sound capture.
 */
public class StandardAudioSettings extends AbstractAudioSettings {

    private final int sampleRate;

    private final int bytesPerSample;

    private final int channelsCount;

    private final int bufferSize;

    /**
     * Nothing is checked here: a zero sample rate, sample size or channel count makes
     * getBytesPerSecond zero, and the inherited duration division then gives Infinity, or NaN for
     * a zero buffer.
     */
    public StandardAudioSettings(int sampleRate, int bytesPerSample, int channelsCount, int bufferSize) {
        this.sampleRate = sampleRate;
        this.bytesPerSample = bytesPerSample;
        this.channelsCount = channelsCount;
        this.bufferSize = bufferSize;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public int getBufferSize() {
        return bufferSize;
    }

    @Override
    public int getBytesPerSample() {
        return bytesPerSample;
    }

    /**
     * E.g. 2 bytes per sample gives 16 bits, the same value PcmToWavConverter computes for the WAV
     * header from getBytesPerSample.
     */
    public int getBitsPerSample() {
        return bytesPerSample * 8;
    }

    /**
     * The same channel count is used for recording and playing.
     */
    public int getChannelsCount() {
        return channelsCount;
    }

    @Override
    public int getRecorderChannelsCount() {
        return channelsCount;
    }

    @Override
    public int getPlayerChannlesCount() {
        return channelsCount;
    }
}
