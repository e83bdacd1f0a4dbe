/*
 * Contract for recognizing generic messages and turning them into typed protocol messages; the
 * AudioProcessingProtocol implementation returns null from parse when no parser matches.
 */
package pl.cymevex.core.communication.protocol;

import pl.cymevex.core.communication.messages.AbstractProtocolMessage;
import pl.cymevex.core.communication.messages.GenericMessage;

public interface IAudioProcessingProtocol {

    boolean canParse(GenericMessage genericMessage);

    AbstractProtocolMessage parse(GenericMessage genericMessage);

}
