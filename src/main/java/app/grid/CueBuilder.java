package app.grid;

/** Collects a cue's text and placement settings and builds the cue. */
public final class CueBuilder {
    public CharSequence text;
    public String align;
    public float line;
    public float position;
    public float size;

    public Cue build() {
        return new Cue(text, align, line, position, size);
    }
}
