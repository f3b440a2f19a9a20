package session;

import presenter.PresenterBinder;
import theme.Theme;
import theme.ThemeCallback;

/** A session showing one theme at a time; binder and host are what DispatchTask opcode 23 binds. */
public final class ThemeSession {
    public final PresenterBinder binder = new PresenterBinder();
    public Object host;
    public int shownIndex = -1;
    public Theme shown;

    public void showTheme(int index, Theme theme, ThemeCallback callback) {
        shownIndex = index;
        shown = theme;
        if (callback != null) {
            callback.onThemeShown(index, theme);
        }
    }
}
