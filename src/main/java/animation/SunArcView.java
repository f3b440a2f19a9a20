/*
 * Draws one animated frame of a day/night sky panel from the latest SunState, with colours taken
 * from ThemeManager. advanceFrame subscribes to SunStateRegistry for ASTRO updates and schedules
 * tickRunnable, and releaseResources undoes both. onSunStateChanged swaps in a new state through
 * dataAnimator, while refreshSettings and loadTheme fade the colours through themeAnimator.
 * onSizeChanged must run with a non-zero size before onDraw can place anything, because it builds
 * the arc path, the PathMeasure, every layout coordinate, the text sizes and the star field.
 * onDraw reads all of these, and the cached label strings, on every frame.
 */
package animation;

import app.dispatch.DelayedTask;

import animated.AnimatedBackgroundView;

import app.theme.ThemeManager;

import astro.SunState;
import astro.SunStateDefaults;
import astro.SunStateKind;
import astro.SunStateListener;
import astro.SunStateRegistry;

import colors.ColorUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Random;

/**
 * Animated sun arc: by day the sun, by night the moon with its phase, moves
 * along a curved arc between the sunrise and sunset labels, above a 24-hour
 * timeline that marks the current time. At night a drifting star field and
 * occasional shooting stars are drawn.
 *
 * Theme changes cross-fade all five colours (sky / arc / timeline /
 * timeTextColor / labelText) over 600 ms on the same themeProgress value.
 * The active theme's size tier scales the overall alpha (1.0, 0.7 or 0.55).
 *
 * New states are animated via dataAnimator over 1500 ms.
 */
public final class SunArcView extends AnimatedBackgroundView implements SunStateListener {

    /**
     * Style, stroke caps, alignment and typefaces are set once in the constructor, stroke widths
     * and text sizes in onSizeChanged, and colours again on every onDraw call from the blended
     * theme colours.
     */
    public final Paint arcPaint          = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint sunPaint          = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint sunGlowPaint      = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint moonPaint         = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint crescentPaint     = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint moonGlowPaint     = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint starPaint         = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint hourHandPaint     = new Paint(Paint.ANTI_ALIAS_FLAG); // timeline axis line
    public final Paint tickPaint         = new Paint(Paint.ANTI_ALIAS_FLAG); // axis tick marks
    public final Paint pointerPaint      = new Paint(Paint.ANTI_ALIAS_FLAG); // timeline now-marker
    public final Paint timePaint         = new Paint(Paint.ANTI_ALIAS_FLAG); // bold monospace clock text
    public final Paint hourLabelPaint    = new Paint(Paint.ANTI_ALIAS_FLAG); // hour labels on timeline
    public final Paint footerPaint       = new Paint(Paint.ANTI_ALIAS_FLAG); // muted footer date
    public final Paint locationPaint     = new Paint(Paint.ANTI_ALIAS_FLAG); // location name (top)
    public final Paint coordsPaint       = new Paint(Paint.ANTI_ALIAS_FLAG); // coordinates subtitle
    public final Paint sunTimePaint      = new Paint(Paint.ANTI_ALIAS_FLAG); // dawn / dusk times
    /**
     * arcPath is built only in onSizeChanged. circlePath, crescentPath, ovalPath and pointerPath
     * are rewound and refilled during each draw, so they hold no state between frames.
     */
    public final Path  arcPath           = new Path();
    public final Path  circlePath        = new Path();
    public final Path  crescentPath      = new Path();
    public final Path  ovalPath          = new Path();
    public final Path  pointerPath       = new Path();
    public final RectF arcRect  = new RectF();
    /**
     * Bound to arcPath in onSizeChanged. The sun and moon are placed by asking it for the point at
     * progress × arcLength.
     */
    public final PathMeasure pathMeasure  = new PathMeasure();
    /**
     * Receives only the x,y position from getPosTan, because the tangent argument is passed as
     * null.
     */
    public final float[] positionTangent  = new float[2];

    /**
     * The state onDraw actually renders. It starts from SunStateDefaults so that the first frame
     * has data before the registry answers.
     */
    public SunState currentState = new SunState(new SunStateDefaults());
    /**
     * previousState is what stays on screen while dataAnimator runs, and targetState is what
     * replaces it once the animation reaches its end.
     */
    public SunState previousState = currentState;
    public SunState targetState   = currentState;
    /**
     * Non-null puts the view in a fixed preview mode: registry subscriptions and onSunStateChanged
     * are both skipped.
     */
    public SunState demoState     = null;

    /**
     * Runs from 0 to 1 during a theme fade. At 1, blendColor returns the target colours unchanged.
     */
    public float themeProgress = 1f;
    public ValueAnimator dataAnimator, themeAnimator;

    /**
     * The from* colours are the start of a theme fade and the target* colours are its end.
     * loadTheme(true) sets both groups equal so nothing fades.
     */
    public int fromSkyColor, fromArcColor, fromTimelineColor, fromTimeTextColor, fromLabelColor;
    public int targetSkyColor, targetArcColor, targetTimelineColor, targetTimeTextColor, targetLabelColor;

    // ── Base scale ────────────────────────────────────────────────────
    // Alpha scale picked from the active theme's size tier.
    public float baseScale = 1f;

    // ── Star field (positions in px) ──────────────────────────────────
    private static final int STAR_COUNT = 48;
    /**
     * Parallel arrays indexed by star number, filled once in onSizeChanged and then updated only
     * by the horizontal drift in onDraw.
     */
    public final float[] starX     = new float[STAR_COUNT];
    public final float[] starY     = new float[STAR_COUNT];
    public final float[] starAlpha = new float[STAR_COUNT];   // base alpha per star
    public final float[] starPhaseA = new float[STAR_COUNT];  // phase offset (rad)
    public final float[] starSpeed  = new float[STAR_COUNT];  // radians/s

    // ── Per-star second twinkle wave, radius and drift ──────────────────
    public final float[] starPhaseB   = new float[STAR_COUNT];
    public final float[] starSpeedB   = new float[STAR_COUNT]; // second wave radians/s
    public final float[] starBaseR    = new float[STAR_COUNT]; // base radius
    /**
     * Values fall between −0.015 and 0.045 px per drawn frame, so most stars creep to the right.
     */
    public final float[] starDriftX   = new float[STAR_COUNT]; // drift px/frame
    public boolean starsInitialized = false;

    // ── Shooting stars ───────────────────────────────────────────
    private static final int MAX_SHOOTING = 3;
    /**
     * Parallel arrays with one slot per shooting star. A slot is reused once its shootOn flag goes
     * back to false.
     */
    public final float[] shootSX  = new float[MAX_SHOOTING]; // start X (px)
    public final float[] shootSY  = new float[MAX_SHOOTING]; // start Y (px)
    public final float[] shootEX  = new float[MAX_SHOOTING]; // end X (px)
    public final float[] shootEY  = new float[MAX_SHOOTING]; // end Y (px)
    public final long[]  shootT0  = new long[MAX_SHOOTING];  // start time ms
    public final long[]  shootDur = new long[MAX_SHOOTING];  // duration ms
    /**
     * True while a slot is in flight. onDraw clears it when elapsed time reaches the slot's
     * duration.
     */
    public final boolean[] shootOn  = new boolean[MAX_SHOOTING];
    public long nextShootAt = -1L; // next spawn time (wall ms); −1 = uninitialized
    /**
     * Unseeded, so shooting stars differ on every run, unlike the seeded star field.
     */
    public final Random random = new Random();

    // ── Helpers ──────────────────────────────────────────────────────
    public static float lerp(float a, float b, float t) { return (b - a) * t + a; }
    /**
     * Scales the colour's existing alpha instead of replacing it, with the factor clamped to 0..1.
     * Example: an opaque colour with alpha 0.5 gives round(0.5 × 255) = 128, i.e. 0x80 in the top
     * byte; a colour already at alpha 0x80 would drop to 64.
     */
    public static int withAlpha(int color, float alpha) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * (color >>> 24 & 0xFF));
        return (color & 0x00FFFFFF) | (a << 24);
    }

    // ── Pre-formatted time / date strings ────────────────────────────
    public final SimpleDateFormat timeFormat   = new SimpleDateFormat("HH:mm", Locale.US);
    /**
     * Uses the device locale for day and month names, unlike the fixed-US clock format. onDraw
     * upper-cases the result.
     */
    public final SimpleDateFormat dateFormat   = new SimpleDateFormat("EEE · dd MMM", Locale.getDefault());
    public final Date date = new Date();
    /**
     * −1 never matches a real minute index, so the first onDraw always formats the clock and date
     * text.
     */
    public long lastMinute   = -1L;
    public String timeText   = "--:--";
    public String dateText   = "";

    // ── Cached sunrise / sunset / dawn / dusk labels ─────────────────
    public long sunriseMs = -1L, sunsetMs = -1L;
    /**
     * These texts are refreshed only when the matching millisecond value in currentState changes.
     */
    public String sunriseText = "", sunsetText = "";
    /**
     * −1 marks "not yet cached"; formatTime turns it, or any non-positive value, into an empty
     * label that onDraw skips.
     */
    public long dawnMs = -1L, duskMs = -1L;
    public String dawnText = "", duskText = "";

    // ── Cached location label (rebuilt only on change) ───────────────
    public String lastLocName = "", lastLocRegion = "";
    /**
     * NaN never compares equal, even to itself, so the first onDraw always builds the location and
     * coordinate texts.
     */
    public double lastLat = Double.NaN, lastLng = Double.NaN;
    public String locationText = "", coordsText = "";

    /**
     * Delay used when advanceFrame posts tickRunnable.
     */
    private static final long TARGET_FRAME_MS = 42L;

    // ── Layout (set in onSizeChanged) ────────────────────────────────
    public float strokeWidth, dotRadius, moonRadius;
    /**
     * All layout values stay 0 until onSizeChanged sees a non-zero size. In particular, arcLength
     * 0 keeps the sun and moon from being drawn.
     */
    public float arcY, arcStartX, arcEndX, arcLength;
    public float arcTimeBaseY;
    public float timelineStartX, timelineEndX, timelineLen, timelineY;
    public float tickMajorH, tickMinorH, tickShortH;
    public float arrowTipY, arrowLabelY, arrowHalfW;
    public float timeTextY, hourLabelY, dateLabelY;
    public float locationY, coordsY;   // location name + coords (top of screen)
    public float arcTimeY;

    /**
     * Built on the looper field inherited from the base class. advanceFrame and releaseResources
     * use it to post and remove tickRunnable.
     */
    public final Handler tickHandler = new Handler(looper);
    public final DelayedTask tickRunnable = new DelayedTask(5, this);

    /**
     * Sets only the size-independent paint attributes here. Sizes need the view's dimensions and
     * are applied in onSizeChanged.
     */
    public SunArcView(Context context) {
        super(context);
        arcPaint    .setStyle(Paint.Style.STROKE); arcPaint.setStrokeCap(Paint.Cap.ROUND);
        sunPaint    .setStyle(Paint.Style.FILL);
        sunGlowPaint.setStyle(Paint.Style.FILL);
        moonPaint   .setStyle(Paint.Style.FILL);
        crescentPaint.setStyle(Paint.Style.FILL);
        moonGlowPaint.setStyle(Paint.Style.FILL);
        starPaint   .setStyle(Paint.Style.FILL);
        hourHandPaint .setStyle(Paint.Style.STROKE); hourHandPaint .setStrokeCap(Paint.Cap.ROUND);
        tickPaint     .setStyle(Paint.Style.STROKE); tickPaint     .setStrokeCap(Paint.Cap.ROUND);
        pointerPaint  .setStyle(Paint.Style.FILL);
        timePaint     .setStyle(Paint.Style.FILL); timePaint .setTextAlign(Paint.Align.CENTER); timePaint .setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        hourLabelPaint.setStyle(Paint.Style.FILL); hourLabelPaint.setTextAlign(Paint.Align.CENTER); hourLabelPaint.setTypeface(Typeface.MONOSPACE); hourLabelPaint.setLetterSpacing(0.08f);
        footerPaint   .setStyle(Paint.Style.FILL); footerPaint   .setTextAlign(Paint.Align.CENTER); footerPaint   .setTypeface(Typeface.MONOSPACE); footerPaint   .setLetterSpacing(0.10f);
        locationPaint .setStyle(Paint.Style.FILL); locationPaint .setTextAlign(Paint.Align.CENTER); locationPaint .setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)); locationPaint.setLetterSpacing(0.18f);
        coordsPaint   .setStyle(Paint.Style.FILL); coordsPaint   .setTextAlign(Paint.Align.CENTER); coordsPaint   .setTypeface(Typeface.MONOSPACE); coordsPaint   .setLetterSpacing(0.10f);
        sunTimePaint  .setStyle(Paint.Style.FILL); sunTimePaint  .setTextAlign(Paint.Align.CENTER); sunTimePaint  .setTypeface(Typeface.MONOSPACE); sunTimePaint  .setLetterSpacing(0.06f);
        // true makes the first theme appear at once with no fade, since there are no earlier
        // colours to fade from.
        loadTheme(true);
    }

    /**
     * Starts a 600 ms fade from the previous target colours to the newly loaded ones, then lets
     * the base class do its own refresh.
     */
    @Override public final void refreshSettings() {
        // The fade starts from the previous targets, not from a partly blended colour, so a theme
        // change made during a running fade begins at the old end colours.
        fromSkyColor = targetSkyColor; fromArcColor = targetArcColor;
        fromTimelineColor = targetTimelineColor; fromTimeTextColor = targetTimeTextColor;
        fromLabelColor = targetLabelColor;
        loadTheme(false);
        if (themeAnimator != null) themeAnimator.cancel();
        // Reset before the animator starts, so any frame drawn before the first update already
        // shows the old colours.
        themeProgress = 0f;
        themeAnimator = ValueAnimator.ofFloat(0f, 1f);
        themeAnimator.setDuration(600); themeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        themeAnimator.addUpdateListener(a -> { themeProgress = (float) a.getAnimatedValue(); invalidate(); });
        themeAnimator.start();
        super.refreshSettings();
    }

    /**
     * The attached flag makes repeated calls do nothing until releaseResources clears it. In demo
     * mode the registry is never touched and only the tick is scheduled.
     */
    @Override public final void advanceFrame() {
        if (attached) return;
        attached = true;
        if (demoState == null) {
            SunStateRegistry reg = SunStateRegistry.getInstance(getContext());
            EnumSet<SunStateKind> kinds = EnumSet.of(SunStateKind.ASTRO);
            // Each subscription entry gets its own copy of the kind set.
            reg.subscriptions.put(this, EnumSet.copyOf(kinds));
            reg.update();
            // Feeds the registry's current state through the normal change path at once, so the
            // view does not wait for the next registry update.
            onSunStateChanged(reg.latestState);
        }
        // Removes any pending post first so only one tickRunnable is queued.
        tickHandler.removeCallbacks(tickRunnable);
        tickHandler.postDelayed(tickRunnable, TARGET_FRAME_MS);
    }

    /**
     * Mirrors advanceFrame: clears attached, removes the pending tick, stops both animators and
     * drops the registry subscription.
     */
    @Override public final void releaseResources() {
        attached = false; tickHandler.removeCallbacks(tickRunnable);
        if (dataAnimator != null) dataAnimator.cancel();
        if (themeAnimator != null) themeAnimator.cancel();
        if (demoState == null) {
            SunStateRegistry reg = SunStateRegistry.getInstance(getContext());
            // update() runs only if this view had actually been subscribed.
            if (reg.subscriptions.remove(this) != null) reg.update();
        }
    }

    /**
     * Returns the target as is once the fade is done or the two colours match. Otherwise
     * ColorUtils.blend mixes them at the current themeProgress.
     */
    public final int blendColor(int from, int to) {
        if (themeProgress >= 1f || from == to) return to;
        return ColorUtils.blend(from, themeProgress, to);
    }

    /**
     * Only sets the target colours and baseScale. Starting the fade is left to refreshSettings.
     */
    public final void loadTheme(boolean skipAnimation) {
        ThemeManager tm = ThemeManager.getInstance(getContext());
        targetSkyColor = tm.getBackgroundColor();
        targetArcColor = tm.getAccentColor();
        targetTimelineColor = tm.getMutedColor();
        targetTimeTextColor = tm.getBodyTextColor();
        targetLabelColor = tm.getDimTextColor();
        int size = sizeTier(tm.theme.id);
        // Tier 2 gives 0.55, tier 1 gives 0.7 and anything else gives 1.0. onDraw multiplies this
        // into every alpha.
        baseScale = size == 2 ? 0.55f : size == 1 ? 0.7f : 1.0f;

        // Copies the targets into the from colours and ends the fade, so blendColor returns the
        // targets straight away.
        if (skipAnimation) {
            fromSkyColor = targetSkyColor; fromArcColor = targetArcColor;
            fromTimelineColor = targetTimelineColor; fromTimeTextColor = targetTimeTextColor;
            fromLabelColor = targetLabelColor;
            themeProgress = 1f;
        }
    }

    /** Size tier for a theme id: 2 and 1 scale the view's alpha down, 0 keeps it. */
    private static int sizeTier(String id) {
        // A null id, like any id not listed, falls through to tier 0, which keeps full alpha.
        if (id == null) return 0;
        switch (id) {
            case "lagoon": case "orchard": case "dawn": case "iris": case "clay":
            case "linen": case "fern": case "vellum": case "halo": case "bloom": case "porcelain":
                return 2;
            case "basalt": case "canopy": case "harbor": case "velvet": case "mirage":
            case "claret": case "moss": case "gunmetal": case "cobalt": case "tide": case "cedar":
                return 1;
            default:
                return 0;
        }
    }

    /**
     * ms ≤ 0, which includes the −1 "unknown" value, gives an empty string. Other values are
     * formatted as local HH:mm through the shared Date field.
     */
    public final String formatTime(long ms) {
        if (ms <= 0L) return "";
        date.setTime(ms); return timeFormat.format(date);
    }

    /**
     * Builds a 1500 ms animation whose update listener chooses between previousState and
     * targetState on every frame.
     */
    @Override public final void onSunStateChanged(SunState target) {
        // In demo mode, registry updates are dropped so the pinned state stays.
        if (demoState != null) return;
        // previousState takes whatever is on screen now, so a change that arrives mid-animation
        // starts from the state still being shown.
        previousState = currentState; targetState = target;
        if (dataAnimator != null) dataAnimator.cancel();
        dataAnimator = ValueAnimator.ofFloat(0f, 1f);
        dataAnimator.setDuration(1500); dataAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        dataAnimator.addUpdateListener(a -> {
            float t = (float) a.getAnimatedValue();
            boolean midpoint = t >= 1f;
            // The listener reads the fields on each update. Until the animated value reaches 1,
            // and only while attached, the previous state is redrawn; at that point the view
            // switches to the target in a single step.
            currentState = (midpoint && attached) ? targetState : previousState;
            invalidate();
        });
        dataAnimator.start();
    }

    /**
     * Uses only values cached by onSizeChanged and earlier frames. Each call may also advance star
     * drift and start, move or end shooting stars as a side effect.
     */
    @Override public final void onDraw(Canvas canvas) {
        // ── Colour resolution ────────────────────────────────────────
        int sky  = blendColor(fromSkyColor, targetSkyColor);
        int arc  = blendColor(fromArcColor, targetArcColor);
        int tl   = blendColor(fromTimelineColor, targetTimelineColor);
        int ttc  = blendColor(fromTimeTextColor, targetTimeTextColor);
        int lbl  = blendColor(fromLabelColor, targetLabelColor);
        float baseAlpha = getBaseAlpha();
        // The base-class alpha times the theme size-tier scale. Every element's alpha below is a
        // fraction of this.
        float alpha = baseAlpha * baseScale;
        long now = System.currentTimeMillis();
        // Phase of a 3200 ms cycle in radians; for example, now % 3200 = 800 gives about 1.571 (a
        // quarter turn).
        float pl = (now % 3200L) / 3200f * 6.28318f;
        // Maps the sine into 0..1, and it drives the sun glow pulse.
        float vp = (float) Math.sin(pl) * 0.5f + 0.5f;

        // ── Time / date text (cached per minute) ─────────────────────
        long minute = now / 60000L;
        // Formatting runs once per wall-clock minute instead of on every frame.
        if (minute != lastMinute) {
            lastMinute = minute;
            date.setTime(now);
            timeText = timeFormat.format(date);
            dateText = dateFormat.format(date).toUpperCase(Locale.getDefault());
        }

        // ── Sunrise / sunset labels (refresh cache on change) ────────
        if (currentState.sunriseMs != sunriseMs) {
            // The texts are rebuilt only when the timestamp differs from the cached one.
            sunriseMs = currentState.sunriseMs; sunriseText = formatTime(sunriseMs);
        }
        if (currentState.sunsetMs != sunsetMs) {
            sunsetMs = currentState.sunsetMs; sunsetText = formatTime(sunsetMs);
        }
        if (currentState.dawnMs != dawnMs) {
            dawnMs = currentState.dawnMs; dawnText = formatTime(dawnMs);
        }
        if (currentState.duskMs != duskMs) {
            duskMs = currentState.duskMs; duskText = formatTime(duskMs);
        }

        // ── Location label (rebuild only when location actually changes) ──
        if (!currentState.locationName.equals(lastLocName)
                || !currentState.locationRegion.equals(lastLocRegion)
                || currentState.latitude != lastLat
                || currentState.longitude != lastLng) {
            // The location strings are assumed non-null, since equals is called on them above.
            lastLocName   = currentState.locationName;
            lastLocRegion = currentState.locationRegion;
            lastLat       = currentState.latitude;
            lastLng       = currentState.longitude;
            String name   = lastLocName.trim();
            String region = lastLocRegion.trim();
            // Joins name and region with " · " when both are present, uses whichever one is
            // non-empty otherwise, and upper-cases the result in the device locale.
            locationText  = name.isEmpty() && region.isEmpty() ? ""
                    : region.isEmpty() ? name.toUpperCase(Locale.getDefault())
                    : name.isEmpty()   ? region.toUpperCase(Locale.getDefault())
                    : (name + " · " + region).toUpperCase(Locale.getDefault());
            double lat = lastLat, lng = lastLng;
            // Exactly 0,0 is treated as "no coordinates" and yields an empty subtitle. Example:
            // −33.8688, 151.2093 gives "33.869°S · 151.209°E".
            if (lat != 0.0 || lng != 0.0) {
                String latDir = lat >= 0 ? "N" : "S";
                String lngDir = lng >= 0 ? "E" : "W";
                coordsText = String.format(Locale.US, "%.3f°%s · %.3f°%s",
                        Math.abs(lat), latDir,
                        Math.abs(lng), lngDir);
            } else {
                coordsText = "";
            }
        }

        // ── Star field (night only) ───────────────────────────────────
        if (!currentState.isDay) {
            // Drift and twinkle continue only on night frames; by day the star positions stay
            // where they were.
            int vw = getWidth();
            float t = (float) now / 1000f;
            for (int i = 0; i < STAR_COUNT; i++) {
                // Drift, wrapping at the screen edges.
                starX[i] += starDriftX[i];
                // Wraps 6 px beyond each edge so a star fully leaves the screen before it
                // reappears on the other side.
                if (starX[i] > vw + 6f) starX[i] = -6f;
                if (starX[i] < -6f)     starX[i] = vw + 6f;

                // Primary twinkle wave
                float v = (float) Math.sin(starSpeed[i] * t + starPhaseA[i]);
                // Rescales the first wave from −1..1 to 0..1.
                v = v * 0.5f + 0.5f;

                // Second wave, clamped to 1
                float v2 = (float) Math.sin(starSpeedB[i] * t + starPhaseB[i]);
                // Rescales the second wave to 0..1.1, so clamping holds it at full brightness for
                // part of each cycle.
                v2 = v2 * 0.55f + 0.55f;
                if (v2 > 1f) v2 = 1f;

                // The first wave never dims a star below 20 % of its base alpha, but the second
                // wave can reach 0. Example: v = 1, v2 = 1, starAlpha = 0.7, alpha = 1 gives 0.7.
                float effAlpha = (0.2f + v * 0.8f) * starAlpha[i] * v2 * alpha;
                float r = starBaseR[i];

                // Soft halo when both waves peak
                if (v > 0.85f && v2 > 0.85f) {
                    // The halo is a sky-coloured circle at 2.6 times the star radius and 35 % of
                    // the star's alpha.
                    float ca = effAlpha * 0.35f;
                    starPaint.setColor(withAlpha(sky, ca));
                    float cs = r * 2.6f;
                    canvas.drawCircle(starX[i], starY[i], cs, starPaint);
                }

                // The star dot uses the label colour, while its halo uses the sky colour.
                starPaint.setColor(withAlpha(lbl, effAlpha));
                canvas.drawCircle(starX[i], starY[i], r, starPaint);
            }

            // ── Shooting stars ────────────────────────────────────────
            final int   TAIL_SEGS    = 9;       // tail segments drawn per shooting star
            final float TAIL_SPACING = 0.020f;  // normalized time between segments
            final float SHOOT_BASE_R = 0.005f;
            final float TAIL_BASE_R  = 0.0025f;
            final float SPAWN_MIN    = 4000f;   // ms
            final float SPAWN_RANGE  = 4000f;
            final float NEXT_SHOOT_MIN = 12000f;
            final float NEXT_SHOOT_RANGE = 26000f;
            final float SHOOT_DUR_MIN = 700f;
            final float SHOOT_DUR_RANGE = 700f;

            // The first shooting star is scheduled 4–8 s after the first night frame.
            if (nextShootAt < 0) {
                nextShootAt = now + (long) SPAWN_MIN + (long)(random.nextFloat() * SPAWN_RANGE);
            }

            // A free slot is taken when the due time passes. Each successful spawn pushes the next
            // one 12–38 s ahead.
            if (now >= nextShootAt) {
                int slot = -1;
                for (int i = 0; i < MAX_SHOOTING; i++) {
                    if (!shootOn[i]) { slot = i; break; }
                }
                // With all three slots busy, another attempt is made 1.5 s later instead of
                // skipping the spawn.
                if (slot >= 0) {
                    int sx = getWidth(), sy = getHeight();
                    shootSX[slot] = random.nextFloat() * sx;
                    // Starts anywhere across the width but only in the top 30 % of the height.
                    shootSY[slot] = random.nextFloat() * sy * 0.30f;
                    float dir = random.nextBoolean() ? 1f : -1f;
                    // The flight angle is picked from a π/5-wide range above a fixed offset; the
                    // sine makes the star fall downward while dir chooses left or right.
                    double angle = random.nextDouble() * Math.PI / 5.0 + 0.3490658503988659;
                    // The path length is 30–65 % of the view width, e.g. 324–702 px at 1080 px
                    // wide.
                    float len = sx * (0.30f + random.nextFloat() * 0.35f);
                    shootEX[slot] = shootSX[slot] + dir * len * (float) Math.cos(angle);
                    shootEY[slot] = shootSY[slot] + len * (float) Math.sin(angle);
                    shootT0[slot] = now;
                    // nextInt(700) makes the flight last between 700 and 1399 ms.
                    shootDur[slot] = (long)(SHOOT_DUR_MIN + random.nextInt((int) SHOOT_DUR_RANGE));
                    shootOn[slot] = true;
                    // This is measured from the spawn time, not from the end of the flight.
                    nextShootAt = now + (long) NEXT_SHOOT_MIN + (long)(random.nextFloat() * NEXT_SHOOT_RANGE);
                } else {
                    // Spawning is retried after a fixed delay.
                    nextShootAt = now + 1500;
                }
            }

            // The head and tail radii scale with the view width, e.g. 5.4 px and 2.7 px at 1080 px
            // wide.
            float SHOOT_BASE_R_px = getWidth() * SHOOT_BASE_R;
            float TAIL_BASE_R_px  = getWidth() * TAIL_BASE_R;
            for (int i = 0; i < MAX_SHOOTING; i++) {
                if (!shootOn[i]) continue;
                // The normalised flight time is 0 at spawn and 1 at the end of the duration.
                float et = (float)(now - shootT0[i]) / shootDur[i];
                // A finished slot is freed here, in onDraw, and becomes available to the next
                // spawn.
                if (et >= 1f) { shootOn[i] = false; continue; }

                // sin(et·π) fades the whole streak in and out, from 0 at both ends up to full
                // alpha at et = 0.5.
                float fadeIn = (float) Math.sin(et * Math.PI) * alpha;
                for (int s = 0; s < TAIL_SEGS; s++) {
                    float frac = (float) s;
                    // Each tail segment trails the head by 0.02 of the flight. Early in the
                    // flight, segments that would sit before the start point are not drawn, which
                    // ends the loop.
                    float te = et - frac * TAIL_SPACING;
                    if (te < 0f) break;
                    float ax = lerp(shootSX[i], shootEX[i], te);
                    float ay = lerp(shootSY[i], shootEY[i], te);
                    // Segment alpha falls linearly, from full at s = 0 down to 1/9 at s = 8.
                    float segAlpha = fadeIn * (1f - frac / TAIL_SEGS);
                    // The radius shrinks from 1.6× to 0.32× the tail base; at 1080 px wide that is
                    // 4.32 px down to 0.86 px.
                    float segR = TAIL_BASE_R_px * (1.6f - frac * 0.16f);
                    // Segments at or below 0.3 px are skipped, which only happens on narrow views.
                    if (segR <= 0.3f) continue;
                    starPaint.setColor(withAlpha(sky, segAlpha));
                    canvas.drawCircle(ax, ay, segR, starPaint);
                }
                // The head is drawn last so it sits on top of its tail.
                float hx = lerp(shootSX[i], shootEX[i], et);
                float hy = lerp(shootSY[i], shootEY[i], et);
                starPaint.setColor(withAlpha(sky, fadeIn));
                canvas.drawCircle(hx, hy, SHOOT_BASE_R_px, starPaint);
            }
        }

        // ── Location label (top of screen) ───────────────────────────
        if (!locationText.isEmpty() || !coordsText.isEmpty()) {
            float cx = getWidth() * 0.5f;
            if (!locationText.isEmpty()) {
                locationPaint.setColor(withAlpha(sky, alpha * 0.50f));
                canvas.drawText(locationText, cx, locationY, locationPaint);
            }
            if (!coordsText.isEmpty()) {
                coordsPaint.setColor(withAlpha(lbl, alpha * 0.45f));
                canvas.drawText(coordsText, cx, coordsY, coordsPaint);
            }
        }

        // ── Arc (drawn before the sun so the body sits on top) ───────
        arcPaint.setColor(withAlpha(arc, currentState.isDay ? alpha : alpha * 0.55f));
        canvas.drawPath(arcPath, arcPaint);

        // ── Sunrise / sunset labels below the arc endpoints ──────────
        // Empty labels are skipped.
        if (!sunriseText.isEmpty() || !sunsetText.isEmpty()) {
            hourLabelPaint.setColor(withAlpha(lbl, alpha * 0.55f));
            // The alignment is set again before drawing because hourLabelPaint is shared with the
            // hour labels further down.
            hourLabelPaint.setTextAlign(Paint.Align.CENTER);
            if (!sunriseText.isEmpty()) {
                canvas.drawText(sunriseText, arcStartX, arcTimeBaseY, hourLabelPaint);
            }
            if (!sunsetText.isEmpty()) {
                canvas.drawText(sunsetText,  arcEndX,   arcTimeBaseY, hourLabelPaint);
            }
        }
        // Second sub-row: ↑ dawnText (left) and ↓ duskText (right) — muted tones.
        if (!dawnText.isEmpty() || !duskText.isEmpty()) {
            // Dawn and dusk use the sky colour at 45 % alpha, on a row below the sunrise/sunset
            // times.
            int dawnTint = withAlpha(sky, 0.45f * alpha);
            sunTimePaint.setColor(dawnTint);
            if (!dawnText.isEmpty()) canvas.drawText("↑ " + dawnText, arcStartX, arcTimeY, sunTimePaint);
            if (!duskText.isEmpty()) canvas.drawText("↓ " + duskText, arcEndX,   arcTimeY, sunTimePaint);
        }

        // ── Locate celestial body on the arc ────────────────────────
        boolean isDay = currentState.isDay;

        // A negative sunProgress, or an arc not yet measured, hides the sun altogether.
        if (isDay && currentState.sunProgress >= 0f && arcLength > 0f) {
            // ── Sun dot with ambient glow ────────────────────────────
            float travelProgress = currentState.sunProgress;
            // Converts 0..1 progress into a distance along the arc; 0 lands on the left end and 1
            // on the right end.
            float len = travelProgress * arcLength;
            // getPosTan clamps distances outside the path length, so progress above 1 still lands
            // on the right end.
            pathMeasure.getPosTan(len, positionTangent, null);
            float sx = positionTangent[0], sy = positionTangent[1];
            // Outer glow
            float glowAlpha = 0.08f + vp * 0.10f;  // pulses with the 3.2 s cycle
            sunGlowPaint.setColor(withAlpha(sky, glowAlpha * alpha));
            canvas.drawCircle(sx, sy, dotRadius * 4.0f, sunGlowPaint);
            // Inner corona
            float innerAlpha = 0.22f + vp * 0.18f;
            sunGlowPaint.setColor(withAlpha(sky, innerAlpha * alpha));
            canvas.drawCircle(sx, sy, dotRadius * 2.3f, sunGlowPaint);
            // Sun core
            sunPaint.setColor(withAlpha(sky, alpha));
            canvas.drawCircle(sx, sy, dotRadius, sunPaint);
        } else if (!isDay && currentState.moonProgress >= 0f && arcLength > 0f) {
            // ── Moon ──────────────────────────────────────────
            float moonProgress = currentState.moonProgress;
            // The moon is placed like the sun, but by moonProgress, and a negative value hides it.
            float len = moonProgress * arcLength;
            pathMeasure.getPosTan(len, positionTangent, null);
            float mx = positionTangent[0], my = positionTangent[1];
            float phase = currentState.moonPhase;

            // ── Moon ambient glow ─────────────────────────────
            float gOuter = alpha * 0.16f;
            // The two glow rings use fixed alphas and do not pulse like the sun's.
            float gInner = alpha * 0.22f;
            moonGlowPaint.setColor(withAlpha(sky, gOuter));
            canvas.drawCircle(mx, my, moonRadius * 2.6f, moonGlowPaint);
            moonGlowPaint.setColor(withAlpha(sky, gInner));
            canvas.drawCircle(mx, my, moonRadius * 1.6f, moonGlowPaint);

            // ── Base disk ─────────────────────────────────────
            float r = moonRadius;
            // The dim full disk is always drawn, and the lit part is painted over it in the sky
            // colour.
            int base = withAlpha(lbl, alpha * 0.55f);
            moonPaint.setColor(base);
            canvas.drawCircle(mx, my, r, moonPaint);

            // Phases within 0.02 of either end draw no lit part.
            if (phase < 0.02f || phase > 0.98f) {
                // Near phase 0 / 1 only the dim base disk is shown
            } else {
                // Lit half is on the right while phase < 0.5, else on the left.
                boolean waxing = phase < 0.5f;
                // distTerm: lit fraction, 0 at phase 0 / 1 and 1 at phase 0.5
                float distTerm = (float)(0.5 - Math.cos(phase * 2.0 * Math.PI) * 0.5);
                // Slivers under 2 % lit are skipped.
                if (distTerm < 0.02f) {
                    // Too thin to draw
                } else {
                    circlePath.rewind();
                    circlePath.addCircle(mx, my, r, Path.Direction.CW);
                    // Lit half of the moon disk
                    crescentPath.rewind();
                    if (waxing) {
                        crescentPath.addRect(mx, my - r, mx + r, my + r, Path.Direction.CW);
                    } else {
                        crescentPath.addRect(mx - r, my - r, mx, my + r, Path.Direction.CW);
                    }
                    // Intersect with circle → half disk
                    crescentPath.op(circlePath, Path.Op.INTERSECT);
                    // The lit shape is built as a half disk, which an oval then either cuts into
                    // or adds to. The oval's half-width sets how thick the crescent is.
                    ovalPath.rewind();
                    if (distTerm < 0.5f) {
                        // Crescent: subtract an inner oval from the half disk
                        float shrink = r * (1.0f - distTerm * 2f);
                        // Example: phase 0.1 gives distTerm ≈ 0.095, so shrink ≈ 0.81 r and only a
                        // thin rim of the half disk remains.
                        arcRect.set(mx - shrink, my - r, mx + shrink, my + r);
                        ovalPath.addOval(arcRect, Path.Direction.CW);
                        crescentPath.op(ovalPath, Path.Op.DIFFERENCE);
                    } else {
                        // Gibbous: add an inner oval to the half disk
                        float shrink = r * (2.0f * distTerm - 1.0f);
                        // Example: phase 0.4 gives distTerm ≈ 0.905, so shrink ≈ 0.81 r and the
                        // oval pushes the lit area past the centre line. At exactly 0.5 the oval
                        // has zero width, leaving a half disk.
                        arcRect.set(mx - shrink, my - r, mx + shrink, my + r);
                        ovalPath.addOval(arcRect, Path.Direction.CW);
                        ovalPath.op(circlePath, Path.Op.INTERSECT);
                        crescentPath.op(ovalPath, Path.Op.UNION);
                    }
                    // The lit area uses the full alpha while the base disk uses 55 %, which makes
                    // the unlit part read as shadow.
                    int lightColor = withAlpha(sky, alpha);
                    crescentPaint.setColor(lightColor);
                    canvas.drawPath(crescentPath, crescentPaint);
                }
            }
        }

        // ── 24-h timeline: axis, quarter and hour ticks, hour labels,
        //    now pointer, clock text and date footer ─────────────────────

        // Position of the current time on the timeline.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        // Fraction of the local day that has passed, using the Calendar's default time zone.
        // Example: 18:30:00 gives (1080 + 30) / 1440 ≈ 0.771.
        float frac = (cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE) + cal.get(Calendar.SECOND) / 60f) / (24f * 60f);
        // The x position shared by the now pointer and the clock text.
        float cx = timelineStartX + timelineLen * frac;

        // Axis line
        float lineAlpha = alpha * 0.4f;
        hourHandPaint.setColor(withAlpha(tl, lineAlpha));
        canvas.drawLine(timelineStartX, timelineY, timelineEndX, timelineY, hourHandPaint);

        // Quarter-hour ticks (every 15 min, full hours skipped).
        int quarterAlpha = withAlpha(tl, alpha * 0.30f);
        tickPaint.setColor(quarterAlpha);
        int totalQ = 24 * 4;
        for (int q = 0; q < totalQ; q++) {
            // Every fourth quarter tick is skipped because it falls on an hour, which the
            // hour-tick loop below draws.
            if (q % 4 == 0) continue;
            float qFrac = q / (float) totalQ;
            float x = timelineStartX + timelineLen * qFrac;
            canvas.drawLine(x, timelineY - tickShortH, x, timelineY + tickShortH, tickPaint);
        }

        // Hour ticks, longer and brighter every 6 h
        for (int h = 0; h <= 24; h++) {
            // The loop runs 0 through 24 inclusive, so both ends of the axis get a major tick.
            float hFrac = h / 24f;
            float x  = timelineStartX + timelineLen *hFrac;
            boolean major = (h % 6 == 0);
            float tickH  = major ? tickMajorH : tickMinorH;
            // Hour ticks use the arc colour, not the timeline colour, and major ones are brighter
            // than the axis line.
            tickPaint.setColor(withAlpha(arc, major ? 0.65f*alpha : lineAlpha));
            canvas.drawLine(x, timelineY - tickH, x, timelineY + tickH, tickPaint);
        }

        // Hour labels every 6 h under the timeline
        float labelAlpha = alpha * 0.55f;
        int labelColor = withAlpha(lbl, labelAlpha);
        hourLabelPaint.setColor(labelColor);
        hourLabelPaint.setTextAlign(Paint.Align.CENTER);
        for (int h = 0; h <= 24; h += 6) {
            float hFrac = h / 24f;
            float x = timelineStartX + timelineLen* hFrac;
            // The modulo prints the right-hand end as "00" instead of "24".
            int hd = h % 24;
            canvas.drawText(String.format(Locale.US, "%02d", hd), x, hourLabelY, hourLabelPaint);
        }

        // ── Now pointer — small triangle pointing down at the axis ────
        Path pointer = pointerPath;
        // Rebuilt every frame because cx moves with the clock.
        pointer.rewind();
        // The tip sits just above the axis and the base sits higher still, so the triangle points
        // down toward the axis.
        pointer.moveTo(cx, arrowTipY);
        pointer.lineTo(cx - arrowHalfW, arrowLabelY);
        pointer.lineTo(cx + arrowHalfW, arrowLabelY);
        pointer.close();
        int pointerColor = withAlpha(sky, labelAlpha);
        pointerPaint.setColor(pointerColor);
        canvas.drawPath(pointer, pointerPaint);

        // ── Clock text above the pointer, kept on screen ─────────────
        float halfW = timePaint.measureText(timeText) * 0.5f;
        float pad   = getWidth() * 0.03f;
        // The text is centred on the pointer but clamped to stay 3 % of the width from each edge.
        // Example: w = 1080, halfW = 120 and cx = 100 clamp tx to 152.4.
        float tx    = Math.max(halfW + pad, Math.min(getWidth() - halfW - pad, cx));
        int timeColor = withAlpha(ttc, labelAlpha);
        timePaint.setColor(timeColor);
        canvas.drawText(timeText, tx, timeTextY, timePaint);

        // ── Footer date ──────────────────────────────────────
        int footerColor = withAlpha(lbl, alpha * 0.50f);
        footerPaint.setColor(footerColor);
        footerPaint.setTextAlign(Paint.Align.CENTER);
        // The date is centred under the timeline, which matches the view centre because the arc
        // margins are symmetric.
        float footerCx = (timelineStartX + timelineEndX) * 0.5f;
        canvas.drawText(dateText, footerCx, dateLabelY, footerPaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // A zero dimension leaves all earlier geometry and the star field unchanged.
        if (w == 0 || h == 0) return;

        // ── Proportional sizes ───────────────────────────────────────
        strokeWidth = w * 0.003f;
        // Radii scale with the width: at 1080 px the sun is about 21.6 px and the moon about 23.8
        // px.
        dotRadius   = w * 0.020f;
        moonRadius  = w * 0.022f;
        arcPaint.setStrokeWidth(strokeWidth);
        hourHandPaint   .setStrokeWidth(strokeWidth * 1.0f);
        tickPaint.setStrokeWidth(strokeWidth * 0.9f);

        // ── Arc geometry: quadratic curve peaking at 20 % of the height ─
        arcY      = h * 0.48f;
        // The 8 % side margins are shared by the arc ends and the timeline.
        arcStartX = w * 0.08f;
        arcEndX   = w * 0.92f;

        arcPath.reset();
        arcPath.moveTo(arcStartX, arcY);
        // The control point is 0.4h − 0.48h = −0.08h, so the curve's midpoint is at 0.25·0.48h +
        // 0.5·(−0.08h) + 0.25·0.48h = 0.20h. Example: h = 1920 puts the peak at y = 384.
        arcPath.quadTo(w * 0.50f, h * 0.20f * 2f - arcY, arcEndX, arcY);
        pathMeasure.setPath(arcPath, false);
        // This length turns progress values into distances along the arc in onDraw. It must be
        // recomputed whenever arcPath changes.
        arcLength = pathMeasure.getLength();

        // ── Timeline geometry ─────────────────────────────────────────
        arcTimeBaseY   = arcY + h * 0.022f; // just below the arc ends
        // The timeline spans exactly the arc's horizontal extent, so an hour fraction lines up
        // under the arc span.
        timelineStartX = arcStartX;
        timelineEndX   = arcEndX;
        timelineLen    = timelineEndX - timelineStartX;
        timelineY      = h * 0.625f;

        // These are half-heights: each tick is drawn from timelineY − h to timelineY + h.
        tickMajorH  = h * 0.020f * 0.50f;
        tickMinorH  = h * 0.011f * 0.50f;
        tickShortH  = h * 0.005f * 0.50f;

        arrowTipY   = timelineY - h * 0.005f;
        // The pointer base lies 1.4 % of the height above its tip.
        arrowLabelY = arrowTipY - h * 0.014f;
        arrowHalfW  = w * 0.012f;

        // Text sizes follow the width, so the layout keeps its proportions across screen sizes.
        timePaint      .setTextSize(w * 0.095f);
        hourLabelPaint .setTextSize(w * 0.020f);
        footerPaint    .setTextSize(w * 0.024f);
        locationPaint  .setTextSize(w * 0.025f);
        coordsPaint    .setTextSize(w * 0.020f);
        sunTimePaint   .setTextSize(w * 0.020f);

        // Clock text sits above the pointer base with a small gap.
        Paint.FontMetrics fm = timePaint.getFontMetrics();
        float setGap = h * 0.005f;
        // Subtracting the descent puts the lowest glyph part a small gap above the pointer base.
        timeTextY  = arrowLabelY - setGap - fm.descent;
        // Hour labels sit below the longest tick, with 1.2 label heights of spacing.
        hourLabelY = timelineY  + tickMajorH + hourLabelPaint.getTextSize() * 1.2f;
        // The date footer is one more row below the hour labels.
        dateLabelY = hourLabelY + footerPaint.getTextSize() * 1.7f;

        // Top header (location name, coords) and the dawn / dusk row
        locationY  = h * 0.105f;
        // The coordinates line sits 1.55 location-text heights below the name.
        coordsY    = locationY + locationPaint.getTextSize() * 1.55f;
        arcTimeY   = arcTimeBaseY + sunTimePaint.getTextSize() * 1.55f;

        // ── Initialise star field (once per view lifecycle) ──────────
        if (!starsInitialized) {
            // The fixed seed makes the star layout identical on every run.
            Random rng = new Random(2775604829L); // deterministic seed
            for (int i = 0; i < STAR_COUNT; i++) {
                starX    [i] = rng.nextFloat() * w;
                starY    [i] = rng.nextFloat() * h * 0.55f;
                starAlpha[i] = 0.4f + rng.nextFloat() * 0.6f;
                starPhaseA[i] = rng.nextFloat() * 6.28318f;
                // Primary twinkle runs at 1.6–4.6 rad/s, i.e. roughly one cycle every 1.4–3.9 s.
                starSpeed [i] = 1.6f + rng.nextFloat() * 3.0f;
                starPhaseB[i] = rng.nextFloat() * 6.28318f;
                starSpeedB[i] = 0.3f + rng.nextFloat() * 0.5f;
                float rScale  = 0.55f + rng.nextFloat() * 1.5f;
                starBaseR    [i] = w * 0.0022f * rScale;
                // This maps a 0..1 random value to −0.015..0.045 px per frame.
                starDriftX   [i] = (rng.nextFloat() * 0.6f - 0.15f) * 0.1f;
            }
            // Prevents re-seeding on later size changes, so stars keep positions that were scaled
            // to the first non-zero size.
            starsInitialized = true;
        }
    }

    /**
     * Pins the view to a fixed state, e.g. for previews. While a demo state
     * is set, registry updates are ignored. Passing null only clears the pin.
     */
    public void setDemoState(SunState state) {
        // Setting all three state fields means a data animation that is still running keeps
        // drawing the pinned state. Passing null leaves the current state on screen, and later
        // registry changes are accepted again.
        this.demoState = state;
        if (state != null) {
            currentState = state;
            previousState = state;
            targetState = state;
        }
    }
}
