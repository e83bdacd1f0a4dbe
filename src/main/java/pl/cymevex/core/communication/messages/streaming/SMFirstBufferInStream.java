/*
 * Message type 12, carrying the first audio buffer of a stream. It extends the abstract audio
 * class directly, so it repeats the header-length, header-writing and toString code itself.
 */
package pl.cymevex.core.communication.messages.streaming;

public class SMFirstBufferInStream extends AbstractStreamMessageWithAudioBuffer implements ISMWithAudioBuffer {
    public static final byte TYPE = 12;

    public SMFirstBufferInStream() {
        super(StreamMessageProtocolUtils.supportedVersion());
    }

    @Override
    public byte getMessageType() {
        return TYPE;
    }

    @Override
    public byte getHeaderLength() {
        return HEADER_LENGTH;
    }

    @Override
    protected int serializeHeaderInPlace(byte[] destinationBuffer, int startPosition) {
        int currentPositionInBuffer = startPosition;
        currentPositionInBuffer += this.serializeCommonHeaderFieldsInPlace(destinationBuffer, currentPositionInBuffer);
        // The bytes written are the common header fields only, with no type-specific fields after
        // them.
        return currentPositionInBuffer - startPosition;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + super.toString() + "]";
    }
}
