package locks;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/** Stand-in for the image loader's per-key disk-cache write lock (package-private in the served Glide): the lock and how many threads want it. */
public final class HangulKeyboardState {
    public final Lock lock = new ReentrantLock();
    public int interestedThreads;
}
