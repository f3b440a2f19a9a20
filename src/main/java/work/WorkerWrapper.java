package work;

/** Runs one worker; its result future holds a Cancellation once the work was cancelled. */
public final class WorkerWrapper {
    public final ResultState resultFuture = new ResultState();

    /** The state of the worker's result: null while running, else its outcome. */
    public static final class ResultState {
        public volatile Object value;
    }
}
