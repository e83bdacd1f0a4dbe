/*
 * Turns a GenericMessage of the RMRecognizedText type into an RMRecognizedText, reading fixed
 * fields from the header and variable data from the payload. parse first lets the inherited
 * parseStandardHeaderFields fill the common fields and return the next header offset. It then
 * reads a phase byte and two big-endian ints from that offset. The second int, the text length in
 * bytes, drives both payload steps: parseRecognizedText decodes that many leading bytes as text,
 * and parseWordsMetadata cuts the rest into fixed-size word records.
 */
package pl.cymevex.core.communication.messages.recognition;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import pl.cymevex.commons.misc.BytesConverter;
import pl.cymevex.core.communication.messages.AbstractProtocolMessageWithIndexParser;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;

public class RMRecognizedTextParser extends AbstractProtocolMessageWithIndexParser
                                    implements IProtocolMessageParser<RMRecognizedText>
{
    @Override
    public boolean canParse(GenericMessage genericMessage)
    {
        // Only the type code decides; the header and payload are not examined here.
        return genericMessage.getType() == RMRecognizedText.TYPE;
    }

    @Override
    public RMRecognizedText parse(GenericMessage genericMessage)
    {
        RMRecognizedText message = new RMRecognizedText();

        byte[] header = genericMessage.getHeader();

        int currentPosition;
        currentPosition = parseStandardHeaderFields(header, message);

        //Parse recognition phase
        message.setRecognitionPhase(RecognitionPhase.fromByte(header[currentPosition]));
        // After the standard fields the header holds one phase byte and then two 4-byte big-endian
        // ints, so the offset advances by 1, 4 and 4.
        ++currentPosition;

        //Parse suggestedCutPointInPhraseInMilis        
        message.setSuggestedCutPointInPhraseInMillis(BytesConverter.bytesToIntBigEndian(header,
                                                         currentPosition,
                                                         currentPosition + 3));
        currentPosition += 4;

        //Parse recognizedTextLengthInBytes        
        message.setRecognizedTextLengthInBytes(BytesConverter.bytesToIntBigEndian(header,
                                                   currentPosition,
                                                   currentPosition + 3));
        currentPosition += 4;

        //Parse recognized text
        message.setRecognizedText(parseRecognizedText(genericMessage, message.getRecognizedTextLengthInBytes()));

        //Parse words metadata
        message.setWordsMetadata(parseWordsMetadata(genericMessage, message.getRecognizedTextLengthInBytes()));

        return message;
    }

    protected String parseRecognizedText(GenericMessage genericMessage, int recognizedTextLengthInBytes)
    {
        try
        {
            byte[] payload = genericMessage.getPayload();
            // The length comes from the header, so it is checked against the actual payload before
            // copying. A negative value, a missing payload or a value past the payload's end
            // throws IllegalArgumentException rather than failing inside arraycopy.
            if (recognizedTextLengthInBytes < 0 || payload == null || recognizedTextLengthInBytes > payload.length)
            {
                throw new IllegalArgumentException("Unexpected recognized text length: " + recognizedTextLengthInBytes +
                                                   " bytes; payload length: " +
                                                   (payload == null ? 0 : payload.length) + " bytes");
            }
            byte[] stringByteArray = new byte[recognizedTextLengthInBytes];
            System.arraycopy(payload, 0, stringByteArray, 0, recognizedTextLengthInBytes);
            // The text occupies payload bytes 0 to length-1 and is decoded with WINDOWS-1250, the
            // charset that completeSample uses to measure the length.
            return new String(stringByteArray, "WINDOWS-1250");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException("Cannot convert byte[] to String - incorrect encoding", e);
        }

    }

    protected ArrayList<RecognizedWordMetadata> parseWordsMetadata(GenericMessage genericMessage,
            int recognizedTextLengthInBytes)
    {

        ArrayList<RecognizedWordMetadata> wordsMetadata = new ArrayList<RecognizedWordMetadata>();

        // Word records start right after the text bytes. For example, a payload of 63 bytes with
        // 15 text bytes leaves 48, so two records are read at offsets 15 and 39 and the loop stops
        // at 63.
        int currentPosition = recognizedTextLengthInBytes;

        // A remainder that is not a whole number of records is rejected before any record is read;
        // a remainder of zero yields an empty list.
        if ((genericMessage.getPayloadLength() - recognizedTextLengthInBytes) %
                    RecognizedWordMetadata.LENGTH_IN_BYTES != 0)
        {
            throw new RuntimeException(
                "Unexpected wordsMetadata payload lenght - payload length must be multiple of RecognizedWordsMetadata length (" +
                RecognizedWordMetadata.LENGTH_IN_BYTES + " bytes)");
        }

        while (currentPosition < genericMessage.getPayloadLength())
        {
            wordsMetadata.add(RecognizedWordMetadata.parseFromBytes(genericMessage.getPayload(), currentPosition));
            currentPosition += RecognizedWordMetadata.LENGTH_IN_BYTES;
        }

        return wordsMetadata;
    }

}
