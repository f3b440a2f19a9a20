package app.launcher.util2;

/** Keeps track of the purchase work in progress (WorkManager's WorkTimer as the billing manager starts it). */
public final class WorkTracker {
}
