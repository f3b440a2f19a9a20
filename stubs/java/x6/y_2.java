package x6;

import tasks.Task;

/** Stand-in for Firebase messaging's pending delivery (Google's backend service: not rebuilt here): b completes when the delivery is done. */
public class y_2 {
    public final Task b = new Task();
}
