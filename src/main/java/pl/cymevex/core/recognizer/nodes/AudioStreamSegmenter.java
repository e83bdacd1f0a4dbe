package pl.cymevex.core.recognizer.nodes;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.commons.misc.CollectionHelper;
import pl.cymevex.core.audio.IAudioSettings;
import pl.cymevex.core.audio.VolumeHelper;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.messages.recognition.RecognitionPhase;
import pl.cymevex.core.recognizer.events.AudioCapturingFinishedEvent;
import pl.cymevex.core.recognizer.events.FirstAudioBufferInRecordCapturedEvent;
import pl.cymevex.core.recognizer.events.PhraseCapturedEvent;
import pl.cymevex.core.recognizer.events.PhraseCapturingStartedEvent;
import pl.cymevex.core.recognizer.events.RecognitionTimeoutEvent;
import pl.cymevex.core.recognizer.events.SilenceTimeoutEvent;
import pl.cymevex.core.recognizer.events.VolumeNotificationEvent;
import pl.cymevex.core.types.BufferWithType;

/**
 * A processing node that handles a stream of BYTE BUFFERS
 * and splits it into phrases.
 * <p/>
 * Phrases are surrounded by specific buffers that
 * in other nodes of processing tree must not be used
 * for audio processing.
 */
public class AudioStreamSegmenter extends AbstractAudioProcessingNode<byte[], BufferWithType> {

    /**
     * Loud audio must last at least this long before a phrase is opened.
     */
    private static final double DEFAULT_MIN_SPEECH_DURATION_IN_SECONDS = 0.3;

    private static final double DEFAULT_MAX_INTERNAL_SILENCE_DURATION_IN_SECONDS = 0.3;

    private static final Logger logger = LoggerFactory.getLogger(AudioStreamSegmenter.class);

    private int phraseIndex;

    /**
     * States move WAITING -> BUFFERING on a loud buffer. BUFFERING -> SPEAKING once loud time
     * reaches minSpeech, or back to WAITING on a quiet buffer. SPEAKING -> INTERNAL_SILENCE on a
     * quiet buffer. INTERNAL_SILENCE -> SPEAKING on a loud buffer, or -> WAITING once the silence
     * reaches maxInternalSilence.
     */
    public enum SegmenterState {
        WAITING_FOR_SPEECH,
        BUFFERING_BEGINNING_OF_SPEECH,
        SPEAKING,
        INTERNAL_SILENCE
    }

    // Segmenter state
    private SegmenterState currentState = SegmenterState.WAITING_FOR_SPEECH;

    // Buffer durations and counters
    private double recordDurationInSec;
    private double bufferDurationInSec;
    private double silenceDurationInSec;
    private double speakingDurationInSec;
    private double currentStateDurationInSec;

    // Timeout durations
    private double minSpeechDurationInSeconds = DEFAULT_MIN_SPEECH_DURATION_IN_SECONDS;
    private double maxInternalSilenceDurationInSeconds = DEFAULT_MAX_INTERNAL_SILENCE_DURATION_IN_SECONDS;
    /**
     * Zero or a negative value turns the hard limit off.
     */
    private double phraseDurationHardLimitInSeconds = 0.0;

    // Special timeouts (in seconds, null means no timeout)
    private Double recognitionTimeoutInSec;
    private Double silenceTimeoutInSec;

    // Flags of sent special messages (since we send timeout notifications only once)
    private boolean silenceTimeoutEventAlreadySent;
    private boolean recognitionTimeoutEventAlreadySent;


    /**
     * A buffer counts as loud only when its volume is strictly above this value.
     */
    private int volumeLevelThresholdInDb = 40;

    // Buffers received during BUFFERING_BEGINNING_OF_SPEECH state, sent together as the first buffer in phrase
    private final List<byte[]> beginningOfPhraseBuffer = new LinkedList<>();

    private final IAudioSettings audioSettings;

    // Event bus to notify about detected speech
    private IEventBus eventBus;

    /**
     * eventBus may be null. All events are then dropped while buffers still flow.
     */
    public AudioStreamSegmenter(final IAudioSettings audioSettings, final IEventBus eventBus) {
        this.audioSettings = audioSettings;
        this.eventBus = eventBus;
    }


    /**
     * With 0.25 s buffers and a 0.5 s limit the loop runs 0, 0.25, 0.5 and returns 0.75, because
     * "<=" skips the equal multiple. Needs a positive buffer duration whenever the limit is
     * non-zero, or the loop never ends.
     */
    protected double calculateMinSilenceDurationInSecBasedOnBufferSize(final int bufferSize) {
        // Smallest multiple of the buffer duration that exceeds the max internal silence duration
        double result = 0.0;
        if (maxInternalSilenceDurationInSeconds != 0.0) {
            double bufferDurationInSec = audioSettings.getBufferDurationInSeconds(bufferSize);
            for (; result <= maxInternalSilenceDurationInSeconds; result += bufferDurationInSec) ;
        }
        return result;
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // IAudioProcessingNode implementation
    ///////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCapturingStarted() {

        // Clear all internal data
        beginningOfPhraseBuffer.clear();
        currentState = SegmenterState.WAITING_FOR_SPEECH;
        silenceDurationInSec = 0.0;
        speakingDurationInSec = 0.0;
        recordDurationInSec = 0.0;
        silenceTimeoutEventAlreadySent = false;
        recognitionTimeoutEventAlreadySent = false;
        phraseIndex = 0;

        // Inform all following nodes
        forwardCapturingStartedToFollowingNodes();
    }

    @Override
    public void onCapturingStopped() {

        // Close the phrase that is still open
        if (currentState == SegmenterState.SPEAKING || currentState == SegmenterState.INTERNAL_SILENCE) {
            // A null buffer sends only the end-of-phrase marker, without audio.
            handleLastBufferInPhrase(null);
        }

        // Notify recognizer about finished capturing, so that it knows it has to finalize the recognition
        postEvent(new AudioCapturingFinishedEvent(phraseIndex, getRecordDuratrionInMillis()));

        // Finish following processing tree by sending last empty buffer
        forwardBufferToFollowingNodes(BufferWithType.lastInRecognition(null, phraseIndex, getRecordDuratrionInMillis(), getRecordDuratrionInMillis(), RecognitionPhase.FINAL));
        // Zero is reported so listeners do not keep the last level after capture ends.
        notifyAboutVolumeLevel(0);

        // Set next state
        currentState = SegmenterState.WAITING_FOR_SPEECH;

        // Inform all following nodes about finishing the stream
        forwardCapturingStoppedToFollowingNodes();
    }

    @Override
    public void onNextBuffer(byte[] buffer) {

        // Get volume in DB
        int volumeInDb = VolumeHelper.getMaxVolumeInPositiveDb(buffer);
        // buffer must be non-null because its length is read below.
        notifyAboutVolumeLevel(volumeInDb);
        boolean isBufferLoud = isBufferLoud(buffer, volumeInDb);

        // Calculate buffer duration
        bufferDurationInSec = audioSettings.getBufferDurationInSeconds(buffer.length);
        // Fires only while recordDuration is still 0, so only for the first buffer with a positive
        // duration.
        if (recordDurationInSec == 0.0 && bufferDurationInSec > 0.0 && eventBus != null) {
            eventBus.post(new FirstAudioBufferInRecordCapturedEvent(isBufferLoud));
        }

        // Increment counters
        recordDurationInSec += bufferDurationInSec;

        // Handle the buffer depending on current state
        switch (currentState) {
            case WAITING_FOR_SPEECH:
                handleWaitingForSpeechBuffer(buffer, isBufferLoud);
                break;
            case BUFFERING_BEGINNING_OF_SPEECH:
                handleBufferingBeginningOfSpeechBuffer(buffer, isBufferLoud);
                break;
            case SPEAKING:
                handleSpeakingBuffer(buffer, isBufferLoud);
                break;
            case INTERNAL_SILENCE:
                handleInternalSilenceBuffer(buffer, isBufferLoud);
                break;
        }

        // Fire timeout events if needed
        fireSilenceTimeoutEventIfNeeded();
        // Both timeout checks run after the state handler, so they see counters that include this
        // buffer.
        fireRecognitionTimeoutEventIfNeeded();
    }

    private void notifyAboutVolumeLevel(int volumeInDb) {
        if (eventBus != null) {
            eventBus.post(new VolumeNotificationEvent(volumeInDb));
        }
        logger.trace("Package volume in DB: " + volumeInDb);
    }

    private boolean isBufferLoud(byte[] buffer, int volumeInDb) {
        return volumeInDb > volumeLevelThresholdInDb;
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // Handling buffers depeding on current state
    ///////////////////////////////////////////////////////////////////////////////////
    private void handleWaitingForSpeechBuffer(byte[] buffer, boolean isBufferLoud) {
        // Every buffer here, loud or not, adds to the silence time. Speaking time is cleared and
        // the recognition timeout is rearmed for the next phrase.
        if (isBufferLoud) {
            currentState = SegmenterState.BUFFERING_BEGINNING_OF_SPEECH;
            beginningOfPhraseBuffer.add(buffer);
            currentStateDurationInSec = bufferDurationInSec;
        } else {
            // We are here because the buffer is not loud. Transition to the same state
            // Increment duration counter
            currentStateDurationInSec += bufferDurationInSec;
        }

        silenceDurationInSec += bufferDurationInSec;
        speakingDurationInSec = 0.0;
        recognitionTimeoutEventAlreadySent = false;
    }

    private void handleBufferingBeginningOfSpeechBuffer(byte[] buffer, boolean isBufferLoud) {
        if (isBufferLoud) {
            currentStateDurationInSec += bufferDurationInSec;
            beginningOfPhraseBuffer.add(buffer);

            // With 0.125 s buffers and minSpeech 0.3 s, the third loud buffer reaches 0.375 s. The
            // phrase opens, and its first buffer carries all three.
            if (currentStateDurationInSec >= minSpeechDurationInSeconds) {
                // Buffered more than minimum buffer size => go to SPEAKING state
                currentState = SegmenterState.SPEAKING;
                // phraseIndex grows only here, so phrases are numbered from 1 and 0 means none was
                // captured.
                phraseIndex++;

                // The whole beginning of phrase buffer is first in phrase
                long startTime = getRecordDuratrionInMillis() - getCurrentStateDurationInMillis();
                long endTime = getBufferEndTimeInMillis();
                forwardBufferToFollowingNodes(BufferWithType.firstInPhrase(CollectionHelper.flattenByteCollection(beginningOfPhraseBuffer), phraseIndex, startTime, endTime, RecognitionPhase.FINAL));
                beginningOfPhraseBuffer.clear();

                // Reset counters and counter flags
                speakingDurationInSec = currentStateDurationInSec;
                silenceDurationInSec = 0.0;

                // Notify other subsystems about encountered phrase
                if (eventBus != null) {
                    eventBus.post(new PhraseCapturingStartedEvent(
                            phraseIndex,
                            getRecordDuratrionInMillis() - getCurrentStateDurationInMillis()
                    ));
                }
            } else {
                // Add buffer to silence counter
                silenceDurationInSec += bufferDurationInSec;
            }
        } else {
            // Not enough speaking counted, handle this as silence
            currentState = SegmenterState.WAITING_FOR_SPEECH;
            // The buffered beginning is dropped without being forwarded. This quiet buffer starts
            // the new waiting time.
            currentStateDurationInSec = bufferDurationInSec;
            beginningOfPhraseBuffer.clear();
            silenceDurationInSec += bufferDurationInSec;
        }
    }

    private long getBufferDurationInMillis() {
        return Math.round(bufferDurationInSec * 1000.0);
    }

    /**
     * recordDuration already includes the current buffer, so start = end - buffer. With 1.0 s
     * recorded and a 0.25 s buffer this gives 750 ms to 1000 ms.
     */
    private long getBufferStartTimeInMillis() {
        return Math.round((recordDurationInSec - bufferDurationInSec) * 1000.0);
    }

    private long getBufferEndTimeInMillis() {
        return getRecordDuratrionInMillis();
    }

    private long getRecordDuratrionInMillis() {
        return Math.round(recordDurationInSec * 1000.0);
    }

    private long getCurrentStateDurationInMillis() {
        return Math.round(currentStateDurationInSec * 1000.0);
    }

    private long getSpeakingDurationInMillis() {
        return Math.round(speakingDurationInSec * 1000.0);
    }

    private void handleSpeakingBuffer(byte[] buffer, boolean isBufferLoud) {

        // Ignore empty buffers
        if (buffer == null || buffer.length == 0) {
            return;
        }

        // Chek if buffer has to cut phrase, so we ignore silence threshold
        speakingDurationInSec += bufferDurationInSec;

        // Cut the phrase even if it has all signs of cintinuing
        if (phraseDurationHardLimitInSeconds > 0.0 && speakingDurationInSec >= phraseDurationHardLimitInSeconds) {

            // The buffer that reaches the limit is still sent as phrase audio, followed by the end
            // marker.
            handleLastBufferInPhrase(buffer);

        } else {

            // Chek if speaking continues
            if (!isBufferLoud) {

                // No speech
                currentState = SegmenterState.INTERNAL_SILENCE;
                // The "+=" below makes the silence time equal to this buffer. The quiet buffer is
                // still forwarded as part of the phrase.
                currentStateDurationInSec = 0.0;

            }

            // Add buffer durtion to current state duration
            currentStateDurationInSec += bufferDurationInSec;

            // Send a normal buffer (not a special one)
            long startTime = getBufferStartTimeInMillis();
            long endTime = getBufferEndTimeInMillis();
            forwardBufferToFollowingNodes(BufferWithType.middleInPhrase(buffer, phraseIndex, startTime, endTime, RecognitionPhase.FINAL));
        }
    }

    /**
     * Speaking time keeps growing through pauses, so the hard limit and recognition timeout count
     * internal silence.
     */
    private void handleInternalSilenceBuffer(byte[] buffer, boolean isBufferLoud) {

        // Ignore empty buffers
        if (buffer == null || buffer.length == 0) {
            return;
        }

        // Chek if buffer has to cut phrase, so we ignore silence threshold
        speakingDurationInSec += bufferDurationInSec;

        // Send normal or special buffer depending on what kind of data it contains
        long startTime = getBufferStartTimeInMillis();
        long endTime = getBufferEndTimeInMillis();

        // A quiet buffer adds to the silence time. Once that reaches maxInternalSilence, this
        // buffer becomes the phrase's last audio, and otherwise it is forwarded as middle audio.
        if (isBufferLoud) {
            // The current loud buffer is left out, so this cut happens only when the limit was
            // already reached during the pause. The loud buffer then starts a new candidate phrase
            // instead of joining this one.
            if (phraseDurationHardLimitInSeconds > 0.0 && speakingDurationInSec - bufferDurationInSec >= phraseDurationHardLimitInSeconds) {

                // Cut the phrase at the end of the internal silence
                handleEnforcedPhraseCuttingAtEndOfInternalSilence();

                // Handle the loud buffer as if received in WAITING FOR SPEECH state
                handleWaitingForSpeechBuffer(buffer, true);

            } else {
                currentState = SegmenterState.SPEAKING;
                // The silence time resets, so the next quiet buffer starts a fresh pause.
                currentStateDurationInSec = bufferDurationInSec;

                // Send a normal buffer (not a special one)
                forwardBufferToFollowingNodes(BufferWithType.middleInPhrase(buffer, phraseIndex, startTime, endTime, RecognitionPhase.FINAL));
            }
        } else {

            // Add buffer durtion to current state duration
            currentStateDurationInSec += bufferDurationInSec;

            // Chek whether we have encountered SILENCE long enough to send the END OF PHRASE buffer
            if (currentStateDurationInSec >= maxInternalSilenceDurationInSeconds) {

                // Send last buffer in phrase indicating beginning of silence duration
                handleLastBufferInPhrase(buffer);

            } else {

                // Send a normal buffer (not a special one)
                forwardBufferToFollowingNodes(BufferWithType.middleInPhrase(buffer, phraseIndex, startTime, endTime, RecognitionPhase.FINAL));
            }
        }
    }

    /**
     * Ends the phrase at the start of the current buffer. With speaking time 10.5 s including a
     * 0.5 s buffer and 20.0 s recorded, the event gets start 9500 ms and duration 10000 ms.
     */
    private void handleEnforcedPhraseCuttingAtEndOfInternalSilence() {
        // Send last buffer in phrase indicating beginning of silence duration
        long previousBufferEndTime = getBufferStartTimeInMillis();
        // The marker carries no audio and a zero-length interval at the end of the previous
        // buffer.
        forwardBufferToFollowingNodes(BufferWithType.lastInPhrase(null, phraseIndex, previousBufferEndTime, previousBufferEndTime, RecognitionPhase.FINAL));

        // Post phrase captured event
        postEvent(new PhraseCapturedEvent(phraseIndex, getRecordDuratrionInMillis() - getSpeakingDurationInMillis(), getSpeakingDurationInMillis() - getBufferDurationInMillis()));

        // Transition to appropriate state
        currentState = SegmenterState.WAITING_FOR_SPEECH;
        currentStateDurationInSec = 0.0;
        silenceDurationInSec = 0.0;
        silenceTimeoutEventAlreadySent = false;
    }

    /**
     * Speaking time is not cleared here. The next WAITING buffer clears it.
     */
    private void handleLastBufferInPhrase(byte[] buffer) {

        long startTime = getBufferStartTimeInMillis();
        long endTime = getBufferEndTimeInMillis();

        // Send last buffer in phrase indicating beginning of silence duration
        if (buffer != null) {
            forwardBufferToFollowingNodes(BufferWithType.middleInPhrase(buffer, phraseIndex, startTime, endTime, RecognitionPhase.FINAL));
        }
        // The marker carries no audio and a zero-length interval at the end of the last buffer.
        forwardBufferToFollowingNodes(BufferWithType.lastInPhrase(null, phraseIndex, endTime, endTime, RecognitionPhase.FINAL));

        // Post phrase captured event
        postEvent(new PhraseCapturedEvent(phraseIndex, getRecordDuratrionInMillis() - getSpeakingDurationInMillis(), getSpeakingDurationInMillis()));

        // Transition to appropriate state
        currentState = SegmenterState.WAITING_FOR_SPEECH;
        currentStateDurationInSec = 0.0;
        silenceDurationInSec = 0.0;
        silenceTimeoutEventAlreadySent = false;
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // Misc handling methods
    ///////////////////////////////////////////////////////////////////////////////////
    private void fireSilenceTimeoutEventIfNeeded() {
        // Fires at most once per silence stretch and is rearmed when a phrase ends. The silence
        // time covers WAITING and BUFFERING and is cleared when SPEAKING starts.
        if (silenceTimeoutInSec != null
                && eventBus != null
                && silenceDurationInSec > silenceTimeoutInSec
                && !silenceTimeoutEventAlreadySent) {
            eventBus.post(new SilenceTimeoutEvent());
            silenceTimeoutEventAlreadySent = true;
        }
    }

    /**
     * Fires at most once, and any WAITING buffer rearms it. A null timeout disables it.
     */
    private void fireRecognitionTimeoutEventIfNeeded() {
        if (recognitionTimeoutInSec != null
                && eventBus != null
                && speakingDurationInSec > recognitionTimeoutInSec
                && !recognitionTimeoutEventAlreadySent) {
            eventBus.post(new RecognitionTimeoutEvent());
            recognitionTimeoutEventAlreadySent = true;
        }
    }

    private void postEvent(Object event) {
        if (eventBus != null) {
            eventBus.post(event);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // Setters & Getters
    ///////////////////////////////////////////////////////////////////////////////////
    public double getMaxInternalSilenceDurationInSeconds() {
        return maxInternalSilenceDurationInSeconds;
    }

    public double getMinSpeechDurationInSeconds() {
        return minSpeechDurationInSeconds;
    }

    public int getVolumeLevelThresholdInDb() {
        return volumeLevelThresholdInDb;
    }

    public void setMaxInternalSilenceDurationInSeconds(double maxInternalSilenceDurationInSeconds) {
        this.maxInternalSilenceDurationInSeconds = maxInternalSilenceDurationInSeconds;
    }

    public void setPhraseDurationHardLimitInSeconds(double phraseDurationHardLimitInSeconds) {
        this.phraseDurationHardLimitInSeconds = phraseDurationHardLimitInSeconds;
    }

    public void setMinSpeechDurationInSeconds(double minSpeechDurationInSeconds) {
        this.minSpeechDurationInSeconds = minSpeechDurationInSeconds;
    }

    public void setRecognitionTimeoutInSec(Double recognitionTimeoutInSec) {
        this.recognitionTimeoutInSec = recognitionTimeoutInSec;
    }

    public void setSilenceTimeoutInSec(Double silenceTimeoutInSec) {
        this.silenceTimeoutInSec = silenceTimeoutInSec;
    }

    public void setVolumeLevelThresholdInDb(int volumeLevelThresholdInDb) {
        this.volumeLevelThresholdInDb = volumeLevelThresholdInDb;
    }
}
