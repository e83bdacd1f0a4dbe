package pl.cymevex.core.recognizer.tasks;

import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.recognition.RMRecognizedText;
import pl.cymevex.core.recognizer.common.CommunicationMarkers;

/**
 * Answers every file path with the fixed text "samochód" without a native interface. No file is
 * read or deleted, and no index is set on the messages.
 */
public class MockLocalRecognitionTask extends LocalRecognitionTask {

	/**
	 * @param filesForRecognitionQueue
	 * @param receivedMessagesQueue
	 * @param eventBus
	 */
	public MockLocalRecognitionTask(LinkedBlockingQueue<String> filesForRecognitionQueue, LinkedBlockingQueue<GenericMessage> receivedMessagesQueue,
									IEventBus eventBus) {
		super(filesForRecognitionQueue, receivedMessagesQueue, eventBus, null);		
	}

	/* (non-Javadoc)
	 * @see pl.cymevex.core.recognizer.tasks.LocalRecognitionTask#run()
	 */
	@Override
	public void run() {
        try {
        	while (true) { // while for endless recognition
	        	String fileForRecognitionPath = filesForRecognitionQueue.take(); // here receiving file name
	        	logger.info("File for recognition: " + fileForRecognitionPath);
	        	// The producer's end marker ends the loop, as in the parent task.
	        	if (fileForRecognitionPath == null || CommunicationMarkers.END_OF_RECOGNITION.equals(fileForRecognitionPath)) {
	        		break;
	        	}
	        	RMRecognizedText message = new RMRecognizedText("samochód");
	        	receivedMessagesQueue.put(message.serializeToGenericMessage());    
			}
        	// on the end: an empty GenericMessage marks the end of recognition on the queue
        	receivedMessagesQueue.put(new GenericMessage(null, null));
        	logger.info("Empty marker file found. Finishing ...");		      		
		} 
        catch (InterruptedException e) {
			logger.info(getClass().getSimpleName() + " interrupted while waiting for incoming file to appear");
		}
		
	}
	
	/** logger */
	private static final Logger logger = LoggerFactory.getLogger(MockLocalRecognitionTask.class);
}
