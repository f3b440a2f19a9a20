package app.command;

/** A deferred piece of work the owner runs when told to. */
public interface Command {
    void runTask();
}
