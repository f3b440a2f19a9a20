package work;

import workgen.GenerationalId;

/** Told when a work has finished executing, and whether it needs rescheduling. */
public interface ExecutionListener {
    void onExecuted(GenerationalId id, boolean needsReschedule);
}
