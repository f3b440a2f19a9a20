/*
 * Sorts IndexedApp entries by their position field, in descending order.
 */
package recycler;

import java.util.Comparator;

import app.drawer.IndexedApp;

/** Kind 5 orders search hits by score, highest first. */
public final class ScoreComparator implements Comparator {
    public final int kind;

    public ScoreComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        // Comparing b before a reverses the natural order, so positions 3 and 7 put 7 first.
        return Integer.compare(((IndexedApp) b).position, ((IndexedApp) a).position);
    }
}
