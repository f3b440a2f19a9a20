package app.wallpaper.ui;

import android.hardware.camera2.CameraManager;

import java.util.ArrayList;

/**
 * Forwards torch mode changes of the monitored camera to the registered listeners.
 */
public final class TorchStateListener extends CameraManager.TorchCallback {
    public final RingerStateMonitor owner;

    public TorchStateListener(RingerStateMonitor owner) {
        this.owner = owner;
    }

    @Override
    public final void onTorchModeChanged(String cameraId, boolean enabled) {
        RingerStateMonitor m = owner;
        String torchId = (String) m.cameraId;
        // Callbacks arrive for every camera. Only the monitored id is forwarded, and nothing is
        // forwarded while cameraId is null.
        if (torchId == null || !torchId.equals(cameraId)) return;

        m.enabled = enabled;
        // Iterating a copy lets a listener unregister during its callback without a
        // ConcurrentModificationException.
        ArrayList<BooleanCallback> snapshot = new ArrayList<>((ArrayList) m.listeners);
        for (BooleanCallback l : snapshot) {
            l.onChanged(m.enabled);
        }
    }
}
