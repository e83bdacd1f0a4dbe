/*
 * Maps each recognition phase to the single byte used in the message header: FINAL is 0 and
 * ESTIMATION is 1.
 */
package pl.cymevex.core.communication.messages.recognition;

public enum RecognitionPhase
{
    FINAL((byte) 0), ESTIMATION((byte) 1);

    private byte code;

    RecognitionPhase(byte code)
    {
        this.code = code;
    }

    public byte getCode()
    {
        return this.code;
    }

    public static RecognitionPhase fromByte(byte code)
    {
        for (RecognitionPhase enumValue : values())
        {
            if (enumValue.getCode() == code)
            {
                return enumValue;
            }
        }

        // Any other byte, such as 2, falls through this linear search over values and is rejected
        // with IllegalArgumentException.
        throw new IllegalArgumentException(String.format("'%s' is not proper code of %s", code,
                                               RecognitionPhase.class.getSimpleName()));

    }

}
