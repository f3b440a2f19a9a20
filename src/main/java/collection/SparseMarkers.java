package collection;

/** The marker a sparse array leaves in a deleted slot. */
public final class SparseMarkers {
    public static final Object DELETED = new Object();

    private SparseMarkers() {
    }
}
