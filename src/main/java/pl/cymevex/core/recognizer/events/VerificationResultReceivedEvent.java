/*
 * Immutable result of a verification: a result type, an accepted flag, two error values and a file
 * length in milliseconds. All fields are final and set in the constructor.
 */
package pl.cymevex.core.recognizer.events;

import pl.cymevex.core.communication.messages.verification.VerificationResultType;

public class VerificationResultReceivedEvent {

    private final VerificationResultType resultType;
    private final boolean isAccepted;
    /**
     * Both error values are boxed Doubles and may be null; toString then prints null for them.
     */
    private final Double error1;
    private final Double error2;
    /**
     * Boxed Integer, so a null length is allowed, and unboxing it into an int throws
     * NullPointerException.
     */
    private final Integer fileLengthInMillis;

    public VerificationResultReceivedEvent(
            VerificationResultType resultType,
            boolean isAccepted,
            Double error1,
            Double error2,
            Integer fileLength) {
        this.resultType = resultType;
        this.isAccepted = isAccepted;
        this.error1 = error1;
        this.error2 = error2;
        // The fileLength argument is stored unchanged as fileLengthInMillis, with no unit
        // conversion.
        this.fileLengthInMillis = fileLength;
    }

    public VerificationResultType getResultType() {
        return resultType;
    }

    public boolean isAccepted() {
        return isAccepted;
    }

    public Double getError1() {
        return error1;
    }

    public Double getError2() {
        return error2;
    }

    public Integer getFileLengthInMillis() {
        return fileLengthInMillis;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName()
                + " [resultType=" + resultType
                + ", isAccepted=" + isAccepted
                + ", error1=" + error1
                + ", error2=" + error2
                + ", fileLengthInMillis=" + fileLengthInMillis
                + "]";
    }
}
