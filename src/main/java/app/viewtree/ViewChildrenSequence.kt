package app.viewtree

import android.view.View
import android.view.ViewGroup

class ViewChildrenSequence(private val view: View) {

    // Yields the view itself first, then every view below it when it is a group.
    fun withDescendants(): Sequence<View> = sequence {
        // A plain view yields only itself; a group adds its descendants after it.
        yield(view)
        if (view is ViewGroup) {
            yieldAll(ViewTreeIterator(ViewGroupChildren(0, view)))
        }
    }

}
