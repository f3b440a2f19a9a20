/*
 * Immutable pair; both fields are final and set once in the constructor.
 */
package app.search;

import app.agenda.LaunchableActivity;

/** An app paired with a position. */
public final class IndexedResult {
    public final LaunchableActivity result;
    public final int position;
    public IndexedResult(LaunchableActivity result, int position) {
        this.result = result; this.position = position;
    }
}
