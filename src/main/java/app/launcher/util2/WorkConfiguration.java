package app.launcher.util2;

/** How background work is run for the billing manager (WorkManager's Configuration as the billing manager takes it). */
public final class WorkConfiguration {
}
