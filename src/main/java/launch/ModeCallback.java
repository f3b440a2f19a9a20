package launch;

import android.app.Activity;

import app.theme.ThemeManager;

/** Runs after a mode launch: switches the chrome to mode (0 Sci-Fi, 1 Classic) for the given source kind. */
public final class ModeCallback implements Runnable {
    public final int mode;
    public final int kind;
    public final Activity activity;

    public ModeCallback(int mode, int kind, Activity activity) {
        this.mode = mode;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Kind 2 is the theme chooser's mode tab.
        ThemeManager.getInstance(activity).setChromeMode(kind == 2 ? "theme_tab" : "mode_launch", mode);
    }
}
