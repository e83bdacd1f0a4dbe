/*
 * Decodes a generic message of the first-in-phrase type into a VTMFirstBufferInPhrase. It reads
 * the header fields at the same offsets the message's serializer writes them and takes the whole
 * payload as the audio buffer.
 */
package pl.cymevex.core.communication.messages.verification.training;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import pl.cymevex.commons.misc.BytesConverter;
import pl.cymevex.core.communication.messages.AbstractProtocolMessageWithAudioBufferParser;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;

public class VTMFirstBufferInPhraseParser extends AbstractProtocolMessageWithAudioBufferParser
        implements IProtocolMessageParser<VTMFirstBufferInPhrase> {


    @Override
    public boolean canParse(GenericMessage genericMessage) {
        return genericMessage.getType() == VTMFirstBufferInPhrase.TYPE;
    }

    @Override
    public VTMFirstBufferInPhrase parse(GenericMessage genericMessage) {
        VTMFirstBufferInPhrase message = new VTMFirstBufferInPhrase();
        byte[] header = genericMessage.getHeader();
        int currentBufferPos;
        // The cursor starts just past the standard header fields.
        currentBufferPos = parseStandardHeaderFields(header, message);
        // The end index is inclusive: start + 7 covers eight bytes, matching the 8-byte advance.
        message.setClientId(BytesConverter.bytesToLongBigEndian(header, currentBufferPos, currentBufferPos + 7));
        currentBufferPos += 8;
        message.setSpeakerIndex(BytesConverter.bytesToIntBigEndian(header, currentBufferPos, currentBufferPos + 3));
        currentBufferPos += 4;
        try {
            // All 44 slot bytes become the token, so any bytes after a shorter token's end are
            // part of the string.
            message.setToken(new String(Arrays.copyOfRange(header, currentBufferPos, currentBufferPos + 44), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        currentBufferPos += 44;
        message.setChannelsCount(header[currentBufferPos]);
        currentBufferPos++;
        message.setSampleRate(BytesConverter.bytesToIntBigEndian(header, currentBufferPos, currentBufferPos + 3));
        currentBufferPos += 4;
        message.setBytesPerSample(header[currentBufferPos]);
        currentBufferPos++;

        // The payload is taken whole as the audio buffer.
        message.setAudioBuffer(genericMessage.getPayload());
        return message;
    }
}
