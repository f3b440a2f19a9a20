package app.anim2;

/**
 * Told by the button bar about long presses and immersive-mode changes.
 */
public interface ImmersiveStateListener {
}
