package drm;

/**
 * Receives the DRM session events of a media source.
 */
public interface DrmEventListener {
}
