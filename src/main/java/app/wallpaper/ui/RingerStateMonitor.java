/*
 * Scans the cameras once, when the single app-wide instance is built, and registers a torch
 * callback on the main looper for the camera it picks. setEnabled only asks the camera service to
 * switch; the state comes back through that callback.
 */
package app.wallpaper.ui;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

/**
 * The torch of the first back camera with a flash: its camera id (null when there is none),
 * whether it is on, and the callbacks told each time that changes.
 */
public final class RingerStateMonitor {
    /**
     * Built lazily with double-checked locking; volatile lets other threads see only a fully built
     * instance.
     */
    public static volatile RingerStateMonitor instance;

    public final CameraManager cameraManager;
    public String cameraId;
    public boolean enabled;
    public final ArrayList<BooleanCallback> listeners = new ArrayList<>();

    public RingerStateMonitor(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // Without a camera service, cameraId stays null, so setEnabled does nothing.
        if (cameraManager == null) {
            return;
        }
        try {
            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                Boolean flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // The first camera in list order that has a flash and faces back wins; a camera
                // reporting no flash or facing value is skipped.
                if (Boolean.TRUE.equals(flash) && facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    cameraId = id;
                    break;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            // A failure during the scan leaves cameraId null, because it is set only right before
            // the loop breaks, so no callback is registered.
            Log.w("OpusTorch", "no torch camera: " + e.getMessage());
        }
        if (cameraId != null) {
            cameraManager.registerTorchCallback(new TorchStateListener(this), new Handler(Looper.getMainLooper()));
        }
    }

    public static RingerStateMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (RingerStateMonitor.class) {
                if (instance == null) {
                    // Only the application context reaches the constructor; contexts passed by
                    // later callers are ignored.
                    instance = new RingerStateMonitor(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Switches the torch; the new state reaches enabled and the listeners through the torch
     * callback.
     */
    public final void setEnabled(boolean on) {
        if (cameraId == null) {
            return;
        }
        try {
            cameraManager.setTorchMode(cameraId, on);
        } catch (CameraAccessException | RuntimeException e) {
            Log.w("OpusTorch", "torch switch failed: " + e.getMessage());
        }
    }
}
