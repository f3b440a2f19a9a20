package w3;

import app.agenda.s_2;
import app.executor.DelegatingExecutorService;

/** One load of the image engine (Glide's EngineJob): its executors, its listeners and its pool. */
public final class m_2 {
    public final DelegatingExecutorService diskCacheExecutor;
    public final DelegatingExecutorService sourceExecutor;
    public final DelegatingExecutorService sourceUnlimitedExecutor;
    public final DelegatingExecutorService animationExecutor;
    public final k_2 jobListener;
    public final k_2 resourceListener;
    public final s_2 pool;

    public m_2(DelegatingExecutorService diskCacheExecutor, DelegatingExecutorService sourceExecutor,
            DelegatingExecutorService sourceUnlimitedExecutor, DelegatingExecutorService animationExecutor,
            k_2 jobListener, k_2 resourceListener, s_2 pool) {
        this.diskCacheExecutor = diskCacheExecutor;
        this.sourceExecutor = sourceExecutor;
        this.sourceUnlimitedExecutor = sourceUnlimitedExecutor;
        this.animationExecutor = animationExecutor;
        this.jobListener = jobListener;
        this.resourceListener = resourceListener;
        this.pool = pool;
    }

    /** What each new job gets (Glide's EngineJobFactory): the four executors (x, w, y, z), two listeners and the pool. */
    public static final class Factory {
        public Object x, w, y, z, A, B, C;
    }
}
