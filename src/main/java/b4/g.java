package b4;

/** Told when touch exploration (a screen reader) turns on or off. */
public interface g {
    void a(boolean enabled);
}
