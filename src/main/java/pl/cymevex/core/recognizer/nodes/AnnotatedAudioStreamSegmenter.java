/*
 * In two-phase mode, tags each incoming buffer as ESTIMATION and forwards it, and also memorizes
 * the audio buffers by phrase index while tracking each phrase's earliest start and latest end
 * time. When an estimated recognition result for a phrase arrives on the event bus, its suggested
 * cut point is stored. Each ready phrase whose start can be settled is then re-cut: memorized
 * buffers overlapping its new bounds are copied as FINAL buffers with fresh first, middle and last
 * markers, queued for remote recognition, and reported by a PhraseCorrectionEvent. Once every
 * phrase up to the index carried by LAST_IN_RECOGNITION is processed, a last-in-recognition marker
 * is queued and the memory cleared. The phrase map, memorized buffers and last index are shared by
 * the buffer path and the event handler and reset on capture start, and start() must be called
 * before results can arrive.
 */
package pl.cymevex.core.recognizer.nodes;

import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.audio.IAudioSettings;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.messages.recognition.RecognitionPhase;
import pl.cymevex.core.recognizer.events.EstimatedRecognitionResultEvent;
import pl.cymevex.core.recognizer.events.PhraseCorrectionEvent;
import pl.cymevex.core.types.BufferType;
import pl.cymevex.core.types.BufferWithType;

public class AnnotatedAudioStreamSegmenter extends AbstractAudioProcessingNode<BufferWithType, BufferWithType> {
    private static final Logger logger = LoggerFactory.getLogger(AnnotatedAudioStreamSegmenter.class);

    /**
     * Static, so shared by all instances; when on and audio settings are set, both the estimated
     * and the final buffers are also written as WAV files through a persister.
     */
    private static boolean recordingOfSegmentedAudioEnabled = false;
    private static String recordedSegmentedAudioFolder = "D:\\temp";

    /**
     * When false, onNextBuffer only forwards buffers: nothing is tagged, memorized or persisted.
     */
    private boolean twoPhaseRecognitionEnabled = false;
    protected IAudioSettings audioSettings = null;

    /**
     * Audio buffers not yet copied into a FINAL phrase; entries are removed once copied, and any
     * left over are dropped when recognition ends.
     */
    LinkedBlockingQueue<BufferWithType> memorizedBuffers = new LinkedBlockingQueue<>();
    /**
     * Keyed by phrase index; index 1 is treated as the first phrase, and neighbours are looked up
     * at index minus one and plus one.
     */
    Map<Integer, PhraseData> phrases = new HashMap<>();
    /**
     * Index carried by the LAST_IN_RECOGNITION buffer; 0 means it has not arrived yet, which holds
     * back the finalization marker.
     */
    private int lastInRecognitionPhraseIndex = 0;
    /**
     * Lets a LAST_IN_RECOGNITION buffer that arrives before any audio be passed straight on.
     */
    private boolean hasAudioBuffers = false;

    private AudioPhrasePersiter persister = null;

    protected IEventBus eventBus;
    /**
     * Output queue for the FINAL pass; it receives both the re-cut phrase buffers and the closing
     * end-of-recognition marker.
     */
    LinkedBlockingQueue<BufferWithType> buffersForRemoteRecognitionQueue;

    public AnnotatedAudioStreamSegmenter(LinkedBlockingQueue<BufferWithType> buffersForRemoteRecognitionQueue, IEventBus eventBus) {
        this.eventBus = eventBus;
        this.buffersForRemoteRecognitionQueue = buffersForRemoteRecognitionQueue;
    }

    public void start() {
        registerInEventBus();
    }

    public void stop() {
        unregisterFromEventBus();
    }

    protected void registerInEventBus() {
        if (eventBus != null) {
            eventBus.register(this);
        }
    }

    protected void unregisterFromEventBus() {
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onCapturingStarted() {
        // Reset so that the phrases and end-of-recognition index from an earlier capture do not
        // mix with this one's.
        lastInRecognitionPhraseIndex = 0;
        phrases.clear();
        hasAudioBuffers = false;
        super.onCapturingStarted();
    }

    @Override
    public void onNextBuffer(BufferWithType bufferWithType) {
        if (twoPhaseRecognitionEnabled) {
            // Such a marker is forwarded without the ESTIMATION tag and without recording its
            // index, so no finalization follows from it.
            if (!hasAudioBuffers && bufferWithType.getType() == BufferType.LAST_IN_RECOGNITION) {
                logger.warn("LAST_IN_RECOGNITION is received without any audio signal.");
                forwardBufferToFollowingNodes(bufferWithType);
                return;
            }

            bufferWithType.setRecognitionPhase(RecognitionPhase.ESTIMATION);

            // Only audio-bearing buffers are memorized; the end markers carry no phrase span.
            if (bufferWithType.getType() != BufferType.LAST_IN_RECOGNITION &&
                    bufferWithType.getType() != BufferType.LAST_IN_PHRASE) {

                int pIndex = bufferWithType.getPhraseIndex();
                if (!phrases.containsKey(pIndex)) {
                    phrases.put(pIndex, new PhraseData());
                }
                PhraseData phrase = phrases.get(pIndex);
                // Start begins at Long.MAX_VALUE and end at 0, so the first buffer sets both
                // bounds; buffers 100–200 and 200–300 give a span of 100–300.
                phrase.startTime = Math.min(bufferWithType.getStartTimeInMillis(), phrase.startTime);
                phrase.endTime = Math.max(bufferWithType.getEndTimeInMillis(), phrase.endTime);
                // A phrase that is already ready or processed keeps its status, yet its buffer is
                // still memorized.
                if (phrase.status != PhraseStatus.NONE && phrase.status != PhraseStatus.MEMORIZED) {
                    logger.error("Phrase[{}] status is already {}, can not set to MEMORIZED", pIndex, phrase.status);
                } else {
                    phrase.status = PhraseStatus.MEMORIZED;
                }
                memorizedBuffers.add(bufferWithType);
                hasAudioBuffers = true;
            }
            if (bufferWithType.getType() == BufferType.LAST_IN_RECOGNITION) {
                lastInRecognitionPhraseIndex = bufferWithType.getPhraseIndex();
            }

            // The persister is created lazily once and shared with processAllRemainingPhrases,
            // which switches it to the final prefix.
            if(recordingOfSegmentedAudioEnabled && (audioSettings != null)) {
                if(persister == null) {
                    persister = new AudioPhrasePersiter(audioSettings);
                    persister.setActive(true);
                    persister.setDestinationFolderPath(recordedSegmentedAudioFolder);
                }

                persister.setFilesPrefix("init-division-");
                persister.onNextBuffer(bufferWithType);
            }
        }
        // Every buffer goes downstream, tagged ESTIMATION when two-phase mode is on.
        forwardBufferToFollowingNodes(bufferWithType);
    }

    /**
     * True when two times are more than 2 ms apart, as with 1000 and 1003; the phrases are then
     * treated as separated by a gap and the cut point is not used at that border.
     */
    private boolean isTimeDifference(long startTime, long endTime) {
        return Math.abs(startTime - endTime) > 2;
    }

    /**
     * Order matters: the phrase must be ready before the re-cut pass, and the finalization check
     * reads the statuses that pass sets.
     */
    @Subscribe
    public void onEstimatedRecognitionResult(EstimatedRecognitionResultEvent event) {
        prepareRecognizedPhrase(event);
        processAllRemainingPhrases();
        sendFinalizationMessageIfNeeded();
    }

    /**
     * The server's cut point is relative to the phrase start and is turned into an absolute time
     * here.
     */
    private void prepareRecognizedPhrase(EstimatedRecognitionResultEvent event) {
        int index = event.getPhraseIndex();

        PhraseData phrase = phrases.get(index);
        if (phrase.status == PhraseStatus.PROCESSED) {
            logger.error("Phrase[{}] is already PROCESSED. Can not set phrase status to READY_FOR_PROCESSING", index);
        } else {
            phrase.cutPoint = event.getSuggestedCutPointInPhraseInMillis();
            logger.debug("Phrase[{}] start time = {}", index, phrase.startTime);
            logger.debug("Phrase[{}] end time = {}", index, phrase.endTime);
            // Zero means no estimate, so the phrase end is used; otherwise a phrase starting at
            // 1000 with a suggested 450 gets cut point 1450.
            if (phrase.cutPoint == 0) {
                phrase.cutPoint = phrase.endTime;
                logger.debug("Phrase[{}] NO cutpoint estimate = {}", index, phrase.cutPoint);
            } else {
                logger.debug("Phrase[{}] cutpoint from server = {}", index, phrase.cutPoint);
                phrase.cutPoint += phrase.startTime;
                logger.debug("Phrase[{}] cutpoint estimate = {}", index, phrase.cutPoint);
            }

            logger.debug("Phrase[{}] estimated recognition = {}", index, event.getRecognizedText());
            if (phrase.status != PhraseStatus.MEMORIZED) {
                logger.error("Phrase[{}] is not MEMORIZED", index);
            }
            // Set even when the phrase was not MEMORIZED, after the error is logged.
            phrase.status = PhraseStatus.READY_FOR_PROCESSING;
            logger.debug("Phrase[{}] final cutpoint value = {}", index, phrase.cutPoint);
        }
    }

    /**
     * The end is the phrase's own cut point when the next phrase touches it (within 2 ms),
     * otherwise its recorded end; the start is the previous phrase's cut point when touching,
     * otherwise its own start. For example, if phrase 1 spans 0–2000 with cut 1800 and phrase 2
     * spans 2000–4000, phrase 2 becomes 1800–4000. A phrase whose predecessor has no estimate yet
     * stays ready and is retried on the next result event.
     */
    private void processAllRemainingPhrases() {
        for (int pIndex : phrases.keySet()) {
            PhraseData phrase = phrases.get(pIndex);
            if (phrase.status == PhraseStatus.READY_FOR_PROCESSING) {
                long phraseStartTime = -1;
                long phraseEndTime;
                PhraseData nextPhrase = phrases.get(pIndex + 1);
                if (nextPhrase == null) {
                    phraseEndTime = phrase.endTime;
                } else if (isTimeDifference(phrase.endTime, nextPhrase.startTime)) {
                    phraseEndTime = phrase.endTime;
                } else {
                    phraseEndTime = phrase.cutPoint;
                }
                if (pIndex == 1) {
                    phraseStartTime = phrase.startTime;
                } else {
                    PhraseData prevPhrase = phrases.get(pIndex - 1);
                    // The previous phrase's cut point only holds an absolute time once that phrase
                    // has received its estimate.
                    if ((prevPhrase.status == PhraseStatus.READY_FOR_PROCESSING)
                            || (prevPhrase.status == PhraseStatus.PROCESSED)) {
                        if (isTimeDifference(phrase.startTime, prevPhrase.endTime)) {
                            phraseStartTime = phrase.startTime;
                        } else {
                            phraseStartTime = prevPhrase.cutPoint;
                        }
                    } else {
                        logger.debug("Start time for phrase {} estimation failed. Previous phrase status is: {}", pIndex, prevPhrase.status);
                    }
                }

                if ((phraseStartTime != -1) && (phraseEndTime != -1)) {
                    if (phraseStartTime > phraseEndTime) {
                        logger.error("New phrase[{}] start time is GREATER than end time", pIndex);
                    }
                    logger.debug("New phrase[{}] = ({}, {}) {}", pIndex, phraseStartTime, phraseEndTime,
                            (phrase.cutPoint == phrase.endTime) ? "No change" : "Corrected");

                    // Marked before copying, so later passes skip it while the next phrase can
                    // still use its cut point.
                    phrase.status = PhraseStatus.PROCESSED;
                    List<BufferWithType> newBuffersForProcessing = new ArrayList<>();
                    List<BufferWithType> buffersForRemoval = new ArrayList<>();
                    for (BufferWithType memorizedBuffer : memorizedBuffers) {
                        long bufferStartTime = memorizedBuffer.getStartTimeInMillis();
                        long bufferEndTime = memorizedBuffer.getEndTimeInMillis();
                        // Overlap test: the buffer starts before the phrase end and ends at or
                        // after its start, so with phrase 1800–4000 a buffer 1750–1850 is
                        // included. A buffer straddling a cut matches both neighbours, but it is
                        // removed once copied, so whichever phrase is processed first takes it.
                        if ((bufferStartTime < phraseEndTime) && (bufferEndTime >= phraseStartTime)) {
                            // The copies carry the index of the phrase being processed and the
                            // FINAL phase, so a buffer memorized under another index is
                            // re-labelled.
                            BufferWithType newBuffer = new BufferWithType(memorizedBuffer.getBuffer(),
                                    memorizedBuffer.getType(), pIndex, bufferStartTime, bufferEndTime,
                                    RecognitionPhase.FINAL);
                            newBuffersForProcessing.add(newBuffer);
                            buffersForRemoval.add(memorizedBuffer);
                        }
                    }

                    if (newBuffersForProcessing.size() > 0) {
                        // Types are rewritten so the copied run forms a whole phrase: first, then
                        // middles, then an added LAST_IN_PHRASE marker with no data, timed at the
                        // last buffer's end.
                        newBuffersForProcessing.get(0).setType(BufferType.FIRST_IN_PHRASE);
                        for (int i = 1; i < newBuffersForProcessing.size(); i++) {
                            newBuffersForProcessing.get(i).setType(BufferType.MIDDLE_IN_PHRASE);
                        }
                        long lastBufferEndTime = newBuffersForProcessing.
                                get(newBuffersForProcessing.size() - 1).getEndTimeInMillis();
                        newBuffersForProcessing.add(
                                BufferWithType.lastInPhrase(null, pIndex,
                                        lastBufferEndTime, lastBufferEndTime, RecognitionPhase.FINAL));

                        buffersForRemoteRecognitionQueue.addAll(newBuffersForProcessing);

                        if(recordingOfSegmentedAudioEnabled && (audioSettings != null)) {
                            if(persister == null) {
                                persister = new AudioPhrasePersiter(audioSettings);
                                persister.setActive(true);
                                persister.setDestinationFolderPath(recordedSegmentedAudioFolder);
                            }

                            persister.setFilesPrefix("final-division-");
                            for (BufferWithType newBuffer: newBuffersForProcessing)
                            {
                                persister.onNextBuffer(newBuffer);
                            }
                        }

                        // Removal keeps these buffers out of later phrases and lets the
                        // end-of-recognition check find the memory empty.
                        memorizedBuffers.removeAll(buffersForRemoval);
                    } else {
                        logger.error("Phrase {} is ready for FINAL processing, but there are no data buffers, start time: {}, end time: {}",
                                pIndex, phraseStartTime, phraseEndTime);
                    }
                    logger.debug("Phrase {} is ready for FINAL processing. Buffers remaining: {} ", pIndex, memorizedBuffers.size());
                    // Duration is end minus start; the event is posted even when no buffers
                    // matched.
                    eventBus.post(new PhraseCorrectionEvent(pIndex, phraseStartTime, phraseEndTime - phraseStartTime));
                }
            }
        }

        // Counts only the phrases still waiting, for example on a predecessor's estimate.
        int phrasesForProcessing = 0;
        for (int pIndex : phrases.keySet()) {
            PhraseData phrase = phrases.get(pIndex);
            if (phrase.status == PhraseStatus.READY_FOR_PROCESSING) {
                phrasesForProcessing++;
            }
        }
        logger.info("There are {} phrases after estimation and ready for FINAL processing.", phrasesForProcessing);
    }

    /**
     * Requires every index from 1 to the last index to be present and PROCESSED; with last index 3
     * and phrase 2 still ready, the marker waits for a later result.
     */
    private void sendFinalizationMessageIfNeeded() {
        boolean allPhrasesProcessed = true;
        for (int i = 1; i <= lastInRecognitionPhraseIndex; i++) {
            if (!phrases.containsKey(i)) {
                allPhrasesProcessed = false;
                continue;
            }
            PhraseData phrase = phrases.get(i);
            if (phrase.status != PhraseStatus.PROCESSED) {
                allPhrasesProcessed = false;
            }
        }

        if ((lastInRecognitionPhraseIndex > 0) && allPhrasesProcessed) {
            buffersForRemoteRecognitionQueue.add(
                    BufferWithType.lastInRecognition(null, lastInRecognitionPhraseIndex));
            if (memorizedBuffers.size() > 0) {
                logger.error("Buffer memory is not empty on recognition end. Buffer memory size: {}",
                        memorizedBuffers.size());
            }
            // Leftovers are dropped so they cannot join phrases of the next recognition.
            memorizedBuffers.clear();
        }
    }

    public boolean isTwoPhaseRecognitionEnabled() {
        return twoPhaseRecognitionEnabled;
    }

    public void setTwoPhaseRecognitionEnabled(boolean twoPhaseRecognitionEnabled) {
        this.twoPhaseRecognitionEnabled = twoPhaseRecognitionEnabled;
    }

    public void setAudioSettings(IAudioSettings audioSettings) {
        this.audioSettings = audioSettings;
    }

    /**
     * NONE on creation, MEMORIZED once audio arrives, READY_FOR_PROCESSING when the estimate
     * arrives, and PROCESSED after the re-cut.
     */
    enum PhraseStatus {
        NONE,
        MEMORIZED,
        READY_FOR_PROCESSING,
        PROCESSED
    }

    /**
     * Times are in milliseconds; cutPoint is absolute once the estimate has been applied.
     */
    static class PhraseData {
        PhraseStatus status = PhraseStatus.NONE;
        long startTime = Long.MAX_VALUE;
        long endTime = 0;
        long cutPoint = 0;

        @Override
        public String toString() {
            return "("+startTime+", "+endTime+", "+cutPoint+")";
        }
    }
}
