// Stand-in for androidx.work.WorkerParameters, written for this project: what WorkManager hands to a Worker it starts.
package androidx.work;

public final class WorkerParameters {
}
