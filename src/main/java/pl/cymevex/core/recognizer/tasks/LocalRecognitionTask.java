package pl.cymevex.core.recognizer.tasks;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.recognition.RMRecognizedText;
import pl.cymevex.core.recognizer.common.CommunicationMarkers;
import pl.cymevex.core.recognizer.events.PhraseRecognitionStateChangedEvent;
import pl.cymevex.core.recognizer.local.IRecognitionEngineNativeInterface;

/**
 * Takes audio file paths from one queue, recognizes each through the native interface and puts
 * each result on the message queue. After the end marker string it queues an empty GenericMessage
 * to stop the reader.
 */
public class LocalRecognitionTask implements Runnable {

	/**
	 * @param filesForRecognitionQueue
	 * @param recognizedTextMessagesQueue
	 * @param eventBus
	 * @param nativeInterface
	 */
	public LocalRecognitionTask(LinkedBlockingQueue<String> filesForRecognitionQueue, LinkedBlockingQueue<GenericMessage> recognizedTextMessagesQueue,
								IEventBus eventBus, IRecognitionEngineNativeInterface nativeInterface) {
		this.filesForRecognitionQueue = filesForRecognitionQueue;
		this.receivedMessagesQueue = recognizedTextMessagesQueue;
		this.eventBus = eventBus;
		this.nativeInterface = nativeInterface;
	}
	
	/** <b>@param</b> preserveFileAfterRecognition domyślnie TRUE; 
	 * TRUE: zachowaj fizyczne pliki dźwiękowe (do dalszej analizy)<br />
	 * FALSE: usuń każdy plik audio tuż po wykonaniu jego rozpoznania */
	private boolean preserveFileAfterRecognition = true; 
 
	/**
	 * @return the preserveFileAfterRecognition
	 */
	public boolean isPreserveFileAfterRecognition() {
		return preserveFileAfterRecognition;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Incremented before use, so the first result has index 1. It counts every recognized
		// file, including those with empty text.
		int phraseCounter = 0; // numer kolejnej rozpoznanej frazy
        try {
        	while (true) { // while for endless recognition
	        	String fileForRecognitionPath = filesForRecognitionQueue.take(); // here receiving file name
	        	logger.debug("File for recognition: " + fileForRecognitionPath);
	        	// take() does not return null, so in practice only the marker string ends the
	        	// loop.
	        	if (fileForRecognitionPath == null || CommunicationMarkers.END_OF_RECOGNITION.equals(fileForRecognitionPath)) {
	        		break;
	        	}
	        	logger.debug("Before start of recognition ...");
	        	// Returning here skips the closing empty GenericMessage, so a reader waiting for
	        	// it keeps waiting.
	        	if (Thread.currentThread().isInterrupted()) return;
	        	
	        	if (eventBus != null) {
	        		eventBus.post(new PhraseRecognitionStateChangedEvent(/*isRecognizing = */true));
	        	}
	        	// The true and false events bracket this blocking native call. If it throws, the
	        	// false event is not posted.
	        	String recognizedText = nativeInterface.callRecognize(fileForRecognitionPath);
	        	phraseCounter++;
	        	if (eventBus != null) {
	        		eventBus.post(new PhraseRecognitionStateChangedEvent(/*isRecognizing = */false));
	        	}
	        	if (!preserveFileAfterRecognition) {
	        		// Deletion happens only after recognition, and the result of delete is
	        		// ignored.
	        		new File(fileForRecognitionPath).delete();
	        	}
	        	logger.debug("Local file recognized-putting result to queue; '{}'", recognizedText);
	        	
	        	// serialization to the queue 
	        	RMRecognizedText message = new RMRecognizedText();
	        	message.setRecognizedText(recognizedText);
	        	message.setIndex(phraseCounter);
	        	receivedMessagesQueue.put(message.serializeToGenericMessage());    
			}
        	// on the end: an empty GenericMessage marks the end of recognition on the queue
        	receivedMessagesQueue.put(new GenericMessage(null, null));  
        	logger.debug("Empty marker file found. Finishing ...");		      		
		} 
        catch (InterruptedException e) {
			// An interrupt while waiting on either queue ends the task without queuing the closing
			// empty message.
			logger.info("Local file recognition task has been interrupted");
		}
	}
	
	/** queue of audio file paths for recognition; an end-of-recognition marker finishes processing */
	protected LinkedBlockingQueue<String> filesForRecognitionQueue;
	
	/** queue for putting recognized texts as {@code GenericMessage}s; uses communication pipes in a reverse way ... despite of misuse of communication means we gain
	 * a sort of 'unified message notification' pipe 
	 */
	protected LinkedBlockingQueue<GenericMessage> receivedMessagesQueue;
	
	/** event bus for several audio-related events <br /> 
	 * mostly used for monitoring of audio signal processing (e.g. change of recording state)
	 */
	private final IEventBus eventBus;
		
	/** interfejs natywny do silnika rozpoznawania */
	protected IRecognitionEngineNativeInterface nativeInterface;

	/** logger */
	private static final Logger logger = LoggerFactory.getLogger(LocalRecognitionTask.class);
		
	/**
	 * @param preserveFileAfterRecognition the preserveFileAfterRecognition to set
	 */
	public void setPreservePhraseAfterRecognition(boolean preserveFileAfterRecognition) {
		this.preserveFileAfterRecognition = preserveFileAfterRecognition;
	}
}
