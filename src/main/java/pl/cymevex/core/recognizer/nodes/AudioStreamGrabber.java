/*
 * Pulls raw audio buffers from a stream provider in a loop and hands each to the next processing
 * node, with capturing-started and capturing-stopped calls around the run. The loop goes on while
 * the record controller reports recording or the provider still has pending data. It stops once an
 * optional timeout is reached, measured by summing the nominal buffer durations rather than clock
 * time. Afterwards the provider is stopped and released unless that has been turned off, and
 * startGrabbing returns to its caller only after all of this.
 */
package pl.cymevex.core.recognizer.nodes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.audio.IAudioSettings;
import pl.cymevex.core.audio.IRecordController;
import pl.cymevex.core.recognizer.common.IAudioStreamProvider;

public class AudioStreamGrabber {
    private static final Logger logger = LoggerFactory.getLogger(AudioStreamGrabber.class);

    /**
     * Audio grabbing timeout in seconds
     */
    private Double audioGrabbingTimeoutInSec;
    /**
     * Sum of the nominal durations of the buffers read; reset to zero at the start of each grab.
     */
    private double totalGrabbingDurationInSec;
    private boolean releaseAudioRecord = true;
    private IAudioStreamProvider audioStreamProvider;
    private IAudioProcessingNode<byte[]> capturedAudioStreamConsumer;
    private volatile IRecordController recordController;
    private IAudioSettings audioSettings;
    /**
     * Read once from the settings in the constructor; each read counts as lasting this long.
     */
    private double singleBufferDurationInSec;

    public AudioStreamGrabber(IAudioStreamProvider audioStreamProvider, IAudioSettings audioSettings,
                              IAudioProcessingNode<byte[]> nextAudioProcessingNode, IRecordController recordController) {
        this.audioStreamProvider = audioStreamProvider;
        this.capturedAudioStreamConsumer = nextAudioProcessingNode;
        this.recordController = recordController;
        this.audioSettings = audioSettings;
        this.singleBufferDurationInSec = this.audioSettings.getBufferDurationInSeconds();
    }

    public void startGrabbing() {
        startGrabbing(null);
    }

    /**
     * A null timeout means no limit; the consumer hears of the start before the loop and of the
     * stop after it.
     */
    public void startGrabbing(Double audioGrabbingTimeoutInSec) {
        this.audioGrabbingTimeoutInSec = audioGrabbingTimeoutInSec;
        logger.debug("onCapturingStarted() is to be invoked");
        capturedAudioStreamConsumer.onCapturingStarted();
        this.grab();
        logger.debug("onCapturingStopped() is to be invoked");
        capturedAudioStreamConsumer.onCapturingStopped();
        // When false, the provider is left open after grabbing.
        if (releaseAudioRecord) {
            logger.info("AudioStreamProvider.stopProviding()");
            audioStreamProvider.stopProviding();
            logger.info("AudioStreamProvider.release()");
            audioStreamProvider.release();
        }
    }

    private void grab() {
        byte[] dataBufferFromRecorder;
        int numberOfBufferReads = 0;
        totalGrabbingDurationInSec = 0;

        while (isRecordingConditionSatisfied()) {
            // Added before the read, so the timeout check already counts the buffer about to be
            // read; with 0.25 s buffers and a 1 s timeout, four reads take place.
            totalGrabbingDurationInSec += singleBufferDurationInSec;
            logger.trace("Before reading audio buffer no {}", numberOfBufferReads);
            dataBufferFromRecorder = audioStreamProvider.readAudioBuffer();
            logger.trace("After reading audio buffer no {}; bufferSize = {}", numberOfBufferReads,
                    dataBufferFromRecorder.length);
            numberOfBufferReads++;
            capturedAudioStreamConsumer.onNextBuffer(dataBufferFromRecorder);
        }
        logger.info("Number of buffer reads: " + numberOfBufferReads);
    }

    private boolean isRecordingConditionSatisfied() {
        boolean isRecording = recordController.isRecording();
        boolean hasUprocessedData = audioStreamProvider.hasUnprocessedPendingData();
        logger.trace("recordController.isRecording() = {}, audioStreamProvider.hasUnprocessedData() = {}, remoteRecognizer={}",
                isRecording, hasUprocessedData, recordController);
        // Pending data keeps the loop going after recording stops, so audio already captured is
        // still drained.
        return (isRecording || hasUprocessedData) && timeoutNotSetOrNotElapsed();
    }

    /**
     * A null timeout never ends the loop; otherwise it runs only while the summed duration is
     * below the timeout.
     */
    protected boolean timeoutNotSetOrNotElapsed() {
        return (audioGrabbingTimeoutInSec == null) ||
                (audioGrabbingTimeoutInSec != null && audioGrabbingTimeoutInSec > totalGrabbingDurationInSec);
    }

    public void setAudioStreamProvider(IAudioStreamProvider audioStreamProvider) {
        this.audioStreamProvider = audioStreamProvider;
    }

    public void setReleaseAudioRecord(boolean releaseAudioRecord) {
        this.releaseAudioRecord = releaseAudioRecord;
    }

    public boolean isReleaseAudioRecord() {
        return releaseAudioRecord;
    }
}
