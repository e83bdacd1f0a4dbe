/*
 * Error message, type 15. Its header adds a one-byte error code after the common fields, and its
 * payload is the text encoded as UTF-8. Both error type and text take part in equality, hashing
 * and toString.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.AbstractProtocolMessage;
import pl.cymevex.core.recognizer.common.RecognitionErrorType;
import pl.cymevex.core.recognizer.common.StringEncoding;

public class SMRecognitionError extends AbstractProtocolMessage {
    /**
     * Hides the inherited header length; getHeaderLength returns this value for error messages.
     */
    public static final byte HEADER_LENGTH = 8;
    public static final byte TYPE = 15;
    private RecognitionErrorType errorType;
    private String json;

    public SMRecognitionError() {
        super(StreamMessageProtocolUtils.supportedVersion());
    }

    @Override
    public byte getMessageType() {
        return TYPE;
    }

    @Override
    protected byte[] preparePayload() {
        // Null text gives an empty payload. Otherwise the text is UTF-8 encoded, so the length
        // counts bytes, not characters: "é" becomes two bytes.
        return json == null ? new byte[0] : json.getBytes(StringEncoding.UTF_8);
    }

    @Override
    public byte getHeaderLength() {
        return HEADER_LENGTH;
    }

    @Override
    protected int serializeHeaderInPlace(byte[] destinationBuffer, int startPosition) {
        int currentPositionInBuffer = startPosition;
        currentPositionInBuffer += this.serializeCommonHeaderFieldsInPlace(destinationBuffer, currentPositionInBuffer);
        // The error code goes directly after the common fields, which is the position the parser
        // reads it from, so both must keep this order.
        destinationBuffer[currentPositionInBuffer] = errorType.getCode();
        currentPositionInBuffer++;
        // Example: if the common fields take k bytes from startPosition, the code lands at
        // startPosition + k and the method returns k + 1.
        return currentPositionInBuffer - startPosition;
    }

    public RecognitionErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(RecognitionErrorType errotType) {
        this.errorType = errotType;
    }

    public String getJson() {
        return json;
    }

    public void setJSON(String msg) {
        this.json = msg;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + errorType.hashCode();
        result = prime * result + ((json == null) ? 0 : json.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        SMRecognitionError other = (SMRecognitionError) obj;
        // Error types are compared by identity with !=, not by equals.
        if (errorType != other.errorType)
            return false;
        if (json == null) {
            if (other.json != null)
                return false;
        }
        else if (!json.equals(other.json))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + super.toString() + ", errorType=" + errorType + ", json=" + json + "]";
    }
}
