/*
 * Runs speaker verification locally on top of the block audio processor. start and
 * startWithNoiseEstimation set the noise flag and post an engine-initialized event.
 * onEngineInitializationFinished then opens the audio stream and either runs noise estimation
 * first or goes straight to startActualTasks. That method starts a LocalVerificationTask, which
 * reads phrase files from filesForLocalProcessingQueue, checks them through the native interface
 * and puts results into receivedMessageQueue.
 */
package pl.cymevex.core.verifier;

import com.google.common.eventbus.Subscribe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.audio.IAudioSettings;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.messages.handlers.ReceivedVerificationMessageHandler;
import pl.cymevex.core.recognizer.AbstractBlockAudioProcessor;
import pl.cymevex.core.recognizer.AudioProcessingSubject;
import pl.cymevex.core.recognizer.common.AudioProcessorState;
import pl.cymevex.core.recognizer.common.IAudioStreamProvider;
import pl.cymevex.core.recognizer.events.RecognitionFinishedEvent;
import pl.cymevex.core.recognizer.events.RecognitionStartedEvent;
import pl.cymevex.core.recognizer.local.EngineInitializationResult;
import pl.cymevex.core.recognizer.local.RecognitionEngineInitializedEvent;
import pl.cymevex.core.recognizer.noiseestimation.NoiseLevelEstimationParameters;
import pl.cymevex.core.recognizer.tasks.NoiseEstimationTask;
import pl.cymevex.core.types.RecognitionModeEnum;
import pl.cymevex.core.verifier.local.IVerificationEngineNativeInterface;
import pl.cymevex.core.verifier.tasks.LocalVerificationTask;

public class LocalVerifier extends AbstractBlockAudioProcessor {
    protected static final Logger logger = LoggerFactory.getLogger(LocalVerifier.class);
    private LocalVerificationTask localVerificationTask;
    /**
     * Copied into each LocalVerificationTask when it is created, so setSpeakerIndex must come
     * before the tasks start; it is 0 if never set.
     */
    private int speakerIndex;
    private IVerificationEngineNativeInterface nativeInterface;
    private String engineDirPath;
    private String recordsDirPath;

    public LocalVerifier(IAudioSettings audioSettings, IVerificationEngineNativeInterface nativeInterface, IAudioStreamProvider audioStreamProvider, IEventBus eventBus, String engineDirPath, String recordsDirPath) {
        super(audioSettings, audioStreamProvider, AudioProcessingSubject.PCM, eventBus, new ReceivedVerificationMessageHandler(eventBus));
        this.nativeInterface = nativeInterface;
        this.engineDirPath = engineDirPath;
        this.recordsDirPath = recordsDirPath;
    }

    /**
     * Synchronized so concurrent calls do not interleave; tasks are cancelled before stop is
     * called.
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
        // On failure no audio stream is opened and a RecognitionFinishedEvent ends the session at
        // once.
        if (event.getResult().isSuccessul()) {
            audioStreamProvider.initialize();
            if (isNoiseEstimationEnabled) {
                // On this path noise estimation runs first, and startActualTasks is not called
                // here.
                state.changeState(AudioProcessorState.NOISE_ESTIMATION);
                executeAsyncTask(noiseEstimationTask);
            } else {
                audioStreamProvider.startProviding();
                startActualTasks();
            }
        } else {
            eventBus.post(new RecognitionFinishedEvent());
        }
    }

    public void start() {
        doBaseValidationAndInitialization();
        // The flag is set before the event is posted because the handler reads it when the event
        // arrives.
        isNoiseEstimationEnabled = false;
        eventBus.post(new RecognitionEngineInitializedEvent(EngineInitializationResult.NOT_NEEDED));
    }

    public void startWithNoiseEstimation(NoiseLevelEstimationParameters noiseEstimationParams) {
        doBaseValidationAndInitialization();
        isNoiseEstimationEnabled = true;
        // The task must exist before the post, since the handler executes it when noise estimation
        // is enabled.
        noiseEstimationTask = new NoiseEstimationTask(noiseEstimationParams, eventBus, audioStreamProvider, audioSettings);
        eventBus.post(new RecognitionEngineInitializedEvent(EngineInitializationResult.NOT_NEEDED));
    }

    @Override
    protected boolean startActualTasks() {
        // Returns false without starting any task or posting a started event when the audio stream
        // provider is not ready.
        if (!handleUninitializedAudioStreamProvider()) {
            return false;
        }

        clearAllBuffersAndVariables();
        audioPhrasePersister.setDestinationFolderPath(recordsDirPath);

        if (simulateRecognition) {
            throw new RuntimeException("simulateRecognition in verification not implemented");
        } else {
            // Created anew on each start, picking up the current speakerIndex and engineDirPath.
            localVerificationTask = new LocalVerificationTask(filesForLocalProcessingQueue, receivedMessageQueue, eventBus, nativeInterface, engineDirPath, speakerIndex);
            setupAndStartLocalVerificationTask();
        }

        startAudioProcessorTasks();

        // Phrase persisting is switched on only after the tasks are running and the output folder
        // has been set.
        audioPhrasePersister.setActive(true);

        eventBus.post(new RecognitionStartedEvent());

        return true;
    }

    private void setupAndStartLocalVerificationTask() {
        // persistPhrases decides whether each verified file is kept or deleted; it is applied
        // before the task is executed.
        localVerificationTask.setPreservePhraseAfterVerification(persistPhrases);
        executeAsyncTask(localVerificationTask);
    }

    public void setSpeakerIndex(int speakerIndex) {
        this.speakerIndex = speakerIndex;
    }

}
