package http;

/** Constants of the app's HTTP call layer. */
public final class NetUtils {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final String CLIENT_NAME = "OpusHttp";

    private NetUtils() {
    }
}
