/*
 * Records audio to a folder without recognition. It initializes and starts the stream provider and
 * runs a grabbing task directly, or first runs a noise estimation task. When capture finishes, it
 * posts RecognitionFinishedEvent itself, so listeners to that event see the recording end.
 */
package pl.cymevex.core.recognizer;

import com.google.common.eventbus.Subscribe;

import pl.cymevex.core.audio.IAudioSettings;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.recognizer.common.AudioProcessorState;
import pl.cymevex.core.recognizer.common.IAudioStreamProvider;
import pl.cymevex.core.recognizer.events.AudioCapturingFinishedEvent;
import pl.cymevex.core.recognizer.events.RecognitionFinishedEvent;
import pl.cymevex.core.recognizer.noiseestimation.NoiseLevelEstimationParameters;
import pl.cymevex.core.recognizer.tasks.AudioGrabbingAndProcessingTask;
import pl.cymevex.core.recognizer.tasks.NoiseEstimationTask;

public class AudioRecorder extends AbstractAudioSegmenter {

    private String recordFolderPath;

    public AudioRecorder(IAudioSettings audioSettings, IAudioStreamProvider audioStreamProvider, IEventBus eventBus) {
        super(audioSettings, audioStreamProvider, eventBus);
    }

    /**
     * Providing starts before startActualTasks checks the provider; false means that check failed
     * and nothing was started.
     */
    public boolean start(String recordFolderPath) {
        this.recordFolderPath = recordFolderPath;
        doBaseValidationAndInitialization();
        audioStreamProvider.initialize();
        audioStreamProvider.startProviding();
        return startActualTasks();
    }

    public void startWithNoiseEstimation(String recordFolderPath, NoiseLevelEstimationParameters noiseEstimationParameters) {
        this.recordFolderPath = recordFolderPath;
        doBaseValidationAndInitialization();
        audioStreamProvider.initialize();
        // Unlike start, providing is not started here, and the actual tasks are not launched by
        // this method.
        state.changeState(AudioProcessorState.NOISE_ESTIMATION);
        this.noiseEstimationTask = new NoiseEstimationTask(noiseEstimationParameters, eventBus, audioStreamProvider, audioSettings);
        executeAsyncTask(noiseEstimationTask);
    }

    @Override
    protected boolean startActualTasks() {
        boolean started = true;
        if (handleUninitializedAudioStreamProvider() == false) {
            started = false;
        } else {
            // The folder is the one passed to the most recent start call.
            audioPhrasePersister.setDestinationFolderPath(recordFolderPath);
            audioStreamPersister.setActive(persistAudioStream);
            audioPhrasePersister.setActive(persistPhrases);
            // isRecording and CAPTURING are set before the grabbing task is submitted.
            isRecording = true;
            state.changeState(AudioProcessorState.CAPTURING);
            this.audioGrabbingAndProcessigTask = new AudioGrabbingAndProcessingTask(audioStreamGrabber);
            executeAsyncTask(audioGrabbingAndProcessigTask);
        }
        return started;
    }

    @Subscribe
    public void onAudioCapturingFinished(AudioCapturingFinishedEvent event) {
        // Turns the end of capture into the end of the session.
        eventBus.post(new RecognitionFinishedEvent());
    }
}
