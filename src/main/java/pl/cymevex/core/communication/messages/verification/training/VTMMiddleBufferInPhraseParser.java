/*
 * Turns a generic message of the middle-buffer type into a VTMMiddleBufferInPhrase. canParse
 * compares only the type byte. parse does not check the type, copies the standard header fields
 * and stores the whole payload as the audio buffer, so callers check canParse first.
 */
package pl.cymevex.core.communication.messages.verification.training;

import pl.cymevex.core.communication.messages.AbstractProtocolMessageWithAudioBufferParser;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;

public class VTMMiddleBufferInPhraseParser extends AbstractProtocolMessageWithAudioBufferParser
        implements IProtocolMessageParser<VTMMiddleBufferInPhrase> {

    public VTMMiddleBufferInPhraseParser() {
    }

    @Override
    public boolean canParse(GenericMessage genericMessage) {
        return genericMessage.getType() == VTMMiddleBufferInPhrase.TYPE;
    }

    @Override
    public VTMMiddleBufferInPhrase parse(GenericMessage genericMessage) {
        VTMMiddleBufferInPhrase message = new VTMMiddleBufferInPhrase();
        parseStandardHeaderFields(genericMessage.getHeader(), message);
        message.setAudioBuffer(genericMessage.getPayload());
        return message;
    }

}
