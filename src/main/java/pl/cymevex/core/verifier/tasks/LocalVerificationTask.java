/*
 * Takes file paths from a blocking queue one at a time and verifies each against a fixed speaker
 * through the native interface. Each result is put on the message queue as a serialized
 * VMVerificationResult. Processing ends at the END_OF_RECOGNITION marker, after which a
 * GenericMessage with null contents is queued to tell the consumer that no more results follow.
 */
package pl.cymevex.core.verifier.tasks;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.verification.VMVerificationResult;
import pl.cymevex.core.communication.messages.verification.VerificationResultType;
import pl.cymevex.core.recognizer.common.CommunicationMarkers;
import pl.cymevex.core.recognizer.events.PhraseRecognitionStateChangedEvent;
import pl.cymevex.core.verifier.local.IVerificationEngineNativeInterface;

public class LocalVerificationTask implements Runnable {
    private static final Logger logger = LoggerFactory.getLogger(LocalVerificationTask.class);

    /**
     * True by default, so files are kept unless setPreservePhraseAfterVerification turns deletion
     * on.
     */
    private boolean preserveFileAfterVerification = true;

    protected LinkedBlockingQueue<String> filesForVerificationQueue;
    protected LinkedBlockingQueue<GenericMessage> receivedMessagesQueue;
    private final IEventBus eventBus;

    protected IVerificationEngineNativeInterface nativeInterface;

    private String engineDir;

    private int speakerId;

    public LocalVerificationTask(LinkedBlockingQueue<String> filesForVerificationQueue, LinkedBlockingQueue<GenericMessage> recognizedTextMessagesQueue,
            IEventBus eventBus, IVerificationEngineNativeInterface nativeInterface, String engineDirPath, int speakerIndex) {
        this.filesForVerificationQueue = filesForVerificationQueue;
        this.receivedMessagesQueue = recognizedTextMessagesQueue;
        this.eventBus = eventBus;
        this.nativeInterface = nativeInterface;
        this.engineDir = engineDirPath;
        this.speakerId = speakerIndex;
    }

    public boolean isPreserveFileAfterVerification() {
        return preserveFileAfterVerification;
    }

    @Override
    public void run() {
        try {
            while (true) {
                // Blocks until a path arrives; an interrupt here lands in the catch and ends the
                // task without queuing the end message.
                String fileForVerificationPath = filesForVerificationQueue.take();
                logger.debug("File for verification: " + fileForVerificationPath);
                if (fileForVerificationPath == null || CommunicationMarkers.END_OF_RECOGNITION.equals(fileForVerificationPath)) {
                    break;
                }

                logger.debug("Before start of verification ...");
                // An interrupt noticed here also returns without queuing the end message.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }

                double result[];

                if (eventBus != null) {
                    // The phrase recognition state is set to true just before the native call and
                    // back to false right after it.
                    eventBus.post(new PhraseRecognitionStateChangedEvent(true));
                }

                result = nativeInterface.VerifySpeakerGMM(engineDir, fileForVerificationPath, speakerId);

                if (eventBus != null) {
                    eventBus.post(new PhraseRecognitionStateChangedEvent(false));
                }
                if (!preserveFileAfterVerification) {
                    // The delete outcome is not checked; the result array is already in memory.
                    new File(fileForVerificationPath).delete();
                }
				logger.debug("Local file verified-putting result to queue; '{}'", result);
				VMVerificationResult verificationResult = new VMVerificationResult();
				// Accepted only when result[0] is exactly 1; result[5] becomes the second-type
				// probability and its complement the first, e.g. 0.2 gives 0.2 and 0.8. The array
				// needs at least six entries.
				verificationResult.setAccepted(result[0] == 1);
				verificationResult.setFirstTypeProbablility(1 - result[5]);
				verificationResult.setSecondTypeProbablility(result[5]);
				verificationResult.setResultType(VerificationResultType.OK);
				// The sample length is always reported as 14 seconds, whatever the file holds.
				verificationResult.setSampleLengthInSeconds(14.0);
				receivedMessagesQueue.put(verificationResult.serializeToGenericMessage());
            }
            // End message for the consumer, queued only when the loop exits on the marker.
            receivedMessagesQueue.put(new GenericMessage(null, null));
            logger.debug("Empty marker file found. Finishing ...");
        } catch (InterruptedException e) {
            logger.info("Local file verification task has been interrupted");
        }
    }

	public void setPreservePhraseAfterVerification(
			boolean preservePhraseAfterVerification) {
		this.preserveFileAfterVerification = preservePhraseAfterVerification;
	}
}
