/*
 * Decodes a GenericMessage of type 2 into an RMMiddleBufferInPhrase using only the standard header
 * fields and the payload.
 */
package pl.cymevex.core.communication.messages.recognition;

import pl.cymevex.core.communication.messages.AbstractProtocolMessageWithAudioBufferParser;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;

public class RMMiddleBufferInPhraseParser extends AbstractProtocolMessageWithAudioBufferParser
        implements IProtocolMessageParser<RMMiddleBufferInPhrase> {

    @Override
    public boolean canParse(GenericMessage genericMessage) {
        return genericMessage.getType() == RMMiddleBufferInPhrase.TYPE;
    }

    @Override
    public RMMiddleBufferInPhrase parse(GenericMessage genericMessage) {
        RMMiddleBufferInPhrase message = new RMMiddleBufferInPhrase();
        // The returned offset is ignored because no header fields follow the standard ones for
        // this type.
        parseStandardHeaderFields(genericMessage.getHeader(), message);
        message.setAudioBuffer(genericMessage.getPayload());
        return message;
    }
}
