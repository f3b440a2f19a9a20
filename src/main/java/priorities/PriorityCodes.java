package priorities;

import transport.event.Priority;

/** Stores event priorities as numbers (datatransport's PriorityMapping). */
public final class PriorityCodes {
    public static int a(Priority priority) {
        return priority.ordinal();
    }
}
