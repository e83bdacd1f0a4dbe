package pl.cymevex.core.communication.messages.streaming;

/**
 * Interface of a message with audio bytes as a part of its payload
 */
public interface ISMWithAudioBuffer {
    /**
     * May return null if no audio was ever set.
     */
    byte[] getAudioBuffer();
}
