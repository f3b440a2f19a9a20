package app.work;

/** A scheduled work item: its id and the generation it was last updated in. */
public class WorkRecord {

    public final String id;
    public final int generation;

    public WorkRecord(String id, int generation) {
        this.id = id;
        this.generation = generation;
    }
}
