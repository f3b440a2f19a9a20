package app.anim2;

/**
 * Told by the button bar when immersive mode should be switched.
 */
public interface ImmersiveModeListener extends ImmersiveStateListener {
}
