/*
 * Rebuilds an RMPartialRecognition from a GenericMessage whose type byte matches TYPE. It first
 * reads the common header fields. It then reads segment, index, confirmed flag and the 4-byte text
 * length in the order the message writes them. That length splits the payload into the
 * WINDOWS-1250 text and the trailing word metadata entries.
 */
package pl.cymevex.core.communication.messages.recognition;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import pl.cymevex.commons.misc.BytesConverter;
import pl.cymevex.core.communication.messages.AbstractProtocolMessageWithIndexParser;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;

public class RMPartialRecognitionParser extends AbstractProtocolMessageWithIndexParser
        implements IProtocolMessageParser<RMPartialRecognition> {

    @Override
    public boolean canParse(GenericMessage genericMessage) {
        return genericMessage.getType() == RMPartialRecognition.TYPE;
    }

    @Override
    public RMPartialRecognition parse(GenericMessage genericMessage) {
        RMPartialRecognition message = new RMPartialRecognition();

        byte[] header = genericMessage.getHeader();
        // Returns the header offset just past the common fields, where the fields of this message
        // begin.
        int currentBufferPos = parseStandardHeaderFields(header, message);

        // segment
        message.setSegment(header[currentBufferPos++]);

        // indexInSegment
        message.setIndexInSegment(header[currentBufferPos++]);

        // segment confirmed
        message.setSegmentConfirmed(header[currentBufferPos++] == (byte)1);

        // recognized text length (in bytes)
        message.setRecognizedTextLengthInBytes(BytesConverter.bytesToIntBigEndian(header, currentBufferPos,
                currentBufferPos + 3));
        // Only the byte value 1 counts as confirmed; any other value parses as false.
        currentBufferPos += 4;

        // recognized text
        message.setRecognizedText(parseRecognizedText(genericMessage, message.getRecognizedTextLengthInBytes()));

        // optional words metadata
        message.setWordsMetadata(parseWordsMetadata(genericMessage, message.getRecognizedTextLengthInBytes()));

        return message;
    }

    protected String parseRecognizedText(GenericMessage genericMessage, int recognizedTextLengthInBytes) {
        try {
            byte[] payload = genericMessage.getPayload();
            // The length must lie in 0..payload.length, e.g. a length of 20 against a 15-byte
            // payload throws, and a length of 0 yields an empty string.
            if(recognizedTextLengthInBytes < 0 || recognizedTextLengthInBytes > payload.length) {
                throw new RuntimeException("Unexpected recognized text length (" + recognizedTextLengthInBytes
                        + ") - must be between 0 and payload length (" + payload.length + ")");
            }
            byte[] stringByteArray = new byte[recognizedTextLengthInBytes];
            System.arraycopy(payload, 0, stringByteArray, 0, recognizedTextLengthInBytes);
            return new String(stringByteArray, "WINDOWS-1250");
        } catch(UnsupportedEncodingException e) {
            throw new RuntimeException("Cannot convert byte[] to String - incorrect encoding", e);
        }
    }

    protected ArrayList<RecognizedWordMetadata> parseWordsMetadata(GenericMessage genericMessage,
            int recognizedTextLengthInBytes) {
        ArrayList<RecognizedWordMetadata> wordsMetadata = new ArrayList<RecognizedWordMetadata>();
        int currentPosition = recognizedTextLengthInBytes;
        // Whatever follows the text must be a whole number of entries; with 24-byte entries, a
        // 63-byte payload and a 15-byte text leave 48 bytes, which is two entries, while 50 bytes
        // would throw.
        if((genericMessage.getPayloadLength() - recognizedTextLengthInBytes) % RecognizedWordMetadata.LENGTH_IN_BYTES != 0) {
            throw new RuntimeException("Unexpected wordsMetadata payload lenght - payload length must be "
                    + "multiple of RecognizedWordsMetadata length (24 bytes)");
        }
        // Each step parses one entry at the current offset and moves ahead one entry length; when
        // there are no bytes after the text, the result is an empty list.
        while(currentPosition < genericMessage.getPayloadLength()) {
            wordsMetadata.add(RecognizedWordMetadata.parseFromBytes(genericMessage.getPayload(), currentPosition));
            currentPosition += RecognizedWordMetadata.LENGTH_IN_BYTES;
        }
        return wordsMetadata;
    }
}
