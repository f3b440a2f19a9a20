package status;

/**
 * The state of a background operation: in progress, succeeded or failed (the subclasses).
 */
public abstract class Analytics {
}
