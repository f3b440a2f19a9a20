package work;

import workgen.GenerationalId;

/** Marks one start of a work (by its generational id), so the same start can be stopped later. */
public final class StartStopToken {
    public final GenerationalId id;

    public StartStopToken(GenerationalId id) {
        this.id = id;
    }
}
