// Stand-in for androidx.work.WorkManager, written for this project: getInstance and enqueue, which really runs the worker.
package androidx.work;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each enqueued request at once (no constraints, no retries, nothing kept across process
 * restarts): the worker is made with its (Context, WorkerParameters) constructor and doWork() runs
 * on this manager's background thread, one request after another.
 */
public class WorkManager {
    private static final String TAG = "WorkManager";
    private static WorkManager instance;

    private final Context appContext;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "WorkManager-worker");
        thread.setDaemon(true);
        return thread;
    });

    private WorkManager(Context appContext) {
        this.appContext = appContext;
    }

    /** One manager per application; a new application (as in a new test) gets a new one. */
    public static synchronized WorkManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) instance = new WorkManager(appContext);
        return instance;
    }

    public void enqueue(final WorkRequest request) {
        executor.execute(() -> {
            Class<? extends ListenableWorker> workerClass = request.getWorkerClass();
            try {
                ListenableWorker worker = workerClass
                        .getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(appContext, new WorkerParameters());
                ((Worker) worker).doWork();
            } catch (Exception e) {
                Log.e(TAG, "Worker " + workerClass.getName() + " failed", e);
            }
        });
    }
}
