/*
 * Turns received generic messages into recognition events posted on the event bus. An empty
 * message posts a finish event. Otherwise the message is offered to a protocol built from three
 * parsers, and a parsed message is dispatched by its concrete type in handleProtocolMessage.
 * Recognized text is made null-safe and, for full text messages, passed through a punctuation
 * whitespace filter before it is posted as either a final or an estimated result, depending on its
 * phase. A protocol version mismatch during parsing is reported as an event instead of being
 * thrown to the caller.
 */
package pl.cymevex.core.communication.messages.handlers;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.IncompatibleProtocolVersionException;
import pl.cymevex.core.communication.messages.AbstractProtocolMessage;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.recognition.RMPartialRecognition;
import pl.cymevex.core.communication.messages.recognition.RMPartialRecognitionParser;
import pl.cymevex.core.communication.messages.recognition.RMPhraseStatus;
import pl.cymevex.core.communication.messages.recognition.RMPhraseStatusParser;
import pl.cymevex.core.communication.messages.recognition.RMRecognizedText;
import pl.cymevex.core.communication.messages.recognition.RMRecognizedTextParser;
import pl.cymevex.core.communication.messages.recognition.RecognitionPhase;
import pl.cymevex.core.communication.protocol.AudioProcessingProtocol;
import pl.cymevex.core.filters.contextfree.CorrectWhitespaceAroundPunctuationFilter;
import pl.cymevex.core.recognizer.events.EstimatedRecognitionResultEvent;
import pl.cymevex.core.recognizer.events.IncompatibleTransmissionProtocolVersionEvent;
import pl.cymevex.core.recognizer.events.PartialRecognitionReceivedEvent;
import pl.cymevex.core.recognizer.events.PhraseRecognitionStatusChangedEvent;
import pl.cymevex.core.recognizer.events.RecognitionFinishedEvent;
import pl.cymevex.core.recognizer.events.RecognizedTextReceivedEvent;

public class ReceivedRecognitionMessageHandler implements IReceivedMessageHandler {
	private static final Logger logger = LoggerFactory.getLogger(ReceivedRecognitionMessageHandler.class);

	/**
	 * Messages for which canParse returns false are ignored and post no event.
	 */
	private AudioProcessingProtocol protocol = new AudioProcessingProtocol(Arrays.asList(
			new RMRecognizedTextParser(),
			new RMPartialRecognitionParser(),
			new RMPhraseStatusParser()));
	/**
	 * Used only on recognized-text messages; partial recognitions are posted with their text
	 * unfiltered.
	 */
	private CorrectWhitespaceAroundPunctuationFilter whiteSpaceFilter = new CorrectWhitespaceAroundPunctuationFilter("%", ".", ",", ";", "!", "?");
	private IEventBus eventBus;

	public ReceivedRecognitionMessageHandler(IEventBus eventBus) {
		this.eventBus = eventBus;
	}

	@Override
	public void handleGenericMessage(GenericMessage genericMessage) {
		// Checked before any parsing, so an empty message is always read as the end of
		// recognition.
		if(genericMessage.isEmpty()) {
			eventBus.post(new RecognitionFinishedEvent());
		} else if(protocol.canParse(genericMessage)) {
			try {
				AbstractProtocolMessage protocolMessage = protocol.parse(genericMessage);
				logger.debug("Message from remote server received: {}", protocolMessage);
				handleProtocolMessage(protocolMessage);
			} catch(IncompatibleProtocolVersionException e) {
				eventBus.post(new IncompatibleTransmissionProtocolVersionEvent(e.getProtocolVersionExpectedByClient(), e.getProtocolVersionSentByServer()));
			}
		}
	}

	/**
	 * Dispatches by concrete type; a parsed message of any other type posts nothing.
	 */
	protected void handleProtocolMessage(AbstractProtocolMessage protocolMessage) {
		if(protocolMessage instanceof RMRecognizedText) {
			RMRecognizedText message = (RMRecognizedText)protocolMessage;
			String recognizedText = message.getRecognizedText();
			// A null text becomes an empty string so the events never carry null, and the filter
			// only ever runs on non-null text.
			if(recognizedText == null)
				recognizedText = "";
			else
				recognizedText = whiteSpaceFilter.filter(recognizedText);
			
			// Any phase other than FINAL, including a null phase, is posted as an estimated
			// result.
			if(message.getRecognitionPhase() == RecognitionPhase.FINAL) {
				logger.debug("Final recognition[" + message.getIndex() + "]: " + recognizedText);
				eventBus.post(new RecognizedTextReceivedEvent(recognizedText, message.getIndex(), message.getSuggestedCutPointInPhraseInMillis(), message.getWordsMetadata()));
			} else {
				eventBus.post(new EstimatedRecognitionResultEvent(recognizedText, message.getIndex(), message.getSuggestedCutPointInPhraseInMillis(), message.getWordsMetadata()));
			}
		} else if(protocolMessage instanceof RMPartialRecognition) {
			RMPartialRecognition message = (RMPartialRecognition)protocolMessage;
			String recognizedText = message.getRecognizedText();
			if(recognizedText == null)
				recognizedText = "";
			
			eventBus.post(new PartialRecognitionReceivedEvent(message.getIndex(), message.getSegment(), message.getIndexInSegment(), message.isSegmentConfirmed(), recognizedText, message.getWordsMetadata()));
		} else if(protocolMessage instanceof RMPhraseStatus) {
			RMPhraseStatus message = (RMPhraseStatus)protocolMessage;
			eventBus.post(new PhraseRecognitionStatusChangedEvent(message.getStatus(), message.getIndex()));
		}
	}
}
