package pl.cymevex.core.audio;

/**
 * Plain Java audio settings (no Android dependencies), e.g. for Java Sound capture. Defaults are
 * 44.1 kHz, mono, 16-bit PCM with a 4096-byte buffer.
 */
public class StandardAudioSettings extends AbstractAudioSettings {

    public static final int DEFAULT_SAMPLERATE = 44100;

    public static final int DEFAULT_BYTES_PER_SAMPLE = 2;

    public static final int DEFAULT_CHANNELS_COUNT = 1;

    public static final int DEFAULT_BUFFER_SIZE = 4096;

    private final int sampleRate;

    private final int bytesPerSample;

    private final int channelsCount;

    private final int bufferSize;

    public StandardAudioSettings() {
        this(DEFAULT_SAMPLERATE, DEFAULT_BYTES_PER_SAMPLE, DEFAULT_CHANNELS_COUNT, DEFAULT_BUFFER_SIZE);
    }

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
