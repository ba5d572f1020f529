// Stand-in for androidx.work.WorkRequest, written for this project: which worker to run, with its id and tags.
package androidx.work;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;

public abstract class WorkRequest {
    private final UUID id = UUID.randomUUID();
    private final Class<? extends ListenableWorker> workerClass;
    private final Set<String> tags;

    WorkRequest(Class<? extends ListenableWorker> workerClass, Set<String> tags) {
        this.workerClass = workerClass;
        this.tags = Collections.unmodifiableSet(tags);
    }

    public UUID getId() {
        return id;
    }

    public Set<String> getTags() {
        return tags;
    }

    Class<? extends ListenableWorker> getWorkerClass() {
        return workerClass;
    }
}
