/*
 * Turns received generic messages into verification events posted on the event bus. An empty
 * message posts a finish event. A message the single verification-result parser can parse is
 * converted and, if it is a verification result, posted with its result type, acceptance flag, two
 * probabilities and the sample length converted to milliseconds. Messages that cannot be parsed
 * are ignored, and parsing exceptions are not caught here.
 */
package pl.cymevex.core.communication.messages.handlers;

import java.util.Arrays;

import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.messages.AbstractProtocolMessage;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.verification.VMVerificationResult;
import pl.cymevex.core.communication.messages.verification.VMVerificationResultParser;
import pl.cymevex.core.communication.protocol.AudioProcessingProtocol;
import pl.cymevex.core.recognizer.events.RecognitionFinishedEvent;
import pl.cymevex.core.recognizer.events.VerificationResultReceivedEvent;

public class ReceivedVerificationMessageHandler implements IReceivedMessageHandler {

	private final AudioProcessingProtocol protocol = new AudioProcessingProtocol(Arrays.asList(
			new VMVerificationResultParser()));
	private final IEventBus eventBus;

	public ReceivedVerificationMessageHandler(IEventBus eventBus) {
		this.eventBus = eventBus;
	}

	@Override
	public void handleGenericMessage(GenericMessage genericMessage) {
		if (genericMessage.isEmpty()) {
			eventBus.post(new RecognitionFinishedEvent());
		} else if (protocol.canParse(genericMessage)) {
			AbstractProtocolMessage protocolMessage = protocol.parse(genericMessage);
			handleProtocolMessage(protocolMessage);
		}
	}

	protected void handleProtocolMessage(AbstractProtocolMessage protocolMessage) {
		// A parsed message of any other type posts nothing.
		if (protocolMessage instanceof VMVerificationResult) {
			VMVerificationResult message = (VMVerificationResult) protocolMessage;
			eventBus.post(new VerificationResultReceivedEvent(
					message.getResultType(),
					message.isAccepted(),
					message.getFirstTypeProbablility(),
					message.getSecondTypeProbablility(),
					message.getSampleLengthInSeconds() != null ? (int)(message.getSampleLengthInSeconds() * 1000) : null));
		}
	}
}
