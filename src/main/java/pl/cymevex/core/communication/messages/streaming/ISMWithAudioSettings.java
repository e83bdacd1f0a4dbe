package pl.cymevex.core.communication.messages.streaming;

/**
 * Interface of a message with audio settings
 */
public interface ISMWithAudioSettings {
    /**
     * Channel count and sample width fit in a byte each, while the rate needs an int.
     */
    byte getChannelsCount();
    int getSampleRate();
    byte getBytesPerSample();
}
