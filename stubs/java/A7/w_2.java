package A7;

import app.net.ResultValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for OkHttp's client (OkHttp is not served): runs one HTTP request over HttpURLConnection with the
 * builder's timeouts and gives the status and the body text (the error body for a non-2xx status).
 */
public final class w_2 {

    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;
    public final int writeTimeoutMillis;
    public final boolean retryOnConnectionFailure;

    public w_2(v_2 builder) {
        this.connectTimeoutMillis = builder.r;
        this.readTimeoutMillis = builder.s;
        this.writeTimeoutMillis = builder.t;
        this.retryOnConnectionFailure = builder.f;
    }

    /**
     * Runs the request and returns its status line with the body as a String (null when empty).
     * contentType and body may be null for a request without a body.
     */
    public ResultValue execute(String method, String url, String contentType, byte[] body) throws IOException {
        try {
            return executeOnce(method, url, contentType, body);
        } catch (java.net.ConnectException e) {
            if (!retryOnConnectionFailure) {
                throw e;
            }
            return executeOnce(method, url, contentType, body);
        }
    }

    private ResultValue executeOnce(String method, String url, String contentType, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(connectTimeoutMillis);
            connection.setReadTimeout(Math.max(readTimeoutMillis, writeTimeoutMillis));
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                if (contentType != null) {
                    connection.setRequestProperty("Content-Type", contentType);
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = null;
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    int n;
                    while ((n = stream.read(chunk)) != -1) {
                        buffer.write(chunk, 0, n);
                    }
                    text = buffer.size() == 0 ? null : buffer.toString(StandardCharsets.UTF_8.name());
                }
            }
            return new ResultValue(new ResultValue.Raw(code, connection.getResponseMessage()), text);
        } finally {
            connection.disconnect();
        }
    }
}
