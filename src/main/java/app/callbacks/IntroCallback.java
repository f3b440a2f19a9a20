package app.callbacks;

/**
 * Runs the next task once, when the intro ends or is skipped, whichever route comes first.
 * cancelled stops a late capture from attaching the intro.
 */
public final class IntroCallback implements Runnable {
    public final int kind;
    public final Runnable next;
    public boolean cancelled;
    public boolean finished;

    public IntroCallback(int kind, Runnable next) {
        this.kind = kind;
        this.next = next;
    }

    @Override
    public void run() {
        if (finished) {
            return;
        }
        finished = true;
        next.run();
    }
}
