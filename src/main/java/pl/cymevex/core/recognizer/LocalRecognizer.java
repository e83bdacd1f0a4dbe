/*
 * Recognizes speech on the device. A start sets LOADING_ENGINE and asks the engine initializer to
 * load the engine if required, and the result arrives as a RecognitionEngineInitializedEvent on
 * the bus. On success, the stream provider is initialized and either noise estimation runs first
 * or providing and the actual tasks start at once; on failure, RecognitionFinishedEvent is posted.
 * The actual tasks clear old buffers and launch a recognition task, real or simulated, with
 * filesForLocalProcessingQueue and receivedMessageQueue. They then start the inherited processing
 * tasks and post RecognitionStartedEvent.
 */
package pl.cymevex.core.recognizer;

import com.google.common.eventbus.Subscribe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.audio.IAudioSettings;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.messages.handlers.ReceivedRecognitionMessageHandler;
import pl.cymevex.core.recognizer.common.AudioProcessorState;
import pl.cymevex.core.recognizer.common.IAudioStreamProvider;
import pl.cymevex.core.recognizer.events.RecognitionFinishedEvent;
import pl.cymevex.core.recognizer.events.RecognitionStartedEvent;
import pl.cymevex.core.recognizer.local.IEngineInitializer;
import pl.cymevex.core.recognizer.local.ILocalRecognizerParametersProvider;
import pl.cymevex.core.recognizer.local.IRecognitionEngineNativeInterface;
import pl.cymevex.core.recognizer.local.RecognitionEngineInitializedEvent;
import pl.cymevex.core.recognizer.noiseestimation.NoiseLevelEstimationParameters;
import pl.cymevex.core.recognizer.tasks.LocalRecognitionTask;
import pl.cymevex.core.recognizer.tasks.MockLocalRecognitionTask;
import pl.cymevex.core.recognizer.tasks.NoiseEstimationTask;
import pl.cymevex.core.types.RecognitionModeEnum;

public class LocalRecognizer extends AbstractBlockAudioProcessor {

    protected static final Logger logger = LoggerFactory.getLogger(LocalRecognizer.class);

    private LocalRecognitionTask localRecognitionTask;

    private ILocalRecognizerParametersProvider localRecognizerParametersProvider;
    private IEngineInitializer engineInitializer;
    private IRecognitionEngineNativeInterface nativeInterface;

    public LocalRecognizer(IAudioSettings audioSettings, ILocalRecognizerParametersProvider localRecognizerParametersProvider,
        IEngineInitializer engineInitializer, IRecognitionEngineNativeInterface nativeInterface, IAudioStreamProvider audioStreamProvider, IEventBus eventBus) {
        super(audioSettings, audioStreamProvider, AudioProcessingSubject.PCM, eventBus, new ReceivedRecognitionMessageHandler(eventBus));
        this.localRecognizerParametersProvider = localRecognizerParametersProvider;
        this.engineInitializer = engineInitializer;
        this.nativeInterface = nativeInterface;
    }

    /**
     * Synchronized so that concurrent calls run cancel-then-stop one at a time.
     */
    public synchronized void breakRecognition() {
        cancelAllTasks();
        stop();
    }

    public RecognitionModeEnum getRecognitionMode() {
        return RecognitionModeEnum.LOCAL;
    }

    @Subscribe
    public void onEngineInitializationFinished(RecognitionEngineInitializedEvent event) {
        // An initialization result that arrives while the recognizer is IDLE is ignored, so a
        // session that has already ended is not restarted.
        if (state.getState() == AudioProcessorState.IDLE) {
            return;
        }

        if (event.getResult().isSuccessul()) {
            audioStreamProvider.initialize();

            // In noise-estimation mode, providing is not started here.
            if (isNoiseEstimationEnabled) {
                state.changeState(AudioProcessorState.NOISE_ESTIMATION);
                executeAsyncTask(noiseEstimationTask);
            } else {
                audioStreamProvider.startProviding();
                startActualTasks();
            }

        } else {
            // A failed engine load ends the session through the same event as a normal finish.
            eventBus.post(new RecognitionFinishedEvent());
        }
    }

    public void start() {
        doBaseValidationAndInitialization();
        // Cleared so that a previous noise-estimation start does not affect the next
        // initialization result.
        isNoiseEstimationEnabled = false;
        initializeEngineIfNeeded();
    }

    public void startWithNoiseEstimation(NoiseLevelEstimationParameters noiseEstimationParams) {
        doBaseValidationAndInitialization();
        isNoiseEstimationEnabled = true;
        noiseEstimationTask = new NoiseEstimationTask(noiseEstimationParams, eventBus, audioStreamProvider, audioSettings);
        initializeEngineIfNeeded();
    }

    private void initializeEngineIfNeeded() {
        // The state leaves IDLE before the initializer runs, because the result handler ignores
        // events while IDLE.
        state.changeState(AudioProcessorState.LOADING_ENGINE);
        engineInitializer.initializeEngineIfRequired();
    }

    @Override
    protected boolean startActualTasks() {
        boolean started = true;
        if (handleUninitializedAudioStreamProvider() == false) {
            started = false;
        } else {
            clearAllBuffersAndVariables();

            audioPhrasePersister.setDestinationFolderPath(localRecognizerParametersProvider.getRecordsDirectoryPath());
            // simulateRecognition chooses the mock task, which gets the same queues and bus but no
            // native interface.
            if (simulateRecognition) {
                // only simulation - recognition is mocked
                localRecognitionTask = new MockLocalRecognitionTask(filesForLocalProcessingQueue, receivedMessageQueue, eventBus);
            } else {
                localRecognitionTask = new LocalRecognitionTask(filesForLocalProcessingQueue, receivedMessageQueue, eventBus, nativeInterface);
            }
            // The recognition task is configured and submitted before the inherited processing
            // tasks start.
            setupAndStartLocalRecognitionTask();

            startAudioProcessorTasks();
            // The phrase persister is always activated here; persistPhrases only decides whether
            // the recognition task keeps a phrase after recognizing it.
            audioPhrasePersister.setActive(true);

            eventBus.post(new RecognitionStartedEvent());
        }
        return started;
    }

    private void setupAndStartLocalRecognitionTask() {
        localRecognitionTask.setPreservePhraseAfterRecognition(persistPhrases);
        executeAsyncTask(localRecognitionTask);
    }
}
