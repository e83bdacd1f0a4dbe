package pl.cymevex.core.audio;

/**
 * Format of the PCM audio that is captured and processed: sample rate, sample size, channels and
 * the size of a single read buffer. Durations are derived from byte counts.
 */
public interface IAudioSettings {

    int getSampleRate();

    /**
     * Size in bytes of a single buffer read from the audio stream.
     */
    int getBufferSize();

    int getBytesPerSample();

    int getRecorderChannelsCount();

    int getPlayerChannlesCount();

    /**
     * Bytes of recorded audio per second: sample rate * bytes per sample * recorder channels.
     */
    int getBytesPerSecond();

    /**
     * Duration of a buffer of {@link #getBufferSize()} bytes.
     */
    double getBufferDurationInSeconds();

    /**
     * Duration of recorded audio held in the given number of bytes.
     */
    double getBufferDurationInSeconds(int bufferSizeInBytes);
}
