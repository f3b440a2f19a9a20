package reports;

import java.util.ArrayList;

/** Keeps crash and non-fatal events of the open session (Crashlytics' SessionReportingCoordinator); nothing is uploaded. */
public final class ReportingCoordinator {
    public final ArrayList<Object[]> events = new ArrayList<>();

    public void persistEvent(Throwable error, Thread thread, String sessionId, String type, long timestampSeconds, boolean fatal) {
        events.add(new Object[]{error, thread.getName(), sessionId, type, timestampSeconds, fatal});
    }
}
