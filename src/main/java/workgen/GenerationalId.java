package workgen;

import java.util.Objects;

/** A work spec id together with its generation, the key of the start/stop tokens. */
public final class GenerationalId {
    public final String workSpecId;
    public final int generation;

    public GenerationalId(String workSpecId, int generation) {
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GenerationalId && ((GenerationalId) o).generation == generation
                && Objects.equals(((GenerationalId) o).workSpecId, workSpecId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(workSpecId) * 31 + generation;
    }
}
