/*
 * Models the message that carries a recognition result. Its header holds the recognition phase
 * (FINAL by default), a suggested cut point in milliseconds and the byte length of the text. The
 * payload holds the WINDOWS-1250 text followed by optional word metadata entries. Setting the text
 * also recomputes its encoded length, so the header and payload agree unless the length is later
 * set by hand. equals, hashCode and toString cover all of these fields.
 */
package pl.cymevex.core.communication.messages.recognition;

import com.google.common.primitives.Bytes;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.commons.misc.BytesConverter;
import pl.cymevex.core.communication.messages.AbstractProtocolMessageWithIndex;

/**
 * This protocol message is send by recognition server to client, to present the result of recognition of
 * audio intercepted by magic socket.
 *
 */
public class RMRecognizedText extends AbstractProtocolMessageWithIndex {

    /**
     * The phase byte and two 4-byte ints come to 9 bytes, leaving 11 of these 20 for the common
     * fields.
     */
    public static final byte HEADER_LENGTH = 20;
    public static final byte TYPE = 0x04;

    // Logging
    private static final Logger logger = LoggerFactory.getLogger(RMRecognizedText.class);

    // payload fields
    private List<RecognizedWordMetadata> wordsMetadata;

    // header fields
    private RecognitionPhase recognitionPhase = RecognitionPhase.FINAL;
    private String recognizedText;
    private int suggestedCutPointInPhraseInMillis;
    /**
     * Kept in step with recognizedText by setRecognizedText; setRecognizedTextLengthInBytes can
     * override it afterwards.
     */
    private int recognizedTextLengthInBytes;

    public RMRecognizedText(String recognizedText) {
        super(RecognitionProtocolUtils.supportedVersion());
        // Goes through the setter so the byte length is computed as soon as the message is
        // created; for null text it stays 0.
        setRecognizedText(recognizedText);
    }

    public RMRecognizedText() {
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
            return Bytes.concat(prepereRecognizedTextPayload(), prepareWordsMetadataPayload());
        } catch(UnsupportedEncodingException e) {
            throw new RuntimeException("Cannot convert String to byte[] - incorrect encoding", e);
        }
    }

    private byte[] prepereRecognizedTextPayload() throws UnsupportedEncodingException {
        // No trimming here, so the payload text has the same length that setRecognizedText stored.
        return recognizedText.getBytes("WINDOWS-1250");
    }

    private byte[] prepareWordsMetadataPayload() {
        byte[] wordsMetadataBytes;
        // A null list adds no bytes, so the payload is just the text.
        if(wordsMetadata == null) {
            wordsMetadataBytes = new byte[0];
        } else {
            // each word metadata entry takes 24 bytes
            wordsMetadataBytes = new byte[wordsMetadata.size() * RecognizedWordMetadata.LENGTH_IN_BYTES];
            int bufferPosition = 0;
            for(RecognizedWordMetadata wordMetadata : wordsMetadata) {
                wordMetadata.serializeInPlace(wordsMetadataBytes, bufferPosition);
                bufferPosition += RecognizedWordMetadata.LENGTH_IN_BYTES;
            }
        }
        return wordsMetadataBytes;
    }

    @Override
    protected int serializeHeaderInPlace(byte[] destinationBuffer, int startPosition) {
        int currentPositionInBuffer = startPosition;
        // After the common fields come the phase byte, then the cut point and the text length,
        // each taking four bytes from the current position through position + 3.
        currentPositionInBuffer += serializeCommonHeaderFieldsInPlace(destinationBuffer, startPosition);

        // recognitionPhase
        destinationBuffer[currentPositionInBuffer++] = recognitionPhase.getCode();

        // suggestedCutPointInPhraseInMillis
        BytesConverter.intToBytesBigEndianInPlace(suggestedCutPointInPhraseInMillis, destinationBuffer,
                currentPositionInBuffer, currentPositionInBuffer + 3);
        currentPositionInBuffer += 4;

        // recognized text length (in bytes)
        BytesConverter.intToBytesBigEndianInPlace(recognizedTextLengthInBytes, destinationBuffer,
                currentPositionInBuffer, currentPositionInBuffer + 3);
        currentPositionInBuffer += 4;

        // Returns the number of bytes written relative to startPosition: the common fields plus 9.
        return currentPositionInBuffer - startPosition;
    }

    public RecognitionPhase getRecognitionPhase() {
        return recognitionPhase;
    }

    public void setRecognitionPhase(RecognitionPhase recognitionPhase) {
        this.recognitionPhase = recognitionPhase;
    }

    public String getRecognizedText() {
        return recognizedText;
    }

    /**
     * Null or empty text gives a length of 0. Otherwise the length is the size of the text in
     * WINDOWS-1250, a single-byte encoding, so "recognized text" gives 15. If encoding fails, the
     * error is logged and the length stays 0.
     */
    public void setRecognizedText(String recognizedText) {
        this.recognizedText = recognizedText;
        this.recognizedTextLengthInBytes = 0;
        if(recognizedText != null && recognizedText.length() > 0) {
            try {
                this.recognizedTextLengthInBytes = prepereRecognizedTextPayload().length;
            } catch(UnsupportedEncodingException e) {
                logger.error("Cannot convert recognized text (" + recognizedText + ") to bytes in given encoding", e);
            }
        }
    }

    public int getSuggestedCutPointInPhraseInMillis() {
        return suggestedCutPointInPhraseInMillis;
    }

    public void setSuggestedCutPointInPhraseInMillis(int suggestedCutPointInPhraseInMillis) {
        this.suggestedCutPointInPhraseInMillis = suggestedCutPointInPhraseInMillis;
    }

    public int getRecognizedTextLengthInBytes() {
        return recognizedTextLengthInBytes;
    }

    /**
     * Calling this after setRecognizedText replaces the computed length, and calling
     * setRecognizedText afterwards resets it again.
     */
    public void setRecognizedTextLengthInBytes(int recognizedTextLengthInBytes) {
        this.recognizedTextLengthInBytes = recognizedTextLengthInBytes;
    }

    public List<RecognizedWordMetadata> getWordsMetadata() {
        return wordsMetadata;
    }

    public void setWordsMetadata(List<RecognizedWordMetadata> wordsMetadata) {
        this.wordsMetadata = wordsMetadata;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((recognitionPhase == null) ? 0 : recognitionPhase.hashCode());
        result = prime * result + ((recognizedText == null) ? 0 : recognizedText.hashCode());
        result = prime * result + recognizedTextLengthInBytes;
        result = prime * result + suggestedCutPointInPhraseInMillis;
        // Uses the list's own hashCode, so equal entries in the same order give the same hash, in
        // line with equals.
        result = prime * result + (wordsMetadata != null ? wordsMetadata.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(!super.equals(obj)) {
            return false;
        }
        if(getClass() != obj.getClass()) {
            return false;
        }
        RMRecognizedText other = (RMRecognizedText)obj;
        if(recognitionPhase != other.recognitionPhase) {
            return false;
        }
        if(recognizedText == null) {
            if(other.recognizedText != null) {
                return false;
            }
        } else if(!recognizedText.equals(other.recognizedText)) {
            return false;
        }
        if(recognizedTextLengthInBytes != other.recognizedTextLengthInBytes) {
            return false;
        }
        if(suggestedCutPointInPhraseInMillis != other.suggestedCutPointInPhraseInMillis) {
            return false;
        }
        // A null list equals only another null list; otherwise List.equals compares the entries in
        // order.
        if(wordsMetadata == null) {
            return other.wordsMetadata == null;
        } else {
            return wordsMetadata.equals(other.wordsMetadata);
        }
    }

    @Override
    public String toString() {
        // Shows only the number of metadata entries, or "null", rather than their contents.
        return getClass().getSimpleName() + " [" + super.toString() + ", recognitionPhase=" + this.recognitionPhase
                + ", recognizedText='" + this.recognizedText
                + "', suggestedCutPointInPhraseInMillis=" + this.suggestedCutPointInPhraseInMillis
                + ", recognizedTextLengthInBytes=" + this.recognizedTextLengthInBytes
                + ", wordsMetadata=..["
                + (this.wordsMetadata == null ? "null" : this.wordsMetadata.size()) + "]']";
    }
}
