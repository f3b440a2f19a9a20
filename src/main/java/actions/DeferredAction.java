package actions;

/** Told when a spring animation ends; the files that name it ask it for no members. */
public interface DeferredAction {
}
