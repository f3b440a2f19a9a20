package B5;

import app.net.ResultValue;

/** Stand-in for Retrofit's HTTP error, as the network stand-ins here answer: a response whose status is not 2xx. */
public final class l_2 extends RuntimeException {
    public final int code;
    public final transient ResultValue response;

    public l_2(ResultValue response) {
        super("HTTP " + response.raw.code + " " + response.raw.message);
        this.code = response.raw.code;
        this.response = response;
    }
}
