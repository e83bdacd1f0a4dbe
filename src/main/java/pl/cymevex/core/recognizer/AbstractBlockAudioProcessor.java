/*
 * Collects the names of phrase files saved by the persister into a queue for local processing.
 * Each run ends with an END_OF_RECOGNITION marker, so the consumer knows no more files follow. The
 * listener is installed in the constructor, after the superclass chain has created the phrase
 * persister. clearAllBuffersAndVariables empties this queue and the received-message queue and
 * resets the phrase count, so leftovers do not leak into the next run.
 */
package pl.cymevex.core.recognizer;

import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.audio.IAudioSettings;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.messages.handlers.IReceivedMessageHandler;
import pl.cymevex.core.recognizer.common.CommunicationMarkers;
import pl.cymevex.core.recognizer.common.IAudioPhraseFileProcessedListener;
import pl.cymevex.core.recognizer.common.IAudioStreamProvider;

public abstract class AbstractBlockAudioProcessor extends AbstractAudioProcessor {

    private static final Logger logger = LoggerFactory.getLogger(AbstractBlockAudioProcessor.class);
    /**
     * Created without a capacity bound, so put does not wait for space; its InterruptedException
     * comes only from interruption.
     */
    protected final LinkedBlockingQueue<String> filesForLocalProcessingQueue = new LinkedBlockingQueue<>();

    public AbstractBlockAudioProcessor(IAudioSettings audioSettings, IAudioStreamProvider audioStreamProvider,
                                       AudioProcessingSubject processingSubject, IEventBus eventBus, IReceivedMessageHandler receivedMessageHandler) {
        super(audioSettings, audioStreamProvider, processingSubject, eventBus, receivedMessageHandler);
        // The persister already exists here because the superclass constructors build the node
        // chain before this line runs.
        audioPhrasePersister.setPhraseFileProcessedListener(createAudioPhrasePersistedListener());
    }

    /**
     * The count is reset here without taking the instance lock that the increment and decrement
     * methods use.
     */
    protected void clearAllBuffersAndVariables() {
        filesForLocalProcessingQueue.clear();
        receivedMessageQueue.clear();
        unprocessedPhrasesCount = 0;
    }

    protected IAudioPhraseFileProcessedListener createAudioPhrasePersistedListener() {
        return new IAudioPhraseFileProcessedListener() {
            @Override
            public void onAudioPhraseFileSaved(final String fileName) {
                try {
                    filesForLocalProcessingQueue.put(fileName);
                    logger.info("File put to local processing queue: {}", fileName);
                } catch (InterruptedException e) {
                    logger.warn("Interrupted while putting newly persisted file '" + fileName + "' into queue", e);
                }
            }

            @Override
            public void onEndOfRecognition() {
                try {
                    // marker entry telling the consumer that no more phrase files will follow
                    filesForLocalProcessingQueue.put(CommunicationMarkers.END_OF_RECOGNITION);
                    logger.info("Empty file marker put to files queue to mark last phrase for processing");
                } catch (InterruptedException e) {
                    logger.warn("Interrupted while putting END_OF_RECOGNITION marker into persisted files queue", e);
                }
            }
        };
    }
}
