package app.ripple;

import android.graphics.PointF;

import java.util.ArrayList;

/** One branch of a circuit ripple: its corner points, its colour and its total length in pixels. */
public final class RipplePath {
    public ArrayList<PointF> points;
    public int color;
    public float length;
}
