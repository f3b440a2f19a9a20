package pending;

/**
 * A weather request waiting on another one (WidgetRefreshCallback, kinds other than 0): once
 * ready, the result flushes it. Nothing in the app issues such a request; this is the smallest
 * form that callback compiles against.
 */
public class PendingAction {
    public boolean ready;

    public void flush() {
        ready = false;
    }
}
