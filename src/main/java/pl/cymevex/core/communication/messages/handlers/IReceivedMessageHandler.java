/*
 * Declares the single callback through which a received generic message is handed over for
 * processing.
 */
package pl.cymevex.core.communication.messages.handlers;

import pl.cymevex.core.communication.messages.GenericMessage;

public interface IReceivedMessageHandler {

	void handleGenericMessage(GenericMessage genericMessage);
}
