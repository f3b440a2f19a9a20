package player;

import session.ThemeSession;

/** Presents themes in its session (DispatchTask opcode 23). */
public final class ThemePresenter {
    public final ThemeSession session = new ThemeSession();
}
