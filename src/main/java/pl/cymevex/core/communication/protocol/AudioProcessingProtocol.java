/*
 * Sends each generic message to an ordered collection of parsers. canParse reports whether any
 * parser accepts the message, and parse hands it to the first parser that does. When two parsers
 * accept the same type, the earlier one wins. A message that no parser accepts makes parse return
 * null rather than throw.
 */
package pl.cymevex.core.communication.protocol;

import java.util.Arrays;
import java.util.Collection;

import pl.cymevex.core.communication.messages.AbstractProtocolMessage;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;

public class AudioProcessingProtocol implements IAudioProcessingProtocol {

    /**
     * Kept as given, so the collection's iteration order decides which parser takes precedence.
     */
    private Collection<IProtocolMessageParser<?>> parsers;

    public static AudioProcessingProtocol forMessages(IProtocolMessageParser<?>... parsers) {
        // Arrays.asList gives a fixed-size list backed by the varargs array.
        return new AudioProcessingProtocol(Arrays.asList(parsers));
    }

    public AudioProcessingProtocol(Collection<IProtocolMessageParser<?>> parsers) {
        this.parsers = parsers;
    }

    @Override
    public boolean canParse(GenericMessage genericMessage) {
        for(IProtocolMessageParser<?> parser : parsers) {
            if(parser.canParse(genericMessage)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public AbstractProtocolMessage parse(GenericMessage genericMessage) {
        // The first parser that can parse this message is used
        for(IProtocolMessageParser<?> parser : parsers) {
            if(parser.canParse(genericMessage)) {
                return parser.parse(genericMessage);
            }
        }

        return null;
    }

}
