package consent;

/**
 * Whether the user has agreed to what a screen wants to show or send.
 */
public interface ConsentGate {
    boolean isGranted();
}
