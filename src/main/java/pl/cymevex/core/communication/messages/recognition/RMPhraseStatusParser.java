/*
 * Rebuilds an RMPhraseStatus from a GenericMessage of type RMPhraseStatus.TYPE. It reads the
 * common header fields and then the one status byte, which it maps to an enum value with
 * PhraseRecognitionStatus.fromByte.
 */
package pl.cymevex.core.communication.messages.recognition;

import pl.cymevex.core.communication.messages.AbstractProtocolMessageWithIndexParser;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;

public class RMPhraseStatusParser extends AbstractProtocolMessageWithIndexParser
        implements IProtocolMessageParser<RMPhraseStatus> {

    @Override
    public boolean canParse(GenericMessage genericMessage) {
        return genericMessage.getType() == RMPhraseStatus.TYPE;
    }

    @Override
    public RMPhraseStatus parse(GenericMessage genericMessage) {
        RMPhraseStatus message = new RMPhraseStatus();

        byte[] header = genericMessage.getHeader();
        // The status byte sits at the offset returned after the common fields, matching where
        // serializeHeaderInPlace writes it.
        int currentBufferPos = parseStandardHeaderFields(header, message);

        // status
        message.setStatus(PhraseRecognitionStatus.fromByte(header[currentBufferPos++]));

        return message;
    }
}
