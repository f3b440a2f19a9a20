package requests;

/**
 * Entry points of the measurement requests this build does not support (deletion, web source,
 * web trigger); their callers throw right after. They have nothing to prepare.
 */
public final class MeasurementRequests {

    private MeasurementRequests() {
    }

    public static void deletion() {
    }

    public static void webSource() {
    }

    public static void webTrigger() {
    }
}
