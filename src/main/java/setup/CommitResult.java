package setup;

/**
 * Where the apps picked in the first-run setup went: into hub slots (succeeded), onto home pages
 * (existing), or nowhere for lack of room (failed).
 */
public final class CommitResult {
    public final int succeeded;
    public final int existing;
    public final int failed;

    public CommitResult(int succeeded, int existing, int failed) {
        this.succeeded = succeeded;
        this.existing = existing;
        this.failed = failed;
    }
}
