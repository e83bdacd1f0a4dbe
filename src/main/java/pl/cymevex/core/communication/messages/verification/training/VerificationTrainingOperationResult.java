/*
 * Verification training outcomes, each tied to one wire byte; getCode gives the byte for
 * serializing, and fromByte maps it back.
 */
package pl.cymevex.core.communication.messages.verification.training;

public enum VerificationTrainingOperationResult {

    OK((byte) 1),
    SPEAKER_ID_NOT_KNOWN((byte) 2),
    TOKEN_NOT_VALID((byte) 3);

    private byte code;

    private VerificationTrainingOperationResult(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Searches the values in order. For example, fromByte((byte) 2) returns SPEAKER_ID_NOT_KNOWN,
     * while 0 or any other unlisted byte throws IllegalArgumentException.
     */
    public static VerificationTrainingOperationResult fromByte(byte code) {
        for (VerificationTrainingOperationResult enumValue : values()) {
            if (enumValue.getCode() == code) {
                return enumValue;
            }
        }
        throw new IllegalArgumentException(String.format("'%s' is not proper code of %s", code,
                VerificationTrainingOperationResult.class.getSimpleName()));
    }

}
