/*
 * Runs a capture-and-recognize session against a remote server. The constructor appends an
 * annotated segmenter and a remote enqueuer to the inherited processing chain, and both share one
 * queue of typed buffers. start or startWithNoiseEstimation builds a fresh channel, moves to
 * CONNECTING and runs a connection task asynchronously, and the result comes back as a
 * RemoteServerConnectionEvent on the event bus. On success, sender and receiver tasks are launched
 * over that channel: the sender is handed the shared buffer queue and the receiver gets
 * receivedMessageQueue. Then the actual tasks start right away, after noise estimation, or only
 * once an empty init phrase is accepted. Rejections, error statuses and socket exceptions cancel
 * every task and disconnect the audio socket.
 */
package pl.cymevex.core.recognizer;

import com.google.common.eventbus.Subscribe;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.audio.IAudioSettings;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.CommunicationChannel;
import pl.cymevex.core.communication.INetworkManager;
import pl.cymevex.core.communication.ISocketExceptionEventHandler;
import pl.cymevex.core.communication.RemoteServerConnectionResult;
import pl.cymevex.core.communication.messages.IResultMessageClassificationStrategy;
import pl.cymevex.core.communication.messages.handlers.IReceivedMessageHandler;
import pl.cymevex.core.communication.messages.handlers.IRemoteMessageSerializer;
import pl.cymevex.core.recognizer.common.AudioProcessorState;
import pl.cymevex.core.recognizer.common.IAudioStreamProvider;
import pl.cymevex.core.recognizer.events.AudioCapturingFinishedEvent;
import pl.cymevex.core.recognizer.events.CommunicationErrorOccuredEvent;
import pl.cymevex.core.recognizer.events.PhraseRecognitionStatusChangedEvent;
import pl.cymevex.core.recognizer.events.RecognitionFinishedEvent;
import pl.cymevex.core.recognizer.events.RemoteServerConnectionEvent;
import pl.cymevex.core.recognizer.nodes.AnnotatedAudioStreamSegmenter;
import pl.cymevex.core.recognizer.noiseestimation.NoiseLevelEstimationParameters;
import pl.cymevex.core.recognizer.remote.IRemoteAudioProcessorParametersProvider;
import pl.cymevex.core.recognizer.remote.RemoteProcessingEnqueuer;
import pl.cymevex.core.recognizer.tasks.NoiseEstimationTask;
import pl.cymevex.core.recognizer.tasks.ReceiveInitPhraseStatusTask;
import pl.cymevex.core.recognizer.tasks.RemoteServerConnectionTask;
import pl.cymevex.core.recognizer.tasks.RemoteServerReceiverTask;
import pl.cymevex.core.recognizer.tasks.RemoteServerSenderTask;
import pl.cymevex.core.types.BufferType;
import pl.cymevex.core.types.BufferWithType;
import pl.cymevex.core.types.RecognitionModeEnum;

public abstract class AbstractRemoteAudioProcessor extends AbstractAudioProcessor {

    private static Logger logger = LoggerFactory.getLogger(AbstractRemoteAudioProcessor.class);

    /**
     * Shared by the segmenter, the enqueuer and the sender task, and filled directly with the
     * empty init phrase. It is emptied whenever the actual tasks start and after a socket error.
     */
    protected final LinkedBlockingQueue<BufferWithType> buffersForRemoteProcessingQueue = new LinkedBlockingQueue<BufferWithType>();

    /**
     * Asynchronous Tasks
     */
    protected RemoteServerConnectionTask remoteServerConnectionTask;
    protected RemoteServerSenderTask remoteServerSenderTask;
    protected RemoteServerReceiverTask remoteServerReceiverTask;
    protected ReceiveInitPhraseStatusTask receiveInitPhraseStatusTask;

    /**
     * When true, a successful connection queues an empty init phrase and holds back the actual
     * tasks until a status for that phrase arrives; RemoteRecognizer exposes the setter.
     */
    protected boolean initPhraseSendingEnabled = false;

    /**
     * Keeps the actual tasks from starting twice if more than one init-phrase acceptance arrives.
     * cancelAllTasks and the end of a session reset it.
     */
    protected boolean areActualTasksAlreadyStarted = false;

    /**
     * Applied to the channel that each start builds.
     */
    protected boolean isZipCompressionEnabled = false;

    /**
     * Supportive objects
     */
    protected RemoteProcessingEnqueuer remoteProcessingEnqueuer;
    protected AnnotatedAudioStreamSegmenter annotatedAudioSegmenter;
    protected IRemoteAudioProcessorParametersProvider remoteAudioProcessorParameters;
    /**
     * Replaced on every start, so cancelAllTasks and cancelStartRecognition always act on the
     * channel of the latest start.
     */
    protected CommunicationChannel communicationChannel;
    protected INetworkManager networkManager;
    protected IResultMessageClassificationStrategy resultMessageClassificationStrategy;

    public AbstractRemoteAudioProcessor(IAudioSettings audioSettings,
            IRemoteAudioProcessorParametersProvider remoteAudioProcessorParameters,
            INetworkManager networkManager, IAudioStreamProvider audioStreamProvider, AudioProcessingSubject processingSubject,
            IEventBus eventBus, IReceivedMessageHandler receivedMessageHandler,
            IResultMessageClassificationStrategy resultMessageClassificationStrategy) {
        super(audioSettings, audioStreamProvider, processingSubject, eventBus, receivedMessageHandler);
        this.remoteAudioProcessorParameters = remoteAudioProcessorParameters;
        this.networkManager = networkManager;
        this.resultMessageClassificationStrategy = resultMessageClassificationStrategy;
        remoteAudioProcessorSetup();
    }

    /**
     * Appends the annotated segmenter and the remote enqueuer to the processing chain.
     */
    private void remoteAudioProcessorSetup() {
        // The segmenter is given the shared queue and the event bus, and it forwards to the
        // enqueuer, which is its only following node.
        remoteProcessingEnqueuer = new RemoteProcessingEnqueuer(buffersForRemoteProcessingQueue);
        annotatedAudioSegmenter = new AnnotatedAudioStreamSegmenter(buffersForRemoteProcessingQueue, eventBus);
        annotatedAudioSegmenter.setSingleFollowingNode(remoteProcessingEnqueuer);
        annotatedAudioSegmenter.setAudioSettings(audioSettings);

        // Makes the segmenter the single following node of whatever node ends the chain when the
        // constructor runs.
        getLastAudioProcessingNode().setSingleFollowingNode(annotatedAudioSegmenter);
    }

    @Override
    public void cancelAllTasks() {
        // Set before the parent cancels the tasks and the audio socket is closed, so socket
        // exceptions raised by that shutdown are ignored rather than reported by the handler from
        // createSocketExceptionHandler.
        remoteServerReceiverTask.setIgnoreSocketExceptions(true);
        super.cancelAllTasks();
        // Cleared so that a later init-phrase acceptance can start the actual tasks again.
        areActualTasksAlreadyStarted = false;
        communicationChannel.disconnectAudioSocket();
    }

    /**
     * Stops all ongoing remote processing connection tasks.
     */
    public void cancelStartRecognition() {
        // Acts only while a connection task exists, and the reference is dropped, so a repeated
        // call does nothing.
        if (remoteServerConnectionTask != null) {
            if (communicationChannel != null) {
                communicationChannel.cancelConnecting();
            }
            remoteServerConnectionTask = null;
            stop();
        }
    }

    /**
     * Clears all buffers and variables
     */
    private void clearAllBuffersAndVariables() {
        // Drops queued outgoing buffers and received messages and resets the pending phrase count
        // to 0; called before the actual tasks start and after a socket exception.
        buffersForRemoteProcessingQueue.clear();
        receivedMessageQueue.clear();
        unprocessedPhrasesCount = 0;
    }

    public void start() {
        // The stream provider is only initialized here; providing starts after a successful
        // connection, in onRemoteServerConnectionEvent.
        doBaseValidationAndInitialization();
        if (annotatedAudioSegmenter != null) {
            annotatedAudioSegmenter.start();
        }
        audioStreamProvider.initialize();
        // Cleared so that a previous noise-estimation start does not change how the next
        // connection result is handled.
        isNoiseEstimationEnabled = false;
        startConnectingToRemoteServer();
    }

    public void startWithNoiseEstimation(NoiseLevelEstimationParameters noiseEstimationParams) {
        doBaseValidationAndInitialization();
        if (annotatedAudioSegmenter != null) {
            annotatedAudioSegmenter.start();
        }
        audioStreamProvider.initialize();
        isNoiseEstimationEnabled = true;
        // Only built here; it is executed once the connection succeeds, or once the init phrase is
        // accepted when init-phrase sending is on.
        noiseEstimationTask = new NoiseEstimationTask(noiseEstimationParams, eventBus, audioStreamProvider, audioSettings);
        startConnectingToRemoteServer();
    }

    private void startConnectingToRemoteServer() {
        createAndSetupCommunicationChannel();
        // The state changes before the task is submitted, so the connection result cannot be
        // handled before CONNECTING is set.
        state.changeState(AudioProcessorState.CONNECTING);
        remoteServerConnectionTask = new RemoteServerConnectionTask(eventBus, communicationChannel, networkManager);
        executeAsyncTask(remoteServerConnectionTask);
    }

    private void createAndSetupCommunicationChannel() {
        // A new channel is built for every start from the current parameters and settings, so the
        // client id must be non-null.
        communicationChannel = new CommunicationChannel(remoteAudioProcessorParameters.getClientId().toString());
        communicationChannel.setRemoteServerAddress(remoteAudioProcessorParameters.getRemoteServerAddress());
        communicationChannel.setRemoteServerPort(remoteAudioProcessorParameters.getRemoteServerPort());
        communicationChannel.setZipCompressionEnabled(isZipCompressionEnabled);
    }

    /**
     * 
     * @param event result of connecting to the remote server
     */
    @Subscribe
    public void onRemoteServerConnectionEvent(RemoteServerConnectionEvent event) {
        logger.debug("#onRemoteServerConnection invoked");

        // connection is not established - breaking
        if (event.getConnectionResult().isFailed()) {
            // On failure, no tasks have been started; the provider is released and the processor
            // is cleaned up before it goes back to IDLE, so a start on IDLE finds a fresh executor.
            audioStreamProvider.release();
            doBaseCleanup();
            state.changeState(AudioProcessorState.IDLE);
        }

        // connection is established - launching capturing or noise estimation
        if (event.getConnectionResult() == RemoteServerConnectionResult.SUCCESSFULLY_ESTABLISHED) {

            // Sender and receiver start before providing begins and before the init phrase is
            // queued, so queued buffers have a consumer and replies have a reader.
            startRemoteCommunicationTasks();

            // if noise estimation mode has NOT been chosen, start audio grabbing now
            if (isNoiseEstimationEnabled == false) {
                audioStreamProvider.startProviding();
            }

            if (initPhraseSendingEnabled) {
                // The status task is given receivedMessageQueue and the bus; its outcome is
                // handled in onPhraseRecognitionStatusChanged, which starts or cancels the
                // session.
                receiveInitPhraseStatusTask = new ReceiveInitPhraseStatusTask(receivedMessageQueue, eventBus);
                executeAsyncTask(receiveInitPhraseStatusTask);

                // send empty init phrase
                BufferWithType bufferWithType = new BufferWithType(null, BufferType.FIRST_IN_PHRASE, 0);
                buffersForRemoteProcessingQueue.add(bufferWithType);

                BufferWithType lastBufferWithType = new BufferWithType(null, BufferType.LAST_IN_PHRASE, 0);
                buffersForRemoteProcessingQueue.add(lastBufferWithType);

            } else {
                // Without an init phrase the tasks start straight after connecting, and
                // areActualTasksAlreadyStarted is not set on this path.
                if (isNoiseEstimationEnabled) {
                    state.changeState(AudioProcessorState.NOISE_ESTIMATION);
                    executeAsyncTask(noiseEstimationTask);
                } else {
                    startActualTasks();
                }

            }
        }
    }

    /**
     * Launches the actual tasks once the init phrase has been accepted,
     * cancels all tasks otherwise.
     */
    @Override
    @Subscribe
    public void onPhraseRecognitionStatusChanged(PhraseRecognitionStatusChangedEvent event) {
        // Only statuses for the init phrase can start tasks; ENQUEUED or
        // RECOGNITION_STARTED_IMMEDIATELY for any other phrase is passed over, while a rejection,
        // an error or any other status cancels everything, whichever phrase it concerns.
        switch (event.getStatus()) {
            case ENQUEUED:
            case RECOGNITION_STARTED_IMMEDIATELY:
                if (event.isInitPhraseStatus()) {
                    logger.debug("Received PhraseRecognitionStatusChangedEvent event({})", event);
                    if (areActualTasksAlreadyStarted == false) {
                        areActualTasksAlreadyStarted = true;

                        if (isNoiseEstimationEnabled) {
                            state.changeState(AudioProcessorState.NOISE_ESTIMATION);
                            executeAsyncTask(noiseEstimationTask);
                        } else {
                            startActualTasks();
                        }

                    } else {
                        // A duplicate acceptance only logs; it neither restarts nor cancels
                        // anything.
                        logger.error("An attempt to start actual tasks twice");
                    }
                }
                break;
            case REJECTED_AS_NO_RECOGNITION_THREAD_AVAILABLE:
                logger.error("ASR returned {}. Cancelling all tasks", event);
                cancelAllTasks();
                break;

            case ERROR:
                logger.error("ASR {}. Cancelling all tasks", event);
                cancelAllTasks();
                break;
            default:
                logger.error("Unexpected status {}. Cancelling all tasks", event);
                cancelAllTasks();
                break;
        }
    }

    @Subscribe
    public void onAudioCapturingFinished(AudioCapturingFinishedEvent event) {
        // Gives the receiver the total phrase count from the capture as the index of the last
        // phrase for remote processing.
        remoteServerReceiverTask.setIndexOfLastPhraseForRemoteProcessing(event.getAllPhrasesCount());
    }

    @Override
    @Subscribe
    public void onRecognitionFinished(RecognitionFinishedEvent event) {
        // Reset before the parent handles the event, so the next session can accept its init
        // phrase.
        areActualTasksAlreadyStarted = false;
        super.onRecognitionFinished(event);

        // Stopped after the parent's handling; both start methods start it again.
        if (annotatedAudioSegmenter != null) {
            annotatedAudioSegmenter.stop();
        }
    }

    @Override
    protected boolean startActualTasks() {
        boolean started = true;
        // When the provider is not initialized, nothing is cleared or started and false is
        // returned.
        if (handleUninitializedAudioStreamProvider() == false) {
            started = false;
        } else {
            // Anything still queued from before, such as the empty init phrase if it has not been
            // sent yet, is dropped, and the phrase count restarts at 0.
            clearAllBuffersAndVariables();
            audioPhrasePersister.setActive(persistPhrases);
            audioPhrasePersister.setDestinationFolderPath(remoteAudioProcessorParameters.getAudioFolderPath());
            startAudioProcessorTasks();
        }
        return started;
    }

    private void startRemoteCommunicationTasks() {
        // The serializer comes from the subclass, so the message format is defined there.
        remoteServerSenderTask = new RemoteServerSenderTask(buffersForRemoteProcessingQueue, communicationChannel, getRemoteMessageSerializer(), eventBus);
        executeAsyncTask(remoteServerSenderTask);

        remoteServerReceiverTask = new RemoteServerReceiverTask(receivedMessageQueue, communicationChannel, resultMessageClassificationStrategy);
        // The handler is attached before the task is submitted, so an exception on the receiver's
        // first read already goes through it.
        remoteServerReceiverTask.setSocketExceptionEventHandler(createSocketExceptionHandler());
        executeAsyncTask(remoteServerReceiverTask);
    }

    /**
     * 
     * @return handler reporting communication errors and cancelling all tasks
     */
    private ISocketExceptionEventHandler createSocketExceptionHandler() {
        return new ISocketExceptionEventHandler() {

            @Override
            public void exceptionOccured(IOException exception) {

                // The error event is posted before cancelling; queues are cleared only after the
                // tasks are cancelled.
                if (eventBus != null) {
                    eventBus.post(new CommunicationErrorOccuredEvent());
                }

                cancelAllTasks();
                clearAllBuffersAndVariables();
            }
        };
    }

    public RecognitionModeEnum getRecognitionMode() {
        return RecognitionModeEnum.REMOTE;
    }

    public void setRemoteRecognizerParameters(IRemoteAudioProcessorParametersProvider remoteRecognizerParameters) {
        this.remoteAudioProcessorParameters = remoteRecognizerParameters;
    }

    /**
     * Supplies the serializer handed to each new sender task.
     */
    protected abstract IRemoteMessageSerializer getRemoteMessageSerializer();

    public boolean isTwoPhaseRecognitionEnabled() {
        // The segmenter exists from construction on, so this is usable before any start.
        return annotatedAudioSegmenter.isTwoPhaseRecognitionEnabled();
    }

    public void setTwoPhaseRecognitionEnabled(boolean twoPhaseRecognitionEnabled) {
        this.annotatedAudioSegmenter.setTwoPhaseRecognitionEnabled(twoPhaseRecognitionEnabled);
    }

    public void setZipCompressionEnabled(boolean isZipCompressionEnabled) {
        // Takes effect from the next start, which builds the channel.
        this.isZipCompressionEnabled = isZipCompressionEnabled;
    }

}
