package app.grid;

/** One subtitle cue: the text shown and where it is placed (alignment, line, position and size). */
public final class Cue {
    public final CharSequence text;
    public final String align;
    public final float line;
    public final float position;
    public final float size;

    public Cue(CharSequence text, String align, float line, float position, float size) {
        this.text = text;
        this.align = align;
        this.line = line;
        this.position = position;
        this.size = size;
    }
}
