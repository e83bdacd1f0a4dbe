package pl.cymevex.core.audio;

/**
 * Derives byte rate and buffer durations from the format values supplied by subclasses.
 */
public abstract class AbstractAudioSettings implements IAudioSettings {

    /**
     * E.g. 16 kHz, 16-bit mono gives 32000 bytes per second.
     */
    @Override
    public int getBytesPerSecond() {
        return getSampleRate() * getBytesPerSample() * getRecorderChannelsCount();
    }

    @Override
    public double getBufferDurationInSeconds() {
        return getBufferDurationInSeconds(getBufferSize());
    }

    @Override
    public double getBufferDurationInSeconds(int bufferSizeInBytes) {
        return (double) bufferSizeInBytes / getBytesPerSecond();
    }
}
