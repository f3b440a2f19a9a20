package app.worker;

/** Runs crash-report metadata writes off the main thread. */
public final class BackgroundWorker {
}
