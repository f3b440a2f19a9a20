/*
 * Child lookup by count, index, view and position over a set of views.
 */
package itemtouch;

import android.view.View;

public interface ChildAccessor {
    int getChildCount();

    int getChildIndex(View view);

    View getChildAt(int i);

    int getLastChildIndex();

    int getChildPosition(View view);
}
