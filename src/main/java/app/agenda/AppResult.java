package app.agenda;

/** An app found by the search: key is the serial of its user, recorded with the launch. */
public final class AppResult {
    public final long key;

    public AppResult(long key) {
        this.key = key;
    }
}
