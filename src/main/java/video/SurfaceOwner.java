package video;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

import surface.SurfaceListener;

/**
 * A surface made from a texture, shared by the players listed in listeners.
 */
public final class SurfaceOwner {
    public SurfaceTexture texture;
    public Surface surface;
    public final CopyOnWriteArrayList<SurfaceListener> listeners = new CopyOnWriteArrayList<>();
}
