package app.images.effects;

import D3.h_2;

import app.settings.ActionDispatcher;

import app.theme.ThemeManager;

import animated.AnimatedBackgroundView;

import animation.FrameTickCallback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

/**
 * Parallax wallpaper. Displays three image layers at different depths:
 * the back layer moves against the tilt, the front layer moves most.
 *   - Sensor-based tilt via TYPE_ROTATION_VECTOR
 *   - Frames driven by Choreographer
 *   - Each layer is drawn at 1.25x scale around the center
 *
 * Renders via Canvas in onDraw.
 */
public final class ParallaxWallpaperView extends AnimatedBackgroundView implements SensorEventListener {

    // Per-layer depths (pixel-scaled at construction; negative = opposite direction)
    public final float backLayerDepth;
    /**
     * Depths are in dp times density. At density 2 they become back -16, mid 10 and front 36 px.
     */
    public final float midLayerDepth;
    public final float frontLayerDepth;

    public final String backUrl;
    public final String midUrl;
    public final String frontUrl;

    public volatile Bitmap backLayerBitmap;
    public volatile Bitmap midLayerBitmap;
    public volatile Bitmap frontLayerBitmap;

    public final Context appContext;

    public final Choreographer choreographer;
    public boolean sensorRegistered = false;
    public final SensorManager sensorManager;
    public Sensor rotationSensor;

    // Sensor tilt and current drawing offset
    public float tiltX = 0f, tiltY = 0f;
    public float offsetX = 0f, offsetY = 0f;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public int previewVariant;

    public final FrameTickCallback frameCallback = new FrameTickCallback(2, this);

    private BitmapTarget backTarget, midTarget, frontTarget;

    public ParallaxWallpaperView(Context context, String backUrl, String midUrl, String frontUrl) {
        super(context);
        // Use application context — avoids holding Activity reference
        this.appContext = context.getApplicationContext();
        // Store immutable URL fields
        this.backUrl = backUrl;
        this.midUrl = midUrl;
        this.frontUrl = frontUrl;
        // Pre-calculate depths with density multiplication
        float density = context.getResources().getDisplayMetrics().density;
        this.backLayerDepth = -8f * density;
        this.midLayerDepth = 5f * density;
        this.frontLayerDepth = 18f * density;
        // Create choreographer once, reuse in onResume
        this.choreographer = Choreographer.getInstance();
        // Init sensor manager
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            this.rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        }
        // Capture wallpaper variant
        this.previewVariant = ThemeManager.getInstance(context).getWallpaperVariant();
        // Layers start loading as soon as the view is built, using the variant captured just
        // above.
        loadLayers();
    }

    @Override
    public void refreshSettings() {
        super.refreshSettings();
        int v = ThemeManager.getInstance(appContext).getWallpaperVariant();
        if (v != previewVariant) {
            previewVariant = v;
            loadLayers();
        }
    }

    // ─── Lifecycle ──────────────────────────────────────────────────────────

    @Override
    public void onResume() {
        // Start Choreographer frame loop on resume
        choreographer.postFrameCallback(frameCallback);
    }

    @Override
    public void advanceFrame() {
        attached = true;
        start();
        if (backTarget == null) {
            loadLayers();
        }
        // Register sensor on-demand
        if (sensorManager != null && rotationSensor != null && !sensorRegistered) {
            sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_UI,
                    handler);
            sensorRegistered = true;
        }
        choreographer.postFrameCallback(frameCallback);
    }

    @Override
    public void releaseResources() {
        // Resource cleanup on release
        attached = false;
        stop();
        // Unregister sensor
        if (sensorManager != null && sensorRegistered) {
            sensorManager.unregisterListener(this);
            sensorRegistered = false;
        }
        // Then remove frame callback
        choreographer.removeFrameCallback(frameCallback);
        clearLayerTargets();
    }

    private void clearLayerTargets() {
        com.bumptech.glide.RequestManager rm = com.bumptech.glide.Glide.with(appContext);
        if (backTarget != null) rm.clear(backTarget);
        if (midTarget != null) rm.clear(midTarget);
        if (frontTarget != null) rm.clear(frontTarget);
        backTarget = null;
        midTarget = null;
        frontTarget = null;
    }

    // ─── Layer loading ───────────────────────────────────────────────────────

    public void loadLayers() {
        // Loading is started on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new ActionDispatcher(18, this));
            return;
        }
        clearLayerTargets();
        // Colour transformation from the wallpaper variant
        int v = previewVariant;
        ThemeManager tm = ThemeManager.getInstance(appContext);
        // All three layers share one colour transformation, built from the current variant.
        int p = tm.getSchemeValueA(v);
        int s = tm.getSchemeValueB(v);
        boolean c = tm.isSchemeFlagC(v);
        RecolorTransformation engine = new RecolorTransformation(p, s, c);
        h_2 transformation = new h_2();
        // Load each layer with Glide at screen size
        int w = appContext.getResources().getDisplayMetrics().widthPixels;
        int h = appContext.getResources().getDisplayMetrics().heightPixels;

        com.bumptech.glide.RequestBuilder<Bitmap> backRequest = com.bumptech.glide.Glide.with(appContext)
                .asBitmap()
                .load(backUrl)
                .override(w, h)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .transform(transformation, engine);
        // The target index must match the BitmapTarget field: 0 back, 1 mid, 2 front. Each layer
        // shows as soon as it arrives; clearLayerTargets above took the old ones away.
        backTarget = backRequest.into(new BitmapTarget(0, this));

        com.bumptech.glide.RequestBuilder<Bitmap> midRequest = com.bumptech.glide.Glide.with(appContext)
                .asBitmap()
                .load(midUrl)
                .override(w, h)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .transform(transformation, engine);
        midTarget = midRequest.into(new BitmapTarget(1, this));

        com.bumptech.glide.RequestBuilder<Bitmap> frontRequest = com.bumptech.glide.Glide.with(appContext)
                .asBitmap()
                .load(frontUrl)
                .override(w, h)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .transform(transformation, engine);
        frontTarget = frontRequest.into(new BitmapTarget(2, this));
    }

    // ─── Drawing ─────────────────────────────────────────────────────────────

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        // Integer centre used as the scale pivot. For example, 1080x2340 gives 540,1170.
        int cx = w / 2, cy = h / 2; // center for scale pivot

        Rect src = new Rect(), dst = new Rect();

        // Draw each layer: translate + uniform scale (1.25x pivoted at center).
        if (backLayerBitmap != null) {
            canvas.save();
            // The shift is offset times depth, times 0.6 horizontally and 0.8 vertically, with y
            // inverted. With offsetX 1 and front depth 36, that is 21.6 px. The back layer's
            // negative depth moves it the opposite way.
            canvas.translate(
                    offsetX * backLayerDepth * 0.6f,
                    -offsetY * backLayerDepth * 0.8f);
            // Scaling by 1.25 about the centre makes the layer 25% larger than the view, which
            // leaves a spare margin for the shift. A 1080 px width draws 1350 px, so there are 135
            // px per side.
            canvas.scale(1.25f, 1.25f, cx, cy);
            // The whole bitmap is stretched to the view size, so its aspect ratio is not kept.
            src.set(0, 0, backLayerBitmap.getWidth(), backLayerBitmap.getHeight());
            dst.set(0, 0, w, h);
            canvas.drawBitmap(backLayerBitmap, src, dst, null);
            canvas.restore();
        }

        if (midLayerBitmap != null) {
            canvas.save();
            canvas.translate(
                    offsetX * midLayerDepth * 0.6f,
                    -offsetY * midLayerDepth * 0.8f);
            canvas.scale(1.25f, 1.25f, cx, cy);
            src.set(0, 0, midLayerBitmap.getWidth(), midLayerBitmap.getHeight());
            dst.set(0, 0, w, h);
            canvas.drawBitmap(midLayerBitmap, src, dst, null);
            canvas.restore();
        }

        if (frontLayerBitmap != null) {
            canvas.save();
            canvas.translate(
                    offsetX * frontLayerDepth * 0.6f,
                    -offsetY * frontLayerDepth * 0.8f);
            canvas.scale(1.25f, 1.25f, cx, cy);
            src.set(0, 0, frontLayerBitmap.getWidth(), frontLayerBitmap.getHeight());
            dst.set(0, 0, w, h);
            canvas.drawBitmap(frontLayerBitmap, src, dst, null);
            canvas.restore();
        }
    }

    // ─── Sensor (registered in advanceFrame, unregistered in releaseResources) ──

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            // 3x3 rotation matrix, as getOrientation expects.
            float[] rv = new float[9];
            SensorManager.getRotationMatrixFromVector(rv, event.values);
            float[] angles = new float[3];
            SensorManager.getOrientation(rv, angles);
            // Pitch and roll are in radians. Dividing by 0.5 and clamping means ±0.5 rad gives
            // full tilt. For example, 0.25 rad gives 0.5, and 0.8 rad is clamped to 1.
            float ty = angles[1];
            float tx = angles[2];
            this.tiltY = Math.max(-1f, Math.min(1f, ty / 0.5f));
            this.tiltX = Math.max(-1f, Math.min(1f, tx / 0.5f));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    // ─── Preview variant update ───────────────────────────────────────────────

    public void setPreviewVariant(int variant) {
        // Reload only when the variant changes
        if (variant != this.previewVariant) {
            this.previewVariant = variant;
            loadLayers();
        }
    }
}
