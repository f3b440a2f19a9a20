package U;

import android.view.View;

/** An accessibility action performed on a view; true when it was handled. */
public interface n_2 {
    boolean e(View view);
}
