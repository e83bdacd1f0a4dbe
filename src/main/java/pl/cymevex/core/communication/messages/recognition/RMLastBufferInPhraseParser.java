/*
 * Decodes a GenericMessage of type 3 into an RMLastBufferInPhrase using only the standard header
 * fields and the payload.
 */
package pl.cymevex.core.communication.messages.recognition;

import pl.cymevex.core.communication.messages.AbstractProtocolMessageWithAudioBufferParser;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;

public class RMLastBufferInPhraseParser extends AbstractProtocolMessageWithAudioBufferParser
        implements IProtocolMessageParser<RMLastBufferInPhrase> {

    @Override
    public boolean canParse(GenericMessage genericMessage) {
        return genericMessage.getType() == RMLastBufferInPhrase.TYPE;
    }

    @Override
    public RMLastBufferInPhrase parse(GenericMessage genericMessage) {
        RMLastBufferInPhrase message = new RMLastBufferInPhrase();
        // The returned offset is ignored because no header fields follow the standard ones for
        // this type.
        parseStandardHeaderFields(genericMessage.getHeader(), message);
        message.setAudioBuffer(genericMessage.getPayload());
        return message;
    }

}
