/*
 * Maps each processing subject to a one-byte code and back.
 */
package pl.cymevex.core.recognizer;

public enum AudioProcessingSubject {
    PCM((byte) 1), AUDIO_FEATURES((byte) 101);

    private byte code;

    private AudioProcessingSubject(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Linear search over the constants; an unmatched code throws IllegalArgumentException naming
     * the code and the enum.
     */
    public static AudioProcessingSubject fromCode(byte code) {
        for (AudioProcessingSubject enumValue : AudioProcessingSubject.values()) {
            if (enumValue.getCode() == code) {
                return enumValue;
            }
        }
        throw new IllegalArgumentException(String.format("'%d' is not proper code of %s", code, AudioProcessingSubject.class.getSimpleName()));
    }
}
