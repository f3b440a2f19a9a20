/*
 * Mutable holder for a point count, a radius and four float arrays of point coordinates and
 * tangent components.
 */
package animated;

public final class CurveState {
    public int count;
    public float radius;
    public float[] xPoints;
    public float[] yPoints;
    public float[] tangentX;
    public float[] tangentY;
}
