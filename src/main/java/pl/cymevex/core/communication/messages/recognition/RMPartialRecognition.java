/*
 * Models the server-to-client message that carries one part of a longer recognized phrase. Its
 * header holds a segment number, an index within that segment, a confirmed flag and the byte
 * length of the text. The payload holds the encoded text followed by fixed-size word metadata
 * entries. The superclass's serialization calls back into getHeaderLength, serializeHeaderInPlace
 * and preparePayload. RMPartialRecognitionParser reads the fields back in the same order. The text
 * length in the header is a plain field, set by the caller rather than computed from the text.
 */
package pl.cymevex.core.communication.messages.recognition;

import com.google.common.primitives.Bytes;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import pl.cymevex.commons.misc.BytesConverter;
import pl.cymevex.core.communication.messages.AbstractProtocolMessageWithIndex;

/**
 * In case of real-time recognition of longer phrases this protocol message is send by recognition server to client, in
 * order to present sub-part of recognized phrase to the user.
 *
 */
public class RMPartialRecognition extends AbstractProtocolMessageWithIndex {

    /**
     * The 7 bytes written by serializeHeaderInPlace (segment, indexInSegment, confirmed flag,
     * 4-byte text length) leave 11 of these 18 bytes for the common fields.
     */
    public static final byte HEADER_LENGTH = 18;
    public static final byte TYPE = 0x07;

    // payload fields
    private List<RecognizedWordMetadata> wordsMetadata = new ArrayList<>();

    // header fields
    private byte segment;
    private byte indexInSegment;
    private boolean isSegmentConfirmed;
    /**
     * The parser uses this value to split the payload into text and metadata, so it must equal the
     * length of the trimmed, WINDOWS-1250-encoded text that preparePayload emits; nothing here
     * computes it.
     */
    private int recognizedTextLengthInBytes;
    private String recognizedText;

    /**
     * The text may be null here, but preparePayload calls trim on it, so it must be set before
     * serialization.
     */
    public RMPartialRecognition(String recognizedText) {
        super(RecognitionProtocolUtils.supportedVersion());
        this.recognizedText = recognizedText;
    }

    public RMPartialRecognition() {
        this(null);
    }

    @Override
    public byte getMessageType() {
        return TYPE;
    }

    @Override
    public byte getHeaderLength() {
        return HEADER_LENGTH;
    }

    @Override
    protected byte[] preparePayload() {
        try {
            // The text bytes come first and the metadata follows; the parser takes the first
            // recognizedTextLengthInBytes bytes as text and reads the rest as metadata entries.
            return Bytes.concat(prepereRecognizedTextPayload(), prepareWordsMetadataPayload());
        } catch(UnsupportedEncodingException e) {
            throw new RuntimeException("Cannot convert String to byte[] - incorrect encoding", e);
        }
    }

    private byte[] prepereRecognizedTextPayload() throws UnsupportedEncodingException {
        // Leading and trailing whitespace is dropped before encoding, e.g. " hi " becomes 2 bytes,
        // so the header length has to be based on the trimmed text.
        return recognizedText.trim().getBytes("WINDOWS-1250");
    }

    /**
     * The buffer holds exactly size() * LENGTH_IN_BYTES bytes and each entry writes its own slot
     * in list order; with 24-byte entries, three words give a 72-byte block and an empty list
     * gives an empty array.
     */
    private byte[] prepareWordsMetadataPayload() {
        // each word metadata entry takes 24 bytes
        byte[] resultBuffer = new byte[wordsMetadata.size() * RecognizedWordMetadata.LENGTH_IN_BYTES];
        int bufferPosition = 0;
        for(RecognizedWordMetadata wordMetadata : wordsMetadata) {
            wordMetadata.serializeInPlace(resultBuffer, bufferPosition);
            bufferPosition += RecognizedWordMetadata.LENGTH_IN_BYTES;
        }
        return resultBuffer;
    }

    @Override
    protected int serializeHeaderInPlace(byte[] destinationBuffer, int startPosition) {
        int currentPositionInBuffer = startPosition;
        // The common fields go first and return how many bytes they took, so the fields of this
        // message start right after them.
        currentPositionInBuffer += serializeCommonHeaderFieldsInPlace(destinationBuffer, startPosition);

        // segment
        destinationBuffer[currentPositionInBuffer++] = segment;

        // indexInSegment
        destinationBuffer[currentPositionInBuffer++] = indexInSegment;

        // segment confirmed
        destinationBuffer[currentPositionInBuffer++] = isSegmentConfirmed ? (byte)1 : (byte)0;

        // recognized text length (in bytes)
        BytesConverter.intToBytesBigEndianInPlace(recognizedTextLengthInBytes, destinationBuffer,
                currentPositionInBuffer, currentPositionInBuffer + 3);
        currentPositionInBuffer += 4;

        // Returns the number of bytes written, not the end position, because startPosition may be
        // non-zero.
        return currentPositionInBuffer - startPosition;
    }

    public byte getSegment() {
        return segment;
    }

    public void setSegment(byte segment) {
        this.segment = segment;
    }

    public byte getIndexInSegment() {
        return indexInSegment;
    }

    public void setIndexInSegment(byte indexInSegment) {
        this.indexInSegment = indexInSegment;
    }

    public boolean isSegmentConfirmed() {
        return isSegmentConfirmed;
    }

    public void setSegmentConfirmed(boolean isSegmentConfirmed) {
        this.isSegmentConfirmed = isSegmentConfirmed;
    }

    public String getRecognizedText() {
        return recognizedText;
    }

    public void setRecognizedText(String recognizedText) {
        this.recognizedText = recognizedText;
    }

    public int getRecognizedTextLengthInBytes() {
        return recognizedTextLengthInBytes;
    }

    public void setRecognizedTextLengthInBytes(int recognizedTextLengthInBytes) {
        this.recognizedTextLengthInBytes = recognizedTextLengthInBytes;
    }

    public List<RecognizedWordMetadata> getWordsMetadata() {
        return wordsMetadata;
    }

    /**
     * The list must not be null, because prepareWordsMetadataPayload iterates over it without a
     * check.
     */
    public void setWordsMetadata(List<RecognizedWordMetadata> wordsMetadata) {
        this.wordsMetadata = wordsMetadata;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + super.toString() + ", segment=" + this.segment + ", indexInSegment="
                + this.indexInSegment + ", isSegmentConfirmed=" + this.isSegmentConfirmed
                + ", recognizedTextLengthInBytes=" + this.recognizedTextLengthInBytes + ", recognizedText='"
                + this.recognizedText + "']";
    }
}
