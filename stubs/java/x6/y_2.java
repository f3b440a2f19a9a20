package x6;

import tasks.Task;

/** Stand-in for Firebase messaging's pending delivery (not served): b completes when the delivery is done. */
public class y_2 {
    public final Task b = new Task();
}
