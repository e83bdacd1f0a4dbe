/*
 * Holds a verification outcome (type 54). The header is the common fields plus one result-type
 * code byte, and the payload layout depends on that type. OK yields 25 bytes: the accepted flag
 * followed by three big-endian doubles. SAMPLE_TOO_SHORT yields the 8-byte sample length.
 * OTHER_ERROR and BUILDING_MODEL_IN_PROGRESS yield the single byte 1, and any other type yields
 * null. resultType must be set before serializing, because both preparePayload and
 * serializeHeaderInPlace dereference it.
 */
package pl.cymevex.core.communication.messages.verification;

import pl.cymevex.commons.misc.BytesConverter;
import pl.cymevex.core.communication.messages.AbstractProtocolMessageWithIndex;

/**
 * Message containing the verification result.
 * 
 */

public class VMVerificationResult extends AbstractProtocolMessageWithIndex {

    public static final byte TYPE = 54;

    // common header fields + resultType (1)
    public static final byte HEADER_LENGTH = 12;


    /**
     * Drives both the header code byte and the payload layout. A switch on a null enum throws
     * NullPointerException.
     */
    private VerificationResultType resultType;
    /**
     * The boxed values may stay unset. Only the payload variants that write them rely on them: OK
     * uses all three, and SAMPLE_TOO_SHORT uses only the sample length.
     */
    private Double sampleLengthInSeconds;
    /**
     * Reaches the wire only in the OK payload, as byte 0 holding 1 for true or 0 for false.
     */
    private boolean isAccepted;
    private Double firstTypeProbablility;
    private Double secondTypeProbablility;

    public VMVerificationResult() {
        super(VerificationProtocolUtils.supportedVersion());
    }

    @Override
    public byte getMessageType() {
        return TYPE;
    }

    // serialization

    @Override
    public byte getHeaderLength() {
        return HEADER_LENGTH;
    }

    @Override
    protected byte[] preparePayload() {
        byte[] payload;

        switch (resultType) {
        case OK:
            payload = preparePayloadForOkResult();
            break;
        case SAMPLE_TOO_SHORT:
            payload = preparePayloadForSampleTooShortResult();
            break;
        case OTHER_ERROR:
            payload = preparePayloadForOtherResult();
            break;
        // Shares the one-byte payload with OTHER_ERROR. The header's result-type code is what
        // tells the two apart.
        case BUILDING_MODEL_IN_PROGRESS:
            payload = preparePayloadForOtherResult();
            break;
        default:
            // Any constant not listed above ends up here and produces no payload bytes.
            payload = null;
            break;
        }

        return payload;
    }

    /**
     * Prepare payload for OK result.
     * <p>
     * Layout (25 bytes): byte [0] is the {@link #isAccepted} flag, followed by
     * three 8-byte big-endian doubles: first type probability [1..8], second type
     * probability [9..16] and sample length in seconds [17..24].
     * 
     * @return payload bytes
     */
    protected byte[] preparePayloadForOkResult() {
        // One flag byte plus three 8-byte doubles: 1 + 3 × 8 = 25.
        final int payloadLength = 25;
        final byte[] result = new byte[payloadLength];

        // accepted - serialized as byte at [0]
        result[0] = isAccepted ? (byte) 1 : (byte) 0;

        // 8-byte doubles
        BytesConverter.doubleToBytesBigEndianInPlace(firstTypeProbablility, result, 1, 1 + 8 - 1);
        // Each double starts 8 bytes after the previous one: 1, then 9, then 17. The last one ends
        // at index 24, the final byte of the array.
        BytesConverter.doubleToBytesBigEndianInPlace(secondTypeProbablility, result, 9, 9 + 8 - 1);
        BytesConverter.doubleToBytesBigEndianInPlace(sampleLengthInSeconds, result, 17, 17 + 8 - 1);

        return result;
    }
    
    private byte[] preparePayloadForSampleTooShortResult() {
        final byte[] result = new byte[8];
        // The sample length fills the whole 8-byte array, indices 0 through 7.
        BytesConverter.doubleToBytesBigEndianInPlace(sampleLengthInSeconds, result, 0, 0 + 8 - 1);
        return result;
    }
    
    /**
     * The byte holds no field values; it is the same for both result types that use it.
     */
    private byte[] preparePayloadForOtherResult() {
        // just one byte
        return new byte[] {1};
    }

    @Override
    protected int serializeHeaderInPlace(byte[] destinationBuffer, final int startPosition) {
        int currentPositionInBuffer = startPosition;
        // The result-type code byte goes right after the bytes the common-field helper reports
        // writing.
        currentPositionInBuffer += serializeCommonHeaderFieldsInPlace(destinationBuffer, startPosition);


        // 1 byte - result type
        destinationBuffer[currentPositionInBuffer] = resultType.getCode();

        // Returns the common-field count plus 1. HEADER_LENGTH of 12 thus allots 11 bytes to the
        // common fields of this message kind.
        return currentPositionInBuffer + 1 - startPosition;
    }

    // getters & setters

    /**
     * Encodes result type.
     * 
     * @return result type
     */
    public VerificationResultType getResultType() {
        return resultType;
    }

    public void setResultType(final VerificationResultType resultType) {
        this.resultType = resultType;
    }

    /**
     * Length of the sample in seconds.
     * 
     * @return sample length in seconds
     */
    public Double getSampleLengthInSeconds() {
        return sampleLengthInSeconds;
    }

    public void setSampleLengthInSeconds(final Double sampleLengthInSeconds) {
        this.sampleLengthInSeconds = sampleLengthInSeconds;
    }



    public boolean isAccepted() {
		return isAccepted;
	}

	public void setAccepted(boolean isAccepted) {
		this.isAccepted = isAccepted;
	}

	/**
     * First type probability.
     * 
     * @return first type probability
     */
    public Double getFirstTypeProbablility() {
        return firstTypeProbablility;
    }

    public void setFirstTypeProbablility(final Double firstTypeProbablility) {
        this.firstTypeProbablility = firstTypeProbablility;
    }
    
    public Double getSecondTypeProbablility() {
		return secondTypeProbablility;
	}

	public void setSecondTypeProbablility(Double secondTypeProbablility) {
		this.secondTypeProbablility = secondTypeProbablility;
	}

	// hashCode and equals

    

    @Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((firstTypeProbablility == null) ? 0 : firstTypeProbablility.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (isAccepted ? 1231 : 1237);
		result = prime * result + ((resultType == null) ? 0 : resultType.hashCode());
		result = prime * result + ((sampleLengthInSeconds == null) ? 0 : sampleLengthInSeconds.hashCode());
		result = prime * result + ((secondTypeProbablility == null) ? 0 : secondTypeProbablility.hashCode());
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
		VMVerificationResult other = (VMVerificationResult) obj;
		// The comparisons are null-safe: two unset values count as equal, but unset and set do
		// not.
		if (firstTypeProbablility == null) {
			if (other.firstTypeProbablility != null)
				return false;
		} else if (!firstTypeProbablility.equals(other.firstTypeProbablility))
			return false;
		if (isAccepted != other.isAccepted)
			return false;
		// Enum constants are singletons, so comparing by reference is enough here.
		if (resultType != other.resultType)
			return false;
		if (sampleLengthInSeconds == null) {
			if (other.sampleLengthInSeconds != null)
				return false;
		} else if (!sampleLengthInSeconds.equals(other.sampleLengthInSeconds))
			return false;
		if (secondTypeProbablility == null) {
			if (other.secondTypeProbablility != null)
				return false;
		} else if (!secondTypeProbablility.equals(other.secondTypeProbablility))
			return false;
		return true;
	}

	// toString

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName()).append(" [");
        builder.append(super.toString());
        builder.append(", resultType=").append(resultType);
        builder.append(", isAccepted=").append(isAccepted);
        builder.append(", firstTypeProbablility=").append(firstTypeProbablility);
        builder.append(", secondTypeProbablility=").append(secondTypeProbablility);
        builder.append(", sampleLengthInSeconds=").append(sampleLengthInSeconds);
        builder.append("]");
        return builder.toString();
    }

}
