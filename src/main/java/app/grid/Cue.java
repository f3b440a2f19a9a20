package app.grid;

/** One subtitle cue: the text shown. */
public final class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
