/*
 * Turns a GenericMessage with type 52 into a VMMiddleBufferInPhrase. It reads the standard header
 * fields and then uses the payload as the audio buffer. Callers use canParse to pick this parser
 * before calling parse.
 */
package pl.cymevex.core.communication.messages.verification;

import pl.cymevex.core.communication.messages.AbstractProtocolMessageWithAudioBufferParser;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;

public class VMMiddleBufferInPhraseParser extends AbstractProtocolMessageWithAudioBufferParser
		implements IProtocolMessageParser<VMMiddleBufferInPhrase> {

	@Override
	public boolean canParse(GenericMessage genericMessage) {
		return genericMessage.getType() == VMMiddleBufferInPhrase.TYPE;
	}

	@Override
	public VMMiddleBufferInPhrase parse(GenericMessage genericMessage) {
		final VMMiddleBufferInPhrase message = new VMMiddleBufferInPhrase();
		// The offset returned is not needed, since the middle-buffer header ends with the common
		// fields.
		parseStandardHeaderFields(genericMessage.getHeader(), message);
		message.setAudioBuffer(genericMessage.getPayload());
		return message;
	}

}
