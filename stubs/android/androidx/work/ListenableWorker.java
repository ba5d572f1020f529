// Stand-in for androidx.work.ListenableWorker, written for this project: the context and Result.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    private final Context appContext;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.appContext = appContext;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    /** The outcome of one run of a worker. */
    public static final class Result {
        private Result() {
        }

        public static Result success() {
            return new Result();
        }
    }
}
