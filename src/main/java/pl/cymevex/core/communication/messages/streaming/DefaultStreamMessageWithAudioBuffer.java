/*
 * Base for stream audio messages whose header is only the common fields. It fixes the protocol
 * version to the supported one and writes no extra header bytes, so subclasses need to supply only
 * their message type.
 */
package pl.cymevex.core.communication.messages.streaming;

/**
 * Implementation of a few methods for message in stream with audio payload
 */
public abstract class DefaultStreamMessageWithAudioBuffer extends AbstractStreamMessageWithAudioBuffer implements ISMWithAudioBuffer {
    
    public DefaultStreamMessageWithAudioBuffer() {
        super(StreamMessageProtocolUtils.supportedVersion());
    }

    @Override
    public byte getHeaderLength() {
        return HEADER_LENGTH;
    }

    @Override
    protected int serializeHeaderInPlace(byte[] destinationBuffer, int startPosition) {
        int currentPositionInBuffer = startPosition;
        currentPositionInBuffer += this.serializeCommonHeaderFieldsInPlace(destinationBuffer, currentPositionInBuffer);
        // The count returned is just the number of common-field bytes, since nothing follows them
        // in this header.
        return currentPositionInBuffer - startPosition;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + super.toString() + "]";
    }
}
