package app.agenda;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.function.Predicate;

// Matches weak references whose referent has been cleared; every mode behaves the same.
public final class ClearedReferenceFilter<T> implements Predicate<WeakReference<T>> {
    public final int mode;

    public ClearedReferenceFilter(int mode) {
        this.mode = mode;
    }

    /**
     * ref must be non-null. The result is true once the referent is collected, so this works with
     * Collection.removeIf.
     */
    @Override
    public final boolean test(WeakReference<T> ref) {
        Reference<T> reference = ref;
        switch (mode) {
            case 0:
                return reference.get() == null;
            default:
                return reference.get() == null;
        }
    }
}
