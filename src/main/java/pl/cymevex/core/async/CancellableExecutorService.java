package pl.cymevex.core.async;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.bus.IEventBus;

/**
 * Wraps an ExecutorService and keeps the Futures of the submitted tasks, so that all of them can be
 * cancelled (interrupted) at once. Worker threads get the given suffix appended to their names
 * while they run a task, and a task's uncaught exception is logged.
 */
public class CancellableExecutorService {

    private static final Logger logger = LoggerFactory.getLogger(CancellableExecutorService.class);

    private final ExecutorService executorService;

    private final List<Future<?>> futures = new ArrayList<Future<?>>();

    /**
     * Number of tasks being run at the moment.
     */
    private final AtomicInteger activeThreadsCount = new AtomicInteger(0);

    public CancellableExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
    }

    /**
     * The thread name is restored when the task ends, because pooled threads are reused. The event
     * bus is the task owner's; nothing is posted on it, a task's failure is only logged.
     */
    public Future<?> submit(final Runnable task, final String threadNameSuffix, IEventBus eventBus) {
        Future<?> future = executorService.submit(new Runnable() {
            @Override
            public void run() {
                Thread currentThread = Thread.currentThread();
                String originalThreadName = currentThread.getName();
                currentThread.setName(originalThreadName + threadNameSuffix);
                activeThreadsCount.incrementAndGet();
                try {
                    task.run();
                } catch (Throwable e) {
                    // Rethrown so the Future completes exceptionally, as it would without the wrapper.
                    logger.error("Uncaught exception in task " + task + " on thread " + currentThread.getName(), e);
                    throw e;
                } finally {
                    activeThreadsCount.decrementAndGet();
                    currentThread.setName(originalThreadName);
                }
            }
        });

        synchronized (futures) {
            futures.add(future);
        }
        return future;
    }

    /**
     * Cancels every stored task, interrupting the running ones.
     */
    public void cancelAllTasks() {
        synchronized (futures) {
            for (Future<?> future : futures) {
                future.cancel(true);
            }
        }
    }

    /**
     * Forgets the stored Futures; their tasks are not affected.
     */
    public void clearFutures() {
        synchronized (futures) {
            futures.clear();
        }
    }

    public List<Runnable> shutdownNow() {
        return executorService.shutdownNow();
    }

    public void shutdown() {
        executorService.shutdown();
    }

    public boolean isShutdown() {
        return executorService.isShutdown();
    }

    public int getActiveThreadsCount() {
        return activeThreadsCount.get();
    }

    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return executorService.awaitTermination(timeout, unit);
    }
}
