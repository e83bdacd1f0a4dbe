/*
 * Maps each phrase recognition outcome to a fixed one-byte code and back, so the status can travel
 * in binary messages.
 */
package pl.cymevex.core.communication.messages.recognition;

public enum PhraseRecognitionStatus {
    RECOGNITION_STARTED_IMMEDIATELY((byte) 1),
    ENQUEUED((byte) 2),
    REJECTED_AS_NO_RECOGNITION_THREAD_AVAILABLE((byte) 3),
    ERROR((byte) 4);
    PhraseRecognitionStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Scans all constants for a matching code; any byte other than 1 to 4 throws
     * IllegalArgumentException instead of returning null.
     */
    public static PhraseRecognitionStatus fromByte(byte code) {
        for (PhraseRecognitionStatus enumValue : values()) {
            if (enumValue.getCode() == code) {
                return enumValue;
            }
        }
        throw new IllegalArgumentException(String.format("'%s' is not proper code of %s", code,
                PhraseRecognitionStatus.class.getSimpleName()));
    }

    private byte code;
}
