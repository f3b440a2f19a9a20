package subtitle;

/** Supplies a value on demand. */
public interface SubtitleSink {
    Object get();
}
