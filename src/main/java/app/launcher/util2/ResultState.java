package app.launcher.util2;

import status.Analytics;

/** The state of a background operation that succeeded. */
public final class ResultState extends Analytics {
}
