package app.dispatch2;

import H4.q_2;
import configfetch.ConfigSnapshot;
import java.util.concurrent.Executor;

/**
 * The remote configuration's activation: b runs the step after the fetched state is stored, d stores
 * it as the active state.
 */
public final class FolderIconTask {
    /** Stores a state and gives a task completed with it. */
    public interface Store {
        q_2 d(ConfigSnapshot state);
    }

    public final Executor b;
    public final Store d;

    public FolderIconTask(Executor b, Store d) {
        this.b = b;
        this.d = d;
    }
}
