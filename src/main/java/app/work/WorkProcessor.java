package app.work;

/** WorkManager's processor of enqueued work. */
public final class WorkProcessor {
}
