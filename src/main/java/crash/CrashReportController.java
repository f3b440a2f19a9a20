package crash;

import reports.ReportingCoordinator;

/** Crash reporting's session controller (Crashlytics' CrashlyticsController): the open session and where events go. */
public final class CrashReportController {
    public CrashHandler crashHandler;
    public final ReportingCoordinator reportingCoordinator = new ReportingCoordinator();
    public String currentSessionId;

    public String getCurrentSessionId() {
        return currentSessionId;
    }

    /** Opens the given session; a null id closes the open one. */
    public void handleSession(String sessionId, Boolean fatal) {
        currentSessionId = sessionId;
    }
}
