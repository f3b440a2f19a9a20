package handler;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Runs tasks by posting them to a handler (kind 0: the main-looper handler of an older platform). */
public final class HandlerExecutor implements Executor {
    public final Handler handler;
    public final int kind;

    public HandlerExecutor(Handler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void execute(Runnable task) {
        handler.post(task);
    }
}
