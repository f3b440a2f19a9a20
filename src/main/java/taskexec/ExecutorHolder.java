package taskexec;

/** Holds the executor that background work runs its steps on. */
public final class ExecutorHolder {
    public final Object executor;

    public ExecutorHolder(Object executor) {
        this.executor = executor;
    }
}
