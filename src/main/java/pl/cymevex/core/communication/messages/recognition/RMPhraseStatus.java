/*
 * Models the message that reports the recognition status for the client's last start-phrase
 * request. It has only the common header fields plus one status code byte, and its payload is
 * always empty. equals and hashCode build on the superclass versions and add the status.
 * RMPhraseStatusParser maps the status byte back to an enum value.
 */
package pl.cymevex.core.communication.messages.recognition;

import pl.cymevex.core.communication.messages.AbstractProtocolMessageWithIndex;

/**
 * During recognition process server-side component send this protocol message to inform the client on connection
 * code about status of recognition for it's last start phrase request.
 *
 */
public class RMPhraseStatus extends AbstractProtocolMessageWithIndex {

    /**
     * The status code is the only header byte beyond the common fields, which take the other 11 of
     * these 12 bytes.
     */
    public static final byte HEADER_LENGTH = 12;
    public static final byte TYPE = 0x06;

    // header fields
    private PhraseRecognitionStatus status;

    public RMPhraseStatus() {
        this(null);
    }

    public RMPhraseStatus(PhraseRecognitionStatus status) {
        super(RecognitionProtocolUtils.supportedVersion());
        this.status = status;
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
    protected byte[] preparePayload() {
        // The message carries no payload; all of its data sits in the header.
        return new byte[0];
    }

    @Override
    protected int serializeHeaderInPlace(byte[] destinationBuffer, int startPosition) {
        int currentPositionInBuffer = startPosition;
        currentPositionInBuffer += serializeCommonHeaderFieldsInPlace(destinationBuffer, startPosition);

        // status
        destinationBuffer[currentPositionInBuffer++] = status.getCode();

        // The status byte is written by calling getCode on the status, so the status must be
        // non-null when the message is serialized.
        return currentPositionInBuffer - startPosition;
    }

    public PhraseRecognitionStatus getStatus() {
        return status;
    }

    public void setStatus(PhraseRecognitionStatus status) {
        this.status = status;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((status == null) ? 0 : status.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(!super.equals(obj)) {
            return false;
        }
        if(getClass() != obj.getClass()) {
            return false;
        }
        RMPhraseStatus other = (RMPhraseStatus)obj;
        // Status is an enum, so comparing by identity is enough, and two null statuses count as
        // equal.
        if(status != other.status) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + super.toString() + ", status='" + this.status + "']";
    }
}
