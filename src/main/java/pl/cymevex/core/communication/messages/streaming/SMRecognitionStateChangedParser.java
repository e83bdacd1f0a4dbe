/*
 * Turns a received GenericMessage of type 0x13 into an SMRecognitionStateChanged by reading the
 * common header fields, then the state byte, then the UTF-8 payload.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.AbstractProtocolMessageParser;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;
import pl.cymevex.core.recognizer.common.RecognitionState;
import pl.cymevex.core.recognizer.common.StringEncoding;

public class SMRecognitionStateChangedParser extends AbstractProtocolMessageParser implements
      IProtocolMessageParser<SMRecognitionStateChanged>
{

	@Override
	public boolean canParse(GenericMessage genericMessage) {
		return genericMessage.getType() == SMRecognitionStateChanged.TYPE;
	}

	@Override
	public SMRecognitionStateChanged parse(GenericMessage genericMessage) {		
		SMRecognitionStateChanged message = new SMRecognitionStateChanged();
		byte[] header = genericMessage.getHeader();
		// parseStandardHeaderFields returns the position just past the common fields, which is
		// where the serializer wrote the state code. The byte there is mapped back through
		// RecognitionState.fromByte.
		int currentBufferPos = parseStandardHeaderFields(header, message);
		message.setState(RecognitionState.fromByte(header[currentBufferPos]));
		message.setJson(parseJSON(genericMessage));
		return message;
	}
	
	private String parseJSON(GenericMessage message) {			
		return new String(message.getPayload(), StringEncoding.UTF_8);
	}
}
