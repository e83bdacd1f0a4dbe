/*
 * Builds a chain of audio nodes (grabber, stream persister, segmenter, phrase persister) and runs
 * the grabbing task on a cancellable thread pool, tracking the lifecycle in a state holder.
 * Callers first pass doBaseValidationAndInitialization, which requires IDLE, registers on the bus
 * and recreates a shut-down pool. They then start tasks and finally stop. A
 * RecognitionFinishedEvent unregisters from the bus, shuts the pool and returns to IDLE. For
 * back-pressure, each captured phrase raises unprocessedPhrasesCount and pauses the provider once
 * the count exceeds maxUnprocessedPhrasesInQueue; results, errors and rejections lower it and
 * resume the provider at the limit. When noise estimation runs, its result decides between
 * starting the actual tasks and cancelling.
 */
package pl.cymevex.core.recognizer;

import com.google.common.eventbus.Subscribe;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.async.CancellableExecutorService;
import pl.cymevex.core.audio.IAudioSettings;
import pl.cymevex.core.audio.IRecordController;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.recognizer.common.AudioProcessorState;
import pl.cymevex.core.recognizer.common.AudioProcessorStateHolder;
import pl.cymevex.core.recognizer.common.IAudioStreamProvider;
import pl.cymevex.core.recognizer.events.AudioStreamNotAvailableEvent;
import pl.cymevex.core.recognizer.events.NoiseEstimationFinishedEvent;
import pl.cymevex.core.recognizer.events.PhraseCapturedEvent;
import pl.cymevex.core.recognizer.events.PhraseRecognitionStatusChangedEvent;
import pl.cymevex.core.recognizer.events.RecognitionFinishedEvent;
import pl.cymevex.core.recognizer.events.RecognizedTextReceivedEvent;
import pl.cymevex.core.recognizer.nodes.AbstractAudioProcessingNode;
import pl.cymevex.core.recognizer.nodes.AudioPhrasePersiter;
import pl.cymevex.core.recognizer.nodes.AudioStreamGrabber;
import pl.cymevex.core.recognizer.nodes.AudioStreamPersister;
import pl.cymevex.core.recognizer.nodes.AudioStreamSegmenter;
import pl.cymevex.core.recognizer.tasks.AudioGrabbingAndProcessingTask;
import pl.cymevex.core.recognizer.tasks.NoiseEstimationTask;
import pl.cymevex.core.types.BufferWithType;

public abstract class AbstractAudioSegmenter implements IRecordController {
    /**
     * Static, so ids are unique across all instances in the process; the first instance gets 1.
     * The id becomes part of task thread suffixes and toString.
     */
    protected final static AtomicLong sharedIdGenerator = new AtomicLong(0);
    protected static Logger logger = LoggerFactory.getLogger(AbstractAudioSegmenter.class);
    /**
     * Replaced with a fresh pool when found shut down at start, so an instance can run again after
     * cleanup or cancellation.
     */
    protected CancellableExecutorService executorService = new CancellableExecutorService(Executors.newCachedThreadPool());
    /**
     * Written by stop and cancelAllTasks and read from event handlers on other threads, hence
     * volatile.
     */
    protected volatile boolean isRecording = false;
    protected boolean persistAudioStream = false;
    protected boolean persistPhrases = true;
    /**
     * Copied into the segmenter during setup and again on every later set call.
     */
    protected double phraseDurationHardLimitInSeconds = 0;
    protected boolean isNoiseEstimationEnabled = false;

    protected String customId;
    /**
     * Null disables back-pressure: neither pause nor resume is attempted.
     */
    protected Long maxUnprocessedPhrasesInQueue;
    protected NoiseEstimationTask noiseEstimationTask;
    /**
     * Changed under the instance lock in onPhraseCaptured and the decrement method. It is reset to
     * zero without the lock at capture start.
     */
    protected volatile int unprocessedPhrasesCount = 0;
    protected AudioGrabbingAndProcessingTask audioGrabbingAndProcessigTask;
    protected IAudioSettings audioSettings;
    protected IAudioStreamProvider audioStreamProvider;
    protected IEventBus eventBus;
    protected AudioStreamGrabber audioStreamGrabber;
    protected AudioStreamSegmenter audioStreamSegmenter;
    protected AudioPhrasePersiter audioPhrasePersister;
    protected AudioStreamPersister audioStreamPersister;
    protected Long id;
    protected AudioProcessorStateHolder state;

    public AbstractAudioSegmenter(IAudioSettings audioSettings, IAudioStreamProvider audioStreamProvider, IEventBus eventBus) {
        this.audioSettings = audioSettings;
        this.audioStreamProvider = audioStreamProvider;
        this.eventBus = eventBus;
        this.id = sharedIdGenerator.incrementAndGet();
        // Every instance starts in IDLE, which doBaseValidationAndInitialization requires before a
        // start.
        this.state = new AudioProcessorStateHolder(eventBus, AudioProcessorState.IDLE);

        segmenterSetup();
    }

    /**
     * The chain is built back to front, so each node's follower exists before it is linked: data
     * runs grabber → stream persister → segmenter → phrase persister. This runs inside the
     * constructor, before subclass constructors run.
     */
    protected void segmenterSetup() {
        audioPhrasePersister = new AudioPhrasePersiter(audioSettings);
        audioStreamSegmenter = new AudioStreamSegmenter(audioSettings, eventBus);
        // At this point the field still holds its initializer value; later values arrive through
        // setPhraseDurationHardLimitInSeconds.
        audioStreamSegmenter.setPhraseDurationHardLimitInSeconds(phraseDurationHardLimitInSeconds);
        audioStreamSegmenter.setSingleFollowingNode(audioPhrasePersister);
        audioStreamPersister = new AudioStreamPersister(audioSettings);
        audioStreamPersister.setSingleFollowingNode(audioStreamSegmenter);
        audioStreamGrabber = new AudioStreamGrabber(audioStreamProvider, audioSettings, audioStreamPersister, this);
    }

    /**
     * Invoked by onNoiseEstimationFinished once the noise threshold is accepted; the returned
     * value is not used there.
     */
    protected abstract boolean startActualTasks();

    /**
     * End of the node chain; subclasses override it so further nodes attach after theirs.
     */
    protected AbstractAudioProcessingNode<BufferWithType, BufferWithType> getLastAudioProcessingNode() {
        return audioPhrasePersister;
    }

    public void cancelAllTasks() {
        // A second call while already CANCELLING_TASKS only logs a warning.
        if (state.getState() != AudioProcessorState.CANCELLING_TASKS) {
            state.changeState(AudioProcessorState.CANCELLING_TASKS);

            isRecording = false;
            // Pending tasks are cancelled, then the pool is stopped with interrupts. If this
            // instance is still registered on the bus, the RecognitionFinishedEvent posted next
            // reaches onRecognitionFinished, which cleans up and moves the state from
            // CANCELLING_TASKS to IDLE.
            executorService.cancelAllTasks();
            executorService.shutdownNow();
            eventBus.post(new RecognitionFinishedEvent());

        } else {
            logger.warn("AbstractAudioSegmenter#cancelAllTasks() invoked although it is already is CANCELLING_TASKS state");
        }
    }

    protected void intializeThreadExecutorService() {
        executorService = new CancellableExecutorService(Executors.newCachedThreadPool());
    }

    /**
     * The suffix identifies the instance, e.g. id 3 with customId "mic" gives "-3-mic", and
     * without a customId gives "-3".
     */
    protected void executeAsyncTask(Runnable task) {
        if (customId != null) {
            executorService.submit(task, "-" + id + "-" + customId, eventBus);
        } else {
            executorService.submit(task, "-" + id, eventBus);
        }
    }

    /**
     * Returns whether the provider is ready. When it is not, the state is reset to IDLE and
     * AudioStreamNotAvailableEvent is posted if a bus exists; the error is logged even without a
     * bus.
     */
    protected boolean handleUninitializedAudioStreamProvider() {
        boolean isInitialized = audioStreamProvider.isInitialized();
        if (!isInitialized &&  eventBus != null) {
            state.changeState(AudioProcessorState.IDLE);
            eventBus.post(new AudioStreamNotAvailableEvent());
        }
        if (!isInitialized) {
            logger.error("AudioStreamProvider is not initialized");
        }
        return isInitialized;
    }

    protected void startAudioSegmenterTasksAndSetFlags() {
        // Futures from a previous run are cleared before new tasks are submitted.
        executorService.clearFutures();
        // The persist flags are read only here, so changing them mid-run takes effect at the next
        // start.
        audioStreamPersister.setActive(persistAudioStream);
        audioPhrasePersister.setActive(persistPhrases);
        setFlagsForCapturingStart();
        startAudioGrabbingTask();
    }

    protected void setFlagsForCapturingStart() {
        // Starting from zero keeps counts left from a previous run out of the pause and resume
        // checks.
        unprocessedPhrasesCount = 0;
        isRecording = true;
        this.state.changeState(AudioProcessorState.CAPTURING);
    }

    protected void startAudioGrabbingTask() {
        // Re-applies the current provider to the grabber in case it was replaced since
        // construction.
        audioStreamGrabber.setAudioStreamProvider(audioStreamProvider);
        audioGrabbingAndProcessigTask = new AudioGrabbingAndProcessingTask(audioStreamGrabber);
        executeAsyncTask(audioGrabbingAndProcessigTask);
    }

    public synchronized void stop() {
        logger.debug("AbstractAudioSegmenter#stop(); isRecording={}; state={}", isRecording, this.state.getState());

        // While CONNECTING, this blocks and polls every 100 ms. Because stop is synchronized, the
        // other synchronized methods such as onPhraseCaptured and isRecording wait as well until
        // the state changes.
        if (this.state.getState() == AudioProcessorState.CONNECTING) {
            logger.info("AbstractAudioSegmenter#stop() will wait until connected to remote ASR server");
            waitUntilConnectedToRemoteServer();
        }
        isRecording = false;
        // NOISE_ESTIMATION cancels everything and returns to IDLE. CAPTURING moves to
        // WAITING_FOR_RESULTS, so results for captured phrases can still arrive. Other states keep
        // their value, and only isRecording is cleared.
        switch (this.state.getState()) {
            case NOISE_ESTIMATION:
                cancelAllTasks();
                this.state.changeState(AudioProcessorState.IDLE);
                break;
            case CAPTURING:
                this.state.changeState(AudioProcessorState.WAITING_FOR_RESULTS);
                break;
            default:
                break;
        }
    }

    private void waitUntilConnectedToRemoteServer() {
        while (this.state.getState() == AudioProcessorState.CONNECTING) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                logger.warn("Sleeping interrupted while waiting until state != CONNECTING");
            }
        }
    }

    protected void registerInEventBus() {
        if (eventBus != null) {
            eventBus.register(this);
        }
    }

    protected void doBaseValidationAndInitialization() {
        if (this.state.getState() != AudioProcessorState.IDLE) {
            throw new IllegalStateException("Cannot start " + getClass().getSimpleName() +
                    " if it's not in IDLE state. Current state: " + this.state.getState());
        }

        registerInEventBus();

        // A pool shut down by cleanup or cancellation cannot accept tasks, so a new one is created
        // for this run.
        if (executorService.isShutdown()) {
            executorService = new CancellableExecutorService(Executors.newCachedThreadPool());
        }
    }

    protected void doBaseCleanup() {
        unregisterFromEventBus();
        executorService.shutdown();
    }

    protected void unregisterFromEventBus() {
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    @Override
    public synchronized boolean isRecording() {
        return isRecording;
    }

    @Subscribe
    public synchronized void onPhraseCaptured(PhraseCapturedEvent event) {
        // With a limit of 2, the third captured phrase raises the count to 3, which exceeds 2 and
        // pauses the provider.
        unprocessedPhrasesCount++;
        if (maxUnprocessedPhrasesInQueue != null && maxUnprocessedPhrasesInQueue < unprocessedPhrasesCount) {
            audioStreamProvider.pause();
        }
    }

    @Subscribe
    public void onRecognitionFinished(RecognitionFinishedEvent event) {
        // Unregisters and shuts down the pool before the state returns to IDLE.
        doBaseCleanup();
        this.state.changeState(AudioProcessorState.IDLE);
    }

    @Subscribe
    public void onRecognizedTextReceived(RecognizedTextReceivedEvent event) {
        decrementUnprocessedPhrasesCountAndResumeAudioStreamProvider();
    }

    protected synchronized void decrementUnprocessedPhrasesCountAndResumeAudioStreamProvider() {
        unprocessedPhrasesCount--;
        if (maxUnprocessedPhrasesInQueue != null) {
            logger.debug("maxUnprocessedPhrasesInQueue = " + maxUnprocessedPhrasesInQueue +
                    ", unprocessedPhrasesCount = " + unprocessedPhrasesCount);
            // Resume happens only when the count lands exactly on the limit. With a limit of 2,
            // dropping from 3 to 2 resumes the provider that was paused at 3.
            if (maxUnprocessedPhrasesInQueue == unprocessedPhrasesCount) {
                audioStreamProvider.resume();
            }
        }
    }

    @Subscribe
    public void onPhraseRecognitionStatusChanged(PhraseRecognitionStatusChangedEvent event) {
        // Initial statuses are ignored. REJECTED_AS_NO_RECOGNITION_THREAD_AVAILABLE falls through
        // to ERROR, and both count the phrase as finished, just as received text does.
        if (!event.isInitPhraseStatus()) {
            switch (event.getStatus()) {
                case REJECTED_AS_NO_RECOGNITION_THREAD_AVAILABLE:
                case ERROR:
                    decrementUnprocessedPhrasesCountAndResumeAudioStreamProvider();
                default:
                    break;
            }
        }
    }

    @Subscribe
    public void onNoiseEstimationFinished(NoiseEstimationFinishedEvent event) {
        // If the state has already left NOISE_ESTIMATION, e.g. because stop set it to IDLE, the
        // result is dropped: the provider is released and the run finishes. Otherwise an accepted
        // threshold is applied before starting the actual tasks, and a rejected one releases the
        // provider and cancels.
        if (this.state.getState() != AudioProcessorState.NOISE_ESTIMATION) {
            audioStreamProvider.stopAndRelease();
            eventBus.post(new RecognitionFinishedEvent());
        } else if (event.getIsAccepted()) {
            setVolumeLevelThresholdInDb(event.getCalculatedThresholdInDb());
            startActualTasks();
        } else {
            audioStreamProvider.stopAndRelease();
            cancelAllTasks();
        }
    }

    public int getActiveThreadsCount() {
        return executorService.getActiveThreadsCount();
    }

    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return executorService.awaitTermination(timeout, unit);
    }

    public int getUnprocessedPhrasesCount() {
        return unprocessedPhrasesCount;
    }

    public AudioProcessorState getState() {
        return this.state.getState();
    }

    public boolean isPersistPhrases() {
        return persistPhrases;
    }

    public void setPersistPhrases(boolean persistPhrases) {
        this.persistPhrases = persistPhrases;
    }

    public boolean isPersistAudioStream() {
        return persistAudioStream;
    }

    public void setPersistAudioStream(boolean persistAudioStream) {
        this.persistAudioStream = persistAudioStream;
    }

    public double getPhraseDurationHardLimitInSeconds() {
        return phraseDurationHardLimitInSeconds;
    }

    public void setPhraseDurationHardLimitInSeconds(double phraseDurationHardLimitInSeconds) {
        this.phraseDurationHardLimitInSeconds = phraseDurationHardLimitInSeconds;
        // Also forwards the value to the existing segmenter, so it takes effect without rebuilding
        // the chain.
        if (audioStreamSegmenter != null) {
            audioStreamSegmenter.setPhraseDurationHardLimitInSeconds(phraseDurationHardLimitInSeconds);
        }
    }

    /**
     * This setter and the ones below that return nothing store no value here; they write straight
     * into the nodes built in segmenterSetup.
     */
    public void setPhrasesAudioFolderPath(String audioPhrasesAudioFolderPath) {
        audioPhrasePersister.setDestinationFolderPath(audioPhrasesAudioFolderPath);
    }

    public void setPhrasesFilePrefix(String phrasesFilePrefix) {
        audioPhrasePersister.setFilesPrefix(phrasesFilePrefix);
    }

    public void setAudioStreamFilePath(String audioStreamFilePath) {
        audioStreamPersister.setAudioFilePath(audioStreamFilePath);
    }

    /**
     * Keeps the field and the grabber in step; startAudioGrabbingTask re-applies the field anyway
     * at each start.
     */
    public void setAudioStreamProvider(IAudioStreamProvider audioStreamProvider) {
        this.audioStreamProvider = audioStreamProvider;
        audioStreamGrabber.setAudioStreamProvider(audioStreamProvider);
    }

    public void setMaxInternalSilenceDurationInSeconds(double maxInternalSilenceDurationInSeconds) {
        audioStreamSegmenter.setMaxInternalSilenceDurationInSeconds(maxInternalSilenceDurationInSeconds);
    }

    public void setMinSpeechDurationInSec(double minSpeechDuration) {
        this.audioStreamSegmenter.setMinSpeechDurationInSeconds(minSpeechDuration);
    }

    public void setRecognitionTimeoutInSec(Double recognitionTimeoutInSec) {
        this.audioStreamSegmenter.setRecognitionTimeoutInSec(recognitionTimeoutInSec);
    }

    public void setSilenceTimeoutInSec(Double silenceTimeoutInSec) {
        this.audioStreamSegmenter.setSilenceTimeoutInSec(silenceTimeoutInSec);
    }

    public void setVolumeLevelThresholdInDb(int volumeLevelThresholdInDb) {
        audioStreamSegmenter.setVolumeLevelThresholdInDb(volumeLevelThresholdInDb);
    }

    public Long getMaxUnprocessedPhrasesInQueue() {
        return maxUnprocessedPhrasesInQueue;
    }

    public void setMaxUnprocessedPhrasesInQueue(Long maxUnprocessedPhrasesInQueue) {
        this.maxUnprocessedPhrasesInQueue = maxUnprocessedPhrasesInQueue;
    }

    public Long getId() {
        return id;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [id=" + id + "]";
    }
}
