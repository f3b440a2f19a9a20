package crash;

/** Passes errors caught on a worker to the crash report controller. */
public final class Logger2 {
    public final CrashReportController controller;

    public Logger2(CrashReportController controller) {
        this.controller = controller;
    }
}
