package executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** The REST library's callback executor under the name the merged code uses: runs callbacks on the main thread. */
public final class CallbackExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
