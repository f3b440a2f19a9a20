package K0;

import java.util.concurrent.Executor;

/** Stand-in for Play services' task executors (Google's backend service: not rebuilt here); kind 2 runs each command on the calling thread. */
public final class a_2 implements Executor {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
