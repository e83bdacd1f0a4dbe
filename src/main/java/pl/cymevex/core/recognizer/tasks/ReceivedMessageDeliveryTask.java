package pl.cymevex.core.recognizer.tasks;

import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.handlers.IReceivedMessageHandler;

/**
 *	Zadanie wykonywane w wątku. Służy do zbierania otrzymywanych wiadomości (Generic) i delegowania ich do obsługi 
 *	w zależności od ich typu.<br />
 *	Pusta wiadomość kończy zadanie.<br /><br />
 *
 */
public class ReceivedMessageDeliveryTask implements Runnable {

	/**
	 * @param receivedMessagesQueue
	 * @param receivedMessageHandler
	 */
	public ReceivedMessageDeliveryTask(LinkedBlockingQueue<GenericMessage> receivedMessagesQueue, IReceivedMessageHandler receivedMessageHandler) {
		this.receivedMessagesQueue = receivedMessagesQueue;
		this.receivedMessageHandler = receivedMessageHandler;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 * 
	 */
	@Override
	public void run() {
        try {
            while (true) { // odbieranie aż do pustej wiadomości
            	// take() does not return null, so message is used unchecked.
            	GenericMessage message = receivedMessagesQueue.take(); // here receiving generic message
            	logger.debug("Generic message received from the queue: " + message);
            	// The empty end message is passed to the handler before the loop ends, so handlers
            	// must accept it.
            	receivedMessageHandler.handleGenericMessage(message);
    			// obsługiwacz sprawdza co to za wiadomość i przekazuje ją do odpowiedniej obsługi
            	if (message.isEmpty()) {
            		// pusta wiadomość jest markerem końca odbierania
            		logger.debug("Generic EMPTY message received from the queue -> closing {}", this.getClass().getSimpleName());  
            		return;
            	}
            }
		} catch (InterruptedException e) {
			// After an interrupt, messages still in the queue stay unhandled.
			logger.info("ReceivedMessageDeliveryTask has been interrupted while waiting for received message");
		}
        
	}
	
	/** logger */
	private static final Logger logger = LoggerFactory.getLogger(ReceivedMessageDeliveryTask.class);
	
	/** kolejka odebranych wiadomości */
	private final LinkedBlockingQueue<GenericMessage> receivedMessagesQueue;
	
	/** obsługiwacz kolejki wiadomości */
	private IReceivedMessageHandler receivedMessageHandler;
	
}
