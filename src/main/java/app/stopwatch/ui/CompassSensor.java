package app.stopwatch.ui;

import app.theme.ThemeManager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import zennotec.launcher.opus.ui.glance.chrono.HudChronoView;

import l.O0_2;

/**
 * Compass sensor listener supporting both TYPE_ROTATION_VECTOR and the
 * accelerometer + magnetometer fallback path.
 *
 * This implementation remaps the sensor vectors to match the device's current
 * screen orientation (so portrait/landscape behaves correctly), smooths the
 * bearing, and uses the last sensor accuracy to show a calibration hint.
 */
public final class CompassSensor implements SensorEventListener {

    /**
     * Null when the sensor service is unavailable. The constructor then leaves all three sensors
     * null and hasRotationSensor false.
     */
    public final SensorManager sensorManager;
    public final Display display;
    public final Sensor rotationSensor;
    public final Sensor accelSensor;
    public final Sensor magSensor;
    public final boolean hasRotationSensor;

    /**
     * These scratch buffers are reused on every event, so a sensor callback allocates no arrays.
     * Both the rotation-vector path and the fallback path write into them.
     */
    public final float[] rotationMatrix = new float[9];
    public final float[] remappedRotationMatrix = new float[9];
    public final float[] orientationAngles = new float[3];
    public final float[] accelValues = new float[3];
    public final float[] magValues = new float[3];

    /**
     * The fallback bearing needs both vectors, so it stays unavailable until each sensor has
     * reported at least once.
     */
    public boolean hasAccel = false;
    public boolean hasMag = false;

    // Smoothed bearing in degrees (0 = magnetic north, positive = clockwise)
    public float bearing = 0f;
    /**
     * The first reading is taken as is. Every later reading only pulls the bearing toward it.
     */
    public boolean hasBearing = false;

    // Accuracy tracking (from onAccuracyChanged and the rotation vector's heading accuracy)
    // Values: SENSOR_STATUS_NO_CONTACT(-1), SENSOR_STATUS_UNRELIABLE(0), ACCURACY_LOW(1), ACCURACY_MEDIUM(2), ACCURACY_HIGH(3)
    public int rotationAccuracy = SensorManager.SENSOR_STATUS_UNRELIABLE;
    /**
     * These flags separate "never reported" from a reported SENSOR_STATUS_UNRELIABLE, because both
     * leave the accuracy field at the same value.
     */
    public boolean hasRotationAccuracy = false;
    public int magAccuracy = SensorManager.SENSOR_STATUS_UNRELIABLE;
    public boolean hasMagAccuracy = false;

    // Magnetic disturbance flag (mag field outside expected range)
    public boolean magDisturbed = false;

    // Frame throttle: ~30 FPS
    public long lastUpdateMs = 0;
    public boolean active = false;
    public StopwatchFragment listener;

    public CompassSensor(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        } else {
            rotationSensor = null;
            accelSensor = null;
            magSensor = null;
        }
        // Decides whether magnetometer events may produce a bearing, or only feed the disturbance
        // check.
        hasRotationSensor = rotationSensor != null;

        // Keep a default display reference to remap sensor axes for screen rotation.
        WindowManager wm = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        display = wm != null ? wm.getDefaultDisplay() : null;
    }

    // Compute the raw azimuth (degrees) using rotation matrix + orientation.
    public float computeBearing() {
        boolean success = SensorManager.getRotationMatrix(rotationMatrix, null,
                accelValues, magValues);
        // getRotationMatrix returns false when the two vectors cannot give a valid matrix. NaN
        // tells the caller to drop that event.
        if (!success) return Float.NaN;

        // Remap rotation matrix for current screen orientation so axes match
        // device user expects (portrait/landscape).
        remapForDisplay(rotationMatrix, remappedRotationMatrix);

        // Extract azimuth (Z axis rotation in radians, -PI..PI)
        SensorManager.getOrientation(remappedRotationMatrix, orientationAngles);
        // Ranges -180..180. onSensorChanged normalizes it to 0..360.
        float azimuth = (float) Math.toDegrees(orientationAngles[0]);
        return azimuth;
    }

    public void remapForDisplay(float[] inMatrix, float[] outMatrix) {
        if (display == null) {
            // Without a display the matrix is used unchanged, as in the device's natural
            // orientation.
            System.arraycopy(inMatrix, 0, outMatrix, 0, 9);
            return;
        }

        int rotation = display.getRotation();
        int axisX = SensorManager.AXIS_X;
        int axisY = SensorManager.AXIS_Y;

        // Each pair maps device axes onto screen axes, so the azimuth follows the top edge of the
        // screen as the user holds it.
        switch (rotation) {
            case Surface.ROTATION_90:
                axisX = SensorManager.AXIS_Y;
                axisY = SensorManager.AXIS_MINUS_X;
                break;
            case Surface.ROTATION_180:
                axisX = SensorManager.AXIS_MINUS_X;
                axisY = SensorManager.AXIS_MINUS_Y;
                break;
            case Surface.ROTATION_270:
                axisX = SensorManager.AXIS_MINUS_Y;
                axisY = SensorManager.AXIS_X;
                break;
            case Surface.ROTATION_0:
            default:
                // The natural orientation needs no remapping. Unknown rotation values are treated
                // the same way.
                System.arraycopy(inMatrix, 0, outMatrix, 0, 9);
                return;
        }

        SensorManager.remapCoordinateSystem(inMatrix, axisX, axisY, outMatrix);
    }

    // Map SensorManager accuracy values to UI levels:
    // Returns -1 = no contact, 0 = unreliable, 1 = low, 2 = medium, 3 = high
    // (also when no accuracy is known). If both sensors report, the worse one wins.
    public int accuracyLevel() {
        // MAX_VALUE means "not reported", so Math.min falls through to the other sensor's level.
        // With rotation HIGH (3) and magnetometer LOW (1), the result is 1.
        int levelRot = Integer.MAX_VALUE;
        if (hasRotationAccuracy) {
            switch (rotationAccuracy) {
                case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                    levelRot = 3;
                    break;
                case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                    levelRot = 2;
                    break;
                case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                    levelRot = 1;
                    break;
                case SensorManager.SENSOR_STATUS_UNRELIABLE:
                    levelRot = 0;
                    break;
                case SensorManager.SENSOR_STATUS_NO_CONTACT:
                    levelRot = -1;
                    break;
                default:
                    // Accuracy codes not listed here count as high.
                    levelRot = 3;
            }
        }
        int levelMag = Integer.MAX_VALUE;
        if (hasMagAccuracy) {
            switch (magAccuracy) {
                case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                    levelMag = 3;
                    break;
                case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                    levelMag = 2;
                    break;
                case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                    levelMag = 1;
                    break;
                case SensorManager.SENSOR_STATUS_UNRELIABLE:
                    levelMag = 0;
                    break;
                case SensorManager.SENSOR_STATUS_NO_CONTACT:
                    levelMag = -1;
                    break;
                default:
                    levelMag = 3;
            }
        }
        // Combine: take the most conservative (lowest) reported level
        int combined = Math.min((int)levelRot, (int)levelMag);
        // Neither sensor has reported accuracy yet.
        if (combined == Integer.MAX_VALUE) {
            // no accuracy info yet - default to the high state
            return 3;
        }
        switch (combined) {
            case -1:
                return -1; // No contact
            case 0:
                return 0; // Unreliable
            case 1:
                return 1; // Low
            case 2:
                return 2; // Medium
            default:
                return 3; // High
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Update which sensor reports accuracy
        if (sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            rotationAccuracy = accuracy;
            hasRotationAccuracy = true;
        } else if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magAccuracy = accuracy;
            hasMagAccuracy = true;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float newBearing;
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            // Convert quaternion to rotation matrix, remap to current display
            // orientation, then compute azimuth.
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            remapForDisplay(rotationMatrix, remappedRotationMatrix);
            SensorManager.getOrientation(remappedRotationMatrix, orientationAngles);
            newBearing = (float) Math.toDegrees(orientationAngles[0]);
            // Some devices provide event.values[4] as the 'heading accuracy estimate' (radians).
            // Guard against array sizes: event.values may hold fewer than 5 entries.
            float[] vals = event.values;
            // Only a positive estimate updates the accuracy. Zero or negative values keep the last
            // level.
            if (vals.length >= 5) {
                float headingAccuracyRad = vals[4];
                if (headingAccuracyRad > 0f) {
                    // Map to accuracy levels: >=PI => unreliable; <PI/12 (15deg) => high; <PI/6 (30deg) => medium; else low.
                    if (headingAccuracyRad >= 3.1415927f) rotationAccuracy = SensorManager.SENSOR_STATUS_UNRELIABLE;
                    else if (headingAccuracyRad < 0.2617994f) rotationAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;
                    else if (headingAccuracyRad < 0.5235988f) rotationAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM;
                    else rotationAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_LOW;
                    hasRotationAccuracy = true;
                }
            }
        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Only the first three components are copied.
            System.arraycopy(event.values, 0, accelValues, 0, 3);
            hasAccel = true;
            // No bearing can be computed until the magnetometer has also reported.
            if (hasMag) {
                newBearing = computeBearing();
                if (Float.isNaN(newBearing)) return;
            } else {
                return;
            }
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, magValues, 0, 3);
            hasMag = true;

            // calibration/disturbance check with hysteresis:
            // flag outside 20..70 uT, clear again inside 25..65 uT
            double mx = magValues[0];
            double my = magValues[1];
            double mz = magValues[2];
            double mag = Math.sqrt(mx * mx + my * my + mz * mz);
            if (magDisturbed) {
                if (mag >= 25.0 && mag <= 65.0) magDisturbed = false;
            } else {
                if (mag < 20.0 || mag > 70.0) {
                    magDisturbed = true;
                }
            }

            // With a rotation vector sensor, magnetometer events only update magDisturbed. They
            // never set the bearing.
            if (hasRotationSensor) return;
            if (hasAccel) {
                newBearing = computeBearing();
                if (Float.isNaN(newBearing)) return;
            } else {
                return;
            }
        } else {
            return;
        }

        // Smooth the bearing using a simple low-pass (wrap-aware)
        newBearing = newBearing % 360f;
        if (newBearing < 0f) newBearing += 360f; // normalize 0..360
        if (!hasBearing) {
            bearing = newBearing;
            hasBearing = true;
        } else {
            // Take the shortest arc. From 350 toward 10, diff is -340, becomes +20, and gives
            // 352.4 instead of swinging back through 180.
            float diff = newBearing - bearing; // signed difference
            if (diff > 180f) diff -= 360f;
            if (diff < -180f) diff += 360f;
            // Each event closes 12% of the remaining gap. A result below zero wraps: from 1 toward
            // 350, diff is -11 and 1 - 1.32 = -0.32, which becomes 359.68.
            float smoothed = (bearing + diff * 0.12f) % 360f;
            bearing = smoothed < 0f ? smoothed + 360f : smoothed;
        }

        // Throttle UI updates
        long now = SystemClock.uptimeMillis();
        // Smoothing runs on every event and only UI pushes are throttled (33 ms, about 30 per
        // second). Skipped events still move the bearing.
        if (now - lastUpdateMs < 33) return;
        lastUpdateMs = now;

        // The fragment, bearing and disturbance flag are read once, so every view updated in this
        // pass sees the same values.
        StopwatchFragment live = listener;
        if (live != null) {
            float b = bearing;
            boolean disturbed = magDisturbed;

            HudChronoView chronoView = live.chronoView;
            if (chronoView != null) {
                chronoView.setBearing(b);
            }

            // The cast truncates, so 359.7 becomes 359. The result is always 0..359.
            int degrees = ((int) b % 360 + 360) % 360;
            TextView bearingView = live.bearingView;
            if (bearingView != null) {
                bearingView.setText(degrees + "\u00b0");
            }

            if (live.directionView != null) {
                String[] directions = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
                // 45 degree sectors centered on each compass point
                int sector = (int) Math.floor((degrees + 22.5) % 360.0 / 45.0);
                String direction = directions[sector < 0 ? sector + 8 : sector];
                String label = O0_2.f(direction, " \u00b7 MAGNETIC NORTH");
                Context context = live.z();
                if (context != null) {
                    ThemeManager theme = ThemeManager.getInstance(context);
                    SpannableStringBuilder builder = new SpannableStringBuilder(label);
                    // Tint only the direction letters
                    builder.setSpan(new ForegroundColorSpan(theme.getBackgroundColor()), 0,
                            direction.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    live.directionView.setText(builder);
                } else {
                    live.directionView.setText(label);
                }
            }

            // Calibration hint: disturbance takes precedence over low accuracy
            TextView hintView = live.calibrationHintView;
            if (hintView != null) {
                int accLevel = accuracyLevel();
                boolean lowAccuracy = accLevel == 1 || accLevel == 0 || accLevel == -1;
                // The early returns leave the hint visible. It is hidden only when not disturbed
                // and the level is 2 or 3, which includes the case where no accuracy has been
                // reported yet.
                if (disturbed) {
                    hintView.setText(2131951832);
                    hintView.setVisibility(View.VISIBLE);
                    return;
                }
                if (lowAccuracy) {
                    hintView.setText(2131951830);
                    hintView.setVisibility(View.VISIBLE);
                    return;
                }
                hintView.setVisibility(View.GONE);
            }
        }
    }
}
