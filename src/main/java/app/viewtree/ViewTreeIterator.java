/*
 * Walks the tree pre-order with a stack of child iterators; next pushes an iterator over each
 * group it returns, so that group's children come before its later siblings.
 */
package app.viewtree;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Every view below a group, depth first: each child is followed by its own descendants.
 */
public final class ViewTreeIterator implements Iterator<View> {

    public final ArrayDeque<Iterator<View>> stack = new ArrayDeque<>();

    public ViewTreeIterator(Iterator<View> children) {
        stack.push(children);
    }

    @Override
    public boolean hasNext() {
        while (!stack.isEmpty() && !stack.peek().hasNext()) stack.pop();
        // Exhausted iterators, including those of empty groups, were popped above, so a non-empty
        // stack means a view is left.
        return !stack.isEmpty();
    }

    @Override
    public View next() {
        if (!hasNext()) throw new NoSuchElementException();
        View view = stack.peek().next();
        if (view instanceof ViewGroup) stack.push(new ViewGroupChildren(0, (ViewGroup) view));
        return view;
    }
}
