/*
 * Wraps an ArrayList and keeps its own size in count, which add and remove keep in step. Every
 * change first passes checkMutable, so once locked is set, add, set and remove all throw
 * UnsupportedOperationException.
 */
package collections;

import java.util.AbstractList;
import java.util.ArrayList;

/**
 * A list that is filled and then frozen (Kotlin's ListBuilder, as buildList uses it). Once locked it
 * takes no more changes.
 */
public final class KeyList extends AbstractList<Object> {
    public static final KeyList EMPTY = new KeyList(0);

    static {
        // EMPTY is a single shared instance, so it is locked as the class loads and any attempt to
        // change it throws.
        EMPTY.locked = true;
    }

    private final ArrayList<Object> items;
    public int count;
    public boolean locked;

    public KeyList(int initialCapacity) {
        items = new ArrayList<>(initialCapacity);
    }

    public void checkMutable() {
        if (locked) throw new UnsupportedOperationException();
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        // This reports count rather than items.size(); the two match only while every change goes
        // through these overrides.
        return count;
    }

    @Override
    public void add(int index, Object element) {
        checkMutable();
        items.add(index, element);
        count++;
        // Raising modCount lets AbstractList's iterators detect a change made during iteration.
        // set leaves it alone because the size stays the same.
        modCount++;
    }

    @Override
    public Object set(int index, Object element) {
        checkMutable();
        return items.set(index, element);
    }

    @Override
    public Object remove(int index) {
        checkMutable();
        Object removed = items.remove(index);
        count--;
        modCount++;
        return removed;
    }
}
