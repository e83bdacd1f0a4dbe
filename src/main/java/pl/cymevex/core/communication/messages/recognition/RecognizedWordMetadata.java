/*
 * Describes one recognized word: the character range it covers in the text, its start and end time
 * within the phrase, and two optional confidence levels. It converts the word to and from a fixed
 * 24-byte block. parseFromBytes and serializeInPlace both walk the same six big-endian 4-byte ints
 * in the same order, so the two must change together. RMRecognizedTextParser relies on the fixed
 * size to split the payload into records. A missing confidence is null in memory and -1 on the
 * wire.
 */
package pl.cymevex.core.communication.messages.recognition;

import pl.cymevex.commons.misc.BytesConverter;

public class RecognizedWordMetadata
{
    /**
     * Wire value written for a null confidence holder and turned back into null when parsing; a
     * holder whose int is -1 therefore reads back as null.
     */
    public static final int CONFIDENCE_LEVEL_NOT_SET = -1;

    /**
     * Six 4-byte fields, in this order: first and last char index, start and end time, recognition
     * confidence, and following cut point confidence.
     */
    public static final int LENGTH_IN_BYTES = 24;

    /**
     * In completeSample the pair 0 and 9 spans the ten-letter first word, so both the first and
     * last index are included in the range there.
     */
    private int firstCharIndexInContainer;

    private int lastCharIndexInContainer;

    /**
     * Start and end times are milliseconds within the phrase; the sample words use 0 to 1500 and
     * 1600 to 2500.
     */
    private int startTimeInPhraseInMillis;

    private int endTimeInPhraseInMillis;

    /**
     * Both confidence holders are null when not set.
     */
    private ConfidenceLevelHolder recognitionConfidenceLevel;

    private ConfidenceLevelHolder followingCutPointConfidenceLevel;

    public static RecognizedWordMetadata parseFromBytes(byte[] byteBuffer, int offset)
    {
        // Requires the full 24 bytes from offset onward. In a 30-byte buffer, offset 10 leaves
        // only 20 bytes and throws, while offset 6 leaves exactly 24 and parses.
        if (byteBuffer.length - offset < RecognizedWordMetadata.LENGTH_IN_BYTES)
        {
            throw new IllegalArgumentException("Not enough bytes in byte buffer for parsing. BufferSize=" +
                                               byteBuffer.length + "; offset=" + offset + "; NeededBytes=" +
                                               RecognizedWordMetadata.LENGTH_IN_BYTES);
        }

        // Each field is read from currentPosition to currentPosition+3 and the position then
        // advances by 4. The indexes and times sit at relative offsets 0, 4, 8 and 12, and the
        // confidences at 16 and 20.
        int currentPosition = offset;
        RecognizedWordMetadata result = new RecognizedWordMetadata();
// @formatter:off
        result.setFirstCharIndexInContainer(BytesConverter.bytesToIntBigEndian(byteBuffer, currentPosition, currentPosition + 3)); 
        currentPosition += 4;
        result.setLastCharIndexInContainer(BytesConverter.bytesToIntBigEndian(byteBuffer, currentPosition, currentPosition + 3)); 
        currentPosition += 4;
        result.setStartTimeInPhraseInMillis(BytesConverter.bytesToIntBigEndian(byteBuffer, currentPosition, currentPosition + 3));
        currentPosition += 4;
        result.setEndTimeInPhraseInMillis(BytesConverter.bytesToIntBigEndian(byteBuffer, currentPosition, currentPosition + 3));
        currentPosition += 4;

        // Confidences are read into locals first so the sentinel can be tested before any holder
        // is created.
        int recognitionConfidenceLevel = BytesConverter.bytesToIntBigEndian(byteBuffer, currentPosition, currentPosition + 3);
        currentPosition += 4;            

        // The sentinel -1 leaves the holder null, matching the null that serializeInPlace writes
        // as -1.
        if (recognitionConfidenceLevel != RecognizedWordMetadata.CONFIDENCE_LEVEL_NOT_SET) 
        {
            result.setRecognitionConfidenceLevel(new ConfidenceLevelHolder(recognitionConfidenceLevel));
        }

        int followingCutPointConfidenceLevel = BytesConverter.bytesToIntBigEndian(byteBuffer, currentPosition, currentPosition + 3);
        currentPosition += 4;     

        if (followingCutPointConfidenceLevel != RecognizedWordMetadata.CONFIDENCE_LEVEL_NOT_SET)
        {
            result.setFollowingCutPointConfidenceLevel(new ConfidenceLevelHolder(followingCutPointConfidenceLevel));
        }

// @formatter:on

        return result;
    }

    /**
     * Leaves every int at 0 and both holders null; parseFromBytes fills the object field by field.
     */
    public RecognizedWordMetadata()
    {
        super();
    }

    /**
     * Leaves lastCharIndexInContainer at 0 and both confidence levels null, so both confidences
     * serialize as -1.
     */
    public RecognizedWordMetadata(int firstCharIndexInContainer,
            int startTimeInPhraseInMillis,
            int endTimeInPhraseInMillis)
    {
        this.firstCharIndexInContainer = firstCharIndexInContainer;
        this.startTimeInPhraseInMillis = startTimeInPhraseInMillis;
        this.endTimeInPhraseInMillis = endTimeInPhraseInMillis;
    }

    /**
     * Stores the holder references as given; equals and hashCode later compare them through the
     * holders' own equals and hashCode.
     */
    public RecognizedWordMetadata(int firstCharIndexInContainer,
            int lastCharIndexInContainer,
            int startTimeInPhraseInMillis,
            int endTimeInPhraseInMillis,
            ConfidenceLevelHolder recognitionConfidenceLevel,
            ConfidenceLevelHolder followingCutPointConfidenceLevel)
    {

        this.firstCharIndexInContainer = firstCharIndexInContainer;
        this.lastCharIndexInContainer = lastCharIndexInContainer;
        this.startTimeInPhraseInMillis = startTimeInPhraseInMillis;
        this.endTimeInPhraseInMillis = endTimeInPhraseInMillis;
        this.recognitionConfidenceLevel = recognitionConfidenceLevel;
        this.followingCutPointConfidenceLevel = followingCutPointConfidenceLevel;
    }

    /**
     * @return The same byte array as the argument. Returned instance is a reference to the parameter.
     */
    public byte[] serializeInPlace(byte[] byteBuffer, int offset)
    {
        // Uses the same bounds rule as parseFromBytes: fewer than 24 bytes from offset throws
        // before anything is written, so a short buffer is never partly overwritten.
        if (byteBuffer.length - offset < RecognizedWordMetadata.LENGTH_IN_BYTES)
        {
            throw new IllegalArgumentException("Not enough bytes in byte buffer for serializing. BufferSize=" +
                                               byteBuffer.length + "; offset=" + offset + "; NeededBytes=" +
                                               RecognizedWordMetadata.LENGTH_IN_BYTES);
        }

        // Writes the six fields at offset, +4, +8, +12, +16 and +20, the order parseFromBytes
        // reads them in, so parsing at the same offset recovers the same four ints and confidence
        // values.
        int bufferPosition = offset;
// @formatter:off
        BytesConverter.intToBytesBigEndianInPlace(this.getFirstCharIndexInContainer(), byteBuffer, bufferPosition, bufferPosition + 3);
        bufferPosition += 4;
        BytesConverter.intToBytesBigEndianInPlace(this.getLastCharIndexInContainer(), byteBuffer, bufferPosition, bufferPosition + 3);
        bufferPosition += 4;
        BytesConverter.intToBytesBigEndianInPlace(this.getStartTimeInPhraseInMillis(), byteBuffer, bufferPosition, bufferPosition + 3);
        bufferPosition += 4;        
        BytesConverter.intToBytesBigEndianInPlace(this.getEndTimeInPhraseInMillis(), byteBuffer, bufferPosition, bufferPosition + 3);
        bufferPosition += 4;
        int recogitionConfidenceLevelInt;
        // A null holder is written as CONFIDENCE_LEVEL_NOT_SET; otherwise the holder's int value
        // is written unchanged.
        if (this.getRecognitionConfidenceLevel() != null)
        {
            recogitionConfidenceLevelInt = this.getRecognitionConfidenceLevel().getAsInt();
        }
        else
        {
            recogitionConfidenceLevelInt = RecognizedWordMetadata.CONFIDENCE_LEVEL_NOT_SET;
        }
        BytesConverter.intToBytesBigEndianInPlace(recogitionConfidenceLevelInt, byteBuffer, bufferPosition, bufferPosition + 3);
        bufferPosition += 4;
        // The following cut point confidence gets the same null-to-sentinel mapping, written
        // inline.
        BytesConverter.intToBytesBigEndianInPlace(this.getFollowingCutPointConfidenceLevel() != null ? this.getFollowingCutPointConfidenceLevel().getAsInt() : RecognizedWordMetadata.CONFIDENCE_LEVEL_NOT_SET, byteBuffer, bufferPosition, bufferPosition + 3);
        bufferPosition += 4;
// @formatter:on
        return byteBuffer;
    }

    public int getFirstCharIndexInContainer()
    {
        return firstCharIndexInContainer;
    }

    public void setFirstCharIndexInContainer(int firstCharIndexInContainer)
    {
        this.firstCharIndexInContainer = firstCharIndexInContainer;
    }

    public int getLastCharIndexInContainer()
    {
        return lastCharIndexInContainer;
    }

    public void setLastCharIndexInContainer(int lastCharIndexInContainer)
    {
        this.lastCharIndexInContainer = lastCharIndexInContainer;
    }

    public int getStartTimeInPhraseInMillis()
    {
        return startTimeInPhraseInMillis;
    }

    public void setStartTimeInPhraseInMillis(int startTimeInPhraseInMillis)
    {
        this.startTimeInPhraseInMillis = startTimeInPhraseInMillis;
    }

    public int getEndTimeInPhraseInMillis()
    {
        return endTimeInPhraseInMillis;
    }

    public void setEndTimeInPhraseInMillis(int endTimeInPhraseInMillis)
    {
        this.endTimeInPhraseInMillis = endTimeInPhraseInMillis;
    }

    public ConfidenceLevelHolder getRecognitionConfidenceLevel()
    {
        return recognitionConfidenceLevel;
    }

    public void setRecognitionConfidenceLevel(ConfidenceLevelHolder recognitionConfidenceLevel)
    {
        this.recognitionConfidenceLevel = recognitionConfidenceLevel;
    }

    public ConfidenceLevelHolder getFollowingCutPointConfidenceLevel()
    {
        return followingCutPointConfidenceLevel;
    }

    public void setFollowingCutPointConfidenceLevel(ConfidenceLevelHolder followingCutPointConfidenceLevel)
    {
        this.followingCutPointConfidenceLevel = followingCutPointConfidenceLevel;
    }

    @Override
    public int hashCode()
    {
        // Combines the same six fields that equals compares, with null holders counting as 0, so
        // equal objects get equal hash codes.
        final int prime = 31;
        int result = 1;
        result = prime * result + endTimeInPhraseInMillis;
        result = prime * result + firstCharIndexInContainer;
        result = prime * result + lastCharIndexInContainer;
        result = prime * result + ((followingCutPointConfidenceLevel == null) ? 0
                        : followingCutPointConfidenceLevel.hashCode());
        result = prime * result + ((recognitionConfidenceLevel != null) ? recognitionConfidenceLevel.hashCode() : 0);
        result = prime * result + startTimeInPhraseInMillis;
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals a
        // RecognizedWordMetadata.
        if (getClass() != obj.getClass())
            return false;
        RecognizedWordMetadata other = (RecognizedWordMetadata) obj;
        if (endTimeInPhraseInMillis != other.endTimeInPhraseInMillis)
            return false;
        if (firstCharIndexInContainer != other.firstCharIndexInContainer)
            return false;
        if (lastCharIndexInContainer != other.lastCharIndexInContainer)
            return false;
        // Two holders match when both are null, or when equals called on this side returns true.
        if (followingCutPointConfidenceLevel == null)
        {
            if (other.followingCutPointConfidenceLevel != null)
                return false;
        }
        else if (!followingCutPointConfidenceLevel.equals(other.followingCutPointConfidenceLevel))
            return false;
        if (recognitionConfidenceLevel == null)
        {
            if (other.recognitionConfidenceLevel != null)
                return false;
        }
        else if (!recognitionConfidenceLevel.equals(other.recognitionConfidenceLevel))
            return false;
        if (startTimeInPhraseInMillis != other.startTimeInPhraseInMillis)
            return false;
        return true;
    }

    @Override
    public String toString()
    {
        // Holders appear through their own toString, or as null when not set.
        return "RecognizedWordMetadata [firstCharIndexInContainer=" + firstCharIndexInContainer +
               ", lastCharIndexInContainer=" + lastCharIndexInContainer + ", startTimeInPhraseInMillis=" +
               startTimeInPhraseInMillis + ", endTimeInPhraseInMillis=" + endTimeInPhraseInMillis +
               ", recognitionConfidenceLevel=" + recognitionConfidenceLevel +
               ", followingCutPointConfidenceLevel=" + followingCutPointConfidenceLevel + "]";
    }

}
