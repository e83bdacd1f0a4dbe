/*
 * Kinds of recognition error, each tied to a one-byte code that getCode and fromByte convert both
 * ways.
 */
package pl.cymevex.core.recognizer.common;

/**
 * Defines all error types, for whom this product can feedback. 
 */
public enum RecognitionErrorType {

    INITIALIZATION_ERROR((byte) 1),
    CONNECTION_ERROR((byte) 2),
    WRONG_FIRST_MESSAGE_TYPE((byte) 3),
    OTHER((byte) 4);

    byte code;

    RecognitionErrorType(byte code) {
        this.code = code;
    }

    public byte getCode(){
        return code;
    }

    /**
     * Linear search over the values. A code with no match, e.g. 0, throws IllegalArgumentException
     * rather than returning null.
     */
    public static RecognitionErrorType fromByte(byte code) {
        for (RecognitionErrorType enumValue : RecognitionErrorType.values()) {
            if (enumValue.getCode() == code) {
                return enumValue;
            }
        }
        throw new IllegalArgumentException(
                String.format("'%s' is not proper code of %s",
                        code,
                        RecognitionErrorType.class.getSimpleName()));
    }
}
