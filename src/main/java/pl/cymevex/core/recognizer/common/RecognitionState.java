/*
 * States of server-side recognition, each paired with a byte code from 0 to 4 that getCode and
 * fromByte convert both ways.
 */
package pl.cymevex.core.recognizer.common;

/**
 * This represents state of server operations on speech recognition.
 */
public enum RecognitionState {

    IDLE((byte) 0),
    CAPTURING((byte) 1),
    NOISE_ESTIMATION((byte) 2),
    WAITING_FOR_RESULTS((byte) 3),
    CONNECTING((byte) 4);

    byte code;

    RecognitionState(byte code) {
        this.code = code;
    }

    public byte getCode(){
        return code;
    }

    /**
     * fromByte(getCode()) gives back the same constant, while an unknown code such as 5 throws
     * IllegalArgumentException.
     */
    public static RecognitionState fromByte(byte code) {
        for (RecognitionState enumValue : RecognitionState.values()) {
            if (enumValue.getCode() == code) {
                return enumValue;
            }
        }
        throw new IllegalArgumentException(
                String.format("'%s' is not proper code of %s",
                        code,
                        RecognitionState.class.getSimpleName()));
    }
}
