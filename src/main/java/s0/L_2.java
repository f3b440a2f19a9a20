package s0;

/** A playback position (before or after a discontinuity) handed to a player listener. */
public class L_2 {
}
