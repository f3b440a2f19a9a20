package app.ripple;

import java.util.ArrayList;

/** One tap's ripple: its centre, start time and duration in ms, colour and circuit branches. */
public final class RippleWave {
    public float x;
    public float y;
    public long startTime;
    public long duration;
    public boolean hasCorners;
    public int color;
    public ArrayList<RipplePath> paths;
}
