package pl.cymevex.core.recognizer.common;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Pausing only blocks readers at their next suspendIfPaused call. A read already past that point
 * is not held back.
 */
public abstract class AbstractPausableAudioProvider implements IAudioStreamProvider {

    protected volatile boolean isPaused = false;

    private final Lock lock = new ReentrantLock();
    private final Condition paused = lock.newCondition();

    @Override
    public void pause() {
        lock.lock();
        try {
            isPaused = true;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void resume() {
        lock.lock();
        try {
            isPaused = false;
            // Wakes one waiting reader, which re-checks the flag before it continues.
            paused.signal();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Should be invoked on starting of audio reading in Override method.
     */
    protected synchronized void suspendIfPaused() {
        lock.lock();
        try {
            // The loop re-tests the flag, so a spurious wakeup does not let the caller through
            // before resume. An interrupt does, and the caller keeps its interrupt status.
            while (isPaused) {
                try {
                    paused.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        } finally {
            lock.unlock();
        }
    }
}
