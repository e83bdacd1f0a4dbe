package pl.cymevex.core.recognizer.nodes;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.audio.VolumeHelper;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.recognizer.events.VolumeNotificationEvent;

/**
 * Only measures volume and forwards nothing to other nodes.
 */
public class NoiseVolumeLevelEstimator implements IAudioProcessingNode<byte[]> {

    private static final Logger logger = LoggerFactory.getLogger(NoiseVolumeLevelEstimator.class);

    // Number of buffers to dismiss as an impact from a microphone or muttering before listening
    private int buffersToDismissCount = 3;
    // Current number of buffers dismissed within one estimation
    private int bufferCounter;
    // Buffer collection for estimation
    private List<Integer> volumeLevelHistogram = new ArrayList<>();

    private IEventBus eventBus;

    public NoiseVolumeLevelEstimator(IEventBus eventBus) {
        this.eventBus = eventBus;
    }

    /**
     * Integer mean of the collected volumes, truncated, e.g. 40, 41 and 43 give 124/3 = 41.
     * Returns 0 when nothing was collected. The long sum keeps many values from overflowing.
     */
    public int estimateVolumeLevelInDb() {
        if (volumeLevelHistogram.size() == 0) {
            return 0;
        }
        long totalLength = 0;
        for (int i = 0; i < volumeLevelHistogram.size(); i++) {
            totalLength += volumeLevelHistogram.get(i);
        }
        return (int) (totalLength / volumeLevelHistogram.size());
    }

    private void notifyAboutVolumeLevel(int volumeInDb) {
        if (eventBus != null) {
            eventBus.post(new VolumeNotificationEvent(volumeInDb));
        }
        logger.trace("Package volume in DB: " + volumeInDb);
    }

    @Override
    public void onCapturingStarted() {
        volumeLevelHistogram.clear();
        // Clearing the counter makes each capture skip its own first buffers again.
        bufferCounter = 0;
    }

    @Override
    public void onCapturingStopped() {
        notifyAboutVolumeLevel(0);
    }

    @Override
    public void onNextBuffer(byte[] buffer) {
        int volumeInDb = VolumeHelper.getMaxVolumeInPositiveDb(buffer);
        notifyAboutVolumeLevel(volumeInDb);

        // Increment buffer counter
        bufferCounter++;

        // After number of buffers has been dismissed we begin to count
        if (bufferCounter > buffersToDismissCount) {
            // Uses a strict ">" so that with the default 3 the fourth buffer is the first one
            // counted.
            volumeLevelHistogram.add(volumeInDb);
        }
    }

    /**
     * Sets number of buffers to dismiss as an impact from
     * a microphone or human muttering before listening
     *
     * @param buffersToDismissCount number of dismissed notifications
     */
    public void setBuffersToDismissCount(int buffersToDismissCount) {
        // Zero or a negative value counts every buffer. A change applies from the next buffer on.
        this.buffersToDismissCount = buffersToDismissCount;
    }
}
