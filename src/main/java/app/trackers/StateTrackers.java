package app.trackers;

/** The constraint trackers WorkManager's schedulers consult. */
public final class StateTrackers {
}
