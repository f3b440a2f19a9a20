/*
 * Builds 12 random grid-aligned polylines whenever the view gets a nonzero size, draws them
 * faintly with a dot at every corner, and animates streaks along them. Each streak owns a
 * ValueAnimator running linearly from 0 to 1, and onDraw maps its value to a distance along the
 * path to place the head and tail. advanceFrame starts the animation once, and a handler2 post
 * every 1.5 s keeps adding streaks up to four. Pause and resume suspend the animators and the
 * posts, and releaseResources cancels and clears everything.
 */
package animated;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.PowerManager;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

import app.opus.launcher.TaskRunner;
import app.wallpaper.ui.SharedState;

/**
 * Circuit traces: grid-aligned polylines with nodes, along which up to four streaks run,
 * each with a glowing head and a short trail.
 */
public final class TraceLinesView extends AnimatedBackgroundView {

    public final Paint strokePaint;
    public final Paint dotPaint;
    public final Paint glowPaint;
    public final Paint tailPaint;

    /**
     * Rebuilt in onSizeChanged; null until the first nonzero size, which onDraw and spawnStreak
     * check for.
     */
    public ArrayList<CurveState> linePaths;
    public ArrayList<float[]> dots;
    public final ArrayList<LineState> streaks = new ArrayList<>(4);
    private static final int MAX_STREAKS = 4;

    public final Handler handler2 = new Handler(looper);
    public final Random random = new Random();

    public final float dotRadius;
    public final float glowRadius;
    public final float tailLength;
    /**
     * Grid spacing: start points snap to it, segment lengths are 2 to 5 of it, and it is the
     * margin kept from every edge.
     */
    public final float segmentStep;

    public TraceLinesView(Context context) {
        super(context);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dp(1));
        strokePaint.setStrokeCap(Paint.Cap.SQUARE);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);

        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setStyle(Paint.Style.FILL);

        tailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tailPaint.setStyle(Paint.Style.STROKE);
        tailPaint.setStrokeCap(Paint.Cap.ROUND);
        tailPaint.setStrokeWidth(dp(1.5f));

        dotRadius = dp(2.5f);
        glowRadius = dp(3);
        tailLength = dp(30);
        segmentStep = dp(40);
    }

    public final float dp(float val) {
        return val * getResources().getDisplayMetrics().density;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // A zero width or height leaves the previous lines in place.
        if (w <= 0 || h <= 0) return;

        final int lineCount = 12;
        linePaths = new ArrayList<>(lineCount);
        dots = new ArrayList<>();

        for (int line = 0; line < lineCount; line++) {
            CurveState lp = new CurveState();
            // 3 to 7 segments, hence 4 to 8 points.
            int segments = 3 + random.nextInt(5);
            lp.count = segments + 1;
            lp.xPoints = new float[lp.count];
            lp.yPoints = new float[lp.count];

            float startX = segmentStep + random.nextFloat() * (w - 2 * segmentStep);
            float startY = segmentStep + random.nextFloat() * (h - 2 * segmentStep);
            // With segmentStep 80, a start x of 250 rounds 3.125 to 3 and lands on 240.
            startX = Math.round(startX / segmentStep) * segmentStep;
            startY = Math.round(startY / segmentStep) * segmentStep;
            lp.xPoints[0] = startX;
            lp.yPoints[0] = startY;

            // Directions alternate per segment, so every path is an axis-aligned zigzag of
            // right-angle turns.
            boolean horizontal = random.nextBoolean();
            for (int i = 1; i < lp.count; i++) {
                float lastX = lp.xPoints[i - 1];
                float lastY = lp.yPoints[i - 1];
                float delta = (2 + random.nextInt(4)) * segmentStep;
                if (!random.nextBoolean()) delta = -delta;

                if (horizontal) {
                    // Clamping to the margin can shorten a segment, even to zero length when the
                    // previous point already sits at the edge.
                    lp.xPoints[i] = Math.max(segmentStep, Math.min(w - segmentStep, lastX + delta));
                    lp.yPoints[i] = lastY;
                } else {
                    lp.xPoints[i] = lastX;
                    lp.yPoints[i] = Math.max(segmentStep, Math.min(h - segmentStep, lastY + delta));
                }
                horizontal = !horizontal;
                dots.add(new float[]{lp.xPoints[i], lp.yPoints[i]});
            }

            // tangentX[i] is the length of segment i and tangentY[i] the distance from the start
            // to point i, with tangentY[0] left at 0; radius ends as the whole path length. For
            // lengths 160 and 240, tangentY is {0, 160, 400} and radius 400.
            lp.tangentX = new float[segments];
            lp.tangentY = new float[lp.count];
            float total = 0;
            for (int i = 0; i < segments; i++) {
                float dx = lp.xPoints[i + 1] - lp.xPoints[i];
                float dy = lp.yPoints[i + 1] - lp.yPoints[i];
                float len = (float) Math.sqrt(dx * dx + dy * dy);
                lp.tangentX[i] = len;
                total += len;
                lp.tangentY[i + 1] = total;
            }
            lp.radius = total;

            // The start point is added last, after this line's corners.
            dots.add(new float[]{lp.xPoints[0], lp.yPoints[0]});
            linePaths.add(lp);
        }

        invalidate();
    }

    @Override public final void onPause() {
        // Dropping handler2 posts stops new streaks; running animators are paused rather than
        // cancelled so resume continues them where they stopped.
        handler2.removeCallbacksAndMessages(null);
        for (int i = 0; i < streaks.size(); i++) {
            LineState lu = streaks.get(i);
            if (lu.animator != null && lu.animator.isRunning()) lu.animator.pause();
        }
    }

    @Override public final void onResume() {
        for (int i = 0; i < streaks.size(); i++) {
            LineState lu = streaks.get(i);
            if (lu.animator != null && lu.animator.isPaused()) lu.animator.resume();
        }
        scheduleNextStreak();
    }

    @Override
    public final void advanceFrame() {
        // The attached flag makes repeat calls do nothing; it is set even when the animation is
        // skipped below.
        if (attached) return;
        attached = true;

        // While the shared state's active flag is set or power saving is on, only a single static
        // frame is drawn and no streaks start.
        if (SharedState.getInstance(getContext()).active) {
            invalidate();
            return;
        }

        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        if (pm != null && pm.isPowerSaveMode()) {
            invalidate();
            return;
        }

        // One streak starts at once instead of waiting for the first 1.5 s post.
        start();
        spawnStreak();
        scheduleNextStreak();
    }

    @Override
    public final void releaseResources() {
        attached = false;
        handler2.removeCallbacksAndMessages(null);
        for (int i = 0; i < streaks.size(); i++) {
            ValueAnimator va = streaks.get(i).animator;
            // Animators are cancelled before the list is cleared, so none keeps running without an
            // entry onDraw can reach.
            if (va != null) va.cancel();
        }
        streaks.clear();
        stop();
        invalidate();
    }

    public final void scheduleNextStreak() {
        if (!attached) return;
        // Posts a TaskRunner on handler2 after 1.5 s, only while attached.
        handler2.postDelayed(new TaskRunner(6, this), 1500L);
    }

    public final void spawnStreak() {
        // Does nothing before the lines exist or once four streaks run.
        if (linePaths == null || linePaths.isEmpty() || streaks.size() >= MAX_STREAKS) return;

        // Prefer a line that has no streak yet, starting from a random one
        int pick = -1;
        if (linePaths != null && !linePaths.isEmpty()) {
            HashSet<Integer> used = new HashSet<>(streaks.size());
            for (int i = 0; i < streaks.size(); i++) {
                used.add(streaks.get(i).index);
            }
            if (used.size() < linePaths.size()) {
                int count = linePaths.size();
                int start = random.nextInt(count);
                for (int i = 0; i < count; i++) {
                    int candidate = (start + i) % count;
                    if (!used.contains(candidate)) {
                        pick = candidate;
                        break;
                    }
                }
            }
        }
        if (pick < 0) {
            // Only reached when every line already carries a streak; a line may then get a second
            // one.
            pick = random.nextInt(linePaths.size());
        }

        LineState lu = new LineState();
        lu.index = pick;
        lu.value = 0f;

        CurveState lp = linePaths.get(pick);
        float streakSpeed = dp(80);
        long duration = 800;
        if (streakSpeed > 0) {
            // Duration is path length over a speed of 80 dp per second, kept within 800 to 3000
            // ms: at density 2 a 200 px path takes 1250 ms, a 100 px path is raised to 800 and a
            // 1000 px path capped at 3000.
            duration = (long) (lp.radius / streakSpeed * 1000f);
            duration = Math.max(800, Math.min(duration, 3000));
        }

        lu.animator = ValueAnimator.ofFloat(0f, 1f);
        lu.animator.setDuration(duration);
        lu.animator.setInterpolator(new LinearInterpolator());
        lu.animator.addUpdateListener(new DispatchUpdateListener(this, 0, lu));
        lu.animator.addListener(new ViewAnimatorListener(this, 0, lu));
        streaks.add(lu);
        lu.animator.start();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (linePaths == null || linePaths.isEmpty()) return;
        // toneScale multiplies every alpha below; at 1 the lines get 10 of 255 and the nodes 15.
        float toneScale = getBaseAlpha();

        // Trace lines
        strokePaint.setColor(alphaLevel);
        // setAlpha follows setColor because setColor replaces the alpha with that of the color.
        strokePaint.setAlpha((int) (0.04f * toneScale * 255f));

        float[] xs;
        float[] ys;
        for (int i = 0; i < linePaths.size(); i++) {
            CurveState lp = linePaths.get(i);
            xs = lp.xPoints;
            ys = lp.yPoints;
            for (int j = 0; j < lp.count - 1; j++) {
                canvas.drawLine(xs[j], ys[j], xs[j + 1], ys[j + 1], strokePaint);
            }
        }

        // Nodes
        dotPaint.setColor(alphaLevel);
        dotPaint.setAlpha((int) (0.06f * toneScale * 255f));
        for (int i = 0; i < dots.size(); i++) {
            float[] d = dots.get(i);
            canvas.drawCircle(d[0], d[1], dotRadius, dotPaint);
        }

        // Tracers
        for (int i = 0; i < streaks.size(); i++) {
            LineState lu = streaks.get(i);
            // Skips a streak whose index is outside the current list of lines.
            if (lu.index < 0 || lu.index >= linePaths.size()) continue;

            CurveState lp = linePaths.get(lu.index);
            // d is the distance covered: a value of 0 is the path start, 1 its end.
            float d = lu.value * lp.radius;

            // Head position
            float headX = lp.xPoints[lp.count - 1];
            float headY = lp.yPoints[lp.count - 1];
            int headSeg = lp.count - 2;
            for (int j = 0; j < lp.count - 1; j++) {
                // The head lies in the first segment whose end distance reaches d; with tangentY
                // {0, 160, 400} and d 200, j is 1 and frac is 40 / 240.
                if (lp.tangentY[j + 1] >= d) {
                    float segStart = lp.tangentY[j];
                    float segLen = lp.tangentX[j];
                    // The length check guards against segments clamped to zero length.
                    float frac = segLen > 0 ? (d - segStart) / segLen : 0;
                    headX = lp.xPoints[j] + (lp.xPoints[j + 1] - lp.xPoints[j]) * frac;
                    headY = lp.yPoints[j] + (lp.yPoints[j + 1] - lp.yPoints[j]) * frac;
                    headSeg = j;
                    break;
                }
            }

            // Head glow
            glowPaint.setColor(overlayLevel);
            glowPaint.setAlpha((int) (0.35f * toneScale * 255f));
            canvas.drawCircle(headX, headY, glowRadius, glowPaint);
            glowPaint.setAlpha((int) (0.105000004f * toneScale * 255f));
            canvas.drawCircle(headX, headY, glowRadius * 2.5f, glowPaint);

            // Tail
            float tailDist = Math.max(0, d - tailLength);
            float tailX = lp.xPoints[0];
            float tailY = lp.yPoints[0];
            int tailSeg = 0;
            for (int j = 0; j < lp.count - 1; j++) {
                if (lp.tangentY[j + 1] >= tailDist) {
                    float segStart = lp.tangentY[j];
                    float segLen = lp.tangentX[j];
                    float frac = segLen > 0 ? (tailDist - segStart) / segLen : 0;
                    tailX = lp.xPoints[j] + (lp.xPoints[j + 1] - lp.xPoints[j]) * frac;
                    tailY = lp.yPoints[j] + (lp.yPoints[j + 1] - lp.yPoints[j]) * frac;
                    tailSeg = j;
                    break;
                }
            }

            tailPaint.setColor(overlayLevel);
            tailPaint.setAlpha((int) (0.175f * toneScale * 255f));
            // Draws from the tail through each corner up to the head, one line per segment; on the
            // head's segment the last line ends at the head and the loop stops.
            for (int j = tailSeg; j < lp.count - 1; j++) {
                if (j == headSeg) {
                    canvas.drawLine(tailX, tailY, headX, headY, tailPaint);
                    break;
                }
                canvas.drawLine(tailX, tailY, lp.xPoints[j + 1], lp.yPoints[j + 1], tailPaint);
                tailX = lp.xPoints[j + 1];
                tailY = lp.yPoints[j + 1];
            }
        }
    }
}
