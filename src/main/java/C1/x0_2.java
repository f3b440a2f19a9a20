package C1;

import android.view.View;

/**
 * The bounds a list checks its children against: the parent's start and end, a child's start and
 * end, and the child at an index.
 */
public interface x0_2 {
    int d();

    int g(View view);

    View p(int index);

    int q();

    int r(View view);
}
