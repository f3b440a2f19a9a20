package presenter;

/**
 * Binds the loaded themes to a player session (DispatchTask opcode 23): the theme set, the selected
 * and fallback themes, the active theme made from them and the session it is bound to.
 */
public final class PresenterBinder {
    public Object themes;
    public Object selected;
    public Object fallback;
    public Object activeTheme;
    public Object playing;
    public Object session;

    /** The active theme of a host: a binder holding the set and the selected theme. */
    public static PresenterBinder create(Object host, Object themes, Object selected, Object playing) {
        PresenterBinder active = new PresenterBinder();
        active.themes = themes;
        active.selected = selected;
        active.playing = playing;
        return active;
    }

    public void bind(Object session) {
        this.session = session;
    }
}
