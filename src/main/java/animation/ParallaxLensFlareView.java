/*
 * Draws three drawable layers and an optional radial glow, shifting them by the values in
 * parallaxX and parallaxY, while a rotation vector sensor feeds clamped pitch and roll.
 * advanceFrame registers the sensor listener once and posts frameCallback to the Choreographer.
 * releaseResources undoes both. onSizeChanged sizes the layers and builds the glow shader, which
 * onDraw then moves and fades each frame.
 */
package animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Choreographer;

import animated.AnimatedBackgroundView;
import zennotec.launcher.opus.R;

/**
 * Parallax layered effect.
 * Three background layers shift by different amounts based on rotation.
 * Includes an optional radial lens flare overlay.
 */
public final class ParallaxLensFlareView extends AnimatedBackgroundView implements SensorEventListener {

    // 3 layers
    public final Drawable nearLayer;
    public final Drawable midLayer;
    public final Drawable farLayer;

    public final SensorManager sensorManager;
    public Sensor rotationSensor;
    public boolean sensorRegistered = false;

    public float roll = 0f;
    public float pitch = 0f;
    public float parallaxX = 0f;
    public float parallaxY = 0f;

    /**
     * Offsets are dp values scaled to pixels. At density 2 they are -16, 10 and 36 px, and the
     * negative near offset moves that layer against the other two.
     */
    public final float nearLayerOffset;
    public final float midLayerOffset;
    public final float farLayerOffset;

    // Frame loop
    public final Choreographer choreographer;
    public final FrameTickCallback frameCallback;

    // Lens flare
    public final Paint glowPaint;
    public boolean lensFlareEnabled = false;

    public ParallaxLensFlareView(Context context) {
        super(context);
        frameCallback = new FrameTickCallback(0, this);

        context.getApplicationContext();
        float density = context.getResources().getDisplayMetrics().density;
        nearLayerOffset = -8f * density;
        midLayerOffset = 5f * density;
        farLayerOffset = 18f * density;

        // Read only once at construction, with a default of true, so a preference changed later
        // has no effect on this instance.
        SharedPreferences prefs = context.getSharedPreferences("opus_parallax_prefs", Context.MODE_PRIVATE);
        lensFlareEnabled = prefs.getBoolean("pref_overlay_lens_flare", true);

        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setStyle(Paint.Style.FILL);

        choreographer = Choreographer.getInstance();

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        }

        // Load layer drawables
        nearLayer = context.getDrawable(R.drawable.ic_parallax_layer_1);
        midLayer = context.getDrawable(R.drawable.ic_parallax_layer_3);
        farLayer = context.getDrawable(R.drawable.ic_parallax_layer_2);
    }

    @Override
    public final void onResume() {
        choreographer.postFrameCallback(frameCallback);
    }

    @Override
    public final void advanceFrame() {
        attached = true;
        // Called every frame, so sensorRegistered keeps the listener from being registered again.
        // Events arrive through the inherited handler.
        if (sensorManager != null && rotationSensor != null && !sensorRegistered) {
            sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_UI, handler);
            sensorRegistered = true;
        }
        choreographer.postFrameCallback(frameCallback);
    }

    @Override
    public final void releaseResources() {
        attached = false;
        // Clearing the flag lets the next advanceFrame register the listener again after a
        // release.
        if (sensorManager != null && sensorRegistered) {
            sensorManager.unregisterListener(this);
            sensorRegistered = false;
        }
        choreographer.removeFrameCallback(frameCallback);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            float[] rotMat = new float[9];
            // getOrientation gives azimuth, pitch and roll in radians. Two small arrays are
            // allocated for each event.
            SensorManager.getRotationMatrixFromVector(rotMat, event.values);
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotMat, orientation);

            float pitchAngle = orientation[1];
            float rollAngle = orientation[2];

            final float sensitivity = 0.5f;
            // Dividing by 0.5 rad and clamping maps tilt to -1..1. For example, 0.25 rad becomes
            // 0.5, and 0.6 rad gives 1.2, which is clamped to 1.
            pitch = Math.max(-1f, Math.min(1f, pitchAngle / sensitivity));
            roll = Math.max(-1f, Math.min(1f, rollAngle / sensitivity));
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (nearLayer != null) {
            nearLayer.setBounds(0, 0, w, h);
        }
        if (midLayer != null) {
            midLayer.setBounds(0, 0, w, h);
        }
        if (farLayer != null) {
            farLayer.setBounds(0, 0, w, h);
        }

        // ARGB values whose alpha falls from 0xCC to 0x66 to fully transparent across the three
        // stops.
        int[] colors = new int[] {
                0xCCFFFFFF,
                0x6600FFFF,
                0x00000000
        };
        // White core fading through cyan to transparent
        float[] positions = { 0f, 0.3f, 1f };

        // Centred at 0,0 with a radius of 1.35 times the width. onDraw translates the canvas to
        // the glow origin so the gradient moves with it. The shader is rebuilt whenever the size
        // changes.
        RadialGradient gradient = new RadialGradient(0, 0,
                w * 1.35f,
                colors, positions, Shader.TileMode.CLAMP);
        glowPaint.setShader(gradient);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer division before the float conversion, so an odd width of 1081 gives 540.
        float cx = getWidth() / 2;
        float cy = getHeight() / 2;

        if (nearLayer != null) {
            canvas.save();
            // With parallaxX 1 and a near offset of -16 px, offX is -9.6. Y is negated and
            // weighted 0.8 instead of 0.6.
            float offX = parallaxX * nearLayerOffset * 0.6f;
            float offY = -parallaxY * nearLayerOffset * 0.8f;
            canvas.translate(offX, offY);
            // Scaling 1.25 about the centre enlarges the layer by 12.5% on each side, which is 135
            // px on a 1080 px width. That is far more than the largest shift, so the view edges
            // stay covered.
            canvas.scale(1.25f, 1.25f, cx, cy);
            nearLayer.draw(canvas);
            canvas.restore();
        }

        // Middle layer
        if (midLayer != null) {
            canvas.save();
            float offX = parallaxX * midLayerOffset * 0.6f;
            float offY = -parallaxY * midLayerOffset * 0.8f;
            canvas.translate(offX, offY);
            canvas.scale(1.25f, 1.25f, cx, cy);
            midLayer.draw(canvas);
            canvas.restore();
        }

        // Far layer
        if (farLayer != null) {
            // Drawn last, the far layer paints over the middle and near layers.
            canvas.save();
            float offX = parallaxX * farLayerOffset * 0.6f;
            float offY = -parallaxY * farLayerOffset * 0.8f;
            canvas.translate(offX, offY);
            canvas.scale(1.25f, 1.25f, cx, cy);
            farLayer.draw(canvas);
            canvas.restore();
        }

        if (lensFlareEnabled) {
            int w = getWidth();
            int h = getHeight();

            // Glow strength and height follow the vertical tilt; its origin follows the horizontal tilt.
            float normY = parallaxY + 0.65f;
            // With parallaxY 0, normY is 0.65 and normAlpha is 1.3, which later clamps to full
            // alpha. At -0.5, normAlpha is 0.3, giving alpha 76. At -0.65 or below, the glow is
            // skipped.
            float normAlpha = Math.max(0.0f, 2.0f * normY);

            if (normAlpha > 0f) {
                float normXLocal = parallaxX;

                // With w 1000, cx 500 and parallaxX 0.5, origX is 500 - 600 = -100, left of the
                // view.
                float origX = cx - (normXLocal * w * 1.2f);
                // With h 2000 and normY 0.65, origY is 390 - 800 = -410, so the centre sits above
                // the top edge.
                float origY = normY * h * 0.3f - h * 0.4f;

                canvas.save();
                canvas.translate(origX, origY);

                int alpha = (int) (Math.min(1.0f, normAlpha) * 255f);
                // The paint alpha scales the gradient's own alpha, so the 0xCC core fades with the
                // tilt.
                glowPaint.setAlpha(alpha);
                canvas.drawCircle(0, 0, w * 1.35f, glowPaint);
                canvas.restore();
            }
        }
    }
}
