package progress;

import android.graphics.drawable.Drawable;

/** A progress drawable whose visibility can change with an animation. */
public abstract class m_2 extends Drawable {

    /** Shows or hides the drawable; true when that changed its visibility. */
    public boolean c(boolean visible, boolean restart, boolean animate) {
        return setVisible(visible, restart);
    }
}
