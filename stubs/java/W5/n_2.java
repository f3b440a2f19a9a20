package W5;

/**
 * Stand-in for Crashlytics' crash-report controller (Google's backend service: not rebuilt here): sending the
 * unsent reports (m), its worker (e) and the unsent-reports task (q) have no reports to handle.
 */
public class n_2 {
    public final Sender m = new Sender();
    public final Workers e = new Workers();
    public final Signal q = new Signal();

    /** Checks the call runs on the reports worker; the stand-in has one thread only. */
    public static void a(n_2 controller) {
    }

    public static class Sender {
        public void o(Object settings, Object executor) {
        }
    }

    public static class Workers {
        public Object a;
    }

    public static class Signal {
        public void c(Object result) {
        }
    }
}
