package app.work;

/** Identifies one generation of a work item. */
public class WorkRecordKey {

    public final String id;
    public final int generation;

    public WorkRecordKey(String id, int generation) {
        this.id = id;
        this.generation = generation;
    }
}
