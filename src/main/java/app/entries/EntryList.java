package app.entries;

/** The rollout assignments of a crash-report session's metadata. */
public final class EntryList {
}
