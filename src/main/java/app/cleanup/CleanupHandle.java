package app.cleanup;

/** Releases what a producer registered once its channel closes. */
public interface CleanupHandle {
    void cleanUp();
}
