/*
 * Draws a field of 22 dots at random positions and joins any two dots closer than linkDistance
 * with a faint line. onSizeChanged fills six parallel per-node arrays with random values. onDraw
 * reads those arrays and skips all drawing until the first non-zero size has allocated them.
 * advanceFrame either asks for one static redraw or calls start() and posts frameTask on handler.
 * releaseResources clears attached, removes frameTask and calls stop().
 */
package animated;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.PowerManager;

import androidx.datastore.preferences.protobuf.T_2;

import app.opus.launcher.TaskRunner;
import app.wallpaper.ui.SharedState;

import java.util.Random;

public final class ConstellationView extends AnimatedBackgroundView {
    private static final int NODE_COUNT = 22;
    /**
     * Line alpha for two nodes at zero distance; it falls linearly to 0 at linkDistance.
     */
    private static final float MAX_CONNECTION_ALPHA = 0.06F;

    public final Paint fillPaint;
    public final Paint linePaint;
    public final TaskRunner frameTask = new TaskRunner(7, this);
    public final float linkDistance;
    public final float dotRadius;
    public int frameCount = 0;

    /**
     * Parallel arrays indexed 0..NODE_COUNT-1; all six stay null until onSizeChanged sees a
     * non-zero width and height.
     */
    public float[] posX, posY, velX, velY, radius, alpha;

    public ConstellationView(Context context) {
        super(context);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dpToPx(0.5F));

        linkDistance = dpToPx(60.0F);
        dotRadius = dpToPx(20.0F);
    }

    public final float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    // ── Base lifecycle ────────────────────────────────────────────────────

    @Override
    public final void onResume() {
        handler.post(frameTask);
    }

    @Override
    public final void advanceFrame() {
        // The attached flag makes repeat calls do nothing until releaseResources clears it.
        if (attached) return;
        attached = true;
        // When SharedState is active or power-save mode is on, one static frame is requested
        // through invalidate() and neither start() nor frameTask runs.
        if (SharedState.getInstance(getContext()).active) {
            invalidate();
            return;
        }
        PowerManager pm =
                (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        if (pm != null && pm.isPowerSaveMode()) {
            invalidate();
            return;
        }
        start();
        handler.post(frameTask);
    }

    @Override
    public final void releaseResources() {
        attached = false;
        handler.removeCallbacks(frameTask);
        stop();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (posX == null) return;

        // advance frame counter every draw call
        frameCount++;

        float baseAlpha = getBaseAlpha();

        // draw connections on every frame
        {
            // Comparing squared distances rejects pairs beyond linkDistance without taking a
            // square root.
            float maxSq     = linkDistance * linkDistance;
            // setColor also replaces the paint's alpha, so each per-line setAlpha has to come
            // after it.
            linePaint.setColor(alphaLevel);

            for (int i = 0; i < NODE_COUNT; i++) {
                float ix = posX[i], iy = posY[i];
                // Starting j at i + 1 visits each unordered pair once, which is 231 pairs for 22
                // nodes.
                for (int j = i + 1; j < NODE_COUNT; j++) {
                    float dx     = ix - posX[j];
                    float dy     = iy - posY[j];
                    float distSq = dy * dy + dx * dx;
                    if (distSq >= maxSq) continue;

                    // fades out linearly with distance
                    float connectionAlpha =
                            (1f - (float) Math.sqrt(distSq) / linkDistance) * MAX_CONNECTION_ALPHA;
                    // Example: nodes half of linkDistance apart give (1 - 0.5) * 0.06 = 0.03. With
                    // baseAlpha 1 that is 7.65, which truncates to 7.
                    linePaint.setAlpha((int) (connectionAlpha * baseAlpha * 255f));
                    canvas.drawLine(ix, iy, posX[j], posY[j], linePaint);
                }
            }
        }

        // Node dots drawn every frame
        for (int i = 0; i < NODE_COUNT; i++) {
            // Nodes 0, 5, 10, 15 and 20 take overlayLevel; all other nodes take alphaLevel.
            fillPaint.setColor(i % 5 == 0 ? overlayLevel : alphaLevel);
            fillPaint.setAlpha((int) (alpha[i] * baseAlpha * 255f));
            canvas.drawCircle(posX[i], posY[i], radius[i], fillPaint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero dimension keeps the previous arrays, or the null ones, so onDraw keeps skipping
        // until a real size arrives.
        if (w == 0 || h == 0) return;

        posX   = new float[NODE_COUNT];
        posY   = new float[NODE_COUNT];
        velX   = new float[NODE_COUNT];
        velY   = new float[NODE_COUNT];
        radius = new float[NODE_COUNT];
        alpha  = new float[NODE_COUNT];

        Random random = new Random();

        float radiusMin = dpToPx(1.5f);
        float radiusMax = dpToPx(3.0f);
        float velMin    = dpToPx(0.15f);
        float velMax    = dpToPx(0.5f);

        for (int i = 0; i < NODE_COUNT; i++) {
            posX[i] = random.nextFloat() * w;
            posY[i] = random.nextFloat() * h;

            // A uniform angle in [0, 2π) fed through cos and sin gives a velocity of length speed
            // in a random direction.
            float angle = (float) (random.nextFloat() * Math.PI * 2);
            float speed = T_2.g(velMax, velMin, random.nextFloat(), velMin);
            velX[i] = (float) Math.cos(angle) * speed;
            velY[i] = (float) Math.sin(angle) * speed;

            radius[i] = T_2.g(radiusMax, radiusMin, random.nextFloat(), radiusMin);
            // Node alpha falls in [0.08, 0.18) before onDraw scales it by baseAlpha.
            alpha[i]  = random.nextFloat() * 0.10000001F + 0.08F;
        }
    }
}
