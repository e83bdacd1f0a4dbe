/*
 * Rebuilds a last-buffer message from a type 14 generic message. canParse tests only the type
 * byte, and parse reads the standard header fields and stores the payload as audio.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;

public class SMLastBufferInStreamParser extends AbstractStreamMessageWithAudioBufferParser implements IProtocolMessageParser<SMLastBufferInStream> {

    @Override
    public boolean canParse(GenericMessage genericMessage) {
        return genericMessage.getType() == SMLastBufferInStream.TYPE;
    }

    @Override
    public SMLastBufferInStream parse(GenericMessage genericMessage) {
        // No type check happens here, so canParse has to choose this parser before parse is
        // called.
        SMLastBufferInStream message = new SMLastBufferInStream();
        byte[] header = genericMessage.getHeader();

        parseStandardHeaderFields(header, message);

        message.setAudioBuffer(genericMessage.getPayload());

        return message;
    }
}
