/*
 * Turns received generic messages into verification-training events posted on the event bus. An
 * empty message posts a finish event. Otherwise, a message the operation-result parser can parse
 * is converted and, if it is an operation result, posted with its result and the sample length in
 * milliseconds. Unparseable messages are ignored.
 */
package pl.cymevex.core.communication.messages.handlers;

import java.util.Arrays;

import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.messages.AbstractProtocolMessage;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.verification.training.VTMOperationResult;
import pl.cymevex.core.communication.messages.verification.training.VTMOperationResultParser;
import pl.cymevex.core.communication.protocol.AudioProcessingProtocol;
import pl.cymevex.core.recognizer.events.RecognitionFinishedEvent;
import pl.cymevex.core.recognizer.events.VerificationTrainingResultReceivedEvent;

public class ReceivedVerificationTrainingMessageHandler implements IReceivedMessageHandler {

	private final AudioProcessingProtocol protocol = new AudioProcessingProtocol(Arrays.asList(
			new VTMOperationResultParser()));
	private final IEventBus eventBus;

	public ReceivedVerificationTrainingMessageHandler(IEventBus eventBus) {
		this.eventBus = eventBus;
	}

	@Override
	public void handleGenericMessage(final GenericMessage genericMessage) {
		if (genericMessage.isEmpty()) {
			eventBus.post(new RecognitionFinishedEvent());
		} else if (protocol.canParse(genericMessage)) {
			AbstractProtocolMessage protocolMessage = protocol.parse(genericMessage);
			handleProtocolMessage(protocolMessage);
		}
	}

	protected void handleProtocolMessage(AbstractProtocolMessage protocolMessage) {
		// A parsed message of any other type posts nothing.
		if (protocolMessage instanceof VTMOperationResult) {
			VTMOperationResult message = (VTMOperationResult) protocolMessage;
			// The length is multiplied by 1000.0 and truncated toward zero, so 1.5 s gives 1500
			// and 0.0009 s gives 0.
			eventBus.post(new VerificationTrainingResultReceivedEvent(message.getResult(),
					(int) (1000.0 * message.getSampleLengthInSeconds())));
		}
	}
}
