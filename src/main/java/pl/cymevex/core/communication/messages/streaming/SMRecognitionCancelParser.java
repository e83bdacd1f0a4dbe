/*
 * Recognizes type 17 generic messages and rebuilds a cancel message from the standard header
 * fields alone.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.AbstractProtocolMessageParser;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;

public class SMRecognitionCancelParser extends AbstractProtocolMessageParser implements IProtocolMessageParser<SMRecognitionCancel> {
    @Override
    public boolean canParse(GenericMessage genericMessage) {
        return genericMessage.getType() == SMRecognitionCancel.TYPE;
    }

    @Override
    public SMRecognitionCancel parse(GenericMessage genericMessage) {
        SMRecognitionCancel message = new SMRecognitionCancel();
        byte[] header = genericMessage.getHeader();

        // The returned position is ignored because the cancel header has nothing after the
        // standard fields, and the payload is never read.
        parseStandardHeaderFields(header, message);

        return message;
    }
}
