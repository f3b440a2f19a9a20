package app.viewtree;

import android.view.Window;

import android.support.v4.media.session.b_2;

/**
 * The window's system-bar controller used on Android 11 to 14. The second argument is the holder
 * of the decor view that the callers pass along; the controller works on the window itself.
 */
public class Api30InsetsController extends b_2 {

    public Api30InsetsController(Window window, Object decorHolder) {
        super(window);
    }
}
