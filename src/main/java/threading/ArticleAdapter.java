package threading;

import android.os.Handler;

/** Posts tasks to the thread of the handler it wraps. */
public final class ArticleAdapter {
    public final Handler handler;

    public ArticleAdapter(Handler handler) {
        this.handler = handler;
    }

    public boolean post(Runnable task) {
        return handler.post(task);
    }
}
