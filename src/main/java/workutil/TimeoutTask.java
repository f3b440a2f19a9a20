package workutil;

import workgen.GenerationalId;

/** A running work timer: fires for one work id unless {@link WorkTimer#stopTimer} removed it first. */
public final class TimeoutTask {
    public final WorkTimer timer;
    public final GenerationalId id;

    public TimeoutTask(WorkTimer timer, GenerationalId id) {
        this.timer = timer;
        this.id = id;
    }
}
