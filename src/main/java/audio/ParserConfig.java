package audio;

/** The audio output a capabilities check is routed to; none is set when the default route is used. */
public final class ParserConfig {
}
