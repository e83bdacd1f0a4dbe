/*
 * Wraps a byte buffer with its place in a phrase, a phrase index, start and end times in
 * milliseconds and a recognition phase. Each static factory fixes the BufferType matching its name
 * and calls one of the two constructors. The short forms store 0 for both times and FINAL for the
 * phase, while the long forms take all three from the caller. Every field can be changed later
 * through its setter.
 */
package pl.cymevex.core.types;

import pl.cymevex.core.communication.messages.recognition.RecognitionPhase;

public class BufferWithType {
    /**
     * Kept by reference: the constructors, getBuffer and setBuffer never copy the array, so writes
     * through any holder are seen by all.
     */
    private byte[]          buffer;
    private BufferType      type;
    private int             phraseIndex;

    /**
     * Both times are 0 when built through the short factories or the three-argument constructor;
     * nothing checks that start comes before end.
     */
    private long            startTimeInMillis;
    private long            endTimeInMillis;
    /**
     * Defaults to FINAL in the three-argument constructor, so a buffer built without a phase reads
     * as a final one.
     */
    private RecognitionPhase recognitionPhase;

    /**
     * Short factories pass phraseIndex through unchanged and leave the times at 0 and the phase at
     * FINAL.
     */
    public static BufferWithType firstInPhrase(byte[] buffer, int phraseIndex) {
        return new BufferWithType(buffer, BufferType.FIRST_IN_PHRASE, phraseIndex);
    }

    public static BufferWithType lastInPhrase(byte[] buffer, int phraseIndex) {
        return new BufferWithType(buffer, BufferType.LAST_IN_PHRASE, phraseIndex);
    }

    public static BufferWithType lastInRecognition(byte[] buffer, int phraseIndex) {
        return new BufferWithType(buffer, BufferType.LAST_IN_RECOGNITION, phraseIndex);
    }

    public static BufferWithType middleInPhrase(byte[] buffer, int phraseIndex) {
        return new BufferWithType(buffer, BufferType.MIDDLE_IN_PHRASE, phraseIndex);
    }

    public BufferWithType(byte[] buffer, BufferType type, int phraseIndex) {
        this.buffer = buffer;
        this.type = type;
        this.phraseIndex = phraseIndex;
        this.startTimeInMillis = 0L;
        this.endTimeInMillis = 0L;
        this.recognitionPhase = RecognitionPhase.FINAL;
    }

    /**
     * Long factories forward the two times and the phase exactly as given, including a null phase.
     */
    public static BufferWithType firstInPhrase(byte[] buffer, int phraseIndex, long startTimeInMillis, long endTimeInMillis, RecognitionPhase recognitionPhase) {
        return new BufferWithType(buffer, BufferType.FIRST_IN_PHRASE, phraseIndex, startTimeInMillis, endTimeInMillis, recognitionPhase);
    }

    public static BufferWithType lastInPhrase(byte[] buffer, int phraseIndex, long startTimeInMillis, long endTimeInMillis, RecognitionPhase recognitionPhase) {
        return new BufferWithType(buffer, BufferType.LAST_IN_PHRASE, phraseIndex, startTimeInMillis, endTimeInMillis, recognitionPhase);
    }

    public static BufferWithType lastInRecognition(byte[] buffer, int phraseIndex, long startTimeInMillis, long endTimeInMillis, RecognitionPhase recognitionPhase) {
        return new BufferWithType(buffer, BufferType.LAST_IN_RECOGNITION, phraseIndex, startTimeInMillis, endTimeInMillis, recognitionPhase);
    }

    public static BufferWithType middleInPhrase(byte[] buffer, int phraseIndex, long startTimeInMillis, long endTimeInMillis, RecognitionPhase recognitionPhase) {
        return new BufferWithType(buffer, BufferType.MIDDLE_IN_PHRASE, phraseIndex, startTimeInMillis, endTimeInMillis, recognitionPhase);
    }

    /**
     * Stores every argument as given; a null buffer or type is accepted here.
     */
    public BufferWithType(byte[] buffer, BufferType type, int phraseIndex, long startTimeInMillis, long endTimeInMillis, RecognitionPhase recognitionPhase) {
        this.buffer = buffer;
        this.type = type;
        this.phraseIndex = phraseIndex;
        this.startTimeInMillis = startTimeInMillis;
        this.endTimeInMillis = endTimeInMillis;
        this.recognitionPhase = recognitionPhase;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BufferWithType [buffer=");
        // Shows only the array length, e.g. [3200] for a 3200-byte buffer, never its bytes; a null
        // buffer prints as null.
        sb.append(buffer == null ? "null" : "[" + buffer.length + "]");
        sb.append(", type=").append(type);
        sb.append(", phraseIndex=").append(phraseIndex);
        sb.append(", startTimeInMillis=").append(startTimeInMillis);
        sb.append(", endTimeInMillis=").append(endTimeInMillis);
        sb.append(", recognitionPhase=").append(recognitionPhase);
        sb.append("]");
        return sb.toString();
    }

    public byte[] getBuffer() {
        return buffer;
    }

    /**
     * Replaces the reference only; type, index, times and phase stay as they were.
     */
    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public BufferType getType() {
        return type;
    }

    public void setType(BufferType type) {
        this.type = type;
    }

    public int getPhraseIndex() {
        return phraseIndex;
    }

    public void setPhraseIndex(int phraseIndex) {
        this.phraseIndex = phraseIndex;
    }

    public long getStartTimeInMillis() {
        return startTimeInMillis;
    }

    public void setStartTimeInMillis(long startTimeInMillis) {
        this.startTimeInMillis = startTimeInMillis;
    }

    public long getEndTimeInMillis() {
        return endTimeInMillis;
    }

    public void setEndTimeInMillis(long endTimeInMillis) {
        this.endTimeInMillis = endTimeInMillis;
    }

    public RecognitionPhase getRecognitionPhase() {
        return recognitionPhase;
    }

    public void setRecognitionPhase(RecognitionPhase recognitionPhase) {
        this.recognitionPhase = recognitionPhase;
    }
}
