package A7;

/** HTTP protocol of a connection, by its ALPN name (what IconUtils.parseProtocol reads). */
public enum x_2 {
    HTTP_1_0("http/1.0"),
    HTTP_1_1("http/1.1"),
    SPDY_3("spdy/3.1"),
    HTTP_2("h2"),
    H2_PRIOR_KNOWLEDGE("h2_prior_knowledge"),
    QUIC("quic");

    public final String protocol;

    x_2(String protocol) {
        this.protocol = protocol;
    }
}
