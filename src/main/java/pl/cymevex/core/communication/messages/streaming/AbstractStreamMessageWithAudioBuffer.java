/*
 * Holds a raw audio byte array as the payload of a protocol message. Equality and hashing compare
 * the array by content, and toString shows only its length. Subclasses supply the message type and
 * the header layout.
 */
package pl.cymevex.core.communication.messages.streaming;

import java.util.Arrays;

import pl.cymevex.core.communication.messages.AbstractProtocolMessage;

public abstract class AbstractStreamMessageWithAudioBuffer extends AbstractProtocolMessage {
    public static final byte HEADER_LENGTH = AbstractProtocolMessage.HEADER_LENGTH;

    /**
     * Kept by reference: the setter stores the caller's array, so later writes to that array
     * change this message's payload.
     */
    protected byte[] audioBuffer;

    public AbstractStreamMessageWithAudioBuffer(byte supportedProtocolVersion) {
        super(supportedProtocolVersion);
    }

    public byte[] getAudioBuffer() {
        return audioBuffer;
    }

    public void setAudioBuffer(byte[] audioBuffer) {
        this.audioBuffer = audioBuffer;
    }

    @Override
    protected int serializeCommonHeaderFieldsInPlace(byte[] destinationBuffer, int startPosition) {
        return super.serializeCommonHeaderFieldsInPlace(destinationBuffer, startPosition);
    }

    @Override
    protected byte[] preparePayload() {
        // A null buffer goes out as an empty payload, yet equals still tells a null buffer apart
        // from an empty array.
        return audioBuffer != null ? audioBuffer : new byte[0];
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + Arrays.hashCode(audioBuffer);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // Comparing exact classes keeps messages of different stream kinds unequal even when their
        // buffers hold the same bytes.
        if (getClass() != obj.getClass())
            return false;
        AbstractStreamMessageWithAudioBuffer other = (AbstractStreamMessageWithAudioBuffer) obj;
        if (!Arrays.equals(audioBuffer, other.audioBuffer))
            return false;
        return true;
    }

    @Override
    public String toString() {
        String s = audioBuffer == null ? "audioBuffer=null" : String.format("audioBuffer=byte[%d]", audioBuffer.length);
        return String.format("%s, %s, ",
            super.toString(), s);
    }

}
