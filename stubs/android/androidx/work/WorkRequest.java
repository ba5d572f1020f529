// Stand-in for androidx.work.WorkRequest, written for this project: which worker to run.
package androidx.work;

public abstract class WorkRequest {
    private final Class<? extends ListenableWorker> workerClass;

    WorkRequest(Class<? extends ListenableWorker> workerClass) {
        this.workerClass = workerClass;
    }

    Class<? extends ListenableWorker> getWorkerClass() {
        return workerClass;
    }
}
