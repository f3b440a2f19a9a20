package app.grid;

/** Collects a cue's text and builds the cue. */
public final class CueBuilder {
    public CharSequence text;

    public Cue build() {
        return new Cue(text);
    }
}
