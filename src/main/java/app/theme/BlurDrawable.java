/*
 * Paints a frosted-glass panel inside a rounded clip: an overlay colour, then the shared blurred
 * wallpaper, a tint, a top highlight gradient and an outline. The bitmap is scaled to full screen
 * size and shifted by the view's screen location, so the part behind the view shows through. A
 * moving view therefore needs redrawing: the first draw while attached installs a PreDrawListener
 * that invalidates when the location changes. After a new blur, the bitmap and tint fade in over
 * 280 ms, with fadeRunnable rescheduled every 16 ms.
 */
package app.theme;

import app.dispatch.AttachStateListener;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.opus.launcher.TaskRunner;

import java.lang.ref.WeakReference;

public final class BlurDrawable extends Drawable {
    public final BlurCache glassCache;
    public final float[] radii;
    public final ThemeManager prefs;
    public final WeakReference viewRef;
    /**
     * Flag 3 is ANTI_ALIAS_FLAG plus FILTER_BITMAP_FLAG, which smooths the upscaled bitmap.
     */
    public final Paint bitmapPaint = new Paint(3);
    public final Paint colorPaint = new Paint(1);
    /**
     * Tint alphas for dark and light mode, multiplied by the fade fraction in draw.
     */
    public int darkAlpha = 140;
    public boolean disabled;
    public AttachStateListener attachListener;
    public final TaskRunner fadeRunnable = new TaskRunner(10, this);
    /**
     * Used as the origin instead of the real screen location when useFixedOrigin is set.
     */
    public int fixedX;
    public int fixedY;
    public LinearGradient gradient;
    public final Paint gradientPaint = new Paint(1);
    public final int[] location = new int[2];
    /**
     * Inputs of the cached gradient; NaN equals nothing, so the first draw always builds one.
     */
    public float lastBoundsTop = Float.NaN;
    /**
     * The location used by the latest draw, which PreDrawListener compares against.
     */
    public int lastLeft = Integer.MIN_VALUE;
    public float lastGradientEnd = Float.NaN;
    public boolean lastDark;
    public int lastTop = Integer.MIN_VALUE;
    public int lightAlpha = 92;
    public final Matrix matrix = new Matrix();
    public final RectF boundsF = new RectF();
    public final Path clipPath = new Path();
    public final Path strokePath = new Path();
    public final RectF strokeBounds = new RectF();
    public final Paint strokePaint = new Paint(1);
    public final int[] screenLocation = new int[2];
    public boolean isStatic = false;
    public PreDrawListener preDrawListener;
    /**
     * The last location PreDrawListener invalidated for, so one move triggers one invalidate.
     */
    public int prevLeft = Integer.MIN_VALUE;
    public int prevTop = Integer.MIN_VALUE;
    public boolean useFixedOrigin;

    public BlurDrawable(View view, float radius) {
        // Expands one radius into the eight x/y values, two per corner, that Path.addRoundRect
        // takes.
        this(view, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    public BlurDrawable(View view, float[] radii) {
        this.viewRef = new WeakReference(view);
        this.glassCache = BlurCache.getInstance(view.getContext());
        this.prefs = ThemeManager.getInstance(view.getContext());
        this.radii = radii;
        this.strokePaint.setStyle(Paint.Style.STROKE);
    }

    // Screen location of the view, corrected for page offsets inside a ViewPager2
    public static void getScreenLocation(View view, int[] location) {
        view.getLocationOnScreen(location);
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            View parentView = (View) parent;
            if ((parentView instanceof RecyclerView) && (parentView.getParent() instanceof ViewPager2)) {
                location[0] = location[0] - (view.getLeft() + Math.round(view.getTranslationX()));
                location[1] = location[1] - (view.getTop() + Math.round(view.getTranslationY()));
            }
            parent = parentView.getParent();
            view = parentView;
        }
    }

    /**
     * Removes both listeners when the view is given, and clears both fields even when it is null,
     * so a later draw can install them again.
     */
    public final void detachFromView(View view) {
        if (view != null) {
            if (this.preDrawListener != null) {
                ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnPreDrawListener(this.preDrawListener);
                }
            }
            if (this.attachListener != null) {
                view.removeOnAttachStateChangeListener(this.attachListener);
            }
        }
        this.preDrawListener = null;
        this.attachListener = null;
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (!bounds.isEmpty()) {
            boolean dark = prefs.isDark();
            this.boundsF.set(bounds);
            this.clipPath.reset();
            Path path = this.clipPath;
            RectF rectF = this.boundsF;
            float[] cornerRadii = this.radii;
            Path.Direction direction = Path.Direction.CW;
            path.addRoundRect(rectF, cornerRadii, direction);
            Bitmap bitmap = this.glassCache.blurredBitmap;
            View view = (View) this.viewRef.get();
            // Listeners are installed only when none exist. Static, fixed-origin and disabled
            // drawables never get them, because they do not follow view movement.
            if (view != null && view.isAttachedToWindow() && preDrawListener == null && !isStatic && !useFixedOrigin && !disabled) {
                preDrawListener = new PreDrawListener(this);
                this.attachListener = new AttachStateListener(1, this);
                view.addOnAttachStateChangeListener(this.attachListener);
                PreDrawListener listener = this.preDrawListener;
                if (listener != null) {
                    ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                    if (viewTreeObserver.isAlive()) {
                        viewTreeObserver.addOnPreDrawListener(listener);
                    }
                }
            }
            // Static drawables leave location, lastLeft and lastTop untouched; with no view the
            // origin is 0,0.
            if (!isStatic) {
                if (useFixedOrigin) {
                    int[] fixedLocation = this.location;
                    fixedLocation[0] = this.fixedX;
                    fixedLocation[1] = this.fixedY;
                } else if (view != null) {
                    getScreenLocation(view, this.location);
                } else {
                    int[] emptyLocation = this.location;
                    emptyLocation[1] = 0;
                    emptyLocation[0] = 0;
                }
                int[] current = this.location;
                this.lastLeft = current[0];
                this.lastTop = current[1];
            }
            int saveCount = canvas.save();
            canvas.clipPath(this.clipPath);
            this.colorPaint.setColor(this.prefs.getOverlayColor(dark ? 242 : 217));
            canvas.drawRect(bounds, this.colorPaint);
            float fade;
            long updated = this.glassCache.lastUpdated;
            // The fade fraction is elapsed uptime over 280 ms. Example: 70 ms gives 0.25, so
            // bitmap alpha is round(63.75) = 64 and dark tint alpha is round(140 × 0.25) = 35.
            // Past 280 ms, or with negative elapsed time, lastUpdated is reset to 0.
            if (updated != 0) {
                long elapsed = android.os.SystemClock.uptimeMillis() - updated;
                if (elapsed < 0 || elapsed >= 280) {
                    this.glassCache.lastUpdated = 0;
                    fade = 1.0f;
                } else {
                    fade = ((float) elapsed) / 280.0f;
                }
            } else {
                fade = 1.0f;
            }
            if (bitmap != null) {
                if (view != null && !disabled) {
                    int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
                    int screenHeight = view.getResources().getDisplayMetrics().heightPixels;
                    this.matrix.reset();
                    // BlurTask loads the bitmap at one-eighth of the screen size, so this scales
                    // it back up. Example: width 1080 over bitmap width 135 gives scale 8.
                    this.matrix.setScale(((float) screenWidth) / ((float) bitmap.getWidth()), ((float) screenHeight) / ((float) bitmap.getHeight()));
                    // Static drawables put the bitmap's origin at their bounds. Otherwise,
                    // subtracting the screen location lines the screen-sized bitmap up with what
                    // lies behind the view.
                    if (isStatic) {
                        this.matrix.postTranslate((float) bounds.left, (float) bounds.top);
                    } else {
                        Matrix m = this.matrix;
                        int[] origin = this.location;
                        m.postTranslate((float) ((-origin[0]) + bounds.left), (float) ((-origin[1]) + bounds.top));
                    }
                    this.bitmapPaint.setAlpha(Math.round(255.0f * fade));
                    canvas.drawBitmap(bitmap, this.matrix, this.bitmapPaint);
                    // -1 and -16777216 are opaque white and black as ARGB ints.
                    this.colorPaint.setColor(K.a_2.g(dark ? -1 : -16777216, Math.round(((float) (dark ? this.darkAlpha : this.lightAlpha)) * fade)));
                    canvas.drawRect(bounds, this.colorPaint);
                }
            }
            // Redraws about every 16 ms until the fade reaches 1; unscheduling first avoids queued
            // duplicates.
            if (fade < 1.0f && bitmap != null && !disabled) {
                unscheduleSelf(this.fadeRunnable);
                scheduleSelf(this.fadeRunnable, android.os.SystemClock.uptimeMillis() + 16);
            }
            float density = view != null ? view.getResources().getDisplayMetrics().density : 3.0f;
            // The gradient ends at 45% of the height, capped at 120 dp and at least 1 px. Example:
            // height 400 at density 3 gives min(180, 360) = 180 px.
            float top = bounds.top + Math.max(1.0f, Math.min(((float) bounds.height()) * 0.45f, density * 120.0f));
            // The LinearGradient is rebuilt only when the top, the end or dark mode changes.
            if (!(this.gradient != null && this.lastBoundsTop == bounds.top && this.lastGradientEnd == top && this.lastDark == dark)) {
                this.lastBoundsTop = bounds.top;
                this.lastGradientEnd = top;
                this.lastDark = dark;
                LinearGradient linearGradient = new LinearGradient(0.0f, bounds.top, 0.0f, top, K.a_2.g(-1, dark ? 64 : 34), K.a_2.g(-1, 0), Shader.TileMode.CLAMP);
                this.gradient = linearGradient;
                this.gradientPaint.setShader(linearGradient);
            }
            this.gradientPaint.setAlpha(255);
            canvas.drawRect(bounds, this.gradientPaint);
            canvas.restoreToCount(saveCount);
            // The stroke is one dp wide, at least 1 px, or 2 px with no view. The path is inset by
            // half that width so the line stays inside the bounds.
            float strokeWidth = Math.max(1.0f, view != null ? view.getResources().getDisplayMetrics().density * 1.0f : 2.0f);
            this.strokePaint.setStrokeWidth(strokeWidth);
            this.strokePaint.setColor(dark ? K.a_2.g(-16777216, 26) : K.a_2.g(-1, 33));
            this.strokeBounds.set(bounds);
            this.strokeBounds.inset(strokeWidth / 2.0f, strokeWidth / 2.0f);
            this.strokePath.reset();
            this.strokePath.addRoundRect(this.strokeBounds, this.radii, direction);
            canvas.drawPath(this.strokePath, this.strokePaint);
        }
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
