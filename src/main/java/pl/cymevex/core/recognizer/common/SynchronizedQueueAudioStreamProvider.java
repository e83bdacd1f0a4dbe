package pl.cymevex.core.recognizer.common;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple provider of audio data that works on {@link LinkedBlockingQueue}.
 *
 * Instances of this class do not own any data and registered consumers
 * need to manage resources themselves.
 *
 * The buffers are inserted via {@link #putAudioBuffer(byte[])}, so
 * this provider does not really automatically provide after any other's
 * action but only pass inserted buffers to consumers in first-in-first-out fashion.
 */
public class SynchronizedQueueAudioStreamProvider extends AbstractPausableAudioProvider {
	private static final Logger logger = LoggerFactory
			.getLogger(SynchronizedQueueAudioStreamProvider.class);

	/**
	 * Blocking queue of buffers waiting to be read.
	 */
	private LinkedBlockingQueue<byte[]> buffersQueue = new LinkedBlockingQueue<byte[]>();

	private int bufferSize = 0;

    private final Lock putAudioBufferLock = new ReentrantLock();

    @Override
    public void initialize() {
        // Imagine the content may be dirty.
        buffersQueue.clear();
    }

    @Override
    public boolean isInitialized() {
        // Additional field like 'initialized' is not needed as the queue
        // is created directly and there is no need to wait for its creation.
        return true;
    }

    /**
     * Checks for pause both before and after take, so a buffer taken while paused is held until
     * resume.
     */
    @Override
    public byte[] readAudioBuffer() {
        byte[] buffer;
        try {
            suspendIfPaused();
            buffer = buffersQueue.take();
            suspendIfPaused();
        } catch (InterruptedException e) {
            logger.debug("Thread interrupted while waiting for buffer in synchronized queue", e);
            // Preserve interrupted status
            Thread.currentThread().interrupt();
            // An interrupted read returns an empty array and keeps the thread's interrupt flag
            // set.
            buffer = new byte[0];
        }

        return buffer;
    }

    @Override
    public void release() {
        buffersQueue.clear();
    }

    @Override
    public void startProviding() {
        // Empty.
    }

    @Override
    public void stopAndRelease() {
        stopProviding();
        release();
    }

    @Override
    public void stopProviding() {
        // Empty.
    }

    public void putAudioBuffer(byte[] audioBuffer) {
        //lock is important as there can be concurrent access to this method 
        putAudioBufferLock.lock();
		try {
            // Splits the input into chunks of bufferSize. For example, 10 bytes with size 4 gives
            // chunks of 4, 4 and 2. An empty input still queues one empty array.
            if (bufferSize > 0) {
                int i = 0;
                for (; i < audioBuffer.length - bufferSize; i += bufferSize) {
                    buffersQueue.put(Arrays.copyOfRange(audioBuffer, i, bufferSize + i));
                }
                buffersQueue.put(Arrays.copyOfRange(audioBuffer, i, audioBuffer.length));
            } else {
                // With a size of 0 or less, the array is queued as given.
                buffersQueue.put(audioBuffer);
            }
        } catch (InterruptedException e) {
            logger.debug("Thread interrupted while adding buffer to synchronized queue", e);
            // Preserve interrupted status, so the caller can tell that the rest was not queued
            Thread.currentThread().interrupt();
        } finally {
            putAudioBufferLock.unlock();
        }
    }

    @Override
    public boolean hasUnprocessedPendingData() {
        // True while any buffer is queued, even when paused.
        return !buffersQueue.isEmpty();
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }
}
