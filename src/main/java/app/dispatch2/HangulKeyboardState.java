package app.dispatch2;

import H4.a_2;
import H4.q_2;

/** The step after fetched configs are stored as the active ones: the chain ends with whether that worked. */
public final class HangulKeyboardState implements a_2 {
    public final Object owner;

    public HangulKeyboardState(Object owner) {
        this.owner = owner;
    }

    @Override
    public Object m(q_2 task) {
        return Boolean.valueOf(task.k());
    }
}
