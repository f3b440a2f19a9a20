package webvtt;

import app.grid.CueBuilder;

/** The settings of one WebVTT cue (from its "sttg" box) and its text, turned into a cue builder. */
public final class CueParser {
    public CharSequence text;
    public String align = "center";
    public float line = -Float.MAX_VALUE;
    public float position = 0.5f;
    public float size = 1f;

    public CueBuilder toBuilder() {
        CueBuilder builder = new CueBuilder();
        builder.text = text;
        builder.align = align;
        builder.line = line;
        builder.position = position;
        builder.size = size;
        return builder;
    }
}
