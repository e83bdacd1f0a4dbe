package pl.cymevex.base.misc;

import android.os.AsyncTask;

public class AsyncTaskHelper {

    /**
     * Runs the task on the thread pool, so that long tasks (database preparation, engine loading)
     * do not wait behind each other on the serial executor.
     */
    @SafeVarargs
    public static <P, Pr, R> void executeAsyncTask(AsyncTask<P, Pr, R> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
