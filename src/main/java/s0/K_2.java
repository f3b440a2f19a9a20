package s0;

import java.util.List;

/** A listener of the media player: each change of its state arrives in one method, which does nothing unless overridden. */
public interface K_2 {
    /** The playback state changed. */
    default void c(int state) {
    }

    /** Playback moved to another media item, for the given reason. */
    default void f(y_2 mediaItem, int reason) {
    }

    /** The position jumped, for the given reason, from one position to another. */
    default void w(int reason, L_2 oldPosition, L_2 newPosition) {
    }

    default void y(B_2 metadata) {
    }

    default void x(W_2 tracks) {
    }

    default void h(u0.c_2 cues) {
    }

    default void g(D_2 commands) {
    }

    default void n(List cues) {
    }
}
