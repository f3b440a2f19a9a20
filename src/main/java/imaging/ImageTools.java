/*
 * Reads the chosen icon shape from opus_prefs, turns a shape into a square mask path, and resets
 * views that an animation left transformed. loadShape and its three aliases return the same stored
 * shape, while shapePath builds a new path on each call.
 */
package imaging;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import java.util.List;

import icons.IconShape;

/**
 * The icon-shape preference (opus_prefs "icon_shape") and the mask path of each shape; also puts
 * views back at rest after a launch or return transition.
 */
public final class ImageTools {

    private ImageTools() {
    }

    /** The chosen shape; SYSTEM when none or an unknown key is stored. */
    public static IconShape loadShape(Context context) {
        // Each call reads the preference again, so a change shows up on the next lookup.
        String key = context.getSharedPreferences("opus_prefs", 0).getString("icon_shape", IconShape.SYSTEM.key);
        for (IconShape shape : IconShape.values()) {
            if (shape.key.equals(key)) {
                return shape;
            }
        }
        return IconShape.SYSTEM;
    }

    /**
     * currentShape, getShape and getIconShape are all plain aliases of loadShape.
     */
    public static IconShape currentShape(Context context) {
        return loadShape(context);
    }

    public static IconShape getShape(Context context) {
        return loadShape(context);
    }

    public static IconShape getIconShape(Context context) {
        return loadShape(context);
    }

    /** The mask of the shape in a size×size square, or null for SYSTEM (no mask of its own). */
    public static Path shapePath(IconShape shape, float size) {
        Path path = new Path();
        RectF bounds = new RectF(0, 0, size, size);
        float half = size / 2f;
        switch (shape) {
            case SQUIRCLE:
                // For size 100 the corner radius is 30, against 18 for ROUNDED below.
                path.addRoundRect(bounds, size * 0.3f, size * 0.3f, Path.Direction.CW);
                break;
            case ROUNDED:
                path.addRoundRect(bounds, size * 0.18f, size * 0.18f, Path.Direction.CW);
                break;
            case CIRCLE:
                path.addCircle(half, half, half, Path.Direction.CW);
                break;
            case SQUARE:
                path.addRect(bounds, Path.Direction.CW);
                break;
            case TEARDROP: {
                float r = half;
                float small = size * 0.08f;
                // The radii come in x,y pairs for top-left, top-right, bottom-right and
                // bottom-left. Every corner is fully round except bottom-right, which keeps a
                // tight radius of 8 at size 100 and forms the point of the drop.
                path.addRoundRect(bounds, new float[]{r, r, r, r, small, small, r, r}, Path.Direction.CW);
                break;
            }
            case HEXAGON:
                for (int i = 0; i < 6; i++) {
                    // Starting at -90 degrees puts the first vertex at top centre, (50, 0) for
                    // size 100; the vertical sides then sit about 6.7 in from the left and right
                    // edges.
                    double angle = Math.toRadians(60 * i - 90);
                    float x = half + (float) (half * Math.cos(angle));
                    float y = half + (float) (half * Math.sin(angle));
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                path.close();
                break;
            case CLOVER: {
                float lobe = size / 4f;
                path.addCircle(half, lobe, lobe, Path.Direction.CW);
                path.addCircle(half, size - lobe, lobe, Path.Direction.CW);
                path.addCircle(lobe, half, lobe, Path.Direction.CW);
                path.addCircle(size - lobe, half, lobe, Path.Direction.CW);
                // Four circles of radius size/4 touch the middle of each edge, and the centre
                // square fills the gap between them. For size 100 the lobes are centred at
                // (50,25), (50,75), (25,50) and (75,50) around the square from 25 to 75.
                path.addRect(lobe, lobe, size - lobe, size - lobe, Path.Direction.CW);
                // Winding fill keeps the areas where lobes and square overlap filled; even-odd
                // would cut holes there.
                path.setFillType(Path.FillType.WINDING);
                break;
            }
            default:
                // SYSTEM, and any shape without a case, gets no mask, and the path built above is
                // dropped.
                return null;
        }
        return path;
    }

    /** Puts each view back at rest: opaque, unscaled and untranslated. */
    public static void restoreViews(List views) {
        if (views == null) {
            return;
        }
        for (Object item : views) {
            // Items that are not views are skipped.
            if (item instanceof View) {
                View view = (View) item;
                view.setAlpha(1f);
                view.setTranslationX(0f);
                view.setTranslationY(0f);
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        }
    }

    /**
     * releaseAll and recycleAll only restore, exactly like restoreViews.
     */
    public static void releaseAll(List views) {
        restoreViews(views);
    }

    public static void recycleAll(List views) {
        restoreViews(views);
    }

    /** A failed coroutine result wrapping the error. */
    public static Object createFailure(Throwable error) {
        // Returns Kotlin's Result failure wrapper holding the error.
        return kotlin.ResultKt.createFailure(error);
    }
}
