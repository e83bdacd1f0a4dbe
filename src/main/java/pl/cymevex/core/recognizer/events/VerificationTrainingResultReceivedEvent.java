/*
 * Pairs a training operation result with a file length in milliseconds. Both are final, set once
 * in the constructor, and printed by toString.
 */
package pl.cymevex.core.recognizer.events;

import pl.cymevex.core.communication.messages.verification.training.VerificationTrainingOperationResult;

public class VerificationTrainingResultReceivedEvent {

    private final VerificationTrainingOperationResult result;
    /**
     * Boxed Integer, so the length may be null; assigning getFileLengthInMillis to an int then
     * throws NullPointerException.
     */
    private final Integer fileLengthInMillis;

    public VerificationTrainingResultReceivedEvent(VerificationTrainingOperationResult result, Integer fileLengthInMillis) {
        this.result = result;
        this.fileLengthInMillis = fileLengthInMillis;
    }

    public VerificationTrainingOperationResult getResult() {
        return result;
    }

    public Integer getFileLengthInMillis() {
        return fileLengthInMillis;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName()
                + " [result=" + result
                + ", fileLengthInMillis=" + fileLengthInMillis
                + "]";
    }
}
