package zennotec.launcher.opus;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.launcher.tasks.TaskRunnable;
import app.launcher2.IconEntry;
import app.theme.ThemeCatalog;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.wallpaper.ui.IconTestClickListener;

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon_test);
        ThemeManager themeManager = ThemeManager.getInstance(this);
        ViewGroup tiles = findViewById(R.id.icon_test_themes);
        // A premium theme's tile is locked while Prime is off: tapping it only shows a toast.
        for (ThemeEvent theme : ThemeCatalog.allThemes) {
            TextView tile = new TextView(this);
            tile.setText(theme.label);
            tile.setOnClickListener(new IconTestClickListener(this, theme.requiresPremium && !themeManager.hasPremium(), theme));
            tiles.addView(tile);
        }
        new Thread(new TaskRunnable(this, this, themeManager, DEFAULT_INDEX, 1), "opus-icon-test").start();
    }

    public void showIcons(Integer index, java.util.List icons) {
        this.selectedIndex = index;
        this.icons = icons;
        ViewGroup grid = findViewById(R.id.icon_test_icons);
        grid.removeAllViews();
        for (Object icon : icons) {
            ImageView view = new ImageView(this);
            view.setImageBitmap(((IconEntry) icon).bitmap);
            grid.addView(view);
        }
    }
}
