/*
 * Iterates a group's children by index; hasNext rereads getChildCount each time, so children added
 * or removed while iterating shift what follows.
 */
package app.viewtree;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The children of a view group in order, starting at {@code index}.
 */
public final class ViewGroupChildren implements Iterator<View> {

    public int index;
    public final ViewGroup group;

    public ViewGroupChildren(int index, ViewGroup group) {
        this.index = index;
        this.group = group;
    }

    @Override
    public boolean hasNext() {
        return index < group.getChildCount();
    }

    @Override
    public View next() {
        // The index moves on before the null check, so a next call that throws still skips that
        // position.
        View child = group.getChildAt(index++);
        if (child == null) throw new NoSuchElementException();
        return child;
    }
}
