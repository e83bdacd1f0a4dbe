/*
 * Turns a received GenericMessage of type 1 into an RMFirstBufferInPhrase by decoding its header
 * bytes and taking its payload as the audio. parse itself does not check the type, so canParse is
 * the dispatch test.
 */
package pl.cymevex.core.communication.messages.recognition;

import pl.cymevex.commons.misc.BytesConverter;
import pl.cymevex.core.communication.messages.AbstractProtocolMessageWithAudioBufferParser;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;

public class RMFirstBufferInPhraseParser extends AbstractProtocolMessageWithAudioBufferParser
        implements IProtocolMessageParser<RMFirstBufferInPhrase>{

    @Override
    public boolean canParse(GenericMessage genericMessage) {
        return genericMessage.getType() == RMFirstBufferInPhrase.TYPE;
    }

    @Override
    public RMFirstBufferInPhrase parse(GenericMessage genericMessage) {
        RMFirstBufferInPhrase message = new RMFirstBufferInPhrase();

        byte[] header = genericMessage.getHeader();
        // Fills the common fields and returns the offset just past them, where the phase byte
        // starts.
        int currentBufferPos = parseStandardHeaderFields(header, message);
        // Reads the phase byte at this offset regardless of protocolVersion, matching the layout
        // serializeHeaderInPlace writes for version 1 and later.
        message.setRecognitionPhase(RecognitionPhase.fromByte(header[currentBufferPos]));
        ++currentBufferPos;

        // Each int spans 4 big-endian bytes with an inclusive end index, so the offset moves by 4.
        message.setAcousticModelIndex(BytesConverter.bytesToIntBigEndian(header, currentBufferPos,
                currentBufferPos + 3));
        currentBufferPos += 4;
        message.setLanguageModelIndex(BytesConverter.bytesToIntBigEndian(header, currentBufferPos,
                currentBufferPos + 3));
        currentBufferPos += 4;
        message.setClientId(BytesConverter.bytesToLongBigEndian(header, currentBufferPos,
                currentBufferPos + 7));
        currentBufferPos += 8;
        message.setChannelsCount(header[currentBufferPos]);
        ++currentBufferPos;

        message.setSampleRate(BytesConverter.bytesToIntBigEndian(header, currentBufferPos, currentBufferPos + 3));
        currentBufferPos += 4;
        message.setBytesPerSample(header[currentBufferPos]);
        ++currentBufferPos;

        // The whole payload becomes the audio buffer.
        message.setAudioBuffer(genericMessage.getPayload());

        return message;
    }
}
