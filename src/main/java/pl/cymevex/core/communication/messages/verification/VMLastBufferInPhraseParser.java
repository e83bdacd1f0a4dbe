/*
 * Converts a GenericMessage of type 53 into a VMLastBufferInPhrase by reading the standard header
 * fields and taking the payload as the audio buffer. canParse gates parse on the type byte.
 */
package pl.cymevex.core.communication.messages.verification;

import pl.cymevex.core.communication.messages.AbstractProtocolMessageWithAudioBufferParser;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;

public class VMLastBufferInPhraseParser extends AbstractProtocolMessageWithAudioBufferParser
		implements IProtocolMessageParser<VMLastBufferInPhrase> {

	@Override
	public boolean canParse(GenericMessage genericMessage) {
		return genericMessage.getType() == VMLastBufferInPhrase.TYPE;
	}

	@Override
	public VMLastBufferInPhrase parse(GenericMessage genericMessage) {
		final VMLastBufferInPhrase message = new VMLastBufferInPhrase();
		// The returned offset is ignored, because this message type has no header fields after the
		// common ones.
		parseStandardHeaderFields(genericMessage.getHeader(), message);
		message.setAudioBuffer(genericMessage.getPayload());
		return message;
	}

}
