package app.calculator;

/**
 * Describes what the editor sheet does with its note when it stops.
 *
 *   kind 0      → add the note to the repository
 *   other kinds → update the stored note (or remove it when empty)
 */
public final class PendingAction {
    public final int kind;       // 0 = add, otherwise update/remove
    /**
     * target supplies the context for the repository and is refreshed after either write.
     */
    public final NoteListFragment target; // refreshed after the operation

    public PendingAction(NoteListFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
