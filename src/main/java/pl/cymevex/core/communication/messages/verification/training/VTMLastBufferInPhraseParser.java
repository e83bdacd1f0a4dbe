/*
 * Decodes a generic message of the last-in-phrase type. Only the standard header fields are read,
 * and the whole payload becomes the audio buffer.
 */
package pl.cymevex.core.communication.messages.verification.training;

import pl.cymevex.core.communication.messages.AbstractProtocolMessageWithAudioBufferParser;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;

public class VTMLastBufferInPhraseParser extends AbstractProtocolMessageWithAudioBufferParser
        implements IProtocolMessageParser<VTMLastBufferInPhrase> {

    @Override
    public boolean canParse(GenericMessage genericMessage) {
        return genericMessage.getType() == VTMLastBufferInPhrase.TYPE;
    }

    @Override
    public VTMLastBufferInPhrase parse(GenericMessage genericMessage) {
        VTMLastBufferInPhrase message = new VTMLastBufferInPhrase();
        byte[] header = genericMessage.getHeader();
        // The returned offset is not needed, because this message has no header fields after the
        // standard ones.
        parseStandardHeaderFields(header, message);

        message.setAudioBuffer(genericMessage.getPayload());
        return message;
    }
}
