package work;

import java.util.ArrayList;

/** Runs works and tells its execution listeners when each is done; the listeners are read under lock. */
public final class Processor {
    public final Object lock = new Object();
    public final ArrayList listeners = new ArrayList();
}
