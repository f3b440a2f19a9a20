package app.net;

/** An HTTP call's response: the raw status and the decoded body (null when none). */
public final class ResultValue {
    /** The status line of the response. */
    public static final class Raw {
        public final int code;
        public final String message;

        public Raw(int code, String message) {
            this.code = code;
            this.message = message;
        }

        /** True for a 2xx status. */
        public boolean isSuccessful() {
            return code >= 200 && code < 300;
        }
    }

    public final Raw raw;
    public final Object body;

    public ResultValue(Raw raw, Object body) {
        this.raw = raw;
        this.body = body;
    }
}
