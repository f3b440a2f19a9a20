package callbacks;

/** Runs the pending action once the PIN has been set. */
public final class RunOnSuccess implements Runnable {
    public final Runnable action;

    public RunOnSuccess(Runnable action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.run();
    }
}
