/*
 * Turns a type 12 generic message into a first-buffer message. canParse matches on the type byte
 * alone, and parse reads the standard header and takes the payload as the audio buffer.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;

public class SMFirstBufferInStreamParser extends AbstractStreamMessageWithAudioBufferParser implements IProtocolMessageParser<SMFirstBufferInStream> {

    @Override
    public boolean canParse(GenericMessage genericMessage) {
        return genericMessage.getType() == SMFirstBufferInStream.TYPE;
    }

    @Override
    public SMFirstBufferInStream parse(GenericMessage genericMessage) {
        // parse does not check the type itself, so callers choose this parser with canParse first.
        SMFirstBufferInStream message = new SMFirstBufferInStream();
        byte[] header = genericMessage.getHeader();

        parseStandardHeaderFields(header, message);

        message.setAudioBuffer(genericMessage.getPayload());

        return message;
    }
}
