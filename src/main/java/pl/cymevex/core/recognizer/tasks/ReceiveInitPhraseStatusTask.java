package pl.cymevex.core.recognizer.tasks;

import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.recognition.RMPhraseStatus;
import pl.cymevex.core.communication.messages.recognition.RMPhraseStatusParser;
import pl.cymevex.core.recognizer.events.PhraseRecognitionStatusChangedEvent;

/**
 *	Zadanie uruchamiane w wątku. Odpowiedzialne za odebranie wiadomości ze statusem inicjalizacji rozpoznawania frazy
 *	i opublikowanie go na EventBusie jako {@link PhraseRecognitionStatusChangedEvent}.
 *  
 */
public class ReceiveInitPhraseStatusTask implements Runnable {

	/**
	 * @param receivedMessageQueue
	 * @param eventBus
	 */
	public ReceiveInitPhraseStatusTask(LinkedBlockingQueue<GenericMessage> receivedMessageQueue, IEventBus eventBus) {
		this.receivedMessageQueue = receivedMessageQueue;
		this.eventBus = eventBus;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// An interrupt ends the task without posting any event.
		try {
			// wiadomości innego typu są logowane i pomijane
			while (true) {
				GenericMessage message = receivedMessageQueue.take();
		        if (rmPhraseStatusParser.canParse(message)) {
		        	RMPhraseStatus rmPhraseStatusMessage = rmPhraseStatusParser.parse(message);
		        	// eventBus is used without a null check, unlike in LocalRecognitionTask.
		        	eventBus.post(new PhraseRecognitionStatusChangedEvent(rmPhraseStatusMessage.getStatus(), rmPhraseStatusMessage.getIndex()));
		        	logger.debug("Received RMPhraseStatus message ({}) and posted event PhraseRecognitionStatusChangedEvent", rmPhraseStatusMessage);
		        	// The task ends after the first RMPhraseStatus. Later status messages need a
		        	// new task.
		        	return;
		        }
		        logger.error("Wrong message was taken from receivedMessageQueue: {}", message);
			}
		} catch (InterruptedException e) {
			// przerwanie kończy zadanie bez logowania
		}
	}
	
	/** parser wiadomości specyficznych dla {@link RMPhraseStatus} */
	private RMPhraseStatusParser rmPhraseStatusParser = new RMPhraseStatusParser();
	
	/** kolejka odebranych wiadomości generycznych */
	private final LinkedBlockingQueue<GenericMessage> receivedMessageQueue;

	/** event bus for several audio-related events <br /> 
	 * mostly used for monitoring of audio signal processing (e.g. change of recording state)
	 */
	private final IEventBus eventBus;

	/** logger */
	private static final Logger logger = LoggerFactory.getLogger(ReceiveInitPhraseStatusTask.class);
}
