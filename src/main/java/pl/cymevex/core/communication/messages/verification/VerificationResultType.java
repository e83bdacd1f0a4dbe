/*
 * Maps each verification outcome to its one-byte wire code and back.
 */
package pl.cymevex.core.communication.messages.verification;

public enum VerificationResultType {
	/**
	 * The codes do not follow declaration order: OTHER_ERROR is 0x03 and
	 * BUILDING_MODEL_IN_PROGRESS is 0x04.
	 */
	OK((byte)0x01),
	SAMPLE_TOO_SHORT((byte)0x02),
	BUILDING_MODEL_IN_PROGRESS((byte)0x04),
	OTHER_ERROR((byte)0x03);

	private final byte code;
	
	private VerificationResultType(byte code) {
		this.code = code;
	}

	public byte getCode() {
		return code;
	}
	
	/**
	 * Searches the values linearly; a byte matching no constant, for example 0x05, throws
	 * IllegalArgumentException instead of returning null.
	 */
	public static VerificationResultType fromCode(byte code) {
		for (VerificationResultType e : VerificationResultType.values()) {
			if (e.getCode() == code) {
				return e;
			}
		}
		throw new IllegalArgumentException(String.format("'%d' is not proper code of %s",
				code, VerificationResultType.class.getSimpleName()));
	}
}
