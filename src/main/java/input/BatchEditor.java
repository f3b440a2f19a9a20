package input;

/** The text editor a deletion is applied through, as one batch of edits. */
public interface BatchEditor {
    boolean beginBatchEdit();

    boolean endBatchEdit();
}
