/*
 * Represents the verification training operation-result message and writes its wire form. The
 * header holds the common fields followed by one result-code byte. The payload holds the sample
 * length as an 8-byte big-endian double, optionally followed by trimmed UTF-8 JSON.
 * VTMOperationResultParser reads the header and the first 8 payload bytes back.
 */
package pl.cymevex.core.communication.messages.verification.training;

import pl.cymevex.commons.misc.BytesConverter;
import pl.cymevex.core.communication.messages.AbstractProtocolMessageWithIndex;
import pl.cymevex.core.recognizer.common.StringEncoding;

public class VTMOperationResult extends AbstractProtocolMessageWithIndex {

    /**
     * Type byte that VTMOperationResultParser.canParse, and therefore the classification strategy,
     * match against.
     */
    public static final byte TYPE = 0x40;

    /**
     * Reported through getHeaderLength; serializeHeaderInPlace writes the common fields first and
     * the result code right after them.
     */
    public static final byte HEADER_LENGTH = 12;

    /**
     * Defaults to OK, so a message built without withResult still serializes a defined code.
     */
    private VerificationTrainingOperationResult result = VerificationTrainingOperationResult.OK;

    /**
     * Null is allowed here but goes out as 0.0 seconds.
     */
    private Double sampleLengthInSeconds;

    private String json;

    public VTMOperationResult() {
        super(VerificationTrainingProtocolUtils.supportedVersion());
    }

    @Override
    public byte getMessageType() {
        return TYPE;
    }

    @Override
    protected byte[] preparePayload() {
        // Writes the 0 back into the field, so after serialization the getter returns 0.0 instead
        // of null, and equals and hashCode change with it.
        sampleLengthInSeconds = sampleLengthInSeconds == null ? 0 : sampleLengthInSeconds;

        byte[] payload;
        // An empty string counts as no JSON, which gives a payload of exactly 8 bytes.
        if(json == null || json.isEmpty()) {
            payload = new byte[8];
            // Fills payload bytes 0 through 7 with the double.
            BytesConverter.doubleToBytesBigEndianInPlace(sampleLengthInSeconds, payload, 0, 7);
        } else {
            // Trimming happens before the length is taken. JSON of only spaces becomes 0 bytes,
            // giving an 8-byte payload. A 7-byte object such as {"a":1} gives 15 bytes, with the
            // JSON starting at offset 8.
            byte[] jsonBytes = json.trim().getBytes(StringEncoding.UTF_8);
            payload = new byte[jsonBytes.length + 8];
            BytesConverter.doubleToBytesBigEndianInPlace(sampleLengthInSeconds, payload, 0, 7);
            System.arraycopy(jsonBytes, 0, payload, 8, jsonBytes.length);
        }

        return payload;
    }

    @Override
    public byte getHeaderLength() {
        return HEADER_LENGTH;
    }

    @Override
    protected int serializeHeaderInPlace(byte[] destinationBuffer, int startPosition) {
        int currentPositionInBuffer = startPosition;

        // The helper's return value is the number of bytes it wrote, and the result code goes
        // right after them.
        currentPositionInBuffer += serializeCommonHeaderFieldsInPlace(destinationBuffer, startPosition);
        destinationBuffer[currentPositionInBuffer] = result.getCode();
        currentPositionInBuffer++;

        // Returns the count of bytes written, not the end position.
        return currentPositionInBuffer - startPosition;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String msg) {
        this.json = msg;
    }

    public VerificationTrainingOperationResult getResult() {
        return result;
    }

    public void setResult(VerificationTrainingOperationResult result) {
        this.result = result;
    }

    public Double getSampleLengthInSeconds() {
        return sampleLengthInSeconds;
    }

    public void setSampleLengthInSeconds(Double sampleLengthInSeconds) {
        this.sampleLengthInSeconds = sampleLengthInSeconds;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((json == null) ? 0 : json.hashCode());
        result = prime * result + ((this.result == null) ? 0 : this.result.hashCode());
        result = prime * result + ((sampleLengthInSeconds != null) ? sampleLengthInSeconds.hashCode() : 0);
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
        VTMOperationResult other = (VTMOperationResult) obj;
        if (json == null) {
            if (other.json != null)
                return false;
        } else if (!json.equals(other.json))
            return false;
        if (result != other.result)
            return false;
        // Double.equals treats null and 0.0 as different, so a message compared before and after
        // preparePayload may no longer be equal.
        if (sampleLengthInSeconds == null ? other.sampleLengthInSeconds != null
                : !sampleLengthInSeconds.equals(other.sampleLengthInSeconds))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + super.toString() + "result=" + result.name() + ", " +
                "length=" + sampleLengthInSeconds + " s, json=" + json + "]";
    }

}
