package a2;

import app.icon.WorkSpec;

/**
 * A constraint controller of background work: whether a work has its constraint ({@link #b}) and
 * whether a state of its tracker ({@link #a}) keeps the work from running ({@link #c}).
 */
public abstract class e_2 {
    public final b2.e_2 a;

    protected e_2(b2.e_2 tracker) {
        this.a = tracker;
    }

    public abstract boolean b(WorkSpec spec);

    public abstract boolean c(Object state);
}
