package executors;

import java.util.concurrent.Executor;

/** Runs each task at once on the calling thread. */
public final class IntMapper implements Executor {
    public final int kind;

    public IntMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
