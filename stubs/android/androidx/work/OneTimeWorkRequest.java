// Stand-in for androidx.work.OneTimeWorkRequest, written for this project: Builder(Class).addTag(String).build().
package androidx.work;

import java.util.LinkedHashSet;
import java.util.Set;

public final class OneTimeWorkRequest extends WorkRequest {
    OneTimeWorkRequest(Class<? extends ListenableWorker> workerClass, Set<String> tags) {
        super(workerClass, tags);
    }

    public static final class Builder {
        private final Class<? extends ListenableWorker> workerClass;
        private final Set<String> tags = new LinkedHashSet<>();

        public Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
            tags.add(workerClass.getName());
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(workerClass, new LinkedHashSet<>(tags));
        }
    }
}
