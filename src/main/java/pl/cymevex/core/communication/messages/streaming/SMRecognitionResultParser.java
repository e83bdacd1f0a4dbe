/*
 * Turns a received GenericMessage of type 0x10 into an SMRecognitionResult. canParse selects by
 * the type byte, then parse reads the common header fields and decodes the whole payload as UTF-8
 * text.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.AbstractProtocolMessageParser;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;
import pl.cymevex.core.recognizer.common.StringEncoding;

public class SMRecognitionResultParser extends AbstractProtocolMessageParser implements
      IProtocolMessageParser<SMRecognitionResult>
{
	
	@Override
	public boolean canParse(GenericMessage genericMessage) {
		return genericMessage.getType() == SMRecognitionResult.TYPE;
	}

	@Override
	public SMRecognitionResult parse(GenericMessage genericMessage) {
		SMRecognitionResult message = new SMRecognitionResult();
		byte[] header = genericMessage.getHeader();
		// The returned header position is not used, because this message has no header fields past
		// the common ones.
		parseStandardHeaderFields(header, message);
		message.setJson(parseResult(genericMessage));
		return message;
	}

	private String parseResult(GenericMessage genericMessage) {			
		return new String(genericMessage.getPayload(), StringEncoding.UTF_8);
	}
}
