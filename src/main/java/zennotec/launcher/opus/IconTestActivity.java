package zennotec.launcher.opus;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The icon/theme test screen: icons are rendered off the main thread and handed back through
 * handler; its theme tiles apply a theme on tap (IconTestClickListener).
 */
public class IconTestActivity extends Activity {
    /** The tile selected when the screen opens. */
    public static int DEFAULT_INDEX = 0;

    public final Handler handler = new Handler(Looper.getMainLooper());

    /** The rendered icons, sorted, and the tile selected when they arrived. */
    public java.util.List icons;
    public int selectedIndex;

    public void showIcons(Integer index, java.util.List icons) {
        this.selectedIndex = index;
        this.icons = icons;
    }
}
