/*
 * Extends the segmenting pipeline in three ways: an analyzer node attached after the phrase
 * persister, a background task that hands queued incoming messages to a handler, and a timeout
 * checker. The timeout checker starts when a remote connection succeeds while recording. One
 * timestamp wrapper is shared with every timeout checker. It is refreshed on connection and each
 * time a phrase result is counted down, so the checker measures time since the last contact.
 * Subclasses call startAudioProcessorTasks to launch grabbing plus message delivery. The timeout
 * task is started only from the connection event.
 */
package pl.cymevex.core.recognizer;

import com.google.common.eventbus.Subscribe;

import java.util.concurrent.LinkedBlockingQueue;

import org.joda.time.LocalDateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.audio.IAudioSettings;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.RemoteServerConnectionResult;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.handlers.IReceivedMessageHandler;
import pl.cymevex.core.recognizer.common.IAudioStreamProvider;
import pl.cymevex.core.recognizer.events.AudioCapturingFromFileFinishedEvent;
import pl.cymevex.core.recognizer.events.RemoteServerConnectionEvent;
import pl.cymevex.core.recognizer.nodes.AbstractAudioProcessingNode;
import pl.cymevex.core.recognizer.nodes.AudioStreamAnalyzer;
import pl.cymevex.core.recognizer.tasks.ReceivedMessageDeliveryTask;
import pl.cymevex.core.recognizer.tasks.TimeoutCheckerTask;
import pl.cymevex.core.recognizer.tasks.TimeoutCheckerTimestampWrapper;
import pl.cymevex.core.types.BufferWithType;

public abstract class AbstractAudioProcessor extends AbstractAudioSegmenter {

    protected final static Logger logger = LoggerFactory.getLogger(AbstractAudioProcessor.class);
    /**
     * Passed to each timeout checker as its limit: 600 seconds, i.e. ten minutes.
     */
    protected static final int RECOGNITION_TIMEOUT_IN_SECONDS = 600;
    protected final AudioProcessingSubject processingSubject;
    /**
     * Handed to the delivery task together with receivedMessageHandler when that task is started.
     */
    protected final LinkedBlockingQueue<GenericMessage> receivedMessageQueue = new LinkedBlockingQueue<>();
    /**
     * The same wrapper instance is given to every timeout checker, so a last-contact date set here
     * is visible to a running checker.
     */
    protected volatile TimeoutCheckerTimestampWrapper timeoutCheckerTimestampWrapper = new TimeoutCheckerTimestampWrapper();
    protected ReceivedMessageDeliveryTask receivedMessageDeliveryTask;
    protected AudioStreamAnalyzer audioAnalyzer;
    protected TimeoutCheckerTask timeoutCheckerTask;
    protected boolean simulateRecognition = false;
    private IReceivedMessageHandler receivedMessageHandler;

    public AbstractAudioProcessor(IAudioSettings audioSettings, IAudioStreamProvider audioStreamProvider,
                                  AudioProcessingSubject processingSubject, IEventBus eventBus, IReceivedMessageHandler receivedMessageHandler) {
        super(audioSettings, audioStreamProvider, eventBus);
        this.processingSubject = processingSubject;
        this.receivedMessageHandler = receivedMessageHandler;
        setupAudioProcessor();
    }

    /**
     * Runs from the constructor after the superclass has built its chain.
     * super.getLastAudioProcessingNode is needed because the override already returns
     * audioAnalyzer at this point, which would link the analyzer to itself instead of after the
     * phrase persister.
     */
    private void setupAudioProcessor() {
        audioAnalyzer = new AudioStreamAnalyzer();
        super.getLastAudioProcessingNode().setSingleFollowingNode(audioAnalyzer);
        // The analyzer stays inactive unless the subject is AUDIO_FEATURES.
        audioAnalyzer.setActive(processingSubject == AudioProcessingSubject.AUDIO_FEATURES);
    }

    @Override
    protected AbstractAudioProcessingNode<BufferWithType, BufferWithType> getLastAudioProcessingNode() {
        return audioAnalyzer;
    }

    /**
     * Grabbing starts first, which also resets the phrase count and sets CAPTURING; message
     * delivery starts afterwards.
     */
    protected void startAudioProcessorTasks() {
        startAudioSegmenterTasksAndSetFlags();
        startReceivedMessagesDeliveryTask();
    }

    protected void startReceivedMessagesDeliveryTask() {
        receivedMessageDeliveryTask = new ReceivedMessageDeliveryTask(receivedMessageQueue, receivedMessageHandler);
        executeAsyncTask(receivedMessageDeliveryTask);
    }

    protected void startTimeoutCheckerTask() {
        timeoutCheckerTask = new TimeoutCheckerTask(timeoutCheckerTimestampWrapper, eventBus, RECOGNITION_TIMEOUT_IN_SECONDS, this);
        executeAsyncTask(timeoutCheckerTask);
    }


    @Subscribe
    public void onRemoteServerConnection(RemoteServerConnectionEvent event) {
        // A connection that completes after stop does not start a checker. Each successful event
        // while recording starts another checker task.
        if (event.getConnectionResult() == RemoteServerConnectionResult.SUCCESSFULLY_ESTABLISHED && isRecording) {
            // The date is set before starting, so the checker's first measurement counts from the
            // moment of connection.
            timeoutCheckerTimestampWrapper.setAsrLastContactDate(LocalDateTime.now());
            startTimeoutCheckerTask();
        }
    }

    @Subscribe
    public void onAudioCapturingFromFileFinished(AudioCapturingFromFileFinishedEvent event) {
        // A file source reaching its end is handled like a user stop, so CAPTURING moves to
        // WAITING_FOR_RESULTS.
        stop();
    }

    @Override
    protected void decrementUnprocessedPhrasesCountAndResumeAudioStreamProvider() {
        super.decrementUnprocessedPhrasesCountAndResumeAudioStreamProvider();
        // Every finished phrase also counts as contact with the recognizer, moving the timeout
        // forward.
        timeoutCheckerTimestampWrapper.setAsrLastContactDate(LocalDateTime.now());
    }

    public boolean isSimulateRecognition() {
        return simulateRecognition;
    }

    public void setSimulateRecognition(boolean simulateRecognition) {
        this.simulateRecognition = simulateRecognition;
    }
}
