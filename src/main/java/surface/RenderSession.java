package surface;

import android.window.SurfaceSyncGroup;

/** Holds the surface sync group that DispatchTask opcode 10 opens on a SurfaceView's root surface control. */
public final class RenderSession {
    public SurfaceSyncGroup surfaces;
}
