package app.anim;

/**
 * Runs the owner's idle check when executed; both kinds behave the same.
 */
public final class CallbackRunner implements FeedCache {
    public final MultiListener owner;
    public final int kind;

    public CallbackRunner(MultiListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // Both kinds go through runIfIdle, so a run after cancel does nothing.
        switch (kind) {
            default:
                owner.runIfIdle();
        }
    }
}
