/*
 * Rebuilds an error message from a type 15 generic message. The standard header fields are read
 * first, then one error-code byte, and the payload is decoded from UTF-8 as the message text.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.AbstractProtocolMessageParser;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;
import pl.cymevex.core.recognizer.common.RecognitionErrorType;
import pl.cymevex.core.recognizer.common.StringEncoding;

public class SMRecognitionErrorParser extends AbstractProtocolMessageParser implements IProtocolMessageParser<SMRecognitionError> {
    @Override
    public boolean canParse(GenericMessage genericMessage) {
        return genericMessage.getType() == SMRecognitionError.TYPE;
    }

    @Override
    public SMRecognitionError parse(GenericMessage genericMessage) {
        SMRecognitionError message = new SMRecognitionError();
        byte[] header = genericMessage.getHeader();

        int currentBufferPos = parseStandardHeaderFields(header, message);
        // The error code is read at the position returned by the standard-field parsing, which
        // matches where serialization writes it.
        message.setErrorType(RecognitionErrorType.fromByte(header[currentBufferPos]));

        message.setJSON(parseJSON(genericMessage));
        return message;
    }

    private String parseJSON(GenericMessage genericMessage) {
        // An empty payload decodes to an empty string, not null, so text that was null when sent
        // comes back as "".
        return new String(genericMessage.getPayload(), StringEncoding.UTF_8);
    }
}
