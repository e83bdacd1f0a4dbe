/*
 * Cancel message, type 17, whose header holds only the common fields and whose payload is always
 * empty. It carries no state beyond what the base class holds.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.AbstractProtocolMessage;

public class SMRecognitionCancel extends AbstractProtocolMessage {
    public static final byte TYPE = 17;

    public SMRecognitionCancel() {
        super(StreamMessageProtocolUtils.supportedVersion());
    }

    @Override
    public byte getMessageType() {
        return TYPE;
    }

    @Override
    protected byte[] preparePayload() {
        // Returns a new empty array on each call; no field feeds the payload.
        return new byte[0];
    }

    @Override
    public byte getHeaderLength() {
        return HEADER_LENGTH;
    }

    @Override
    protected int serializeHeaderInPlace(byte[] destinationBuffer, int startPosition) {
        int currentPositionInBuffer = startPosition;
        currentPositionInBuffer += this.serializeCommonHeaderFieldsInPlace(destinationBuffer, currentPositionInBuffer);
        // Returns the number of common-field bytes, since no further header field exists.
        return currentPositionInBuffer - startPosition;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + super.toString() + "]";
    }
}
